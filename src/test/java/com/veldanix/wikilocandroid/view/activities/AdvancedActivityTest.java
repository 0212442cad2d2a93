package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.feature.AppFeature;
import app.misc.RecordSpeedPrefs;
import app.preferences.PreferencesProvider;
import app.settings.LocationModeSetting;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.recording.service.LocationService;

import feature.flags.FeatureFlags;
import featureflags.PreferenceFeatureFlags;
import app.location2.LocationProviderBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Advanced settings: each row shows its name; a choice made on the screen is what recording then uses. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubData.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static AdvancedActivity openFromSettings() {
        StubData.logIn(602, "walker602", "token-602");
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        settings.findViewById(R.id.spAdvanced).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdvancedActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdvancedActivity.class, started).setup().get();
    }

    private static void choose(VeldanixPreferenceView row, int index) {
        row.setSelectedPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesTakeEffectAndAFlagNeedingARestartOffersOne() {
        AdvancedActivity advanced = openFromSettings();
        for (int[] row : new int[][] {{R.id.spCompass, R.string.advancedSettings_row_compass},
                {R.id.spExperimentalRecordingMode, R.string.advancedSettings_row_experimentalRecordingMode},
                {R.id.spGpsNoiseFiltering, R.string.advancedSettings_row_gpsNoiseFiltering},
                {R.id.spTroubleshootUploadProblems, R.string.advancedSettings_row_troubleshootUploadProblems}}) {
            TextView label = advanced.findViewById(row[0]).findViewById(R.id.txtLabel);
            assertEquals(advanced.getString(row[1]), label.getText().toString());
        }
        VeldanixPreferenceView mode = advanced.findViewById(R.id.spExperimentalRecordingMode);
        assertEquals(LocationModeSetting.LocationModeOption.DEFAULT.ordinal(), mode.spinner.getSelectedItemPosition());

        choose(mode, LocationModeSetting.LocationModeOption.DISABLED.ordinal());
        assertFalse(FeatureFlags.isFeatureEnabled(AppFeature.USE_LOCATION_MANAGER));
        assertEquals(LocationProviderBase.ProviderType.FUSED_LOCATION, LocationService.providerType.getValue());
        choose(mode, LocationModeSetting.LocationModeOption.ENABLED.ordinal());
        assertTrue(FeatureFlags.isFeatureEnabled(AppFeature.USE_LOCATION_MANAGER));
        assertEquals(LocationProviderBase.ProviderType.LOCATION_MANAGER, LocationService.providerType.getValue());
        // the default drops the screen's choice and leaves the flag to the app's own values
        choose(mode, LocationModeSetting.LocationModeOption.DEFAULT.ordinal());
        assertFalse(new PreferenceFeatureFlags(KoinJavaComponent.get(PreferencesProvider.class)).hasOverride(AppFeature.USE_LOCATION_MANAGER));

        VeldanixPreferenceView zeroSpeed = advanced.findViewById(R.id.spGpsNoiseFiltering);
        assertEquals(RecordSpeedPrefs.ToggleOption.on.ordinal(), zeroSpeed.spinner.getSelectedItemPosition());
        choose(zeroSpeed, RecordSpeedPrefs.ToggleOption.off.ordinal());
        assertFalse(RecordSpeedPrefs.getAllowRecordZeroSpeed());
        assertFalse(AppDependencies.INSTANCE.getSharedPreferences().getBoolean("ALLOW_RECORD_0_SPEED", true));
        // GPS-only mode needs no restart
        assertEquals(null, openFromSettings().restartSnackbar);

        // a flag that needs a restart (set from the labs screen) is offered one, and takes effect here
        new PreferenceFeatureFlags(KoinJavaComponent.get(PreferencesProvider.class))
                .setOverride(AppFeature.TROUBLESHOOT_UPLOAD_PROBLEMS, false);
        AdvancedActivity again = openFromSettings();
        assertTrue(again.restartSnackbar.isShownOrQueued());
        assertEquals(View.GONE, again.findViewById(R.id.spTroubleshootUploadProblems).getVisibility());
    }
}
