package com.veldanix.wikilocandroid.view.activities

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.realm.Realm
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Job 4: a trail's reviews screen as the trail detail opens it (ReviewsActivity + ReviewsFragment). */
@RunWith(RobolectricTestRunner::class)
class ReviewsActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            StubData.startServer()
        }

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    private fun storeTrail(id: Long, name: String, comments: Int) {
        RuntimeEnvironment.getApplication()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val t = TrailDb()
                t.id = id
                t.name = name
                t.commentCount = comments
                it.copyToRealmOrUpdate(t)
            }
        }
    }

    private fun open(trailId: Long) = Robolectric.buildActivity(ReviewsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReviewsActivity::class.java).putExtra("extraTrailId", trailId))
        .setup().get()

    @Test
    fun readsTheTrailsCommentsAndSendsANewOne() {
        val author = StubData.user("author4")
        val reader = StubData.user("reader4")
        val trailId = StubData.trail(author[1], "Ridge loop")
        StubData.comment(author[1], trailId, "Lovely views from the top")
        StubData.logIn(reader[0].toLong(), "reader4", reader[1])
        storeTrail(trailId, "Ridge loop", 1)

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
        assertEquals(2, stored.get("commentCount").asInt)
        assertEquals("Did it in four hours", stored.getAsJsonArray("comments")[0].asJsonObject.get("comment").asString)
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
}
