package com.veldanix.wikilocandroid;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The application under Robolectric, which takes a class of this name in place of VeldanixApp.
 * On a device the manifest's content providers run before Application.onCreate; Robolectric
 * creates them only when their authority is asked for, so the providers the manifest declares
 * (androidx.startup's InitializationProvider with WorkManager's initializer, lifecycle-process's
 * start-up, ...) are created here first, as on a device, and then the app's own onCreate runs.
 */
public class TestVeldanixApp extends VeldanixApp {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo provider : providers) {
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(this, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest's providers", e);
        }
        super.onCreate();
    }
}
