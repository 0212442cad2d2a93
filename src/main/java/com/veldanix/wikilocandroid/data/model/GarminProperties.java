/*
 * Stores one Boolean trial flag as a Realm object, and every read and write goes through
 * realmGet$trial and realmSet$trial so that a proxy subclass sees each access.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_GarminPropertiesRealmProxyInterface;

public class GarminProperties extends RealmObject implements com_veldanix_wikilocandroid_data_model_GarminPropertiesRealmProxyInterface {

	/**
	 * Nullable: the no-arg constructor sets FALSE, but the Boolean constructor and setTrial accept
	 * null, so check before unboxing.
	 */
	private Boolean trial;

	public GarminProperties() {
		// The context is injected before realmSet$trial runs, so a proxy subclass has its context
		// by the time its overriding setter is called.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$trial(Boolean.FALSE);
	}

	public GarminProperties(Boolean trial) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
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
