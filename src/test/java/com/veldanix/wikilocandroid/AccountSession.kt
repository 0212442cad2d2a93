package com.veldanix.wikilocandroid

import android.os.Looper
import android.widget.RadioButton
import app.oblarel.RealmHelper
import com.veldanix.wikilocandroid.view.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The account tests' shared step: a fresh server and an empty store per test (waiting: TestSession.waitFor). */
object AccountSession {

    fun start() {
        // the app's API clients keep the first base URL they see, so every test reuses that port
        StubServer.start(System.getProperty("veldanix.baseUrl")?.substringAfterLast(':')?.toIntOrNull() ?: 0)
        System.setProperty("veldanix.baseUrl", StubServer.baseUrl())
        // the stored data (the Realm stand-in) outlives a test: start with nobody logged in
        RealmHelper.runTransaction { it.deleteAll() }
    }

    /** The main screen from its start, switched to the Profile tab (its last tab). */
    fun openProfileTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) {
            // screens the start itself opened (onboarding)
        }
        fun radios(v: android.view.View): List<RadioButton> = when (v) {
            is RadioButton -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { radios(v.getChildAt(it)) }
            else -> emptyList()
        }
        radios(main.requireViewById(R.id.barNavigation)).last().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return main
    }
}
