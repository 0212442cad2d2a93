/*
 * Degree arithmetic for headings: wrapping into [0, 360), signed shortest differences, and
 * stepwise easing toward a target angle.
 */
package com.veldanix.wikilocandroid.utils;

public class AngleUtils {


	private AngleUtils(){}

	public static float difference(float target, float source) {
		// The result lies in [-180, 180); target 350 and source 10 give normalize(-160) = 200,
		// then 200 - 180 = 20.
		return normalize((source - target) + 180) - 180;
	}


	public static float normalize(float angle) {
		// A negative input is wrapped by subtracting its magnitude from 360, so -90 becomes 270;
		// the final % 360 turns the 360 produced by -360 back into 0.
		return (angle >= 0 ? angle : 360 - (-angle % 360)) % 360;
	}

	public static float smoothUpdate(float newAngle, float currentAngle) {
		float angleDifference = AngleUtils.difference(currentAngle, newAngle);

		float smoothedAngleInc;
		// Moves a tenth of the gap, rounded away from zero, so any gap beyond 1 degree moves by at
		// least 1 degree; from 10 toward 350 the gap is -20, the step is -2 and the result is 8.
		if (angleDifference > 1)
			smoothedAngleInc = (float) Math.ceil(angleDifference / 10f);
		else if (angleDifference < -1)
			smoothedAngleInc = (float) Math.floor(angleDifference / 10f);
		else
			smoothedAngleInc = 0;

		return AngleUtils.normalize(currentAngle + smoothedAngleInc);
	}


}
