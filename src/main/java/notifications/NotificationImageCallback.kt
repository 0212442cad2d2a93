/*
 * Receives the outcome of an image fetch started by PushNotifier.loadImageAndShow and posts the
 * stored payload's notification either way: with the decoded bitmap on success, or with no large
 * icon on failure.
 */
package notifications

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

public class NotificationImageCallback(
        public val notifier: PushNotifier,
        public val message: PushPayload
) : BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        this.notifier.showNotification(message, bitmap)
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        this.notifier.showNotification(message, null)
    }

}
