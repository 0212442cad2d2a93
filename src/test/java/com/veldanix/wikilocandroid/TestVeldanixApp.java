package com.veldanix.wikilocandroid;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * The application under Robolectric, which takes a class of this name in place of VeldanixApp.
 * On a device the manifest's content providers run before Application.onCreate; Robolectric
 * creates them only afterwards, so WorkManager's start-up (androidx.startup's InitializationProvider
 * in the manifest) runs here first, as on a device, and then the app's own onCreate.
 */
public class TestVeldanixApp extends VeldanixApp {
    @Override
    public void onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
