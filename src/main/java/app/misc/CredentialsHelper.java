package app.misc;

import com.veldanix.dtomobile.request.UserCredentials;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the password credentials sent at login.
 */
public final class CredentialsHelper {

    private CredentialsHelper() {
    }

    /**
     * The password as the lowercase hex SHA-1 digest of its UTF-8 bytes.
     */
    public static String hashPassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static UserCredentials createCredentials(String userName, String encPassword) {
        UserCredentials credentials = new UserCredentials(userName, encPassword);
        credentials.setAvatarSize(ImageSizes.getBigAvatarSize());
        credentials.setCredentialType(UserCredentials.CredentialType.PASSWORD);
        return credentials;
    }
}
