package app.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import app.dialogs2.CourtesyDialog
import app.trails.TrailListUtils
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.StubData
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
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.time.Duration
import android.widget.TextView
import app.actions.MediaViewerFragment
import app.sync2.LoggedUserProvider
import app.waypoint.WaypointDetailFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veldanix.wikilocandroid.data.model.ProductDb
import galvanex.GalvaNexListFragment
import io.realm.Realm
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import org.robolectric.Shadows.shadowOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubserver.StubServer

/** The trail detail as a trail link opens it in MainActivity, made available offline from its switch (an organisation's trail through its courtesy dialog), then followed. */
@RunWith(RobolectricTestRunner::class)
class TrailDetailFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()

        /** MainActivity opened on the trail link, and the detail it shows once ready holds. */
        fun openLink(trailId: Long, ready: (TrailDetailFragment) -> Boolean): Pair<MainActivity, TrailDetailFragment> {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.baseUrl() + "/veldanix/view.do?id=$trailId"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
            var screen: TrailDetailFragment? = null
            settle {
                screen = findFragment(TrailDetailFragment::class.java, main.supportFragmentManager.fragments)
                screen?.view != null && ready(screen!!)
            }
            assertNotNull("the link opens the trail detail", screen)
            return Pair(main, screen!!)
        }
    }

    @Test
    fun detailShowsTheServerTrailWithItsWaypointsCommentsAndElevationProfile() {
        // the test locale (en-US) shows miles and feet
        val guide = StubData.user("guide31")
        val trailId = StubData.trail(guide[1], "Cliff walk", "Spring", "Hut")
        StubData.request("PUT", "/trail/$trailId/edit", JsonObject().apply { addProperty("difficulty", 3) }, guide[1])
        StubData.comment(guide[1], trailId, "Windy on top")
        val me = StubData.user("hiker31")
        StubData.logIn(me[0].toLong(), "hiker31", me[1])

        val (main, fragment) = openLink(trailId) { it.trail!!.isFlagDetail && it.titleText.text.toString() == "Cliff walk" }
        val server = StubData.post("/trail/$trailId/detail", JsonObject(), me[1])
        assertEquals("Cliff walk", fragment.titleText.text.toString())
        assertEquals("guide31", fragment.userText.text.toString())
        assertTrue("the author's avatar has a size", fragment.avatarView.width > 1 && fragment.avatarView.height > 1)
        assertEquals(String.format("%.2f mi", server.get("distance").asDouble / 1609.344), fragment.distanceStat.valueView.text.toString())
        assertEquals("262 ft", fragment.accumulatedStat.valueView.text.toString())
        assertEquals(fragment.getString(R.string.common_difficulty_difficult), fragment.difficultyStat.valueView.text.toString())
        assertEquals("the server's waypoints, drawn on the map with the track",
            listOf("Spring", "Hut"), fragment.trail!!.getWaypoints().map { it.getName() })
        assertEquals("1 comment", fragment.commentCounter.text.toString())

        // the profile opens the elevation profile over the detail
        fragment.profileView.performClick()
        val chart = { findFragment(TrailElevationProfileFragment::class.java, main.supportFragmentManager.fragments)?.view?.findViewById<View>(R.id.vwProfile) }
        settle { (chart()?.height ?: 0) > 1 }
        assertTrue("the elevation profile's chart has a height", chart()!!.width > 1 && chart()!!.height > 1)
    }

    @Test
    fun clappingATrailIsCountedOnTheServerAndShownOnTheCounter() {
        val guide = StubData.user("guide32")
        val trailId = StubData.trail(guide[1], "Ridge loop")
        StubData.clap(StubData.user("friend32")[1], trailId)
        val me = StubData.user("hiker32")
        StubData.logIn(me[0].toLong(), "hiker32", me[1])
        val (main, fragment) = openLink(trailId) { it.trail!!.isFlagDetail && it.clapAction.isClickable }
        assertEquals("1 clap", fragment.clapCounter.text.toString())

        fragment.clapAction.performClick()
        settle { fragment.clapCounter.text.toString() == "2 claps" }
        assertEquals("2 claps", fragment.clapCounter.text.toString())
        assertTrue(fragment.trail!!.isClapped())
        assertEquals("the server counted the clap", 2, StubData.post("/trail/$trailId/detail", JsonObject(), guide[1]).get("clapCount").asInt)

        // the counter lists the clappers the server has, and a row opens a profile
        fragment.clapCounter.performClick()
        var list: app.userfollow.UserListFragment? = null
        val names = { list?.recyclerView?.let { r -> (0 until r.childCount).flatMap { texts(r.getChildAt(it)) } } ?: emptyList() }
        settle { list = findFragment(app.userfollow.UserListFragment::class.java, main.supportFragmentManager.fragments); names().containsAll(listOf("friend32", "hiker32")) }
        assertTrue(names().toString(), names().containsAll(listOf("friend32", "hiker32")))
        list!!.recyclerView!!.getChildAt(0).performClick()
        settle { findFragment(app.userdetail.UserDetailFragment::class.java, main.supportFragmentManager.fragments) != null }
        assertNotNull(findFragment(app.userdetail.UserDetailFragment::class.java, main.supportFragmentManager.fragments))
    }

    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLoggedOutClapGoesToTheLoginChooser() {
        val guide = StubData.user("guide33")
        val trailId = StubData.trail(guide[1], "Lake shore")
        val (main, fragment) = openLink(trailId) { it.trail!!.isFlagDetail && it.clapAction.isClickable }
        fragment.clapAction.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SignupLoginChooserActivity::class.java.name, started?.component?.className)
        assertFalse(fragment.trail!!.isClapped())
    }

    @Test
    fun ownTrailOpenedFromALinkIsSavedOfflineFromTheSwitch() {
        val me = StubData.user("hiker3")
        StubData.logIn(me[0].toLong(), "hiker3", me[1])
        val trailId = StubData.trail(me[1], "Coastal path")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.baseUrl() + "/veldanix/view.do?id=$trailId"))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        var screen: TrailDetailFragment? = null
        settle {
            screen = findFragment(TrailDetailFragment::class.java, main.supportFragmentManager.fragments)
            screen?.view != null && screen!!.availableOfflineLayout.visibility == View.VISIBLE && screen!!.availableOfflineSwitch.isEnabled
        }
        assertNotNull("the link opens the trail detail", screen)
        val fragment = screen!!
        assertNotNull("onActivityCreated found the upload info", fragment.uploadInfoView)
        assertFalse(TrailListUtils.isInList(fragment.trail!!, TrailListDb.Type.saved))

        fragment.availableOfflineLayout.performClick()
        settle { TrailListUtils.isInList(fragment.trail!!, TrailListDb.Type.saved) }
        assertTrue("saved offline", TrailListUtils.isInList(fragment.trail!!, TrailListDb.Type.saved))
        settle { fragment.availableOfflineSwitch.isChecked }
        assertTrue("the switch follows the saved state", fragment.availableOfflineSwitch.isChecked)

        // following it switches to the map tab and closes the detail a second later
        fragment.navigateButton.performClick()
        settle { main.navigationBar.selectedTabIndex == 1 && !fragment.isAdded }
        assertEquals(1, main.navigationBar.selectedTabIndex)
        assertFalse("the detail closed", fragment.isAdded)
    }

    @Test
    fun anOrganisationsTrailSavedWithoutANavPackOpensTheCourtesyDialogWithItsAvatar() {
        val org = StubData.user("parkrangers")
        StubServer.backend().markOrganisation(org[0].toLong())
        val avatar = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "logo.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
        OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(Request.Builder()
            .url(StubServer.baseUrl() + "/veldanix/api2/user/${org[0]}/avatar").header("Authorization", "Bearer " + org[1])
            .put(avatar).build()).execute().close()
        val trailId = StubData.trail(org[1], "Park loop")
        val me = StubData.user("hiker34")
        StubData.logIn(me[0].toLong(), "hiker34", me[1])
        val (main, fragment) = openLink(trailId) { it.trail!!.isFlagDetail && it.availableOfflineSwitch.isEnabled }

        fragment.availableOfflineLayout.performClick()
        var courtesy: CourtesyDialog? = null
        settle { courtesy = findFragment(CourtesyDialog::class.java, main.supportFragmentManager.fragments); courtesy?.view != null }
        assertNotNull("the author's avatar loads", courtesy!!.avatarView.controller)
    }

    @Test
    fun aWaypointWithoutALocationStillShowsItsEdits() {
        val trailId = StubData.trail(StubData.user("guide37")[1], "Dry valley")
        val (main, detail) = openLink(trailId) { it.trail!!.isFlagDetail }
        val waypoint = com.veldanix.wikilocandroid.data.model.WayPointDb().apply { uuid = "wp-37"; id = 9_370_001L; name = "Cairn" }
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(waypoint) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        detail.openWaypoint(waypoint, null)
        var screen: WaypointDetailFragment? = null
        settle { screen = findFragment(WaypointDetailFragment::class.java, main.supportFragmentManager.fragments); screen?.nameText?.text.toString() == "Cairn" }
        assertEquals("Cairn", screen!!.nameText.text.toString())

        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(waypoint.apply { name = "Old cairn" }) } }
        settle { screen!!.nameText.text.toString() == "Old cairn" }
        assertEquals("the renamed waypoint is shown", "Old cairn", screen!!.nameText.text.toString())
    }

    @Test
    fun aWaypointsTranslatedDescriptionIsTheOneShown() {
        val trailId = StubData.trail(StubData.user("guide26")[1], "Wet valley")
        val (main, detail) = openLink(trailId) { it.trail!!.isFlagDetail }
        val waypoint = com.veldanix.wikilocandroid.data.model.WayPointDb().apply {
            uuid = "wp-26"; id = 9_260_001L; name = "Spring"; description = "Font freda"; descriptionTranslated = "Cold spring" }
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(waypoint) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        detail.openWaypoint(waypoint, null)
        var screen: WaypointDetailFragment? = null
        settle { screen = findFragment(WaypointDetailFragment::class.java, main.supportFragmentManager.fragments); screen?.nameText?.text.toString() == "Spring" }
        assertEquals("the translation is shown", "Cold spring", screen!!.descriptionText.text.toString())
    }

    /** The view is laid out and draws a word or an icon (pixels other than white). */
    private fun showsWordOrIcon(view: View): Boolean {
        if (!view.isShown || view.width <= 1 || view.height <= 1) return false
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(view.width * view.height)
        bitmap.getPixels(pixels, 0, view.width, 0, 0, view.width, view.height)
        return pixels.any { Color.alpha(it) > 0 && it != Color.WHITE }
    }

    /** The detail of a new user's own trail with that privacy, opened from its link once ready holds. */
    private fun openOwnTrail(user: String, name: String, privacy: String, ready: (TrailDetailFragment) -> Boolean): Pair<MainActivity, TrailDetailFragment> {
        val me = StubData.user(user)
        StubData.logIn(me[0].toLong(), user, me[1])
        val trailId = StubData.trail(me[1], name)
        StubData.request("PUT", "/trail/$trailId/edit", JsonObject().apply { addProperty("privacy", privacy) }, me[1])
        return openLink(trailId) { it.trail!!.isFlagDetail && ready(it) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ownTrailsActionsShowAndEditOpensTheEditScreenWithoutTheDraftSwitch() {
        val (main, fragment) = openOwnTrail("hiker35", "Forest track", "public") { it.editAction.isShown }
        for (action in listOf(fragment.clapAction, fragment.commentAction, fragment.saveToListAction, fragment.editAction, fragment.navigateButton)) {
            assertTrue(action.resources.getResourceEntryName(action.id) + " shows a word or icon", showsWordOrIcon(action))
        }
        assertFalse(fragment.privateTrailIndicator.isShown)

        fragment.editAction.performClick()
        val edit = shadowOf(main).nextStartedActivity
        assertEquals(SaveTrailActivity::class.java.name, edit?.component?.className)
        val save = Robolectric.buildActivity(SaveTrailActivity::class.java, edit).setup().get()
        assertEquals("Forest track", save.trail.name)
        assertFalse("an uploaded trail cannot become a draft", save.saveAsDraftSwitch.isShown)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPrivateTrailShowsItsIndicatorBesideItsEditAction() {
        val (_, fragment) = openOwnTrail("hiker36", "Hidden cove", "private") { it.trail!!.isPrivate }
        assertTrue("the private-trail indicator", showsWordOrIcon(fragment.privateTrailIndicator))
        assertTrue("the edit action", showsWordOrIcon(fragment.editAlternateAction))
        assertFalse(fragment.clapAction.isShown)
    }

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** A photo uploaded by its author to a trail or a waypoint (spaId); returns its id. */
    private fun photo(token: String, spaId: Long): Long {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "p.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
        OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(Request.Builder()
            .url(StubServer.baseUrl() + "/veldanix/api2/trail/$spaId/photo").header("Authorization", "Bearer $token")
            .put(body).build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject.get("id").asLong }
    }

    @Test
    fun aLoggedOutClapInThePhotoViewerGoesToTheLoginChooser() {
        val guide = StubData.user("guide36")
        val trailId = StubData.trail(guide[1], "Pine walk")
        photo(guide[1], trailId)
        val (main, detail) = openLink(trailId) { it.trail!!.isFlagDetail && it.mediaGallery.pagerAdapter?.count == 1 }
        val pager = detail.mediaGallery.getChildAt(0) as ViewGroup
        settle { pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        var viewer: MediaViewerFragment? = null
        settle { viewer = findFragment(MediaViewerFragment::class.java, main.supportFragmentManager.fragments); viewer?.mediaViewerView?.currentOverlay != null }
        val clap = viewer!!.mediaViewerView!!.currentOverlay!!.findViewById<View>(R.id.imageOverlayClapIcon)!!
        assertTrue("the clap icon is shown", clap.isShown && clap.width > 1 && clap.height > 1)
        clap.performClick()
        assertEquals(SignupLoginChooserActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun aWaypointPhotoOpensInTheViewerWhichClapsItOpensItsClappersWaypointAndTrailAndOfflineTellsTheServer() {
        val guide = StubData.user("guide35")
        val trailId = StubData.trail(guide[1], "Llum loop", "Font de la Llum", "Coll")
        val wpId = StubData.post("/trail/$trailId/detail", JsonObject(), guide[1]).getAsJsonArray("waypoints")[0].asJsonObject.get("id").asLong
        photo(guide[1], trailId)
        photo(guide[1], trailId)
        val wpPhoto = photo(guide[1], wpId)
        for (fan in listOf("fan35a", "fan35b")) StubData.request("PUT", "/photo/$wpPhoto/clap", JsonObject(), StubData.user(fan)[1])
        val me = StubData.user("hiker35")
        StubData.logIn(me[0].toLong(), "hiker35", me[1])
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { LoggedUserProvider.getLoggedUser(realm).products.add(ProductDb().apply { key = "NavPackAndroid" }) }
        }
        val (main, detail) = openLink(trailId) { it.trail!!.isFlagDetail && it.mediaGallery.pagerAdapter?.count == 3 && it.availableOfflineSwitch.isEnabled }
        val rank = { StubData.post("/trail/$trailId/detail", JsonObject(), guide[1]).get("trailRank").asInt }

        detail.availableOfflineLayout.performClick()
        settle { rank() == 1 }
        assertEquals("the server counted the download", 1, rank())
        settle { detail.availableOfflineSwitch.isChecked && detail.availableOfflineSwitch.isEnabled }

        // the gallery's third page is the waypoint's photo (swiped to again if a refresh of the detail resets it)
        val pager = detail.mediaGallery.getChildAt(0) as ViewGroup
        val page = { (0 until pager.childCount).map { pager.getChildAt(it) }.singleOrNull { pager.width > 0 && it.left == 2 * pager.width && pager.scrollX == it.left } }
        settle { page() != null || false.also { detail.mediaGallery.setCurrentPage(2) } }
        page()!!.performClick()
        var viewer: MediaViewerFragment? = null
        val overlay = { viewer!!.mediaViewerView!!.currentOverlay!! }
        val find = { id: Int -> overlay().findViewById<View>(id)!! }
        val text = { id: Int -> (find(id) as TextView).text.toString() }
        settle {
            viewer = findFragment(MediaViewerFragment::class.java, main.supportFragmentManager.fragments)
            viewer?.mediaViewerView?.currentOverlay != null && text(R.id.imageOverlayClapCounter) == "2 claps"
        }
        assertEquals("3 of 3", text(R.id.imageOverlayPages))
        assertEquals("Font de la Llum", text(R.id.imageOverlayWaypointName))
        assertEquals("2 claps", text(R.id.imageOverlayClapCounter))
        for (id in listOf(R.id.imageOverlayClapCounter, R.id.imageOverlayClapIcon, R.id.imageOverlayClapLabel,
                R.id.imageOverlayViewTrailButton, R.id.imageOverlayWaypointContainer)) {
            val v = find(id)
            assertTrue(main.resources.getResourceEntryName(id) + " has a size on screen",
                v.width > 1 && v.height > 1 && v.isShown && IntArray(2).also { v.getLocationOnScreen(it) }[1] + v.height <= main.window.decorView.height)
        }

        val claps = { StubData.post("/photo/details", JsonObject().apply { add("photoIdList", JsonArray().apply { add(wpPhoto) }) }, me[1])
            .getAsJsonArray("photoDetailList")[0].asJsonObject.get("clapCount").asInt }
        find(R.id.imageOverlayClapIcon).performClick()
        settle { text(R.id.imageOverlayClapCounter) == "3 claps" }
        assertEquals("3 claps", text(R.id.imageOverlayClapCounter))
        assertEquals("the server counted the clap", 3, claps())

        // each tap opens its screen over the viewer; back returns to the viewer
        val opens = { tap: Int, screen: Class<out Fragment> ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val before = all(main.supportFragmentManager.fragments)
            find(tap).performClick()
            var opened: Fragment? = null
            settle { opened = all(main.supportFragmentManager.fragments).firstOrNull { screen.isInstance(it) && it !in before }; opened?.view != null }
            assertNotNull(screen.simpleName + " opens", opened)
            main.onBackPressed()
            settle { !opened!!.isAdded }
            opened!!.requireArguments()
        }
        opens(R.id.imageOverlayClapCounter, GalvaNexListFragment::class.java)
        assertEquals(wpId, opens(R.id.imageOverlayWaypointContainer, WaypointDetailFragment::class.java).getLong("argsWaypointId"))
        assertEquals(trailId, opens(R.id.imageOverlayViewTrailButton, TrailDetailFragment::class.java).getLong("argsTrailId"))
    }
}
