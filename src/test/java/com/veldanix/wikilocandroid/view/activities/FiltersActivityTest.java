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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldanix.wikilocandroid.AccountSession;
import com.veldanix.wikilocandroid.TestSession;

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
import java.util.List;

import app.activity2.Activity2;
import app.ui.TrailsListFragment;
import app.userdetail.UserDetailFragment;
import geo.TrailListDefinition;
import stubserver.StubServer;

/** The search filters screen, as the trail list opens it for a logged-in user without premium. */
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

    /** The filters that the list's filter button opens, and whether they show "Only public trails". */
    private static boolean offersOnlyPublicTrails(MainActivity main, List<Fragment> fragments) {
        TrailsListFragment[] list = new TrailsListFragment[1];
        TestSession.settle(() -> (list[0] = TestSession.findFragment(TrailsListFragment.class, fragments)) != null && list[0].getView() != null);
        list[0].requireView().findViewById(R.id.btFilter).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, started).setup().get();
        idle();
        return filters.findViewById(R.id.filters_onlyPublicTrailsSwitch).isShown();
    }

    @Test
    public void onlyPublicTrailsIsOfferedOnTheUsersOwnTrailsAlone() throws Exception {
        String[] me = StubData.user("walker503");
        StubData.logIn(Long.parseLong(me[0]), "walker503", me[1]);
        StubData.trail(me[1], "Open lane");
        long hidden = StubData.trailAt(me[1], "Hidden lane", 41.5, 2.2);
        JsonObject privacy = new JsonObject();
        privacy.addProperty("privacy", "private");
        StubData.request("PUT", "/trail/" + hidden + "/edit", privacy, me[1]);

        MainActivity explore = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("Explore's filters do not offer it", offersOnlyPublicTrails(explore, explore.getSupportFragmentManager().getFragments()));

        // the Profile tab, then its "Your trails" row
        MainActivity main = AccountSession.INSTANCE.openProfileTab();
        UserDetailFragment profile = TestSession.findFragment(UserDetailFragment.class, main.tabs[2].getChildFragmentManager().getFragments());
        RecyclerView lists = profile.requireView().findViewById(R.id.userDetail_lists);
        String yourTrails = main.getString(R.string.userDetail_lists_yourTrails);
        View[] row = new View[1];
        TestSession.settle(() -> {
            lists.measure(0, 0);
            lists.layout(0, 0, 1080, 1920);
            for (int i = 0; i < lists.getChildCount(); i++) {
                if (yourTrails.equals(((TextView) lists.getChildAt(i).findViewById(R.id.userTrailList_name)).getText().toString())) {
                    row[0] = lists.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        assertTrue("my own trails' filters offer it", offersOnlyPublicTrails(main, main.tabs[2].getChildFragmentManager().getFragments()));
    }
}
