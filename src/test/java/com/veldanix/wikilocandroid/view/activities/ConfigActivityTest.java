package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import geo.UnitsPreferences;
import io.realm.Realm;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import stubserver.StubServer;

/** Job 19: the settings screen: units, the advanced screen and the terms web page. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubData.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void withoutLoggedUserTheScreenCloses() {
        RuntimeEnvironment.getApplication();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(LoggedUserDb.class).findAll().deleteAllFromRealm());
        }
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unitsChoiceIsStoredAndRowsOpenAdvancedAndTerms() {
        StubData.logIn(601, "walker601", "token-601");
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        idle();
        assertFalse(activity.isFinishing());

        VeldanixPreferenceView units = activity.findViewById(R.id.spUnits);
        Spinner spinner = units.findViewById(R.id.spSelector);
        assertEquals(2, spinner.getCount());
        int miles = UnitsPreferences.distanceUnitOptions().indexOf(UnitsPreferences.LengthUnit.miles);
        units.setSelectedPosition(miles);
        idle();
        assertEquals(UnitsPreferences.LengthUnit.miles, UnitsPreferences.getInstance().getDistanceUnits());
        assertEquals(UnitsPreferences.LengthUnit.feet, UnitsPreferences.getInstance().elevationUnits.getValue());
        int km = UnitsPreferences.distanceUnitOptions().indexOf(UnitsPreferences.LengthUnit.km);
        units.setSelectedPosition(km);
        idle();
        assertEquals(UnitsPreferences.LengthUnit.km, UnitsPreferences.getInstance().getDistanceUnits());
        assertEquals(UnitsPreferences.LengthUnit.meters, UnitsPreferences.getInstance().elevationUnits.getValue());

        activity.findViewById(R.id.spAdvanced).performClick();
        assertEquals(AdvancedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.spTerms).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.common_termsUrl), web.getStringExtra("extraUrl"));
        activity.findViewById(R.id.spPrivacy).performClick();
        web = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.common_privacyUrl), web.getStringExtra("extraUrl"));
    }
}
