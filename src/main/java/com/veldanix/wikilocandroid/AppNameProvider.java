package com.veldanix.wikilocandroid;

import h3.g_2;

/**
 * Supplies the "VELDANIX_APP" parameter for the TaggedBillingLogger lookup.
 */
public final class AppNameProvider implements tj.a_2 {
    public static final AppNameProvider INSTANCE = new AppNameProvider();

    @Override
    public final Object invoke() {
        return g_2.M("VELDANIX_APP");
    }
}
