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
import com.google.gson.JsonObject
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

/** Job 3: the trail detail as a trail link opens it in MainActivity, made available offline from its switch (an organisation's trail through its courtesy dialog), then followed. */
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
}
