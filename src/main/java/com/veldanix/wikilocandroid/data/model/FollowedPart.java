/*
 * Realm model for an inclusive index range from startPosIndex to endPosIndex, with tests for how a
 * second range relates to it and a way to widen it. canBeJoined decides whether a second range
 * overlaps or covers this one, and gauge stretches this range to the outer bounds of both.
 * contains underlies every test, and both bounds count as inside.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxyInterface;

public class FollowedPart extends RealmObject implements com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxyInterface {

	/**
	 * Nothing enforces start <= end; if start is greater, contains is false for every index, so
	 * every test built on it fails too.
	 */
	private int startPosIndex;
	private int endPosIndex;

	public FollowedPart(){
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public FollowedPart(int startPosIndex, int endPosIndex) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$startPosIndex(startPosIndex);
		realmSet$endPosIndex(endPosIndex);
	}

	/**
	 *
	 * @return true if exactly one of {@code startPosIndex} and {@code endPosIndex} is contained
	 *          by this FollowedPart, if the given range covers this FollowedPart,
	 *          or if this FollowedPart {@link #includes(int, int)} both
	 */
	public boolean canBeJoined(int startPosIndex, int endPosIndex) {
		// With this part at [10,20]: (15,30) has one end inside, so the XOR is true; (5,25) covers
		// the part; (12,18) is included; (21,30) and (25,30) give false, so ranges that only touch
		// at 20/21 are not joined. The XOR alone rejects (12,18), which is why includes is also
		// checked.
		return (contains(startPosIndex) ^ contains(endPosIndex))
				|| (startPosIndex <= getStartPosIndex() && endPosIndex >= getEndPosIndex())
				|| includes(startPosIndex, endPosIndex);
	}

	public void gauge(int startPosIndex, int endPosIndex) {
		// Takes the smaller start and the larger end: [10,20] gauged with (15,30) becomes [10,30],
		// and with the disjoint (25,30) it also becomes [10,30], so the gap 21 to 24 is counted as
		// covered.
		setStartPosIndex(Math.min(startPosIndex, getStartPosIndex()));
		setEndPosIndex(Math.max(endPosIndex, getEndPosIndex()));
	}

	/**
	 *
	 * @return true if both {@code startPosIndex} and {@code endPosIndex} are contained by this FollowedPart
	 */
	public boolean includes(int startPosIndex, int endPosIndex) {
		return contains(startPosIndex) && contains(endPosIndex);
	}

	public boolean contains(int posIndex) {
		return posIndex >= getStartPosIndex() && posIndex <= getEndPosIndex();
	}

	public int getEndPosIndex() {
		return realmGet$endPosIndex();
	}

	public void setEndPosIndex(int endPosIndex) {
		realmSet$endPosIndex(endPosIndex);
	}

	public int getStartPosIndex() {
		return realmGet$startPosIndex();
	}

	public void setStartPosIndex(int startPosIndex) {
		realmSet$startPosIndex(startPosIndex);
	}

	@Override
	public int realmGet$endPosIndex() {
		return endPosIndex;
	}

	@Override
	public int realmGet$startPosIndex() {
		return startPosIndex;
	}

	@Override
	public void realmSet$endPosIndex(int endPosIndex) {
		this.endPosIndex = endPosIndex;
	}

	@Override
	public void realmSet$startPosIndex(int startPosIndex) {
		this.startPosIndex = startPosIndex;
	}
}
