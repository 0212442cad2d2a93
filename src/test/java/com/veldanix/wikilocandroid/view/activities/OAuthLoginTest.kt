package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import app.login.LoginProgressDialogFragment
import app.oblarel.RealmHelper
import app.sync2.LoggedUserProvider
import app.userdetail.UserDetailFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.google.gson.JsonObject
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.Base64

/** Sign in with Google (from the Profile tab) and with Apple, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OAuthLoginTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun profileTab(main: MainActivity): RadioButton {
        fun all(v: android.view.View): List<RadioButton> = when (v) {
            is RadioButton -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(main.requireViewById(R.id.barNavigation)).last()
    }

    /** An id token as the provider gives it: a JWT whose payload holds these claims (the stand-in checks no signature). */
    private fun idToken(claims: String) =
        listOf("{\"alg\":\"RS256\"}", claims, "sig").joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

    /**
     * Taps "Sign in with Google" and hands back what Google's sign-in activity gives for this id token:
     * the account in the extra GoogleSignIn.getSignedInAccountFromIntent reads (no token: the user cancels).
     */
    private fun signInWithGoogle(login: LoginActivity, token: String?) {
        login.requireViewById<android.view.View>(R.id.sociallogin_signInWithGoogleButton).performClick()
        idle()
        val signIn = shadowOf(login).nextStartedActivityForResult
        assertEquals(1992, signIn.requestCode)
        if (token == null) {
            val cancelled = Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
            return shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, cancelled)
        }
        val account = GoogleSignInAccount.zaa("{\"tokenId\":\"$token\",\"email\":\"lucia@mail.test\"," +
            "\"expirationTime\":\"${System.currentTimeMillis() / 1000 + 3600}\",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[\"email\"]}")
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }

    private fun snackbarShows(login: LoginActivity, text: String) =
        login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == text &&
            login.supportFragmentManager.fragments.none { it is LoginProgressDialogFragment }

    @Test
    fun signInWithGoogleFromTheProfileTab() {
        // lucia has an account with a list of her own; her Google id token names her e-mail
        val lucia = StubData.user("lucia")
        StubData.post("/list/create", JsonObject().apply {
            addProperty("name", "Summits"); addProperty("isPublic", true); addProperty("trailId", StubData.trail(lucia[1], "Crest"))
        }, lucia[1])

        // Profile tab (logged out) -> chooser -> log in
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) {
            // screens the start itself opened
        }
        profileTab(main).performClick()
        idle()
        val chooserIntent = shadowOf(main).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(SignupLoginChooserActivity::class.java, chooserIntent).setup().get()
        chooser.requireViewById<Button>(R.id.btSignUpLoginAlternative).performClick()
        idle()
        val loginIntent = shadowOf(chooser).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()

        // a token the server refuses: the screen stays open with the error, nobody logged in
        signInWithGoogle(login, "not-an-id-token")
        TestSession.waitFor("the refusal") { snackbarShows(login, login.getString(R.string.loginProgressDialog_loginFailureMessage_veldanix)) }
        assertFalse(login.isFinishing)
        assertNull(RealmHelper.withRealmResult { LoggedUserProvider.getLoggedUser(it) })

        // Google's screen cancelled: the flow's cancel words, and no dialog left up
        signInWithGoogle(login, null)
        TestSession.waitFor("the cancel") { snackbarShows(login, login.getString(R.string.loginProgressDialog_oauthCancelledMessage_google)) }

        // an id token without an e-mail: the server asks to sign up first; the dialog says so, and
        // "More information" opens the server's sign-up link
        signInWithGoogle(login, idToken("{\"iss\":\"https://accounts.google.com\"}"))
        val dialogView = { login.supportFragmentManager.fragments.filterIsInstance<LoginProgressDialogFragment>().firstOrNull()?.view }
        val moreInformation = { dialogView()?.findViewById<Button>(R.id.loginProgressDialog_negativeButton)?.takeIf { it.isShown } }
        TestSession.waitFor("the sign-up answer") { moreInformation() != null }
        assertEquals(login.getString(R.string.loginProgressDialog_unlinkVeldanixFromIDPMessage_part1_google),
            dialogView()!!.requireViewById<TextView>(R.id.loginProgressDialog_message).text.toString())
        assertEquals(login.getString(R.string.loginProgressDialog_unlinkVeldanixFromIDPButton_moreInformation), moreInformation()!!.text.toString())
        moreInformation()!!.performClick()
        idle()
        assertEquals("${StubServer.baseUrl()}/veldanix/signup.do", shadowOf(login).nextStartedActivity.dataString)
        assertTrue(login.supportFragmentManager.fragments.none { it is LoginProgressDialogFragment })
        assertNull(RealmHelper.withRealmResult { LoggedUserProvider.getLoggedUser(it) })

        // her id token: logged in with the server's token, the log-in screen and the chooser close with OK
        signInWithGoogle(login, idToken("{\"iss\":\"https://accounts.google.com\",\"email\":\"lucia@mail.test\"}"))
        TestSession.waitFor("the login") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(LoggedUserProvider.isLoggedIn())
        val stored = RealmHelper.withRealmResult { LoggedUserProvider.getLoggedUser(it)!!.let { u -> u.token to u.user.name } }
        assertEquals("lucia", stored!!.second)
        assertTrue(stored.first != lucia[1])
        shadowOf(chooser).receiveResult(loginIntent, Activity.RESULT_OK, null)
        idle()
        assertTrue(chooser.isFinishing)

        // the Profile tab shows her, and her lists, which the server gives only with her token
        profileTab(main).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val profile = main.tabs[2].childFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first()
        val lists = profile.requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userDetail_lists)
        TestSession.waitFor("her lists") {
            (0 until lists.childCount).any { lists.getChildAt(it).requireViewById<TextView>(R.id.userTrailList_name).text == "Summits" }
        }
        assertEquals("lucia", profile.requireView().requireViewById<TextView>(R.id.userDetail_name).text.toString())
    }

    @Test
    fun signInWithAppleThroughTheBrowsersRedirect() {
        // a browser to show Apple's page in (AppAuth picks one when the log-in screen opens)
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
        })
        pm.getInternalMutablePackageInfo(browser.packageName).signatures = arrayOf(Signature("00"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.requireViewById<android.view.View>(R.id.sociallogin_signInWithAppleButton).performClick()
        TestSession.waitFor("AppAuth's screen") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(1991, started.requestCode)
        val appAuth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent).setup()
        val page = shadowOf(appAuth.get()).nextStartedActivity.data!!

        // the browser hands back the redirect with Apple's answer: code, id token, state and the user (first sign-in)
        val user = android.util.Base64.encodeToString("{\"email\":\"pau@mail.test\",\"name\":{\"firstName\":\"Pau\",\"lastName\":\"Vidal\"}}".toByteArray(), android.util.Base64.NO_WRAP)
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trails.example/social/sociallogin.do").buildUpon()
            .appendQueryParameter("code", "c-1").appendQueryParameter("id_token", idToken("{\"iss\":\"https://appleid.apple.com\",\"email\":\"pau@mail.test\"}"))
            .appendQueryParameter("state", page.getQueryParameter("state")).appendQueryParameter("user", user).build())
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(login.packageName)
        val receiver = login.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        assertEquals(RedirectUriReceiverActivity::class.java.name, receiver)
        val handed = shadowOf(Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, redirect).setup().get()).nextStartedActivity
        appAuth.newIntent(handed).resume()
        shadowOf(login).receiveResult(started.intent, shadowOf(appAuth.get()).resultCode, shadowOf(appAuth.get()).resultIntent)

        // a new account, made from Apple's user, logged in
        TestSession.waitFor("the login") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("Pau Vidal", RealmHelper.withRealmResult { LoggedUserProvider.getValidLoggedUser(it)!!.user.name })
    }
}
