package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.activity2.Activity2;
import geo.TrailListDefinition;
import stubserver.StubServer;

/** Job 2: the search filters screen, as the trail list opens it for a logged-in user without premium. */
@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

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

    private FiltersActivity open(TrailListDefinition definition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersActivity.class);
        definition.saveToIntent(intent);
        FiltersActivity activity = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void pickedTypeAndLoopAreReturnedOnApply() {
        StubData.logIn(501, "walker501", "token-501");
        FiltersActivity activity = open(new TrailListDefinition());
        View firstType = activity.findViewById(R.id.btAct0);
        // no type chosen: the buttons show the most popular types, unselected
        assertEquals(Activity2.byPopularity().get(0), firstType.getTag());
        assertFalse(firstType.isSelected());
        firstType.performClick();
        ((Switch) activity.findViewById(R.id.swLoop)).setChecked(true);
        activity.findViewById(R.id.btToolbarDone).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TrailListDefinition result = TrailListDefinition.fromBundle(shadowOf(activity).getResultIntent().getExtras());
        assertNotNull(result);
        assertTrue(result.getActivityIds().contains(Activity2.byPopularity().get(0).getId()));
        assertTrue(result.isClosed());
        assertEquals(2, result.countActiveFilters());
    }

    @Test
    public void premiumPeriodOpensPaywallAndClearResetsFilters() {
        StubData.logIn(502, "walker502", "token-502");
        TrailListDefinition definition = new TrailListDefinition();
        definition.setClosed(true);
        definition.addActivityType(Activity2.byPopularity().get(1).getId());
        FiltersActivity activity = open(definition);
        // the chosen type comes first, selected
        assertTrue(activity.findViewById(R.id.btAct0).isSelected());
        assertEquals(Activity2.byPopularity().get(1), activity.findViewById(R.id.btAct0).getTag());

        RadioButton lastMonth = activity.findViewById(R.id.btPeriod1);
        lastMonth.setChecked(true);
        idle();
        assertFalse("a free user cannot filter by period", lastMonth.isChecked());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, activity.filtersFragment.trailListDefinition.fromDateFilter);

        activity.findViewById(R.id.btClear).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TrailListDefinition result = TrailListDefinition.fromBundle(shadowOf(activity).getResultIntent().getExtras());
        assertEquals(0, result.countActiveFilters());
        assertNull(result.getActivityIds());
    }
}
