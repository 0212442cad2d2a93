/*
 * Realm model storing a trail id, a UTC timestamp, a try count, a followed percentage and an
 * originalUuid, keyed by its own uuid. Every public getter and setter delegates to the matching
 * realmGet$ or realmSet$ method instead of touching the field. A RealmObjectProxy subclass
 * overrides those methods, so the stored values flow through it. With only a no-argument
 * constructor, every value is filled in afterwards through the setters.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_FollowedTrailRealmProxyInterface;

public class FollowedTrail extends RealmObject implements com_veldanix_wikilocandroid_data_model_FollowedTrailRealmProxyInterface {

	private long utcTimestamp;
	private int tries;
	private long trailId;
	private String originalUuid;
	private int followedPercent;
	/**
	 * uuid is the primary key and must be unique among stored FollowedTrail objects; originalUuid
	 * is an ordinary field with no such rule.
	 */
	@PrimaryKey
	private String uuid;

	public FollowedTrail() {
		// A proxy instance gets its object context injected before any accessor can run.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getFollowedPercent() {
		return realmGet$followedPercent();
	}

	public String getOriginalUuid() {
		return realmGet$originalUuid();
	}

	public long getTrailId() {
		return realmGet$trailId();
	}

	public int getTries() {
		return realmGet$tries();
	}

	public long getUtcTimestamp() {
		return realmGet$utcTimestamp();
	}

	public String getUuid() {
		return realmGet$uuid();
	}

	public void setFollowedPercent(int followedPercent) {
		realmSet$followedPercent(followedPercent);
	}

	public void setOriginalUuid(String originalUuid) {
		realmSet$originalUuid(originalUuid);
	}

	public void setTrailId(long trailId) {
		realmSet$trailId(trailId);
	}

	public void setTries(int tries) {
		realmSet$tries(tries);
	}

	public void setUtcTimestamp(long utcTimestamp) {
		realmSet$utcTimestamp(utcTimestamp);
	}

	public void setUuid(String uuid) {
		realmSet$uuid(uuid);
	}

	/**
	 * These overrides are the only code reading or writing the private fields; the public
	 * accessors above all come through here.
	 */
	@Override
	public int realmGet$followedPercent() {
		return followedPercent;
	}

	@Override
	public String realmGet$originalUuid() {
		return originalUuid;
	}

	@Override
	public long realmGet$trailId() {
		return trailId;
	}

	@Override
	public int realmGet$tries() {
		return tries;
	}

	@Override
	public long realmGet$utcTimestamp() {
		return utcTimestamp;
	}

	@Override
	public String realmGet$uuid() {
		return uuid;
	}

	@Override
	public void realmSet$followedPercent(int followedPercent) {
		this.followedPercent = followedPercent;
	}

	@Override
	public void realmSet$originalUuid(String originalUuid) {
		this.originalUuid = originalUuid;
	}

	@Override
	public void realmSet$trailId(long trailId) {
		this.trailId = trailId;
	}

	@Override
	public void realmSet$tries(int tries) {
		this.tries = tries;
	}

	@Override
	public void realmSet$utcTimestamp(long utcTimestamp) {
		this.utcTimestamp = utcTimestamp;
	}

	@Override
	public void realmSet$uuid(String uuid) {
		this.uuid = uuid;
	}
}
