package app.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import com.google.gson.JsonObject
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.ProductDb
import com.veldanix.wikilocandroid.data.model.TrailDb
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

/** Job 13: the add-to-list dialog as a trail's bookmark button opens it (AndroidUtils.addTrailToFavorites). */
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
        var trail: TrailDb? = null
        realm.executeTransaction {
            val product = ProductDb()
            product.key = "Premium"
            it.where(LoggedUserDb::class.java).findFirst()!!.products.add(it.copyToRealm(product))
            trail = it.copyToRealmOrUpdate(TrailDb().apply { id = trailId; this.name = trailName })
        }
        return Triple(me, trailId, trail!!)
    }

    private fun serverLists(me: Array<String>, trailId: Long) =
        StubData.post("/trail/$trailId/lists", JsonObject(), me[1]).getAsJsonArray("favoriteListsHasTrail")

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
}
