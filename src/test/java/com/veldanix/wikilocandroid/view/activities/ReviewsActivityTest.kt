package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs2.FollowSuggestionFragment
import app.ui.ReviewsFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import io.realm.Realm
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.StubServer

/** A trail's reviews screen as the trail detail opens it (ReviewsActivity + ReviewsFragment). */
@RunWith(RobolectricTestRunner::class)
class ReviewsActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            StubData.startServer()
        }

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    private fun storeTrail(id: Long, name: String, comments: Int, author: UserDb? = null, private: Boolean = false) {
        RuntimeEnvironment.getApplication()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val t = TrailDb()
                t.id = id
                t.name = name
                t.commentCount = comments
                t.author = author
                if (private) t.setPrivacyLevel(TrailDb.PrivacyLevel.PRIVATE)
                it.copyToRealmOrUpdate(t)
            }
        }
    }

    private fun launch(trailId: Long) = Robolectric.buildActivity(ReviewsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReviewsActivity::class.java).putExtra("extraTrailId", trailId))
        .setup()

    private fun open(trailId: Long) = launch(trailId).get()

    @Test
    fun readsTheTrailsCommentsAndSendsANewOne() {
        val author = StubData.user("author4")
        val reader = StubData.user("reader4")
        val trailId = StubData.trail(author[1], "Ridge loop")
        StubData.comment(author[1], trailId, "Lovely views from the top")
        StubData.post("/trail/$trailId/addcomment", com.google.gson.JsonObject().apply {
            addProperty("comment", "Good signs")
            add("review", com.google.gson.JsonObject().apply { addProperty("informationRating", 4) })
        }, StubData.user("critic4")[1])
        StubData.logIn(reader[0].toLong(), "reader4", reader[1])
        storeTrail(trailId, "Ridge loop", 1, UserDb().apply {
            id = author[0].toLong(); name = "author4"; avatar = StubServer.baseUrl() + "/veldanix/imgServer.do?id=1" })

        val activity = open(trailId)
        val list = activity.requireViewById<RecyclerView>(R.id.reviews_recyclerView)
        settle { list.adapter!!.itemCount > 0 && list.visibility == View.VISIBLE }
        assertEquals("Ridge loop", activity.requireViewById<TextView>(R.id.trailItemHeader_trailName).text.toString())
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.reviews_noResult_container).visibility)

        val send = activity.requireViewById<View>(R.id.reviews_addComment_sendButton)
        val field = activity.requireViewById<EditText>(R.id.reviews_addComment_editComment)
        field.setText("ok ")
        assertFalse("under four characters cannot be sent", send.isEnabled)
        field.setText("Did it in four hours")
        assertTrue(send.isEnabled)
        send.performClick()
        settle { field.text.isEmpty() }
        assertEquals("", field.text.toString())
        val stored = StubData.post("/trail/$trailId/comments", com.google.gson.JsonObject(), reader[1])
        assertEquals(3, stored.get("commentCount").asInt)
        assertEquals("Did it in four hours", stored.getAsJsonArray("comments")[0].asJsonObject.get("comment").asString)

        // a review from the form (five stars for its information) ends in the suggestion to follow the author
        list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.btNewReview).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val form = Robolectric.buildActivity(NewReviewActivity::class.java, started.intent).setup().get()
        settle { form.progressLayout.visibility != View.VISIBLE }
        form.descriptionField.setText("Well marked all the way")
        form.infoRatingView.rating = 5f
        form.sendButton.performClick()
        settle { form.isFinishing }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        var suggestion: FollowSuggestionFragment? = null
        settle { suggestion = findFragment(FollowSuggestionFragment::class.java, activity.supportFragmentManager.fragments); suggestion?.view != null }
        val dialog = suggestion!!.requireView()
        assertEquals("author4", dialog.requireViewById<TextView>(R.id.txtName).text.toString())
        assertNotNull("the avatar loads", dialog.requireViewById<SimpleDraweeView>(R.id.imgAvatar).controller)
        assertEquals(View.VISIBLE, dialog.requireViewById<View>(R.id.btFollow).visibility)
        // the new review's row, scrolled into view, shows its five stars and its author's avatar with a size to draw in;
        // the trail's rating is the mean of its two reviews
        list.scrollToPosition(1)
        settle { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<android.widget.RatingBar>(R.id.rbRate)?.rating == 5f }
        assertEquals(5f, list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<android.widget.RatingBar>(R.id.rbRate).rating)
        assertEquals(4.5, StubData.post("/trail/$trailId/comments", com.google.gson.JsonObject(), reader[1]).get("rating").asDouble, 1e-9)
        list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.imgAvatar).let { assertTrue("${it.width}x${it.height}", it.width > 1 && it.height > 1) }

        // a finger tap on the review's row opens its ratings
        suggestion!!.dismiss()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.lyForeground)
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val (x, y) = (at[0] + row.width / 2f) to (at[1] + row.height / 2f)
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50L * action, action, x, y, 0))
        }
        TestSession.waitFor("the review's ratings") { findFragment(app.dialogs2.ReviewRatingsDialogFragment::class.java, activity.supportFragmentManager.fragments) != null }
    }

    @Test
    fun aTrailWithoutCommentsShowsTheEmptyStateAndAnUnknownTrailCloses() {
        storeTrail(7001, "Quiet path", 0)
        val activity = open(7001)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.reviews_noResult_container).visibility)
        assertEquals(activity.getString(R.string.reviews_noCommentsYet),
            activity.requireViewById<TextView>(R.id.reviews_noResult_message).text.toString())
        assertFalse(activity.isFinishing)

        assertTrue(open(99_999).isFinishing)
    }

    @Test
    fun anotherUsersPrivateTrailOffersNoNewReview() {
        storeTrail(7002, "Hidden gorge", 0, UserDb().apply { id = 7003; name = "stranger5" }, private = true)
        val activity = open(7002)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.reviews_noResult_container).visibility)
        assertEquals("no review on a private trail", View.GONE, activity.requireViewById<View>(R.id.reviews_noResult_newReview).visibility)
    }

    @Test
    fun aRotatedReviewsScreenShowsItsCommentsOnce() {
        val author = StubData.user("author6")
        val trailId = StubData.trail(author[1], "Lake walk")
        StubData.comment(author[1], trailId, "Calm water all day")
        storeTrail(trailId, "Lake walk", 1)
        val controller = launch(trailId)
        controller.recreate()
        val activity = controller.get()
        val shown = ArrayList<View>()
        settle { shown.clear(); activity.window.decorView.findViewsWithText(shown, "Calm water all day", View.FIND_VIEWS_WITH_TEXT); shown.isNotEmpty() }
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is ReviewsFragment })
        assertEquals(1, shown.size)
    }

    @Test
    fun draggingTheCommentsDownSlidesTheTrailHeaderAway() {
        val author = StubData.user("author7")
        val trailId = StubData.trail(author[1], "Long ridge")
        repeat(12) { StubData.comment(author[1], trailId, "Comment number $it") }
        storeTrail(trailId, "Long ridge", 12)
        val activity = open(trailId)
        val list = activity.requireViewById<RecyclerView>(R.id.reviews_recyclerView)
        settle { list.adapter!!.itemCount > 0 && list.visibility == View.VISIBLE }
        val header = activity.requireViewById<View>(R.id.reviews_header_container)
        assertEquals(0f, header.translationY)

        // a finger drags the list down from its middle
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val (x, y) = (at[0] + list.width / 2f) to (at[1] + list.height / 2f)
        val t = SystemClock.uptimeMillis()
        val decor = activity.window.decorView
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x, y + 40f * i, 0))
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 200f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue("header height ${header.height}", header.height > 0)
        assertEquals(-header.height.toFloat(), header.translationY)
    }
}
