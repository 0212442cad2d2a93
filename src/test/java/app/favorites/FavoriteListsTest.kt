package app.favorites

import com.veldanix.wikilocandroid.AccountSession
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.AuthenticatedApiClient
import api.PlainApiClient
import app.favorites2.TrailListViewModel
import app.misc.CredentialsHelper
import app.misc.ImageSizes
import app.sync2.LoggedUserProvider
import app.sync2.SuccessHandler
import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.request.UserCreate
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.view.activities.StubData
import com.veldanix.wikilocandroid.data.model.TrailListDb
import consumers.ConsumerDialog
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Create and edit a favourite list from its dialogs; the add-to-list rules of the lists dialog. */
@RunWith(RobolectricTestRunner::class)
class FavoriteListsTest {

    @Before
    fun setUp() = AccountSession.start()

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun signUpAndLogIn(name: String): Long {
        val user = PlainApiClient.getService()
            .createUser(UserCreate(name, CredentialsHelper.hashPassword("pw"), "$name@example.com", ImageSizes.getBigAvatarSize()))
            .blockingFirst()
        LoggedUserProvider.login(CredentialsHelper.createCredentials(name, CredentialsHelper.hashPassword("pw")), false) { it }
            .doOnNext(SuccessHandler.INSTANCE).blockingFirst()
        return user.id
    }

    private fun serverLists(userId: Long): List<FavoriteListItem> =
        AuthenticatedApiClient.getService().getUserFavoriteLists(userId).blockingGet().lists

    private fun storedList(realm: Realm, name: String): TrailListDb? =
        realm.where(TrailListDb::class.java).equalTo("name", name).findFirst()

    @Test
    fun createAndEditList() {
        val userId = signUpAndLogIn("ann")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val realm = Realm.getDefaultInstance()

        val create = ConsumerDialog()
        create.showIn(activity)
        shadowOf(Looper.getMainLooper()).idle()
        create.txtListName.setText("  Hikes ")
        create.swPublic.isChecked = false
        create.btAccept.performClick()
        TestSession.waitFor("the new list stored") { storedList(realm, "Hikes") != null }
        val created = serverLists(userId).single()
        assertEquals("Hikes", created.name)
        assertEquals(false, created.public)
        assertFalse(storedList(realm, "Hikes")!!.public)

        val edit = EditFavoriteListDialog.newInstance(created.id)
        edit.showIn(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Hikes", edit.txtListName.text.toString())
        assertFalse(edit.swPublic.isChecked)
        edit.txtListName.setText("Walks")
        edit.swPublic.isChecked = true
        edit.btAccept.performClick()
        TestSession.waitFor("the edited list stored") { storedList(realm, "Walks") != null }
        assertEquals("Walks", serverLists(userId).single().name)
        assertEquals(true, serverLists(userId).single().public)
        assertTrue(storedList(realm, "Walks")!!.public)
        realm.close()
    }

    @Test
    fun addToListRules() {
        val userId = signUpAndLogIn("ann")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = FavoriteListsDialogFragment()
        // a trail the server knows: the dialog's own load of its lists succeeds and leaves it open
        val trailId = StubData.trail(StubData.user("author")[1], "Col walk")
        dialog.arguments = Bundle().apply { putLong("extraTrailId", trailId) }
        activity.supportFragmentManager.beginTransaction().add(dialog, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val vm = dialog.viewModel
        assertEquals(trailId, vm.trailListId)
        val events = mutableListOf<TrailListViewModel.ListNavigation>()
        vm.inputSubject.subscribe { events.add(it) }

        fun list(id: Int, owner: Long, count: Int) = TrailListDb().apply {
            this.id = id; name = "L$id"; this.userId = owner.toInt(); this.count = count
        }
        val handler = TrailListSelectionHandler(dialog)
        // another user's list: nothing is added, the dialog is dismissed
        handler.onAddToList(list(3, userId + 1, 0))
        TestSession.waitFor("the answer for another user's list") { events.size == 1 }
        assertTrue(events[0] is TrailListViewModel.ListNavigation.Dismiss)
        // an own list at its limit, and the default list at its own limit: full
        handler.onAddToList(list(4, userId, 50))
        TestSession.waitFor("the answer for a full list") { events.size == 2 }
        assertTrue(events[1] is TrailListViewModel.ListNavigation.FavoritesFull)
        handler.onAddToList(list(-1, userId, 1000))
        TestSession.waitFor("the answer for the full default list") { events.size == 3 }
        assertTrue(events[2] is TrailListViewModel.ListNavigation.FavoritesFull)
        assertNotNull(activity)
    }
}
