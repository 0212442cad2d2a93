package app.activity.feed

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A content item kept through a parcel, as when its screen is restored. */
@RunWith(RobolectricTestRunner::class)
class ContentItemTest {

    @Test
    fun aParcelledItemKeepsItsType() {
        val parcel = Parcel.obtain()
        ContentItem(7, ActivityItem.ItemType.User).apply { title = "ann" }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = ContentItem.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(ActivityItem.ItemType.User, restored.type)
        assertEquals(7L, restored.id)
        assertEquals("ann", restored.title)
    }
}
