package com.veldanix.wikilocandroid

import app.oblarel.RealmHelper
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
}
