package app.userdetail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import app.dialogs2.VeldanixDialogFragment
import com.veldanix.wikilocandroid.view.activities.BigAvatarActivity
import com.veldanix.wikilocandroid.view.activities.UserDescriptionActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialogs.UnfollowConfirmDialog
import app.ui.usernetwork.UserNetworkListFragment
import app.userfollow.UserListFragment
import com.google.gson.JsonObject
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.view.activities.StubData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import user.block.BlockUserDialogFragment
import userblock.BlockUserDialog

/** Another user's profile (follow, options, refresh) and the own profile's counts and lists. */
@RunWith(RobolectricTestRunner::class)
class UserDetailFragmentTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    private fun count(path: String, token: String?) = StubData.post(path, JsonObject(), token).get("count").asInt

    private fun <T : DialogFragment> shown(what: String, type: Class<T>, profile: UserDetailFragment): T {
        var found: T? = null
        TestSession.waitFor(what) { TestSession.findFragment(type, profile.childFragmentManager.fragments)?.also { found = it } != null }
        return found!!
    }

    /** What the pull-down gesture ends in: the layout's refresh listener. */
    private fun pull(profile: UserDetailFragment) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(profile.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Chooses the item of the options sheet; gives the sheet's first item (mute or unmute). */
    private fun options(profile: UserDetailFragment, item: Int): String {
        profile.overflowMenuButton!!.performClick()
        val sheet = shown("the options", ExtendedUserDetailActionsDialog::class.java, profile)
        val list = (sheet.dialog as AlertDialog).listView
        return list.adapter.getItem(0).toString().also { list.performItemClick(null, item, item.toLong()) }
    }

    @Test
    fun followsMutesReportsAndBlocksFromAnotherUsersProfile() {
        val me = TestSession.logIn()
        val bob = StubData.user("bob")
        StubData.post("/user/${me.user.id}/follow", JsonObject(), bob[1])
        val main = AccountSession.openProfileTab()
        val own = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        TestSession.waitFor("the followers count") { own.followersItem!!.value == 1 }

        val profile = followersProfile(main, own, "bob")

        // follow, then unfollow through its confirmation
        profile.followButton!!.performClick()
        TestSession.waitFor("the follow on the server") { count("/user/${bob[0]}/followers", me.token) == 1 }
        TestSession.waitFor("the following button") { (profile.followButton as TextView).text == main.getString(R.string.userDetail_buttonFollowing) }
        profile.followButton!!.performClick()
        shown("the unfollow confirmation", UnfollowConfirmDialog::class.java, profile)
            .requireView().requireViewById<Button>(R.id.loginProgressDialog_positiveButton).performClick()
        TestSession.waitFor("the unfollow on the server") { count("/user/${bob[0]}/followers", me.token) == 0 }
        // asked once, on bob's profile: the own profile asked nothing and still shows its own user
        TestSession.waitFor("the follow button") { !profile.followButton!!.isSelected }
        assertTrue(own.childFragmentManager.fragments.none { it is UnfollowConfirmDialog })
        assertEquals(me.user.id, own.shownUser!!.id)

        // a pull loads bob again
        pull(profile)

        // mute (confirmed): the badge at once, and the sheet's unmute clears it; report, then block (confirmed)
        options(profile, 0)
        (shown("the mute confirmation", MuteUserDialog::class.java, profile).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSession.waitFor("the mute on the server") { count("/user/muted", me.token) == 1 }
        TestSession.waitFor("the muted badge") { profile.mutedBadge!!.visibility == android.view.View.VISIBLE }
        assertEquals(main.getString(R.string.userActions_unmute), options(profile, 0))
        TestSession.waitFor("the unmute on the server") { count("/user/muted", me.token) == 0 }
        TestSession.waitFor("the muted badge gone") { profile.mutedBadge!!.visibility == android.view.View.GONE }
        StubData.post("/user/${bob[0]}/detail", JsonObject(), me.token) // the pull blocked nobody

        options(profile, 2)
        val report = shown("the report dialog", BlockUserDialogFragment::class.java, profile)
        report.requireView().requireViewById<EditText>(R.id.txtReportMessage).setText("Spam")
        report.reportButton.performClick()
        TestSession.waitFor("the report") { StubServer.backend().received.any { it.startsWith("report ") && it.contains("\"contentId\":${bob[0]}") } }

        options(profile, 1)
        shown("the block confirmation", BlockUserDialog::class.java, profile)
            .requireView().requireViewById<Button>(R.id.loginProgressDialog_positiveButton).performClick()
        TestSession.waitFor("bob blocked") { profile.unblockButton!!.visibility == android.view.View.VISIBLE }
        val blocked = runCatching { StubData.post("/user/${bob[0]}/detail", JsonObject(), me.token) }
        assertTrue(blocked.exceptionOrNull()?.message.orEmpty(), blocked.exceptionOrNull()?.message?.endsWith(": 400") == true)
    }

    @Test
    fun ownProfileCountsAndListsFollowTheServer() {
        val me = TestSession.logIn()
        val trails = (0 until 3).map { StubData.trailAt(me.token, "Walk $it", 41.0 + it, 2.0) }
        val main = AccountSession.openProfileTab()
        val own = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        fun yourTrails() = own.trailListsAdapter.items.firstOrNull()?.code
        TestSession.waitFor("your trails") { yourTrails() == 3 }
        assertEquals(0, own.followingItem!!.value)

        // two users followed (from another device), then a pull
        for (name in listOf("ann", "bob")) {
            StubData.post("/user/${StubData.user(name)[0]}/follow", JsonObject(), me.token)
        }
        pull(own)
        TestSession.waitFor("the following count") { own.followingItem!!.value == 2 }
        assertEquals(3, yourTrails())

        // a new list from the add-to-list dialog's "new list"
        val create = consumers.ConsumerDialog()
        create.showIn(main)
        TestSession.waitFor("the new list dialog") { create.view != null }
        create.txtListName.setText("Peaks")
        create.btAccept.performClick()
        TestSession.waitFor("the new list on the profile") {
            own.trailListsAdapter.items.any { it is app.users.SyncState.Synced && it.label == "Peaks" }
        }

        // a list made elsewhere, once the add-to-list dialog has read the trail's lists
        StubData.post("/list/create", JsonObject().apply { addProperty("name", "Lakes"); addProperty("isPublic", true) }, me.token)
        app.favorites.FavoriteListsDialogFragment().apply { arguments = android.os.Bundle().apply { putLong("extraTrailId", trails[0]) } }
            .show(main.supportFragmentManager, null)
        TestSession.waitFor("the server's list on the profile") {
            own.trailListsAdapter.items.any { it is app.users.SyncState.Synced && it.label == "Lakes" }
        }
    }

    /** The profile's avatar opens it big; waits for the avatar event (debounced 500 ms). */
    private fun bigAvatar(main: com.veldanix.wikilocandroid.view.activities.MainActivity, profile: UserDetailFragment): BigAvatarActivity {
        profile.avatarImage!!.performClick()
        TestSession.settle { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(BigAvatarActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BigAvatarActivity::class.java, intent).setup().get()
    }

    /** Read more on a profile: the description screen shows the whole text under the user's name. */
    private fun readMore(main: com.veldanix.wikilocandroid.view.activities.MainActivity, profile: UserDetailFragment, name: String, about: String) {
        TestSession.settle { profile.readMoreButton!!.isShown }
        assertTrue("$name's read more", profile.readMoreButton!!.isShown)
        profile.readMoreButton!!.performClick()
        val description = Robolectric.buildActivity(UserDescriptionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(about, description.txtDescription.text.toString())
        assertEquals(name, description.supportActionBar!!.title.toString())
        for (button in listOf(description.imgLink, description.imgMail).filter { it.visibility == View.VISIBLE }) {
            assertTrue("${button.width}x${button.height}", button.width > 1 && button.height > 1 && button.drawable != null)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readMoreOnBothProfilesAndANewAvatarFromTheBigAvatar() {
        val me = TestSession.logIn()
        val ann = StubData.user("ann")
        StubData.post("/user/${me.user.id}/follow", JsonObject(), ann[1])
        val about = "Long walks in the hills and along the coast. ".repeat(7).trim()
        for ((id, token) in listOf(me.user.id.toString() to me.token, ann[0] to ann[1])) {
            StubData.request("PUT", "/user/edit/info", JsonObject().apply { addProperty("description", about) }, token)
            val avatar = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "me.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
            OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(okhttp3.Request.Builder()
                .url(StubServer.baseUrl() + "/veldanix/api2/user/$id/avatar").header("Authorization", "Bearer $token").put(avatar).build()).execute().close()
        }
        val main = AccountSession.openProfileTab()
        val own = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        readMore(main, own, "walker", about)

        // her profile first (a big avatar's scene transition holds the main screen's layout): read more, and her
        // avatar big without the change button; back on the own profile
        TestSession.waitFor("the followers count") { own.followersItem!!.value == 1 }
        val hers = followersProfile(main, own, "ann")
        readMore(main, hers, "ann", about)
        assertEquals(View.GONE, bigAvatar(main, hers).requireViewById<View>(R.id.btChange).visibility)
        main.onBackPressedDispatcher.onBackPressed()
        TestSession.settle { own.isResumed }

        // the own avatar, big, with its change button: Gallery, then a picked JPEG
        val big = bigAvatar(main, own)
        val change = big.requireViewById<Button>(R.id.btChange)
        assertEquals(main.getString(R.string.userDetail_avatar_change), change.text.toString())
        assertTrue("${change.width}x${change.height}", change.isShown && change.width > 1 && change.height > 1)
        change.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sources = big.supportFragmentManager.fragments.filterIsInstance<VeldanixDialogFragment>().single()
        fun buttons(v: View): List<Button> = if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else listOfNotNull(v as? Button)
        buttons(sources.requireView()).single { it.isShown && it.text == main.getString(R.string.userDetail_avatar_changePhoto_gallery) }.performClick()
        val gallery = shadowOf(big).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val picked = File(big.cacheDir, "picked.jpg")
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picked)
        fun avatarOnServer() = StubData.post("/user/${me.user.id}/detail", JsonObject(), me.token).get("avatar").asString
        val before = avatarOnServer()
        // the gallery's answer: a content Uri (its size from the app's file provider) whose bytes the gallery serves
        val pickedUri = FileProvider.getUriForFile(big, "com.veldanix.wikilocandroid", picked)
        shadowOf(big.contentResolver).registerInputStreamSupplier(pickedUri) { picked.inputStream() }
        shadowOf(big).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(pickedUri))
        TestSession.settle { avatarOnServer() != before }
        val after = avatarOnServer()
        assertNotEquals("the new avatar on the server", before, after)
        TestSession.settle { own.avatarImage!!.controller.toString().contains(after) }
        assertTrue("the Profile tab shows $after", own.avatarImage!!.controller.toString().contains(after))
    }

    /** Another user's profile, opened from the own profile's followers list (titled) and that user's row. */
    private fun followersProfile(main: com.veldanix.wikilocandroid.view.activities.MainActivity, own: UserDetailFragment, name: String): UserDetailFragment {
        own.followersItem!!.performClick()
        var network: UserNetworkListFragment? = null
        // the tap goes through the view model's debounced input: the main looper's clock runs on
        TestSession.settle {
            TestSession.findFragment(UserNetworkListFragment::class.java, main.supportFragmentManager.fragments)?.also { network = it } != null
        }
        assertEquals(main.getString(R.string.userList_appbar_followers),
            network!!.requireView().requireViewById<Toolbar>(R.id.userNetworkList_toolbar).title.toString())
        val rows = TestSession.findFragment(UserListFragment::class.java, network!!.childFragmentManager.fragments)!!
            .requireView().requireViewById<RecyclerView>(R.id.usersList_recyclerView)
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.userItem_name)?.text?.toString() == name }
        TestSession.waitFor("$name's row") { rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); row() != null }
        row()!!.performClick()
        var found: UserDetailFragment? = null
        TestSession.waitFor("$name's profile") {
            fun all(fs: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
            found = all(main.supportFragmentManager.fragments).filterIsInstance<UserDetailFragment>().firstOrNull { !it.isLoggedUser }
            found?.overflowMenuButton?.visibility == android.view.View.VISIBLE
        }
        return found!!
    }
}
