package com.veldanix.wikilocandroid.mvvm.notificationSettings.view

import com.veldanix.wikilocandroid.AccountSession
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import android.widget.CheckBox
import android.widget.TextView
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity
import api.PlainApiClient
import app.events.UploadsViewModel
import app.misc.CredentialsHelper
import app.misc.ImageSizes
import app.notification.MuteDuration
import app.notification.NotificationChannel2
import app.notification.NotificationSettings
import app.sync2.LoggedUserProvider
import app.sync2.SuccessHandler
import com.veldanix.dtomobile.request.UserCreate
import com.veldanix.wikilocandroid.TestSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Notification settings: a push setting switched off and a mute, saved and read back. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {

    @Before
    fun setUp() = AccountSession.start()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun viewModel(activity: NotificationSettingsActivity): UploadsViewModel {
        val field = NotificationSettingsActivity::class.java.getDeclaredField("viewModel\$delegate")
        field.isAccessible = true
        return (field.get(activity) as Lazy<*>).value as UploadsViewModel
    }

    /** Opens the screen and waits until it shows the settings read from the server. */
    private fun open(): Pair<NotificationSettingsActivity, NotificationSettings> {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val vm = viewModel(activity)
        TestSession.waitFor("the settings") { vm.dataSubject.value != null && activity.takeABreakSwitch!!.isClickable }
        return activity to vm.dataSubject.value!!
    }

    private fun loginAnn() {
        PlainApiClient.getService()
            .createUser(UserCreate("ann", CredentialsHelper.hashPassword("pw"), "ann@example.com", ImageSizes.getBigAvatarSize()))
            .blockingFirst()
        LoggedUserProvider.login(CredentialsHelper.createCredentials("ann", CredentialsHelper.hashPassword("pw")), false) { it }
            .doOnNext(SuccessHandler.INSTANCE).blockingFirst()
    }

    @Test
    fun switchOffAndMute() {
        loginAnn()
        val (activity, settings) = open()
        assertFalse(activity.takeABreakSwitch!!.isChecked)
        assertTrue(settings.notificationSettings.isNotEmpty())
        assertTrue(activity.settingsAdapter.items.isNotEmpty())
        val first = settings.notificationSettings[0]
        val second = settings.notificationSettings[1]
        assertTrue(first.isMobileEnabled && first.isEmailEnabled && second.isMobileEnabled)

        val vm = viewModel(activity)
        activity.onSettingChanged(first.event, NotificationChannel2.MOBILE, false)
        TestSession.waitFor("the change saved") { vm.changeSubject.value != null && vm.requestCounter.get() == 0 }
        activity.applyMuteOption(MuteDuration.ONE_DAY)
        TestSession.waitFor("the mute saved") { vm.requestCounter.get() == 0 && activity.takeABreakSwitch!!.isChecked }

        // a new screen reads back what was saved: only the push of the first event is off, and muted
        val (again, saved) = open()
        val savedFirst = saved.notificationSettings.single { it.event.id == first.event.id }
        val savedSecond = saved.notificationSettings.single { it.event.id == second.event.id }
        assertFalse(savedFirst.isMobileEnabled)
        assertTrue(savedFirst.isEmailEnabled)
        assertTrue(savedSecond.isMobileEnabled)
        assertTrue(saved.isMobileNotificationsMuted)
        assertTrue(again.takeABreakSwitch!!.isChecked)

        // unmuting
        again.applyMuteOption(MuteDuration.UNMUTED)
        TestSession.waitFor("the unmute saved") { viewModel(again).requestCounter.get() == 0 && !again.takeABreakSwitch!!.isChecked }
        assertFalse(open().second.isMobileNotificationsMuted)
        assertEquals(saved.notificationSettings.size, settings.notificationSettings.size)
    }

    /** Every row but the separators has a label; the waypoint row's checkbox and the muted-users row still work. */
    @Test
    fun everyRowLabelled() {
        loginAnn()
        val (activity, _) = open()
        val list = activity.recyclerView!!
        val rows = activity.settingsAdapter.items
        val labels = rows.indices.map { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            (row as? ViewGroup)?.getChildAt(0)?.let { (it as TextView).text.toString() }
        }
        val kinds = rows.map { it::class.java.simpleName }
        labels.forEachIndexed { i, label -> if (kinds[i] != "SectionSeparatorModel") assertTrue(kinds[i], !label.isNullOrBlank()) }
        assertEquals("Muted users", labels.last())

        val waypointRow = list.findViewHolderForAdapterPosition(kinds.indexOf("NearbyWaypointsNotificationSettingModel"))!!.itemView
        val checkBox = waypointRow.findViewById<CheckBox>(R.id.notificationSettings_waypoint_checkBox)!!
        val wasOn = checkBox.isChecked
        checkBox.performClick()
        TestSession.waitFor("the alerts setting saved") {
            AppDependencies.sharedPreferences.getBoolean("prefsWaypointDetectorActivated", true) != wasOn
        }

        list.findViewHolderForAdapterPosition(rows.size - 1)!!.itemView.performClick()
        assertEquals(TalteDexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** One title bar (the screen's own toolbar); its muted-users row's "Learn more" opens the help page on the app's server. */
    @Test
    fun oneTitleBarAndMutedUsersHelpOnTheServer() {
        loginAnn()
        val (activity, _) = open()
        assertTrue(activity.window.decorView.findViewById<View>(androidx.appcompat.R.id.action_bar)?.isShown != true)
        val list = activity.recyclerView!!
        val last = activity.settingsAdapter.items.size - 1
        list.scrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        val mutedUsers = Robolectric.buildActivity(TalteDexActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        TestSession.waitFor("the muted users") { mutedUsers.findViewById<View>(R.id.mutedUserItem_empty_message)?.isShown == true }
        var row: View = mutedUsers.findViewById(R.id.mutedUserItem_empty_message)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val page = shadowOf(mutedUsers).nextStartedActivity.data.toString()
        assertEquals(StubServer.baseUrl() + "/help/muted-users", page)
        assertEquals(200, (URL(page).openConnection() as HttpURLConnection).responseCode)
    }
}
