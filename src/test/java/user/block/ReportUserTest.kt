package user.block

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.userdetail.ExtendedUserDetailActionsDialog
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity
import com.veldanix.wikilocandroid.view.activities.StubData
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Reporting a user from the muted users' screen reaches the server's report endpoint. */
@RunWith(RobolectricTestRunner::class)
class ReportUserTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    @Test
    fun reportsAMutedUser() {
        val me = TestSession.logIn()
        val bob = StubData.user("bob")[0].toLong()
        StubData.post("/user/$bob/mute", com.google.gson.JsonObject(), me.token)

        val screen = Robolectric.buildActivity(TalteDexActivity::class.java).setup().get()
        val rows = screen.requireViewById<RecyclerView>(R.id.talteDex_talteDexRecyclerView)
        fun bobRow() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.mutedUserItem_user_userName)?.text?.toString() == "bob" }
        TestSession.waitFor("bob's row") { rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); bobRow() != null }
        bobRow()!!.performClick()

        // the user's actions: the third one reports
        TestSession.waitFor("the actions") { screen.supportFragmentManager.findFragmentByTag("ExtendedUserDetailActionsDialog") != null }
        val actions = screen.supportFragmentManager.findFragmentByTag("ExtendedUserDetailActionsDialog") as ExtendedUserDetailActionsDialog
        (actions.dialog as AlertDialog).listView.performItemClick(null, 2, 2)
        lateinit var report: BlockUserDialogFragment
        TestSession.waitFor("the report dialog") {
            TestSession.findFragment(BlockUserDialogFragment::class.java, screen.supportFragmentManager.fragments)?.also { report = it } != null
        }
        report.requireView().requireViewById<EditText>(R.id.txtReportMessage).setText("Spam in the profile")
        report.reportButton.performClick()

        TestSession.waitFor("the report") { StubServer.backend().received.any { it.startsWith("report ") } }
        val sent = StubServer.backend().received.first { it.startsWith("report ") }
        assertTrue(sent, sent.contains("\"contentId\":$bob") && sent.contains("Spam in the profile") && sent.contains("USER"))
    }
}
