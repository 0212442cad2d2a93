package com.veldanix.wikilocandroid.data.repository

import api.AuthenticatedApiClient
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.view.activities.StubData
import io.realm.Realm
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import stubserver.StubServer

/**
 * The data a trail's detail screen shows, loaded through the repository it uses
 * (TrailDetailFragment.trailRepository): data, elevation, waypoints, comments and claps.
 */
@RunWith(RobolectricTestRunner::class)
class TrailRepositoryTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            StubData.startServer()
        }

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    /** Runs the chain as the screen does (answers come back on the main thread) and collects what it emits. */
    private fun <T : Any> collect(source: io.reactivex.Observable<T>): List<T> {
        val got = mutableListOf<T>()
        var done = false
        source.subscribe({ got.add(it) }, { throw AssertionError(it) }, { done = true })
        for (i in 0 until 100) {
            if (done) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
        assertTrue("the load finished", done)
        return got
    }

    private fun repository(realm: Realm): TrailRepository =
        KoinJavaComponent.get(TrailRepository::class.java, null) { parametersOf(lazyOf(realm)) }

    @Test
    fun detailComesFromTheServerWithWaypointsCommentsAndClapsAndIsStored() {
        val author = StubData.user("author3")
        val reader = StubData.user("reader3")
        val trailId = StubData.trail(author[1], "Coastal path", "Spring", "Viewpoint")
        StubData.comment(author[1], trailId, "Take water")
        StubData.logIn(reader[0].toLong(), "reader3", reader[1])
        RuntimeEnvironment.getApplication()

        Realm.getDefaultInstance().use { realm ->
            val loaded = collect(repository(realm).loadTrail(TrailDb().apply { id = trailId })).last()
            assertEquals("Coastal path", loaded.name)
            assertEquals("author3", loaded.author.name)
            assertTrue(loaded.isFlagDetail)
            assertEquals(listOf("Spring", "Viewpoint"), loaded.waypoints.map { it.name })
            assertEquals(80.0, loaded.accumulatedElevation.toDouble(), 0.5)
            assertEquals(40.0, loaded.accumulatedElevationDown.toDouble(), 0.5)
            assertTrue(loaded.distance > 0)
            assertEquals(1, loaded.commentCount)
            assertEquals(0, loaded.clapCount)
            assertFalse(loaded.isClapped)
            // what the detail screen shows later comes from the stored copy
            assertNotNull(realm.where(TrailDb::class.java).equalTo("id", trailId).findFirst())

            // the clap button's call, then the detail again
            collect(AuthenticatedApiClient.getService().clapTrail(trailId).toObservable())
            val clapped = collect(repository(realm).loadTrail(TrailDb().apply { id = trailId }))
            // the stored copy comes first, then the server's answer
            assertEquals(2, clapped.size)
            assertEquals(1, clapped.last().clapCount)
            assertTrue(clapped.last().isClapped)
        }
    }

    @Test
    fun aTrailTheServerDoesNotKnowFallsBackToTheCallersTrail() {
        StubData.logIn(9_001, "nobody", "no-such-token")
        RuntimeEnvironment.getApplication()
        Realm.getDefaultInstance().use { realm ->
            val asked = TrailDb().apply { id = 424_242; name = "Only here" }
            val got = collect(repository(realm).loadTrail(asked))
            assertEquals(1, got.size)
            assertSame(asked, got[0])
            // a local trail (negative id) never asks the server
            val local = TrailDb().apply { id = -5; name = "Draft" }
            assertSame(local, collect(repository(realm).loadTrail(local)).single())
        }
    }
}
