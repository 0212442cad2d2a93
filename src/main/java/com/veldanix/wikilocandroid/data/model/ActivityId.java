/*
 * Realm model holding one integer, val, which is also its primary key, so no two stored ActivityId
 * objects can share a value.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxyInterface;

public class ActivityId extends RealmObject implements com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxyInterface {

	@PrimaryKey
	public int val;

	public ActivityId() {
		// For a RealmObjectProxy instance the object context is injected first, and the second
		// constructor does this before realmSet$val runs so the value goes through the proxy's
		// accessor.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public ActivityId(int activityId) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$val(activityId);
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
