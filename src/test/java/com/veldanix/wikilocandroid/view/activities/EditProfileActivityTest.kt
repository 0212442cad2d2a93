package com.veldanix.wikilocandroid.view.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.dialogs2.VeldanixDialogFragment
import org.robolectric.RuntimeEnvironment
import android.widget.EditText
import android.widget.TextView
import app.userdetail.UserDetailFragment
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The logged user's profile tab, and editing the name and description from it. */
@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    /** The last button of the main screen's navigation bar: the profile tab. */
    private fun profileTabButton(main: MainActivity): android.widget.RadioButton {
        fun all(v: android.view.View): List<android.widget.RadioButton> = when (v) {
            is android.widget.RadioButton -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(main.requireViewById(R.id.barNavigation)).last()
    }

    @Test
    fun editsNameAndDescriptionFromTheProfileTab() {
        val me = TestSession.logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) {
            // screens the start itself opened (onboarding)
        }
        profileTabButton(main).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val profile = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        val name = profile.requireView().requireViewById<TextView>(R.id.userDetail_name)
        TestSession.waitFor("the profile") { name.text.toString() == "walker" }

        profile.requireView().requireViewById<android.view.View>(R.id.userDetail_editProfile).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        assertEquals("walker", edit.requireViewById<EditText>(R.id.txtName).text.toString())
        edit.requireViewById<android.view.View>(R.id.imgAvatar).let { assertTrue("the avatar has a size", it.width > 1 && it.height > 1) }
        edit.requireViewById<EditText>(R.id.txtName).setText("walker-ann")
        edit.requireViewById<EditText>(R.id.txtDescription).setText("Weekend hiker")
        val done = edit.requireViewById<android.widget.Button>(R.id.btToolbarDone)
        assertEquals("Done", done.text.toString())
        assertTrue("${done.width}x${done.height}", done.width > 1 && done.height > 1)
        assertEquals(android.view.View.INVISIBLE, edit.requireViewById<android.view.View>(R.id.pgBar).visibility)
        done.performClick()
        assertTrue(edit.isFinishing)

        // the server has the new name and description, and the profile tab shows them
        TestSession.waitFor("the profile update") { name.text.toString() == "walker-ann" }
        val onServer = StubData.post("/user/${me.user.id}/detail", com.google.gson.JsonObject(), me.token)
        assertEquals("walker-ann", onServer.get("name").asString)
        assertEquals("Weekend hiker", onServer.get("about").asString)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Weekend hiker", profile.requireView().requireViewById<TextView>(R.id.userDetail_description).text.toString())
    }

    /** The rows of the profile's trail lists as shown: name to count. */
    private fun shownLists(profile: UserDetailFragment): Map<String, String> {
        val lists = profile.requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userDetail_lists)
        return (0 until lists.childCount).map { lists.getChildAt(it) }.associate {
            it.requireViewById<TextView>(R.id.userTrailList_name).text.toString() to
                it.requireViewById<TextView>(R.id.userTrailList_count).text.toString()
        }
    }

    @Test
    fun profileTabShowsOwnListsAndCounts() {
        val me = TestSession.logIn()
        val ann = StubData.user("ann")
        StubData.post("/user/${me.user.id}/follow", com.google.gson.JsonObject(), ann[1])
        val summits = com.google.gson.JsonObject().apply { addProperty("name", "Summits"); addProperty("isPublic", true); addProperty("trailId", StubData.trail(me.token, "Crest")) }
        StubData.post("/list/create", summits, me.token)
        io.realm.Realm.getDefaultInstance().use { TestSession.importGpx(it, TestSession.gpx("Ridge", arrayOf(doubleArrayOf(42.0, 2.0), doubleArrayOf(42.001, 2.001)))) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) {
            // screens the start itself opened (onboarding)
        }
        profileTabButton(main).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val profile = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        TestSession.settle { shownLists(profile).containsKey("Summits") }

        val saved = main.getString(R.string.userDetail_lists_savedTrails)
        val shown = shownLists(profile)
        assertEquals(shown.toString(), setOf(main.getString(R.string.userDetail_lists_yourTrails), saved, "Summits"), shown.keys)
        assertEquals("the one trail saved", "1", shown[saved])
        assertEquals("1", shown["Summits"])
        val followers = profile.requireView().requireViewById<android.view.View>(R.id.userDetail_followers)
        assertEquals("1", followers.requireViewById<TextView>(R.id.txtValue).text.toString())

        // Saved trails opens over the profile with a full toolbar and a background, its name showing
        val lists = profile.requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userDetail_lists)
        (0 until lists.childCount).map { lists.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.userTrailList_name).text.toString() == saved }.performClick()
        var list: app.ui.TrailsListFragment? = null
        TestSession.settle { list = TestSession.findFragment(app.ui.TrailsListFragment::class.java, main.tabs[2].childFragmentManager.fragments); list?.view?.height ?: 0 > 0 }
        val view = list!!.requireView()
        assertEquals((56 * main.resources.displayMetrics.density).toInt(), view.requireViewById<android.view.View>(R.id.toolbar).height)
        assertTrue(view.background != null)
        view.requireViewById<TextView>(R.id.txtListTitle).let { assertTrue("${it.text} ${it.width}x${it.height}", it.text.isNotEmpty() && it.width > 1 && it.height > 1) }
    }

    /** The avatar button offers the gallery or the camera; the camera opens the photo screen. */
    private fun openCamera(edit: EditProfileActivity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        edit.requireViewById<android.view.View>(R.id.btAvatar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sources = edit.supportFragmentManager.fragments.filterIsInstance<VeldanixDialogFragment>().single()
        sources.listener.onStateChanged(4)
        val camera = shadowOf(edit).nextStartedActivityForResult
        assertEquals(TakePhotoActivity::class.java.name, camera.intent.component!!.className)
        return camera
    }

    @Test
    fun takesANewAvatarWithTheCamera() {
        TestSession.logIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val done = edit.requireViewById<android.view.View>(R.id.btToolbarDone)

        val camera = openCamera(edit)
        assertEquals(android.view.View.INVISIBLE, done.visibility)

        // the photo taken comes back: Done shows, to save it with the profile
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("extraUri", "content://com.veldanix.wikilocandroid/cache/avatar.jpg"))
        assertEquals(android.view.View.VISIBLE, done.visibility)
    }

    @Test
    fun withNoCameraAppThePhotoScreenClosesAndNoNewAvatarIsOffered() {
        TestSession.logIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val camera = openCamera(edit)

        // no app answers the camera's intent: the blank photo screen closes at once, with no photo
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val photo = Robolectric.buildActivity(TakePhotoActivity::class.java, camera.intent).setup().get()
        assertTrue("the photo screen is closed", photo.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(photo).resultCode)
        shadowOf(edit).receiveResult(camera.intent, shadowOf(photo).resultCode, shadowOf(photo).resultIntent)
        assertEquals(android.view.View.INVISIBLE, edit.requireViewById<android.view.View>(R.id.btToolbarDone).visibility)
    }

    @Test
    fun theBigAvatarsCameraOpensOnceItsPermissionIsGranted() {
        TestSession.logIn()
        val big = Robolectric.buildActivity(BigAvatarActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BigAvatarActivity::class.java)
            .putExtra("extraCanChange", true)).setup().get()
        big.requireViewById<android.view.View>(R.id.btChange).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        big.supportFragmentManager.fragments.filterIsInstance<VeldanixDialogFragment>().single().listener.onStateChanged(4)

        // the camera permission is asked for first; once granted, the photo screen opens
        val asked = shadowOf(big).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        big.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        assertEquals(TakePhotoActivity::class.java.name, shadowOf(big).nextStartedActivityForResult.intent.component!!.className)
    }
}
