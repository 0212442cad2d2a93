package com.veldanix.dtomobile.request.onboarding;

public class NewTrailsNotificationData {

    private Option option;

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public enum Option {
        NONE,
        FOLLOWEES,
        COMPANIONS
    }
}
