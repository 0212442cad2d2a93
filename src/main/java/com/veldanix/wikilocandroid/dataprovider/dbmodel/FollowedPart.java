/*
 * Realm model for an inclusive range of point indexes, from startPosIndex to endPosIndex. It
 * offers checks of how another index pair relates to the range, and gauge to widen it.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;
import io.realm.aa;


public class FollowedPart extends RealmObject implements aa {

    private int startPosIndex;
    private int endPosIndex;

    public FollowedPart(){
    }

    public FollowedPart(int startPosIndex, int endPosIndex){
        super();
        realmSet$startPosIndex(startPosIndex);
        realmSet$endPosIndex(endPosIndex);
    }

    /****************** GETTERS AND SETTERS ******************/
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

    /**
     * Only ever widens the range: starting from 5..10, gauge(3, 8) gives 3..10, and gauge(6, 12)
     * on 5..10 gives 5..12.
     */
    public void gauge(int trkptStartIndex, int trkptEndIndex){
        setStartPosIndex(Math.min(trkptStartIndex, getStartPosIndex()));
        setEndPosIndex(Math.max(trkptEndIndex, getEndPosIndex()));

    }

    /**
     * True in three cases, checked in order: exactly one of i and j lies inside, i..j covers the
     * whole range, or both lie inside. With range 5..10, the pairs (3,7), (2,12) and (6,8) give
     * true, while (11,14) gives false.
     */
    public boolean canBeJoined(int i, int j) {
        if (contains(i)^contains(j))return true;
        if (i<=getStartPosIndex() && j>=getEndPosIndex())return true;
        if (includes(i,j))return true;

        return false;
    }

    /**
     * @param startPos index of the point to check
     * @return true if startPos is between the limits
     */
    public boolean contains(int startPos) {
        // Both bounds are inclusive. If startPosIndex exceeds endPosIndex, no index is contained.
        return startPos>=getStartPosIndex() && startPos<=getEndPosIndex();
    }

    public boolean includes(int startIndex, int endIndex) {
        return contains(startIndex) && contains(endIndex);
    }

    @Override
    public int realmGet$endPosIndex() {
        return this.endPosIndex;
    }

    @Override
    public void realmSet$endPosIndex(int endPosIndex) {
        this.endPosIndex = endPosIndex;
    }

    @Override
    public int realmGet$startPosIndex() {
        return this.startPosIndex;
    }

    @Override
    public void realmSet$startPosIndex(int startPosIndex) {
        this.startPosIndex = startPosIndex;
    }
}
