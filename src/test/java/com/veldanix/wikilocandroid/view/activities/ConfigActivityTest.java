package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.TestSession;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.dialogs2.ConfirmDialog;
import app.settings.ScreenLockBypassSetting;
import geo.UnitsPreferences;
import org.koin.java.KoinJavaComponent;
import io.realm.Realm;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import stubserver.StubServer;

/** The settings screen: its rows and version, units, the advanced screen, the web pages and the lock-screen bypass. */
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

    /** A row's title (its own label, not the spinner's item of the same id). */
    private static String title(android.view.View row) {
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) row).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getId() == R.id.txtLabel) {
                return ((TextView) content.getChildAt(i)).getText().toString();
            }
        }
        return null;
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
    public void unitsChoiceIsStoredAndRowsOpenAdvancedAndTheServersPages() throws IOException {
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
        // each row has its title, and the footer the app's version
        assertEquals("Units", title(units));
        assertEquals("Offline maps", title(activity.findViewById(R.id.spOfflineMaps)));
        assertEquals("3.25.15 (1028)", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        // each choice row shows its value beside its title; the rows stand in reading order, toolbar
        // first, "Log out" last, then "Follow us" with its icons and the version
        for (int id : new int[]{R.id.spUnits, R.id.spWifi, R.id.spScreenLock, R.id.spLockscreenBypass}) {
            android.view.View value = ((VeldanixPreferenceView) activity.findViewById(id)).spinner.getSelectedView();
            assertTrue(title(activity.findViewById(id)), value.getWidth() > 1 && value.getHeight() > 1);
        }
        assertEquals("No", ((TextView) ((VeldanixPreferenceView) activity.findViewById(R.id.spWifi)).spinner.getSelectedView().findViewById(R.id.txtLabel)).getText().toString());
        int[] order = {R.id.toolbar, R.id.spUnits, R.id.spWifi, R.id.spHelpCenter, R.id.spLogout, R.id.txtFollowUsOn, R.id.icSocialInstagram, R.id.txtVersion};
        for (int i = 1; i < order.length; i++) {
            int[] above = new int[2], below = new int[2];
            activity.findViewById(order[i - 1]).getLocationInWindow(above);
            activity.findViewById(order[i]).getLocationInWindow(below);
            assertTrue(activity.getResources().getResourceEntryName(order[i]), below[1] > above[1]);
        }

        // help, terms and privacy open the server's pages under their titles
        int[][] pages = {{R.id.spHelpCenter, R.string.settings_helpCenter_appbar}, {R.id.spTerms, R.string.settings_termsOfUse_appbar},
                {R.id.spPrivacy, R.string.settings_privacyPolicy_appbar}};
        String[] paths = {"/help", "/terms", "/privacy"};
        for (int i = 0; i < pages.length; i++) {
            activity.findViewById(pages[i][0]).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(activity.getString(pages[i][1]), web.getStringExtra("extraTitle"));
            assertEquals(title(activity.findViewById(pages[i][0])), web.getStringExtra("extraTitle"));
            assertEquals(StubServer.baseUrl() + paths[i], web.getStringExtra("extraUrl"));
            HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("extraUrl")).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(page.getContentType().startsWith("text/html"));
            page.disconnect();
        }
    }

    /** The lock-screen bypass row asks first; the dialog's OK switches the setting and the row shows it. */
    @Test
    public void bypassLockscreenConfirmationSwitchesTheSetting() {
        StubData.logIn(602, "walker602", "token-602");
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        idle();
        ScreenLockBypassSetting setting = KoinJavaComponent.get(ScreenLockBypassSetting.class);
        int before = setting.getSelectedIndex();
        VeldanixPreferenceView row = activity.findViewById(R.id.spLockscreenBypass);
        row.performClick();
        idle();
        ConfirmDialog dialog = TestSession.findFragment(ConfirmDialog.class, activity.getSupportFragmentManager().getFragments());
        assertEquals(activity.getString(R.string.settings_bypassLockscreen_dialog_message), dialog.messageView.getText().toString());
        dialog.rightButton.performClick();
        idle();
        assertEquals(1 - before, setting.getSelectedIndex());
        assertEquals(1 - before, row.spinner.getSelectedItemPosition());
    }
}
