package com.veldanix.dtomobile.utils;

public final class OrgConstants {

    private OrgConstants() {
    }

    /**
     * Where an organisation was shown to the user.
     */
    public enum Source {
        FIND,
        LIST
    }
}
