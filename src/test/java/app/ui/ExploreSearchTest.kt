package app.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.maps.ui.SearchCandidatesAdapter
import app.maps.ui.TrailAdapter
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.SearchLocationForTraillistActivity
import com.veldanix.wikilocandroid.view.activities.StubData
import geo.PlaceCandidate
import geo.UserCandidate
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
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A search by place from the Explore tab's search bar lists the server's trails of that place;
 * an organisation near the trails shows in the orgs row, on its trails and in the "@" search.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreSearchTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPlaceChosenInTheSearchListsTheTrailsThere() {
        val author = StubData.user("mapper2")
        val ridge = StubData.trail(author[1], "Montseny ridge")
        StubData.trailAt(author[1], "Pyrenees crest", 42.6, 1.0)
        val photo = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "ridge.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
        OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(Request.Builder()
            .url(StubServer.baseUrl() + "/veldanix/api2/trail/$ridge/photo").header("Authorization", "Bearer " + author[1]).put(photo).build()).execute().close()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: TrailsListFragment? = null
        settle { list = findFragment(TrailsListFragment::class.java, main.supportFragmentManager.fragments); list?.view != null }
        assertNotNull("the Explore tab shows the trail list", list?.view)
        val explore = list!!

        explore.searchTitle.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SearchLocationForTraillistActivity::class.java.name, started.intent.component!!.className)
        val search = Robolectric.buildActivity(SearchLocationForTraillistActivity::class.java, started.intent).setup().get()
        search.searchField.editText.setText("montseny")
        settle { search.searchListAdapter.candidates.any { it is PlaceCandidate } }
        val place = search.searchListAdapter.candidates.indexOfFirst { it is PlaceCandidate }
        assertTrue("the geocoder found the place", place >= 0)
        val rows = search.requireViewById<RecyclerView>(R.id.rvCandidates)
        settle { rows.findViewHolderForAdapterPosition(place) != null }
        // a finger on the place's words picks it
        TestSession.tapOnWords(search, (rows.findViewHolderForAdapterPosition(place) as SearchCandidatesAdapter.BaseViewHolder<*>).nameView)
        settle { search.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        settle { texts(explore.trailsRecycler).contains("Montseny ridge") }
        val shown = texts(explore.trailsRecycler)
        assertTrue(shown.toString(), shown.contains("Montseny ridge"))
        assertFalse("a trail far from the place", shown.contains("Pyrenees crest"))
        assertEquals(View.VISIBLE, explore.trailsRecycler.visibility)
        // the row's photo and its author's avatar have a size to draw in
        val row = explore.trailsRecycler.findViewHolderForAdapterPosition(0) as TrailAdapter.PhotoTrailViewHolder
        for (image in listOf(row.photoView, row.avatarView)) assertTrue("${image.width}x${image.height}", image.width > 1 && image.height > 1)
    }

    @Test
    fun anOrganisationShowsInTheOrgsRowOnItsTrailsAndInTheAtSearch() {
        val org = StubData.user("rangers")
        StubServer.backend().markOrganisation(org[0].toLong())
        StubData.trailAt(org[1], "Rangers gorge", 44.0, 6.0)
        StubData.trailAt(StubData.user("hiker7")[1], "Hikers ridge", 44.1, 6.1)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: TrailsListFragment? = null
        val orgsRow = { list?.trailsDataSource?.adapter?.orgsPager?.let { texts(it) } ?: emptyList() }
        settle { list = findFragment(TrailsListFragment::class.java, main.supportFragmentManager.fragments); orgsRow().contains("rangers") }
        assertTrue("the orgs row shows the organisation", orgsRow().contains("rangers"))
        val explore = list!!
        val adapter = explore.trailsDataSource.adapter
        // each card, scrolled into view: the organisation's trail carries its label
        val labels = (1 until adapter.itemCount).associate { position ->
            explore.trailsRecycler.scrollToPosition(position)
            settle { (explore.trailsRecycler.findViewHolderForAdapterPosition(position) as? TrailAdapter.TrailViewHolder)?.titleView?.text?.isNotEmpty() == true }
            val card = explore.trailsRecycler.findViewHolderForAdapterPosition(position) as TrailAdapter.TrailViewHolder
            card.titleView.text.toString() to card.orgLabel.visibility
        }
        assertEquals(View.VISIBLE, labels["Rangers gorge"])
        assertEquals(View.GONE, labels["Hikers ridge"])
        // the row's impressions go out 10 s after the organisation was seen
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        settle { StubServer.backend().received.any { it.startsWith("orgViews") } }
        val views = StubServer.backend().received.filter { it.startsWith("orgViews") }
        assertTrue(views.toString(), views.single().contains("\"orgIds\":[${org[0]}]"))

        explore.searchTitle.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchLocationForTraillistActivity::class.java, started.intent).setup().get()
        search.searchField.editText.setText("@rang")
        settle { search.searchListAdapter.candidates.any { it is UserCandidate } }
        assertEquals(listOf("rangers"), search.searchListAdapter.candidates.filterIsInstance<UserCandidate>().map { it.user.name })

        // the row ends with "Discover", which opens the organisations list
        explore.trailsRecycler.scrollToPosition(0)
        settle { explore.trailsRecycler.findViewHolderForAdapterPosition(0) != null }
        val pager = adapter.orgsPager!!
        val discover = { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { texts(it).contains("Discover") } }
        pager.scrollToPosition(1)
        settle { discover() != null }
        assertNotNull("the row shows ${texts(pager)}", discover())
        discover()!!.performClick()
        var orgs: OrgsListFragment? = null
        settle { orgs = findFragment(OrgsListFragment::class.java, main.supportFragmentManager.fragments); orgs?.recyclerView?.let { texts(it).contains("rangers") } == true }
        assertTrue(texts(orgs!!.recyclerView).contains("rangers"))
    }
}
