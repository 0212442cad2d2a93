package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.j0_2;
import c0.b.r1.m;
import c0.b.x0;

public class GarminDevice extends j0_2 implements x0 {

	private GarminProperties garmin;

	/**
	 * Both constructors create the nested GarminProperties, so getGarmin is non-null until
	 * setGarmin(null) is called.
	 */
	public GarminDevice() {
		if (this instanceof m) {
			((m) this).b();
		}
		realmSet$garmin(new GarminProperties());
	}

	/**
	 * trial is boxed here, so this path never stores null.
	 */
	public GarminDevice(boolean trial) {
		if (this instanceof m) {
			((m) this).b();
		}
		realmSet$garmin(new GarminProperties(Boolean.valueOf(trial)));
	}

	public GarminProperties getGarmin() {
		return realmGet$garmin();
	}

	public void setGarmin(GarminProperties garmin) {
		realmSet$garmin(garmin);
	}

	@Override
	public GarminProperties realmGet$garmin() {
		return garmin;
	}

	@Override
	public void realmSet$garmin(GarminProperties garmin) {
		this.garmin = garmin;
	}
}
