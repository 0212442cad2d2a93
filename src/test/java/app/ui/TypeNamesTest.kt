package app.ui

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession.findFragment
import com.veldanix.wikilocandroid.TestSession.settle
import com.veldanix.wikilocandroid.view.activities.FiltersActivity
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.StubData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Activity types show their names and their group's icon (here on the Filters screen). */
@RunWith(RobolectricTestRunner::class)
class TypeNamesTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun filtersShowTheMostPopularTypesByName() {
        val user = StubData.user("typewalker")
        StubData.logIn(user[0].toLong(), "typewalker", user[1])
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: TrailsListFragment? = null
        settle { list = findFragment(TrailsListFragment::class.java, main.supportFragmentManager.fragments); list?.view != null }

        list!!.filterButton.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(FiltersActivity::class.java.name, started.intent.component!!.className)
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, started.intent).setup().get()
        val buttons = listOf(R.id.btAct0, R.id.btAct1).map { filters.requireViewById<android.view.View>(it) }
        val names = buttons.map { it.requireViewById<TextView>(R.id.selectorGridItemText).text.toString() }
        assertEquals(listOf("Hiking", "Mountain bike"), names)
        // on foot and by bicycle: two groups, two pictures, neither the unknown type's
        val pictures = (buttons.map { shadowOf(it.requireViewById<ImageView>(R.id.selectorGridItemImage).drawable).createdFromResId }
                + R.drawable.activity_0).map { TypedValue().apply { filters.resources.getValue(it, this, true) }.string }
        assertEquals(pictures.toString(), 3, pictures.toSet().size)
    }
}
