/*
 * Turns accelerometer and magnetometer readings into a compass heading in whole degrees and
 * reports it to the context, which must implement DirectionListener. registerHeadingListener
 * subscribes to both sensors, or calls noCompass if either sensor is missing. Each sensor event
 * stores that sensor's latest values and rebuilds the rotation matrix from both. The matrix is
 * remapped by the rotation set through setRotation, and the heading is reported only when it moves
 * more than 3 degrees from the last one reported. unregisterHeadingListener stops all updates.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.veldanix.wikilocandroid.utils.AngleUtils;

public class HeadingListener implements SensorEventListener {

	private SensorManager sensorManager;
	/**
	 * Rotation code 1, 2 or 3 selects a remapped axis pair in onSensorChanged; any other value
	 * keeps the device axes.
	 */
	private int rotation;
	Context context;
	/**
	 * Holds the last reported heading and starts at 0, so the first report needs a heading more
	 * than 3 degrees away from 0 as measured by AngleUtils.difference.
	 */
	private int lastDir = 0;

	public HeadingListener(Context c) {
		context = c;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setRotation(int rot) {
		rotation = rot;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Both arrays are zero until their sensor first reports. Both are used on every event,
	 * whichever sensor fired.
	 */
	private float[] aValues = new float[3];
	private float[] mValues = new float[3];


	@Override
	public void onSensorChanged(SensorEvent event) {		

		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER :
			aValues = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD :
			mValues = event.values.clone();
			break;
		}

		float rotMat[] = new float[9];
		float gotRotMat[] = new float[9];
		float orientation[] = new float[3];

		// Passes null for the inclination matrix because only the rotation matrix is used.
		SensorManager.getRotationMatrix(rotMat, null, aValues, mValues);
		int axisX;
		int axisY;
		switch (rotation) {
		case 1:
			axisX = SensorManager.AXIS_Y;
			axisY = SensorManager.AXIS_MINUS_X;
			break;
		case 2:
			axisX = SensorManager.AXIS_X;
			axisY = SensorManager.AXIS_MINUS_Y;
			break;
		case 3:
			axisX = SensorManager.AXIS_MINUS_Y;
			axisY = SensorManager.AXIS_X;
			break;
		default: //case 0:
			axisX = SensorManager.AXIS_X;
			axisY = SensorManager.AXIS_Y;
			break;
		}
		SensorManager.remapCoordinateSystem(rotMat, axisX, axisY, gotRotMat);
		SensorManager.getOrientation(gotRotMat, orientation);

		// The azimuth comes in radians between -π and π, so the heading lies between -180 and 180
		// degrees. The int cast truncates toward zero, so 45.9 becomes 45 and -45.9 becomes -45.
		orientation[0] = (float) Math.toDegrees(orientation[0]);
		int heading = (int) orientation[0];

		// notify and save the heading only when it changed by more than 3 degrees
		if (Math.abs(AngleUtils.difference(lastDir, heading)) > 3.0f) {
			((DirectionListener) context).directionChanged(heading);
			lastDir = heading;
			System.out.println("heading ++++++ " + heading);
		}
	}

	public void registerHeadingListener()
	{
		Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (magnetic == null || accelerometer == null) {
			Log.i("Veldanix", "No magnetic OR accelerometer sensors.");
			((DirectionListener) context).noCompass();
		} else {
			// The magnetometer runs at UI rate and the accelerometer at normal rate. Each event
			// recomputes using the other sensor's last stored values.
			sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterHeadingListener()
	{
		// Removes this listener from every sensor it was registered for.
		sensorManager.unregisterListener(this);
	}
}
