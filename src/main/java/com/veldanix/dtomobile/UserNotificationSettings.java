package com.veldanix.dtomobile;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's notification settings. Each event holds its flags under "email" and "push".
 */
public class UserNotificationSettings {

    private static final String EMAIL = "email";
    private static final String PUSH = "push";

    private Map<String, Boolean> userFollowedYou;
    private Map<String, Boolean> trailAdded;
    private Map<String, Boolean> trailSuggestReview;
    private Map<String, Boolean> trailCommentedOrReviewed;
    private Map<String, Boolean> clapReceived;
    private Map<String, Boolean> trailsFromFollowingUsers;
    private Map<String, Boolean> veldanixNews;
    private Map<String, Boolean> trailsNearby;
    private Map<String, Boolean> companionAdded;
    private Long muteNotificationsUntilMillis;
    private Integer countTalteDex;

    private static Map<String, Boolean> values(Boolean email, Boolean push) {
        Map<String, Boolean> values = new HashMap<>();
        values.put(EMAIL, email);
        if (push != null) {
            values.put(PUSH, push);
        }
        return values;
    }

    public Map<String, Boolean> getUserFollowedYou() {
        return userFollowedYou;
    }

    public void setUserFollowedYouValues(Boolean email, Boolean push) {
        userFollowedYou = values(email, push);
    }

    public Map<String, Boolean> getTrailAdded() {
        return trailAdded;
    }

    public void setTrailAddedValues(Boolean email, Boolean push) {
        trailAdded = values(email, push);
    }

    public Map<String, Boolean> getTrailSuggestReview() {
        return trailSuggestReview;
    }

    public void setTrailSuggestReviewValues(Boolean email, Boolean push) {
        trailSuggestReview = values(email, push);
    }

    public Map<String, Boolean> getTrailCommentedOrReviewed() {
        return trailCommentedOrReviewed;
    }

    public void setTrailCommentedOrReviewedValues(Boolean email, Boolean push) {
        trailCommentedOrReviewed = values(email, push);
    }

    public Map<String, Boolean> getClapReceived() {
        return clapReceived;
    }

    public void setClapReceivedValues(Boolean email, Boolean push) {
        clapReceived = values(email, push);
    }

    public Map<String, Boolean> getTrailsFromFollowingUsers() {
        return trailsFromFollowingUsers;
    }

    public void setTrailsFromFollowingUsersValues(Boolean email, Boolean push) {
        trailsFromFollowingUsers = values(email, push);
    }

    public Map<String, Boolean> getVeldanixNews() {
        return veldanixNews;
    }

    public void setVeldanixNewsValues(Boolean email) {
        veldanixNews = values(email, null);
    }

    public Map<String, Boolean> getTrailsNearby() {
        return trailsNearby;
    }

    public void setTrailsNearbyValues(Boolean email) {
        trailsNearby = values(email, null);
    }

    public Map<String, Boolean> getCompanionAdded() {
        return companionAdded;
    }

    public void setCompanionAddedValues(Boolean email) {
        companionAdded = values(email, null);
    }

    public Long getMuteNotificationsUntilMillis() {
        return muteNotificationsUntilMillis;
    }

    public void setMuteNotificationsUntilMillis(Long muteNotificationsUntilMillis) {
        this.muteNotificationsUntilMillis = muteNotificationsUntilMillis;
    }

    public Integer getCountTalteDex() {
        return countTalteDex;
    }

    public void setCountTalteDex(Integer countTalteDex) {
        this.countTalteDex = countTalteDex;
    }
}
