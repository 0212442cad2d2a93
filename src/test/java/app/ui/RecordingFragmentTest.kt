package app.ui

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.navigate.NavigationTracker
import app.recording.LocationRecorder
import app.recording.RecordingManager
import app.recording.RecordingManager.RecordingState
import app.recording.RecordingMessage
import app.tabs.RecordingTab
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.recording.service.LocationService
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import viewmodel.RecordingAlertManager
import java.time.Duration

/** From the launcher's record tab: start, stats, pause and resume, alerts, stop. */
@RunWith(RobolectricTestRunner::class)
class RecordingFragmentTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
        NavigationTracker.instance = null
        RecordingAlertManager.instance = null
    }

    @After
    fun tearDown() {
        RecordingManager.getInstance().stopRecording(false)
        StubServer.stop()
    }

    private val metre = 1.0 / 111_195.0
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** A GPS fix this far north and east of (41, 2), 10 s after the last one. */
    private fun fix(north: Double, east: Double = 0.0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        LocationRecorder.INSTANCE.onLocationReceived(Location("gps").apply {
            latitude = 41.0 + north * metre
            longitude = 2.0 + east * metre / 0.7547
            altitude = 100.0
            speed = 2f
            accuracy = 4f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    private fun radioButtons(view: View): List<RadioButton> = when (view) {
        is RadioButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { radioButtons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The main screen's record tab, tapped as the user does. */
    private fun recordTab(main: FragmentActivity): RecordingFragment {
        val bar = main.findViewById<View>(main.resources.getIdentifier("barNavigation", "id", main.packageName))!!
        for (tab in radioButtons(bar)) {
            tab.performClick()
            idle()
            val fragment = main.supportFragmentManager.fragments.filterIsInstance<RecordingTab>().firstOrNull()?.recordingFragment
            if (fragment?.view?.isShown == true) return fragment
        }
        throw AssertionError("no record tab")
    }

    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
    }

    private fun bottom(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height

    private fun notificationTitle(): String? = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(10)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    @Test
    fun aRecordingStartedPausedAndStoppedFromTheTab() {
        TestSession.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            "android.permission.POST_NOTIFICATIONS")
        TestSession.followTrail("tab-20", 4720, "Mill path")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = recordTab(main)
        val pause = tab.pauseView
        val manager = RecordingManager.getInstance()

        // stopped: the labelled start button, all of it inside the window
        assertEquals(app.getString(R.string.recording_startRecording), pause.startLabel.text.toString())
        assertTrue(pause.startButton.isShown)
        assertTrue("the start button ends at ${bottom(pause.startButton)}", bottom(pause.startButton) <= main.window.decorView.height)

        fix(0.0)
        pause.startButton.performClick()
        idle()
        assertEquals(RecordingState.recording, manager.getState())
        assertTrue("the pause bar ends at ${bottom(pause)}", bottom(pause) <= main.window.decorView.height)
        // the location service records under a notification that says so
        val started = generateSequence { shadowOf(app).nextStartedService }
            .last { it.getStringExtra("command") == "requestRecordingLocationUpdates" }
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1).get()
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.notification_recordingOn), foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.notification_actionPause), foreground.actions[0].title.toString())

        // the map view offers the photo and waypoint buttons, and the time follows the fixes
        assertEquals(View.VISIBLE, tab.newPhotoButton.visibility)
        assertEquals(View.VISIBLE, tab.newWaypointButton.visibility)
        for (i in 1..6) fix(i * 20.0)
        assertEquals("00:00", tab.recordingTimeText.text.toString())
        // (the recording's clock is the wall clock, which the looper does not move: a minute is added to it)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { manager.recordingTrail!!.setRecordingMillis(manager.recordingTrail!!.getRecordingMillis() + 60_000) }
        }
        TestSession.waitFor("a minute on the clock") { tab.recordingTimeText.text.toString() == "00:01" }

        // the stats show the distance, which follows the fixes
        tab.showListMapButton.performClick()
        idle()
        val stats = TestSession.findFragment(StatisticsFragment::class.java, tab.childFragmentManager.fragments)
        assertNotNull("the stats", stats)
        assertEquals(View.INVISIBLE, tab.mapContainer.visibility)
        val distance = { (stats!!.vpDists.getChildAt(0).findViewById<TextView>(R.id.txtValue)!!).text.toString() }
        val before = distance()
        fix(140.0)
        assertNotEquals(before, distance())
        tab.showListMapButton.performClick()
        idle()
        assertEquals(View.VISIBLE, tab.newPhotoButton.visibility)

        // leaving the followed trail shows the off-trail alert in the tab
        fix(170.0, 60.0); fix(190.0, 80.0); fix(210.0, 100.0)
        assertEquals(RecordingMessage.away, RecordingAlertManager.getInstance().currentType())
        assertTrue(tab.alertView.messageView.isShown)
        assertEquals(RecordingMessage.away.recordingAlertViewMessage, tab.alertView.messageView.text.toString())

        // a tap on the bar pauses; its resume button resumes
        tap(pause)
        assertEquals(RecordingState.paused, manager.getState())
        assertEquals(app.getString(R.string.notification_recordingOff), notificationTitle())
        assertTrue(pause.resumeButton.isClickable && pause.stopButton.height > 0)
        pause.resumeButton.performClick()
        idle()
        assertEquals(RecordingState.recording, manager.getState())
        assertEquals(app.getString(R.string.notification_recordingOn), notificationTitle())

        // paused again, stop opens the save screen; once saved the tab is back to its start
        tap(pause)
        pause.stopButton.performClick()
        val save = shadowOf(main).nextStartedActivityForResult
        assertEquals(SaveTrailActivity::class.java.name, save.intent.component!!.className)
        shadowOf(main).receiveResult(save.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals(RecordingState.stopped, manager.getState())
        assertNull(notificationTitle())
        assertTrue(pause.startButton.isShown)
        assertEquals(View.INVISIBLE, tab.showListMapButton.visibility)
        assertEquals(View.GONE, tab.newPhotoButton.visibility)
    }

    @Test
    fun theRemainingDistancePageComesWithTheFollowedTrailAndGoesWhenItIsLost() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = recordTab(main)
        // 100 m east of the trail that is followed later
        fix(0.0, 100.0)
        tab.pauseView.startButton.performClick()
        idle()
        fix(20.0, 100.0)
        tab.showListMapButton.performClick()
        idle()
        val pager = TestSession.findFragment(StatisticsFragment::class.java, tab.childFragmentManager.fragments)!!.vpDists
        val decor = main.window.decorView
        val page = { position: Int ->
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, decor.width, decor.height)
            pager.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.txtTitle)?.text.toString()
        }
        assertEquals(1, pager.adapter!!.itemCount)

        // the trail detail's follow, then walking onto that trail: the remaining distance is the next page
        TestSession.followTrail("tab-21", 4721, "Mill path")
        for (i in 1..5) fix(20.0 + i * 20, 100.0 - i * 20)
        assertEquals(2, pager.adapter!!.itemCount)
        pager.scrollToPosition(1)
        assertEquals(app.getString(R.string.recordingStats_distance_distanceRemaining), page(1))

        // walking 120 m off the trail loses it: back to the distance alone
        for (i in 1..4) fix(120.0, i * 30.0)
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals(app.getString(R.string.recordingStats_distance_distance), page(0))
    }

    @Test
    fun fiveMinutesOfRecordingReadAsHoursAndMinutesOnTheStats() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = recordTab(main)
        fix(0.0)
        tab.pauseView.startButton.performClick()
        idle()
        for (i in 1..3) fix(i * 20.0)
        // (moving time follows the wall clock, which the looper does not move: 5 minutes are put on it)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { RecordingManager.getInstance().trail!!.movingTime = 300_000L }
        }
        tab.showListMapButton.performClick()
        idle()
        val stats = TestSession.findFragment(StatisticsFragment::class.java, tab.childFragmentManager.fragments)!!
        // the time pager's first page: moving time, in hours and minutes
        val moving = { stats.vpTime.getChildAt(0)?.findViewById<TextView>(R.id.txtValue)?.text.toString() }
        TestSession.settle { moving() == "00:05" }
        assertEquals("00:05", moving())
    }
}
