package com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel

import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import io.realm.Realm
import io.realm.RealmList
import media.PhotoSource
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/**
 * The media viewer of a trail's detail: the photos it pages through and what its actions send.
 */
@RunWith(RobolectricTestRunner::class)
class MediaViewerViewModelTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            TestSession.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            StubServer.stop()
        }
    }

    private lateinit var realm: Realm

    @Before
    fun open() {
        realm = Realm.getDefaultInstance()
    }

    @After
    fun close() = realm.close()

    private fun storeTrail(uuid: String, trailId: Long, vararg urls: String) {
        val trail = TrailDb()
        trail.setId(trailId)
        trail.setUuid(uuid)
        val author = UserDb()
        author.setId(trailId + 1)
        trail.setAuthor(author)
        val photos = RealmList<PhotoDb>()
        urls.forEachIndexed { i, url ->
            val photo = PhotoDb()
            photo.setId(trailId * 10 + i)
            photo.setUuid("$uuid-p$i")
            photo.setUrl(url)
            photo.setClapCount(i + 3)
            photo.setClapped(false)
            photos.add(photo)
        }
        trail.setPhotos(photos)
        realm.executeTransaction { it.copyToRealmOrUpdate(trail) }
    }

    /** From the view model the viewer screen builds: a stored trail's photos in order, and the claps sent for one. */
    @Test
    fun viewerListsTrailPhotosInOrderAndClapsCarryThePhoto() {
        storeTrail("mv-trail", 8100, "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")
        val vm = MediaViewerViewModel("mv-trail", null, 1, true, false)

        val media = vm.mediaList.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(vm.loadingState.blockingAwait(10, TimeUnit.SECONDS))
        assertEquals(listOf("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"), media.map { (it as PhotoSource).url })
        assertFalse(vm.hasPhotoSelection)
        // nobody is logged in: no photo may be clapped
        assertFalse((media[0] as PhotoSource).isPrimary)

        val events = vm.events.test()
        vm.clapMedia(media[1])
        val clap = events.values().single() as MediaViewerViewModel.Event.Clap
        assertEquals(4, clap.clapCount)
        assertEquals(8100L, clap.trailId)
        assertEquals(81001L, clap.photoId)
        assertEquals(null, clap.waypointId)

        // nearby trails need a login: the media waits for it
        vm.showNearbyTrails(media[0])
        assertSame(MediaViewerViewModel.Event.LoginRequired, events.values()[1])
        assertSame(media[0], vm.pendingMedia)
    }

    /** A trail that is not stored fails the loading instead of showing an empty viewer. */
    @Test
    fun unknownTrailFailsLoading() {
        val vm = MediaViewerViewModel("mv-missing", null, 0, true, false)
        val failure = vm.loadingState.blockingGet(10, TimeUnit.SECONDS)
        assertTrue(failure is IllegalStateException)
        assertFalse(vm.mediaSubject.hasValue())
    }
}
