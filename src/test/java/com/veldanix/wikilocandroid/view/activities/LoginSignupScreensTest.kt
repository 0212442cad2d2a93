package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import app.misc.CredentialsHelper
import app.oblarel.RealmHelper
import app.sync2.LoggedUserProvider
import com.google.gson.JsonObject
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The log-in and sign-up screens as the chooser opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginSignupScreensTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    private fun openChooser() = Robolectric.buildActivity(SignupLoginChooserActivity::class.java,
        SignupLoginChooserActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), false)).setup().get()

    /** Presses a chooser button and gives the screen it started for a result. */
    private fun press(chooser: Activity, button: Int): Intent {
        chooser.requireViewById<Button>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(chooser).nextStartedActivityForResult.intent
    }

    private fun dialog(a: androidx.fragment.app.FragmentActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<app.dialogs2.VeldanixDialogFragment>().firstOrNull()

    /** Types the text into a form field, key by key, and lets the field's pause-in-typing check run. */
    private fun type(field: com.veldanix.wikilocandroid.view.views.LogEditText, text: String) {
        field.editText.setText("")
        android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())
            .forEach { field.editText.dispatchKeyEvent(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    @Test
    fun logInFromTheChooserAndWrongPassword() {
        StubData.post("/user/create", JsonObject().apply {
            addProperty("name", "maria"); addProperty("email", "maria@mail.test")
            addProperty("password", CredentialsHelper.hashPassword("hills2024"))
        }, null)
        val chooser = openChooser()
        val intent = press(chooser, R.id.btSignUpLoginAlternative)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the fields have a size and hints, the password is masked, and no spinner shows before typing
        for ((field, hint) in listOf(login.emailInput to R.string.saveTrail_companions_emailOrUserName, login.passwordInput to R.string.login_passwordHint)) {
            assertTrue("${field.editText.width}x${field.editText.height}", field.editText.width > 1 && field.editText.height > 1)
            assertEquals(login.getString(hint), field.editText.hint.toString())
            assertEquals(android.view.View.GONE, field.progressBar.visibility)
        }
        assertTrue(login.passwordInput.editText.transformationMethod is android.text.method.PasswordTransformationMethod)
        assertEquals(login.getString(R.string.login_forgotPassword), login.forgotPasswordText.text.toString())

        // a wrong password: the incorrect-credentials dialog, nobody logged in, the screen stays
        type(login.emailInput, "maria@mail.test")
        type(login.passwordInput, "wrong-one")
        login.loginButton.performClick()
        TestSession.waitFor("the error dialog") { dialog(login) != null }
        assertEquals(R.string.login_incorrectCredentialsTitle, dialog(login)!!.titleState.state)
        assertFalse(LoggedUserProvider.isLoggedIn())
        assertFalse(login.isFinishing)
        dialog(login)!!.dismiss()
        // "Forgot password" opens a page that the server serves
        login.forgotPasswordText.performClick()
        val page = shadowOf(login).nextStartedActivity.data.toString()
        assertEquals(page, 200, (java.net.URL(page).openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).responseCode)

        // the right one: logged in with the server's token, the screen and then the chooser close with OK
        type(login.passwordInput, "hills2024")
        login.loginButton.performClick()
        TestSession.waitFor("the login") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(LoggedUserProvider.isLoggedIn())
        assertEquals("maria", RealmHelper.withRealmResult { LoggedUserProvider.getLoggedUser(it)!!.user.name })
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
    }

    @Test
    fun signUpFromTheChooser() {
        val chooser = openChooser()
        val intent = press(chooser, R.id.btSignUpLoginMain)
        assertEquals(SignupActivity::class.java.name, intent.component!!.className)
        val signup = Robolectric.buildActivity(SignupActivity::class.java, intent).setup().get()

        type(signup.emailField, "joan@mail.test")
        type(signup.nameField, "joan")
        type(signup.passwordField, "ridge2024")
        TestSession.waitFor("the server's checks") { signup.emailField.isValid && signup.nameField.isValid }
        signup.signupButton.performClick()
        TestSession.waitFor("the sign-up") { !signup.signupButton.isEnabled }

        // the server holds the user with the hashed password; the app keeps it, not yet validated
        val logged = StubData.post("/user/auth", JsonObject().apply {
            addProperty("user", "joan@mail.test"); addProperty("password", CredentialsHelper.hashPassword("ridge2024"))
        }, null)
        assertEquals("joan", logged.getAsJsonObject("user").get("name").asString)
        assertEquals("joan", RealmHelper.withRealmResult { LoggedUserProvider.getLoggedUser(it)!!.userName })
        assertFalse(LoggedUserProvider.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(signup).resultCode)
        assertNotNull(dialog(signup))

        // a second sign-up with the same e-mail: the server's check marks the field, nothing is sent
        val again = Robolectric.buildActivity(SignupActivity::class.java, intent).setup().get()
        type(again.emailField, "joan@mail.test")
        TestSession.waitFor("the e-mail check") { again.emailField.progressBar.visibility != android.view.View.VISIBLE }
        assertFalse(again.emailField.isValid)
        assertEquals("email already registered", again.emailField.errorText.text.toString())
        assertNull(dialog(again))
    }
}
