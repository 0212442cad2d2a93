package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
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
import stubserver.StubServer

/** Job 3: the trail detail as a trail link opens it in MainActivity, made available offline from its switch, then followed. */
@RunWith(RobolectricTestRunner::class)
class TrailDetailFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubData.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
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
}
