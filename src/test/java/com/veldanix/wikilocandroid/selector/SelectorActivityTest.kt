package com.veldanix.wikilocandroid.selector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.activity2.Activity2
import app.activity2.RecentActivityStore
import app.activity2.SelectorMode
import com.veldanix.wikilocandroid.R
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.veldanix.wikilocandroid.view.activities.StubData
import stubserver.StubServer
import java.time.Duration

/** Choosing activity types for a trail search (the filters' "more types" grid). */
@RunWith(RobolectricTestRunner::class)
class SelectorActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            StubData.startServer()
        }

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()

        /** Draws the screen's window, as the device does (the grid's layout animation starts there). */
        @JvmStatic fun draw(activity: Activity) {
            val root = activity.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun open(vararg selected: Int, mode: SelectorMode = SelectorMode.FILTER_ACTIVITIES): SelectorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectorActivity::class.java)
            .putExtra("mode", mode.name)
            .putExtra("selected", selected)
        val activity = Robolectric.buildActivity(SelectorActivity::class.java, intent).setup().get()
        idle()
        draw(activity)
        return activity
    }

    /** The grid's item views (grid items carry the item image; group headers do not). */
    private fun items(activity: SelectorActivity): List<View> {
        val grid = activity.requireViewById<RecyclerView>(R.id.selectorItems)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 20000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.selectorGridItemText) != null }
    }

    @Test
    fun pickingAnotherTypeShowsDoneAndReturnsTheSelectionAndRecents() {
        val first = Activity2.byPopularity()[0].id
        val activity = open(first)
        val done = activity.requireViewById<Button>(R.id.btToolbarDone)
        assertEquals(View.GONE, done.visibility)

        val items = items(activity)
        assertTrue("the grid shows activity types", items.size > 2)
        // the preselected type stands first and shows selected; an unselected one is picked
        assertTrue(items[0].isSelected)
        // (the full grid below the recents repeats the chosen, most popular type: take the last)
        val other = items.last()
        other.performClick()
        idle()
        assertEquals(View.VISIBLE, done.visibility)

        done.performClick()
        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val ids = result.resultIntent.getIntArrayExtra("selected")!!
        assertEquals(2, ids.toSet().size)
        assertTrue(first in ids)
        // the last-picked type leads the stored recents
        val picked = ids.first { it != first }
        assertEquals(picked, RecentActivityStore.loadIds("recent_activities")[0])
    }

    @Test
    fun backKeepsNothingAndUnknownModeCloses() {
        val first = Activity2.byPopularity()[0].id
        val activity = open(first)
        val items = items(activity)
        items.last().performClick()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        val bad = Intent(RuntimeEnvironment.getApplication(), SelectorActivity::class.java).putExtra("mode", "NOPE")
        val closed = Robolectric.buildActivity(SelectorActivity::class.java, bad).create().get()
        assertTrue(closed.isFinishing)
    }

    /** The save screen's activity type picker: its bar (title only) on top, the grid filling the rest; a tap picks. */
    @Test
    fun theActivityTypePickerDrawsUnderItsBarAndPicks() {
        val activity = open(mode = SelectorMode.EDIT_ACTIVITY)
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        val grid = activity.requireViewById<RecyclerView>(R.id.selectorItems)
        assertEquals(activity.getString(R.string.selector_appBar_selectActivity),
            activity.requireViewById<TextView>(R.id.txtBarTitle).text.toString())
        assertTrue(toolbar.title.isNullOrEmpty())
        assertEquals(0, toolbar.top)
        assertEquals(toolbar.bottom, grid.top)
        assertEquals(activity.window.decorView.height, grid.bottom)
        val items = (0 until grid.childCount).map { grid.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.selectorGridItemText) != null }
        items[1].performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getIntExtra("selected", -1) > 0)
    }
}
