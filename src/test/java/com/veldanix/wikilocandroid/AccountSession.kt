package com.veldanix.wikilocandroid

import android.os.Looper
import app.oblarel.RealmHelper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The account tests' shared steps: a fresh server and an empty store per test, and waiting on the main looper. */
object AccountSession {

    fun start() {
        // the app's API clients keep the first base URL they see, so every test reuses that port
        StubServer.start(System.getProperty("veldanix.baseUrl")?.substringAfterLast(':')?.toIntOrNull() ?: 0)
        System.setProperty("veldanix.baseUrl", StubServer.baseUrl())
        // the stored data (the Realm stand-in) outlives a test: start with nobody logged in
        RealmHelper.runTransaction { it.deleteAll() }
    }

    fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
