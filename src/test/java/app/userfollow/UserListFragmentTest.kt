package app.userfollow

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.userdetail.UserDetailFragment
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.view.activities.StubData
import com.veldanix.wikilocandroid.view.views.UserFollowButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The followers list as the profile's followers row opens it. */
@RunWith(RobolectricTestRunner::class)
class UserListFragmentTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    @Test
    fun profileFollowersRowListsTheServersFollowers() {
        val me = TestSession.logIn()
        for (name in listOf("ann", "bob")) {
            StubData.post("/user/${me.user.id}/follow", com.google.gson.JsonObject(), StubData.user(name)[1])
        }
        val main = AccountSession.openProfileTab()
        val profile = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        TestSession.waitFor("the followers count") { profile.followersItem!!.value == 2 }

        profile.followersItem!!.performClick()
        lateinit var list: UserListFragment
        TestSession.waitFor("the followers list") {
            TestSession.findFragment(UserListFragment::class.java, main.supportFragmentManager.fragments)?.also { list = it } != null
        }
        val rows = list.requireView().requireViewById<RecyclerView>(R.id.usersList_recyclerView)
        fun names() = (0 until rows.childCount).mapNotNull {
            rows.getChildAt(it).findViewById<TextView>(R.id.userItem_name)?.text?.toString()
        }
        TestSession.waitFor("the followers' rows") {
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); names().size == 2
        }
        assertEquals(setOf("ann", "bob"), names().toSet())
    }

    @Test
    fun followButtonBackgroundFollowsItsState() {
        val button = UserFollowButton(RuntimeEnvironment.getApplication(), null)
        fun fill() = (button.background.current as GradientDrawable).color!!.defaultColor
        assertEquals(0xFFE0E0E0.toInt(), fill()) // Following: the light background under the green text
        button.setIsFollowing(false)
        assertEquals(0xFF2E7D32.toInt(), fill()) // Follow: the green background under the white text
    }
}
