package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.j0_2;
import c0.b.r1.m;
import c0.b.y0;

public class GarminProperties extends j0_2 implements y0 {

	/**
	 * Nullable: the no-arg constructor sets FALSE, but the Boolean constructor and setTrial accept
	 * null, so check before unboxing.
	 */
	private Boolean trial;

	public GarminProperties() {
		if (this instanceof m) {
			((m) this).b();
		}
		realmSet$trial(Boolean.FALSE);
	}

	public GarminProperties(Boolean trial) {
		if (this instanceof m) {
			((m) this).b();
		}
		realmSet$trial(trial);
	}

	public Boolean getTrial() {
		return realmGet$trial();
	}

	public void setTrial(Boolean trial) {
		realmSet$trial(trial);
	}

	@Override
	public Boolean realmGet$trial() {
		return trial;
	}

	@Override
	public void realmSet$trial(Boolean trial) {
		this.trial = trial;
	}
}
