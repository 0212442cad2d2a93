package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recording.CompassManager
import com.veldanix.wikilocandroid.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Advanced settings: compass calibration ends once the compass has stayed accurate for 3 s. */
@RunWith(RobolectricTestRunner::class)
class CalibrateCompassDialogActivityTest {

    private val clock = TestScheduler()

    @Before
    fun compassSensors() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        CompassManager.instance = null
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        CompassManager.instance = null
    }

    private fun pass(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishesCalibratedWhenTheCompassStaysAccurate() {
        val advanced = Robolectric.buildActivity(AdvancedActivity::class.java).setup().get()
        advanced.findViewById<View>(R.id.spCompass)!!.performClick()
        val started = shadowOf(advanced).nextStartedActivity
        assertEquals(CalibrateCompassDialogActivity::class.java.name, started.component!!.className)
        val calibrate = Robolectric.buildActivity(CalibrateCompassDialogActivity::class.java, started).setup().get()
        // the dialog shows its picture, an image file that Fresco's decoder reads (an XML shape is none), and its words
        val picture = calibrate.findViewById<View>(R.id.imgGif)!!
        assertTrue(picture.width > 1 && picture.height > 1)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        calibrate.resources.openRawResource(R.drawable.calibrate).use { BitmapFactory.decodeStream(it, null, bounds) }
        assertEquals(96, bounds.outWidth)
        val content = calibrate.findViewById<View>(R.id.imgGif)!!.parent as ViewGroup
        val words = (0 until content.childCount).mapNotNull { (content.getChildAt(it) as? TextView)?.text?.toString() }
        assertTrue(words.toString(), calibrate.getString(R.string.calibrateCompass_explanation) in words)

        val compass = CompassManager.getInstance()
        // the magnetometer reports low accuracy: after 2 s the compass counts as uncalibrated
        compass.onAccuracyChanged(compass.magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        pass(2)
        assertTrue(compass.stationary.value!!)
        pass(5)
        assertFalse(calibrate.isFinishing)

        // high accuracy again: the screen waits until it has held for 3 s
        compass.onAccuracyChanged(compass.magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        pass(2)
        assertFalse(calibrate.isFinishing)
        pass(1)
        assertTrue(calibrate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(calibrate).resultCode)
    }
}
