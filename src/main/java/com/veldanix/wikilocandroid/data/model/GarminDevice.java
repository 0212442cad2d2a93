/*
 * Realm model wrapping one GarminProperties object; both constructors create a fresh one, so
 * garmin is non-null unless setGarmin is given null.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxyInterface;

public class GarminDevice extends RealmObject implements com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxyInterface {

	private GarminProperties garmin;

	public GarminDevice() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// The no-argument constructor leaves the trial setting to GarminProperties' own default,
		// while the other constructor passes it explicitly.
		realmSet$garmin(new GarminProperties());
	}

	public GarminDevice(boolean trial) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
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
