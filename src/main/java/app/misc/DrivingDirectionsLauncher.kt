package app.misc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.veldanix.dtomobile.Icoordinate
import java.util.Locale

/**
 * Opens driving directions to a destination in a maps app, from the origin when one is known.
 * Throws ActivityNotFoundException when no app can show them.
 */
class DrivingDirectionsLauncher(private val activity: Activity) {
    fun open(destination: Icoordinate, origin: Icoordinate?) {
        val dst = format(destination)
        val url = if (origin != null) {
            "http://maps.google.com/maps?saddr=" + format(origin) + "&daddr=" + dst
        } else {
            "http://maps.google.com/maps?daddr=$dst"
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun format(coordinate: Icoordinate): String =
        String.format(Locale.US, "%.6f,%.6f", coordinate.latitude, coordinate.longitude)
}
