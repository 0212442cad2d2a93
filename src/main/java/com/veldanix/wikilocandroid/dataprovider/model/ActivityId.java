package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.j0_2;
import c0.b.r1.m;
import c0.b.u0;

/**
 * Accessors go through realmGet$val and realmSet$val, so an overriding subclass sees every access.
 * Reading the public field val directly bypasses it.
 */
public class ActivityId extends j0_2 implements u0 {

	public int val;

	public ActivityId() {
		if (this instanceof m) {
			((m) this).b();
		}
	}

	public ActivityId(int activityId_val) {
		if (this instanceof m) {
			((m) this).b();
		}
		realmSet$val(activityId_val);
	}

	public int getVal() {
		return realmGet$val();
	}

	public void setVal(int val) {
		realmSet$val(val);
	}

	@Override
	public int realmGet$val() {
		return val;
	}

	@Override
	public void realmSet$val(int val) {
		this.val = val;
	}
}
