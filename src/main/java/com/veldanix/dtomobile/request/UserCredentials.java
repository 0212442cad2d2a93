package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;

public class UserCredentials {

    private String user;
    private String password;
    private String token;
    private ImageSize avatarSize;
    private CredentialType credentialType;
    private AppleUserParams appleUserParams;
    private String advertisingId;
    private NotificationToken notificationToken;

    public UserCredentials() {
    }

    public UserCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public UserCredentials(String token, ImageSize avatarSize, CredentialType credentialType, AppleUserParams appleUserParams) {
        this.token = token;
        this.avatarSize = avatarSize;
        this.credentialType = credentialType;
        this.appleUserParams = appleUserParams;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }

    public CredentialType getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(CredentialType credentialType) {
        this.credentialType = credentialType;
    }

    public AppleUserParams getAppleUserParams() {
        return appleUserParams;
    }

    public void setAppleUserParams(AppleUserParams appleUserParams) {
        this.appleUserParams = appleUserParams;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public NotificationToken getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(NotificationToken notificationToken) {
        this.notificationToken = notificationToken;
    }

    public enum CredentialType {
        PASSWORD,
        GOOGLE,
        APPLE_ANDROID
    }
}
