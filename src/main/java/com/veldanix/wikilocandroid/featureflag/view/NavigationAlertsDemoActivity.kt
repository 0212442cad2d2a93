/*
 * Builds a demo screen for trying out every recording alert against a live recording map. onCreate
 * first puts the injected notification manager into the recording state, and onDestroy returns it
 * to stopped, so the two calls come as a pair. The spinner lists the alert types. Show pushes the
 * selected type's message into the alert view, and Clear dismisses it. The view's delegate
 * callbacks reach back into the activity: they toast dismissals and actions, and on size changes
 * they animate the bottom padding of the map fragment, found by the tag it was added under.
 */
package com.veldanix.wikilocandroid.featureflag.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.commitNow
import app.misc.ViewAnimations
import app.recording.RecordingManager
import app.recording.RecordingMessage
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.maps.MapControl
import com.veldanix.wikilocandroid.view.maps.MapViewFragment
import com.veldanix.wikilocandroid.view.views.RecordingAlertView
import notification.RecordingNotificationManager
import org.koin.android.ext.android.inject

/**
 * Displays [RecordingAlertView] with distinct types of [RecordingMessage]
 * */
class NavigationAlertsDemoActivity : AppCompatActivity() {

    /**
     * Koin resolves this lazily on first access, which is the start-time assignment in onCreate.
     */
    val recordingService by inject<RecordingNotificationManager>()

    lateinit var alertTypeSpinner: AppCompatSpinner
    private lateinit var navigationAlerts_clearButton: Button
    internal lateinit var navigationAlerts_alertView: RecordingAlertView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_alerts_demo)

        // Mock recording service
        recordingService.state.trailStartMillis = System.currentTimeMillis()
        // The start time is set before the state switch, so it is already in place when
        // onRecordingState runs.
        recordingService.onRecordingState(RecordingManager.RecordingState.recording)

        /* Spinner Setup */
        alertTypeSpinner = findViewById(R.id.navigationAlerts_alertTypeSpinner)
        // For each row, the adapter inflates adapter_navigation_alert_type and writes the item's
        // toString(), its typeName, into the navigationAlert_name text view.
        alertTypeSpinner.adapter = ArrayAdapter<NavigationAlertType>(
            this, R.layout.adapter_navigation_alert_type, R.id.navigationAlert_name).apply {
            // values() keeps declaration order, so MOVING_WHILE_PAUSED is the first row and the
            // initial selection.
            addAll(NavigationAlertType.values().toList())
        }

        /* Alert view setup */
        navigationAlerts_clearButton = findViewById(R.id.navigationAlerts_clearButton)
        navigationAlerts_alertView = findViewById(R.id.navigationAlerts_alertView)

        navigationAlerts_clearButton.setOnClickListener { navigationAlerts_alertView.dismiss() }
        findViewById<Button>(R.id.navigationAlerts_showButton).setOnClickListener {
            // Shows the alert selected in the spinner
            val alert = alertTypeSpinner.selectedItem as NavigationAlertType
            // Shows only the message of the alert picked in the spinner.
            navigationAlerts_alertView.setRecordingMessage(alert.message)
        }
        // The delegate is set before the map fragment is added below, so a size change reported
        // before then finds no fragment and is skipped.
        navigationAlerts_alertView.setDelegate(object : RecordingAlertView.RecordingAlertDelegate {
            override fun onAlertDismissed(message: RecordingMessage) {
                Toast.makeText(this@NavigationAlertsDemoActivity, "Dismissed: " +
                        message.name, Toast.LENGTH_SHORT).show()
            }

            override fun onAlertAction() {
                Toast.makeText(this@NavigationAlertsDemoActivity,
                    "Direction change confirmed!", Toast.LENGTH_SHORT).show()
            }

            override fun onAlertSizeChanged(bottomPadding: Int) {
                // The tag must match the one used in the commitNow below; if nothing is found, or
                // the fragment is of another type, the safe cast yields null and no padding is
                // animated.
                val mapFragment = supportFragmentManager.findFragmentByTag("mapFragment")
                (mapFragment as? MapViewFragment)?.let {
                    ViewAnimations.animateBottomPadding(it, bottomPadding)
                }
            }

            // Always true, so the alert view is told that waypoint callouts are enabled in this
            // demo.
            override fun isWaypointCalloutEnabled() = true
        })

        /* Map fragment setup */
        supportFragmentManager.commitNow {
            add(R.id.navigationAlerts_mapFragment,
                MapViewFragment.newInstance(MapControl.MapMode.recordingMap), "mapFragment")
        }
    }

    override fun onDestroy() {
        // Undoes the recording state set in onCreate before the activity goes away.
        recordingService.onRecordingState(RecordingManager.RecordingState.stopped)
        super.onDestroy()
    }

    /**
     * Lists all alert types for the [android.widget.Spinner].
     * Implements [toString] which prints [typeName].
     * */
    enum class NavigationAlertType(
        val message: RecordingMessage,
        val typeName: String
    ) {
        /**
         * Each typeName repeats its constant's name, which is the label the spinner shows.
         */
        MOVING_WHILE_PAUSED(RecordingMessage.movingWhilePaused, "MOVING_WHILE_PAUSED"),
        NOTHING( RecordingMessage.nothing, "NOTHING"),
        ENTER(RecordingMessage.enter, "ENTER"),
        BACK_ON_TRAIL(RecordingMessage.backOnTrail, "BACK_ON_TRAIL"),
        ENTER_BACKWARDS(RecordingMessage.enterBackwards, "ENTER_BACKWARDS"),
        DIRECTION_CHANGED(RecordingMessage.directionChanged, "DIRECTION_CHANGED"),
        DIRECTION_CORRECTED(RecordingMessage.directionCorrected, "DIRECTION_CORRECTED"),
        AWAY(RecordingMessage.away, "AWAY"),
        LOSE_TRAIL(RecordingMessage.loseTrail, "LOSE_TRAIL"),
        SEEMS_MISS_SEGMENT(RecordingMessage.seemsMissSegment, "SEEMS_MISS_SEGMENT"),
        SEEMS_MISS_END(RecordingMessage.seemsMissEnd, "SEEMS_MISS_END"),
        MISS_SEGMENT(RecordingMessage.missSegment, "MISS_SEGMENT"),
        MISS_END(RecordingMessage.missEnd, "MISS_END"),
        END_REACHED(RecordingMessage.endReached, "END_REACHED"),
        NEAR_WAYPOINT(RecordingMessage.nearWaypoint, "NEAR_WAYPOINT"),
        IN_WAYPOINT(RecordingMessage.inWaypoint, "IN_WAYPOINT"),
        GPS_LOST(RecordingMessage.gpsLost, "GPS_LOST");

        /**
         * ArrayAdapter renders items through toString, so this decides each spinner row's text.
         */
        override fun toString() = typeName
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

}
