package app.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity
import com.veldanix.wikilocandroid.view.activities.StubData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Screens that need their layout's views open from their buttons and show their words. */
@RunWith(RobolectricTestRunner::class)
class ScreensFromTheirButtonsTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun exploresMapButtonShowsTheMapWithItsTrailPager() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: TrailsListFragment? = null
        settle { list = findFragment(TrailsListFragment::class.java, main.supportFragmentManager.fragments); list?.view != null }
        val explore = list!!

        explore.mapButton.performClick()
        settle { explore.mapFragment?.view != null }
        val map = explore.mapFragment!!
        assertTrue("the map shows", explore.isMapVisible())
        assertNotNull("the trail pager", map.pager)
        assertNotNull("the map in its holder", map.childFragmentManager.findFragmentById(R.id.lyMapHolder))
        assertEquals(main.getString(R.string.trailMap_zpasSearchByPassingArea), map.zpasSearchButton.text.toString())
    }

    @Test
    fun theAddReviewRowOfATrailsReviewsOpensTheReviewForm() {
        val author = StubData.user("author22")
        val trailId = StubData.trail(author[1], "Gorge walk")
        StubData.comment(author[1], trailId, "Muddy after rain")
        val me = StubData.user("hiker22")
        StubData.logIn(me[0].toLong(), "hiker22", me[1])
        val (main, detail) = TrailDetailFragmentTest.openLink(trailId) { it.trail!!.isFlagDetail }

        detail.reviewsView.performClick()
        var reviews: ReviewsFragment? = null
        settle { reviews = findFragment(ReviewsFragment::class.java, main.supportFragmentManager.fragments); reviews?.view != null }
        val rows = reviews!!.requireView().requireViewById<RecyclerView>(R.id.reviews_recyclerView)
        settle { rows.findViewHolderForAdapterPosition(0) != null }
        val addReview = rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<Button>(R.id.btNewReview)
        assertEquals(main.getString(R.string.reviews_writeReview), addReview.text.toString())

        addReview.performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(NewReviewActivity::class.java.name, started.component!!.className)
        val form = Robolectric.buildActivity(NewReviewActivity::class.java, started).setup().get()
        assertTrue(form.requireViewById<View>(R.id.toolbar) is Toolbar)
        assertEquals(form.getString(R.string.addReview_appbar_send), form.toolbarDoneButton.text.toString())
        assertEquals("Gorge walk", form.requireViewById<TextView>(R.id.trailItemHeader_trailName).text.toString())
        assertEquals(form.getString(R.string.reviewRatings_information),
            form.infoRatingView.requireViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals(form.getString(R.string.addReview_appbar_send), form.sendButton.text.toString())
    }
}
