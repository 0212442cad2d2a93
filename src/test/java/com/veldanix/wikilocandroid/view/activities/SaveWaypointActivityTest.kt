package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.misc.ResourceUtils
import app.oblarel.WaypointCreateTransaction
import app.recording.LocationRecorder
import app.recording.RecordingManager
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.selector.SelectorActivity
import com.veldanix.wikilocandroid.selector.SelectorActivityTest
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The waypoint screen the Record tab opens while recording saves a named, typed waypoint on the trail; the waypoint list shows it. */
@RunWith(RobolectricTestRunner::class)
class SaveWaypointActivityTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Recording, at a fix: the Record tab's waypoint button adds a waypoint there and opens it on the save screen. */
    private fun openNewWaypoint(): SaveWaypointActivity {
        val manager = RecordingManager.getInstance()
        manager.startRecording(1)
        LocationRecorder.INSTANCE.onLocationReceived(Location("gps").apply {
            latitude = 41.5; longitude = 2.25; altitude = 300.0; accuracy = 4f; speed = 1f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
        val create = WaypointCreateTransaction("")
        Realm.getDefaultInstance().use { it.executeTransaction(create) }
        return Robolectric.buildActivity(SaveWaypointActivity::class.java,
            SaveWaypointActivity.createIntent(RuntimeEnvironment.getApplication(), create.result, manager.trail!!, true, false)).setup().get()
    }

    @Test
    fun aNamedWaypointOfAChosenTypeIsSavedOnTheRecordingTrailAndListed() {
        val app = RuntimeEnvironment.getApplication()
        val manager = RecordingManager.getInstance()
        val screen = openNewWaypoint()
        val trail = manager.trail!!
        val before = screen.waypoint.type
        assertEquals(app.getString(R.string.saveWaypoint_appbar_newWaypoint), (screen.findViewById<View>(R.id.txtBarTitle) as TextView).text.toString())
        // the bar shows only that title, not the app's name before it
        assertTrue((screen.findViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar).title.isNullOrEmpty())

        // the name is typed and a type chosen on the type picker the screen opens
        screen.titleEditText.setText("Spring by the path")
        screen.activityTypeSelector.performClick()
        val pickerIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectorActivity::class.java.name, pickerIntent.intent.component!!.className)
        val picker = Robolectric.buildActivity(SelectorActivity::class.java, pickerIntent.intent).setup().get()
        idle()
        SelectorActivityTest.draw(picker)
        val grid = picker.requireViewById<RecyclerView>(R.id.selectorItems)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 20000)
        val items = (0 until grid.childCount).map { grid.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.selectorGridItemText) != null }
        items.last().performClick()
        idle()
        val chosen = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val type = chosen.getIntExtra("selected", -1)
        assertNotEquals(before, type)
        shadowOf(screen).receiveResult(pickerIntent.intent, Activity.RESULT_OK, chosen)

        screen.requireViewById<View>(R.id.saveWaypoint_doneButton).performClick()
        idle()
        assertTrue(screen.isFinishing)

        // stored on the trail being recorded
        val saved = manager.trail!!.waypoints
        assertEquals(1, saved.size)
        assertEquals("Spring by the path", saved[0]!!.name)
        assertEquals(type, saved[0]!!.type)

        // the trail's waypoint list (as the save-trail screen opens it) shows it
        val list = Robolectric.buildActivity(ListOfWaypointsActivity::class.java,
            Intent(app, ListOfWaypointsActivity::class.java).putExtra("extraTrailId", trail.id)).setup().get()
        val rows = list.requireViewById<RecyclerView>(R.id.rvWaypoints)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Spring by the path", rows.getChildAt(0).findViewById<TextView>(R.id.txtName)!!.text.toString())
        manager.stopRecording(true)
    }

    @Test
    fun aWaypointSavedWithoutANameIsNamedAfterItsType() {
        val screen = openNewWaypoint()
        screen.titleEditText.setText("  ")
        screen.doneButton.performClick()
        idle()
        val saved = RecordingManager.getInstance().trail!!.waypoints[0]!!
        assertEquals(ResourceUtils.getActivityText(saved.type), saved.name)
        assertTrue(saved.name.isNotBlank())
        RecordingManager.getInstance().stopRecording(true)
    }
}
