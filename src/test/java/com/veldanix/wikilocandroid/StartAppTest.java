package com.veldanix.wikilocandroid;

import android.content.Intent;
import android.widget.RadioButton;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher as StartApp runs it, and each tab of the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherReachesTheMainScreenAndItsTabsOpen() {
        MainActivity main = (MainActivity) StartApp.openApp(MainActivity.class.getName());
        List<RadioButton> tabs = StartApp.tabButtons(main);
        assertEquals(3, tabs.size());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens that the start itself opened (log-in chooser, onboarding)
        }

        tabs.get(0).performClick();
        StartApp.idle(1);
        assertTrue(main.tabs[0].isVisible());
        assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("No trails found"));

        tabs.get(1).performClick();
        StartApp.idle(1);
        assertTrue(main.tabs[1].isVisible());
        assertFalse(main.tabs[0].isVisible());

        // the profile tab asks a logged-out user to log in first and stays on the current tab
        tabs.get(2).performClick();
        StartApp.idle(1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity",
                started.getComponent().getClassName());
        assertTrue(tabs.get(1).isChecked());
        assertFalse(main.tabs[2].isVisible());
    }
}
