package com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view

import com.veldanix.wikilocandroid.TestSession
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationAlertPrefs
import app.navigation.NavigationAlertSetting
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The navigation alert settings screen stores each switch and greys out the rest when all alerts are off. */
@RunWith(RobolectricTestRunner::class)
class NavigationAlertsSettingsActivityTest {

    @Before
    fun setUp() {
        TestSession.startServer()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun switchAt(list: RecyclerView, position: Int): SwitchMaterial =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SwitchMaterial>(R.id.navigationAlertSetting_switch)!!

    @Test
    fun switchesAreSavedAndAllAlertsOffDisablesTheOthers() {
        val prefs = KoinJavaComponent.get(NavigationAlertPrefs::class.java) as NavigationAlertPrefs
        // nothing stored: every alert is on
        assertTrue(prefs.isAlertEnabled(NavigationAlertSetting.WAYPOINTS))

        val activity = Robolectric.buildActivity(NavigationAlertsSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.navigationAlertsSettings_settingsRecyclerView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(switchAt(list, 0).isChecked)
        assertTrue(switchAt(list, 1).isEnabled)

        // tapping the waypoints row is saved after the short delay, under the setting's key
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(prefs.isAlertEnabled(NavigationAlertSetting.WAYPOINTS))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(prefs.isAlertEnabled(NavigationAlertSetting.WAYPOINTS))
        assertTrue(prefs.isAlertEnabled(NavigationAlertSetting.ALL_ALERTS))

        // all alerts off: stored, and the screen disables the other switches but not its own
        switchAt(list, 0).toggle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(prefs.preferences.getBoolean("all_alerts", true))
        assertFalse(activity.adapter.enabled)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switchAt(list, 1).isEnabled)
        assertTrue(switchAt(list, 0).isEnabled)
        assertEquals(false, activity.adapter.settings[1].second)
    }

    @Test
    fun aRowReboundToAnotherSettingKeepsNothingOfThePreviousOne() {
        val activity = Robolectric.buildActivity(NavigationAlertsSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.navigationAlertsSettings_settingsRecyclerView)!!
        val holder = activity.adapter.onCreateViewHolder(list, R.id.navigationAlertsSettings_viewType_setting)
        val description = holder.itemView.findViewById<View>(R.id.navigationAlertSetting_description)!!
        // the all-alerts row shows its description; the same row reused for waypoints shows none
        activity.adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, description.visibility)
        activity.adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, description.visibility)
        // with all alerts off the waypoints switch is greyed out; the same row reused for all alerts is not
        val alertSwitch = holder.itemView.findViewById<View>(R.id.navigationAlertSetting_switch)!!
        activity.adapter.enabled = false
        activity.adapter.onBindViewHolder(holder, 1)
        assertFalse(alertSwitch.isEnabled)
        activity.adapter.onBindViewHolder(holder, 0)
        assertTrue(alertSwitch.isEnabled)
    }
}
