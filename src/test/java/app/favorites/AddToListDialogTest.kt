package app.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import app.ui.TrailsListFragment
import app.userdetail.UserDetailFragment
import com.google.gson.JsonObject
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.ProductDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.StubData
import consumers.ConsumerDialog
import io.realm.Realm
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The add-to-list dialog as a trail's bookmark button opens it (AndroidUtils.addTrailToFavorites). */
@RunWith(RobolectricTestRunner::class)
class AddToListDialogTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    /** A premium user (the product as the server's login would store it) and another user's public trail, stored as a list shows it. */
    private fun premiumUserAndTrail(name: String, trailName: String): Triple<Array<String>, Long, TrailDb> {
        val author = StubData.user("author-$name")
        val me = StubData.user(name)
        val trailId = StubData.trail(author[1], trailName)
        StubData.logIn(me[0].toLong(), name, me[1])
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            val product = ProductDb()
            product.key = "Premium"
            it.where(LoggedUserDb::class.java).findFirst()!!.products.add(it.copyToRealm(product))
        }
        return Triple(me, trailId, storedTrail(trailId, trailName))
    }

    /** A server trail as the app stores it (with its own uuid) when a list shows it. */
    private fun storedTrail(trailId: Long, trailName: String): TrailDb {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.copyToRealmOrUpdate(TrailDb().apply { id = trailId; name = trailName; uuid = "uuid-$trailId" }) }
        return realm.where(TrailDb::class.java).equalTo("id", trailId).findFirst()!!
    }

    private fun serverLists(me: Array<String>, trailId: Long) =
        StubData.post("/trail/$trailId/lists", JsonObject(), me[1]).getAsJsonArray("favoriteListsHasTrail")

    /** The trail's bookmark button: the add-to-list dialog, once it shows the lists. */
    private fun openDialog(trail: TrailDb, main: MainActivity, lists: Int): FavoriteListsDialogFragment {
        AndroidUtils.addTrailToFavorites(trail, main as BaseActivity)
        var dialog: FavoriteListsDialogFragment? = null
        settle { dialog = findFragment(FavoriteListsDialogFragment::class.java, main.supportFragmentManager.fragments); dialog?.adapter?.itemCount == lists }
        assertNotNull("the add-to-list dialog shows", dialog?.view)
        return dialog!!
    }

    /** Taps the dialog's row of the list with this name; the dialog closes once the list is changed. */
    private fun tapList(dialog: FavoriteListsDialogFragment, name: String) {
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.lsTrailLists)!!
        val row = dialog.adapter.trailLists!!.indexOfFirst { it.name == name }
        settle { rows.findViewHolderForAdapterPosition(row) != null }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle { !dialog.isAdded }
    }

    @Test
    fun aNewListCreatedFromTheDialogHoldsTheTrail() {
        val (me, trailId, trail) = premiumUserAndTrail("lister", "Canal towpath")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        AndroidUtils.addTrailToFavorites(trail, main as BaseActivity)
        var dialog: FavoriteListsDialogFragment? = null
        settle { dialog = findFragment(FavoriteListsDialogFragment::class.java, main.supportFragmentManager.fragments); dialog?.view != null }
        assertNotNull("the add-to-list dialog shows", dialog?.view)
        dialog!!.requireView().findViewById<View>(R.id.btNewList)!!.performClick()

        var create: ConsumerDialog? = null
        settle { create = findFragment(ConsumerDialog::class.java, main.supportFragmentManager.fragments); create?.view != null }
        assertNotNull("the new-list dialog shows", create?.view)
        create!!.txtListName.setText("Waterways")
        create!!.btAccept.performClick()
        settle { serverLists(me, trailId).size() == 1 && create!!.isRemoving }

        val list = serverLists(me, trailId).single().asJsonObject
        assertEquals("Waterways", list.getAsJsonObject("favoriteListItem").get("name").asString)
        assertTrue("the trail is in the new list", list.get("hasTrail").asBoolean)
    }

    @Test
    fun tappingAnOwnListWithoutTheTrailAddsItThere() {
        val (me, trailId, trail) = premiumUserAndTrail("collector", "Old mill loop")
        val holding = StubData.post("/list/create", JsonObject().apply { addProperty("name", "Done"); addProperty("trailId", trailId) }, me[1])
        StubData.post("/list/create", JsonObject().apply { addProperty("name", "To do") }, me[1])
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        AndroidUtils.addTrailToFavorites(trail, main as BaseActivity)
        var dialog: FavoriteListsDialogFragment? = null
        settle { dialog = findFragment(FavoriteListsDialogFragment::class.java, main.supportFragmentManager.fragments); dialog?.adapter?.itemCount == 2 }
        val adapter = dialog!!.adapter
        // the toggles show which lists hold the trail already
        assertEquals(listOf(holding.get("id").asInt), adapter.includedIds)
        val rows = dialog!!.requireView().findViewById<RecyclerView>(R.id.lsTrailLists)!!
        val toDo = adapter.trailLists!!.indexOfFirst { it.name == "To do" }
        settle { rows.findViewHolderForAdapterPosition(toDo) != null }
        rows.findViewHolderForAdapterPosition(toDo)!!.itemView.performClick()
        settle { serverLists(me, trailId).all { it.asJsonObject.get("hasTrail").asBoolean } }

        assertTrue(serverLists(me, trailId).all { it.asJsonObject.get("hasTrail").asBoolean })
    }

    /** The row of the profile's list with this name, once it shows. */
    private fun listRow(profile: UserDetailFragment, name: String): View {
        val rows = profile.requireView().requireViewById<RecyclerView>(R.id.userDetail_lists)
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.requireViewById<TextView>(R.id.userTrailList_name).text.toString() == name } }
        settle { rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); row() != null }
        return row()!!
    }

    /** The favourite list last opened in the Profile tab: its title, subtitle and trail rows. */
    private fun openedList(main: MainActivity, shown: Int): Triple<String, String, List<View>> {
        var list: TrailsListFragment? = null
        val rows = { list?.view?.findViewById<RecyclerView>(R.id.list)?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.filter { it.findViewById<View>(R.id.txtTitle) != null } }.orEmpty() }
        settle { list = findFragment(TrailsListFragment::class.java, main.tabs[2].childFragmentManager.fragments.reversed()); rows().size == shown }
        val view = list!!.requireView()
        // the list's screen hides the profile beneath it, and its name has room in the toolbar
        assertTrue(view.background != null)
        view.requireViewById<TextView>(R.id.txtListTitle).let { assertTrue("${it.width}x${it.height}", it.width > 1 && it.height > 1) }
        return Triple(view.requireViewById<TextView>(R.id.txtListTitle).text.toString(), view.requireViewById<TextView>(R.id.txtListSubTitle).text.toString(), rows())
    }

    @Test
    fun aListLeftWithOneTrailShowsOneOnTheProfileAndOpensAsAnotherUsersListDoes() {
        val (me, trailA, a) = premiumUserAndTrail("pyrenean", "Col walk")
        val hiker = StubData.user("hiker-b")
        val trailB = StubData.trail(hiker[1], "Lake loop")
        StubData.post("/list/create", JsonObject().apply { addProperty("name", "Alpine lakes"); addProperty("isPublic", true); addProperty("trailId", trailB) }, hiker[1])
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // a new list with A, then B added and A taken out
        openDialog(a, main, 0).requireView().findViewById<View>(R.id.btNewList)!!.performClick()
        var create: ConsumerDialog? = null
        settle { create = findFragment(ConsumerDialog::class.java, main.supportFragmentManager.fragments); create?.view != null }
        create!!.txtListName.setText("Pyrenees 2027")
        create!!.btAccept.performClick()
        settle { serverLists(me, trailA).size() == 1 && create!!.isRemoving }
        tapList(openDialog(storedTrail(trailB, "Lake loop"), main, 1), "Pyrenees 2027")
        tapList(openDialog(a, main, 1), "Pyrenees 2027")
        assertTrue(serverLists(me, trailB).single().asJsonObject.get("hasTrail").asBoolean)
        // one stored copy of the list, counting the one trail left
        assertEquals(listOf(1), Realm.getDefaultInstance().where(TrailListDb::class.java).equalTo("name", "Pyrenees 2027").findAll().map { it.count })

        // the Profile tab, also once the app is opened again; the list opens from its row
        var profile: UserDetailFragment? = null
        repeat(2) {
            profile = AccountSession.openProfileTab().tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
            assertEquals("1", listRow(profile!!, "Pyrenees 2027").requireViewById<TextView>(R.id.userTrailList_count).text.toString())
        }
        listRow(profile!!, "Pyrenees 2027").performClick()
        val started = profile!!.requireActivity() as MainActivity
        val (owner, name, trails) = openedList(started, 1)
        assertEquals(listOf("pyrenean", "Pyrenees 2027", "Lake loop"), listOf(owner, name, trails.single().requireViewById<TextView>(R.id.txtTitle).text.toString()))
        // renamed from the list's menu: the Profile tab shows the new name
        findFragment(TrailsListFragment::class.java, started.tabs[2].childFragmentManager.fragments.reversed())!!.toolbar.menu.performIdentifierAction(R.id.btEdit, 0)
        var edit: EditFavoriteListDialog? = null
        settle { edit = findFragment(EditFavoriteListDialog::class.java, started.supportFragmentManager.fragments); edit?.view != null && edit!!.txtListName.text.isNotEmpty() }
        edit!!.txtListName.setText("Pyrenees 2028")
        edit!!.btAccept.performClick()
        assertNotNull(listRow(profile!!, "Pyrenees 2028"))

        // the trail's author, and her list from her profile
        trails.single().requireViewById<View>(R.id.txtUser).performClick()
        var hers: UserDetailFragment? = null
        settle { hers = started.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().firstOrNull { !it.isLoggedUser }; hers?.view != null }
        listRow(hers!!, "Alpine lakes").performClick()
        val (herName, herList, herTrails) = openedList(started, 1)
        // another user's list has the compact header, which writes its name in lower case
        assertEquals(listOf("hiker-b", "alpine lakes", "Lake loop"), listOf(herName, herList, herTrails.single().requireViewById<TextView>(R.id.txtTitle).text.toString()))
    }
}
