/*
 * Shows a notice about online maps when the selected map covers the last recorded position, at
 * most until the notice has been opened once. showIfNeeded makes the check and starts this
 * activity. The activity itself sets the shown flag in shared preferences, so later checks return
 * false.
 */
package com.veldanix.wikilocandroid.view.activities

import com.google.android.gms.maps.model.LatLng
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.callbacks4.CloseableActivity
import app.recording.LocationRecorder
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import geo.GeoUtils
import viewmodel.MapPreferences

class NewOnlineMapsDialogActivity : CloseableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_online_maps_dialog)

        // The flag is written when the screen is created, not when showIfNeeded launches it.
        val sharedPref = AppDependencies.sharedPreferences.edit()
        sharedPref.putBoolean("prefsNewOnlineMapsDialogShown", true)
        sharedPref.apply()
    }

    companion object {
        fun showIfNeeded(activity: FragmentActivity?): Boolean {
            // All four conditions must hold: the flag is unset, a map is selected, there is a last
            // fix, and that fix lies inside the map. The result tells the caller whether the
            // notice was launched.
            if (!AppDependencies.sharedPreferences.getBoolean("prefsNewOnlineMapsDialogShown", false)
                    && MapPreferences.getInstance().selectedMap != null
                    && LocationRecorder.getLastFix() != null
                    && MapPreferences.getInstance().selectedMap?.containsPoint(LocationRecorder.getLastFix().let { LatLng(it.latitude, it.longitude) }) == true) {
                activity?.startActivity(Intent(activity, NewOnlineMapsDialogActivity::class.java))
                return true
            }
            return false
        }
    }
}
