package app.actions

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.ImageOverlay
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.facebook.drawee.view.SimpleDraweeView
import io.realm.Realm
import io.realm.RealmList
import media.PhotoSource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * From the screen: the trail detail's photo viewer opens on the photo tapped and pages
 * through the trail's photos, its author shown with the avatar.
 */
@RunWith(RobolectricTestRunner::class)
class MediaViewerFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StubServer.start(0)
            System.setProperty("veldanix.baseUrl", StubServer.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            StubServer.stop()
        }
    }

    @Test
    fun viewerOpensOnTappedPhotoAndPagesThroughTrailPhotos() {
        val trail = TrailDb()
        trail.setId(8200)
        trail.setUuid("mvf-trail")
        val photos = RealmList<PhotoDb>()
        for (i in 0..2) {
            val photo = PhotoDb()
            photo.setId(82000L + i)
            photo.setUuid("mvf-p$i")
            photo.setUrl("http://127.0.0.1/p$i.jpg")
            photos.add(photo)
        }
        trail.setPhotos(photos)
        trail.setAuthor(UserDb().apply { id = 8201; name = "Mia"; avatar = "http://127.0.0.1/avatar.jpg" })
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.copyToRealmOrUpdate(trail) }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MediaViewerFragment.Factory.newInstance(trail, null, 1, false, true, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.mediaViewerView!!
        val items = view.pagerAdapter!!.items
        assertEquals(listOf("http://127.0.0.1/p0.jpg", "http://127.0.0.1/p1.jpg", "http://127.0.0.1/p2.jpg"),
                items.map { (it as PhotoSource).url })
        assertEquals(1, view.mediaViewerPager.currentItem)
        assertEquals(1, view.currentPosition)
        assertTrue(view.currentOverlay is ImageOverlay)
        val pages = view.currentOverlay!!.findViewById<android.widget.TextView>(R.id.imageOverlayPages)
        assertEquals(activity.getString(R.string.fullscreen_image_overlay_pages, 2, 3), pages!!.text.toString())
        assertEquals(activity.getString(R.string.reviews_header_by, "Mia"),
                view.currentOverlay!!.findViewById<android.widget.TextView>(R.id.imageOverlayAuthor)!!.text.toString())
        assertNotNull("the author's avatar loads", view.currentOverlay!!.findViewById<SimpleDraweeView>(R.id.imageOverlayAvatar)!!.controller)

        // paging to the next photo moves the overlay with it
        view.mediaViewerPager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, view.currentPosition)
        assertEquals(activity.getString(R.string.fullscreen_image_overlay_pages, 3, 3), pages!!.text.toString())
        realm.close()
    }
}
