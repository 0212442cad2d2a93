/*
 * Holds one snapshot of a position relative to a NavigateTrail: the nearest point, its segment
 * index, the walking direction and whether the position counts as near. moveAlongTrail builds the
 * next snapshot by searching the trail within a window found by indexAtDistance. addFollowedPart
 * merges a covered index range into the trail's followed parts, joining neighbours. computeTotals
 * sums the distance, uphill and downhill from the nearest index to the end in the walking
 * direction, and getDistance runs it lazily. A shared empty snapshot stands for having no trail at
 * all.
 */
package app.navigate;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.FollowedPart;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.SegmentBuffer;

import app.recording.RecordingMessage;

import geo.GeoPoint;

import geo.GeoUtils;

import java.util.List;

public final class NavigateInfo {

    /**
     * Null only in the empty snapshot. addFollowedPart, moveAlongTrail and indexAtDistance use it
     * without a null check.
     */
    public NavigateTrail trail;

    public NearLocation nearLocation;

    public int nearestSegmentIndex;

    public double distanceToNearestLocation;

    public boolean followingBackwards;

    /**
     * True when the distance to the nearest location is not above the near distance
     */
    public boolean nearTrail;

    /**
     * Not read here, only carried into the snapshots made by moveAlongTrail.
     */
    public boolean followingEnabled;

    /**
     * The index where we want to follow the trail from
     */
    public int startIndex;

    public RecordingMessage status;

    /**
     * When set, a near result from moveAlongTrail is reported as backOnTrail.
     */
    public NearLocation previousLocation;

    /**
     * These stay null until computeTotals runs, which lets getDistance compute them lazily.
     */
    public Double totalDistance;
    public Double totalUphill;
    public Double totalDownhill;

    public static NavigateInfo nothing;
    public static NavigateInfo instance;

    public NavigateInfo(NavigateTrail trail,
                        int startIndex,
                        NearLocation nearLocation,
                        int nearestSegmentIndex,
                        double distanceToNearestLocation,
                        double nearDistanceMax,
                        boolean followingBackwards,
                        boolean followingEnabled) {
        this.trail = trail;
        this.nearLocation = nearLocation;
        this.nearestSegmentIndex = nearestSegmentIndex;
        this.distanceToNearestLocation = distanceToNearestLocation;
        this.startIndex = startIndex;
        this.followingBackwards = followingBackwards;
        this.followingEnabled = followingEnabled;
        // Without a trail nearTrail stays false, so the empty snapshot is never near.
        if(this.trail != null) {
            nearTrail = distanceToNearestLocation <= nearDistanceMax;
        }
    }

    public static NavigateInfo getNothing() {
        if (nothing == null) {
            // Index -1 and the maximum distance mark "no position". The object is created once and
            // shared, so any change to it is seen by every caller.
            nothing = new NavigateInfo(null, -1, null, -1, Double.MAX_VALUE, -1, false, false);
            nothing.status = RecordingMessage.nothing;
        }
        return nothing;
    }

    /**
     * Expects i1 <= i2. The range is skipped if an existing part already covers it, or else merged
     * into up to two joinable parts, or else added as a new part.
     */
    public void addFollowedPart(final int i1,
                         final int i2) {
        // This is updated even when the range turns out to be covered already.
        trail.setLastFollowedIndex(followingBackwards
                ? i1
                : i2); //Last followed point is always the one farther in the direction we're walking

        //Check if this is already included
        for(FollowedPart otherFollowedPart : trail.getFollowedParts()) {
            if (otherFollowedPart.includes(i1, i2)) {
                return;
            }
        }

        FollowedPart fp = null;
        FollowedPart prev = null;
        // Keeps the first joinable part in fp and the last other joinable part in prev, so with
        // three or more matches the middle ones are left unmerged.
        for(FollowedPart otherFollowedPart : trail.getFollowedParts()) {
            if (otherFollowedPart.canBeJoined(i1, i2)) {
                if (fp == null) {
                    fp = otherFollowedPart;
                } else {
                    prev = otherFollowedPart;
                }
            }
        }

        if (prev != null) {
            // fp is gauged with both the new range and prev's range, which makes prev redundant.
            fp.gauge(i1, i2);
            fp.gauge(prev.getStartPosIndex(), prev.getEndPosIndex());

            // Managed parts must be removed through Realm, while unmanaged ones are dropped from
            // the list.
            if (prev.isManaged()) {
                prev.deleteFromRealm();
            } else {
                trail.getFollowedParts().remove(prev);
            }
        } else {
            if (fp != null) {
                fp.gauge(i1, i2);
            } else {
                //Otherwise, add as new
                trail.getFollowedParts().add(new FollowedPart(i1, i2));
            }
        }
    }

    public void computeTotals() {
        double totalDistance = 0.0;
        double totalUphill = 0.0;
        double totalDownhill = 0.0;

        if(trail != null) {
            int lastIndex = trail.getEndIndex(followingBackwards);
            // When the nearest index already equals the end index, all three totals stay 0.
            if (this.nearestSegmentIndex != lastIndex) {
                List<SegmentBuffer> sbList = trail.segmentsFromIndexToIndex(this.nearestSegmentIndex, lastIndex, followingBackwards);
                for (SegmentBuffer sb : sbList) {
                    totalDistance += sb.getLength();
                    totalUphill += sb.getAccUphill();
                    totalDownhill += sb.getAccDownhill();
                }
            }
        }

        //Use max to avoid negative values
        this.totalDistance = Math.max(0.0, totalDistance);
        this.totalUphill = Math.max(0.0, totalUphill);
        this.totalDownhill = Math.max(0.0, totalDownhill);
    }

    /**
     * Searches the trail near the given point, up to 300 meters ahead of or behind the current
     * position, and returns the resulting info, or null if no near location is found
     */
    public NavigateInfo moveAlongTrail(GeoPoint currentPoint, boolean forward) {
        // The 300 m window is signed, so indexAtDistance looks ahead in the walking direction or
        // back against it.
        final double moveAmount = forward ? 300.0 : -300.0;
        final int amountParam = indexAtDistance(moveAmount);
        // The new snapshot's direction is true when forward equals followingBackwards; for
        // example, asking forward while following backwards keeps it backwards.
        final boolean move = forward == this.followingBackwards;
        // The tolerance is 30 m when already near and 10 m otherwise, so staying near is easier
        // than becoming near and the flag flips less often.
        final double nearDistanceMax = this.nearTrail ? 30.0 : 10.0;
        NearLocation dv = trail.nearLocation(currentPoint,
                100,
                nearDistanceMax,
                nearestSegmentIndex,
                amountParam,
                move);

        if (dv != null) {
            // Going forward keeps the original start, while going back restarts following at the
            // found segment.
            int startIndex = forward ? this.startIndex : dv.segmentIndex;
            int nearestSegmentIndex = forward ? dv.segmentIndex : dv.segmentIndex;

            NavigateInfo ni = new NavigateInfo(this.trail,
                    startIndex,
                    dv,
                    nearestSegmentIndex,
                    dv.distance,
                    nearDistanceMax,
                    move,
                    followingEnabled);

            // The status is away when beyond tolerance. Otherwise it is backOnTrail if
            // previousLocation is set, or else the current status carried over.
            if(!ni.nearTrail) {
                ni.status = RecordingMessage.away;
            } else {
                if (previousLocation != null) {
                    ni.status = RecordingMessage.backOnTrail;
                } else {
                    ni.status = status;
                }
            }

            return ni;
        }

        return null;
    }

    /**
     * Returns the index of the coordinate reached after the given distance along the trail from
     * the near location; a negative distance goes against the following direction
     */
    public int indexAtDistance(double distance) {
        boolean considerBackwards;
        // A positive distance walks in the following direction. A negative one walks the opposite
        // way by its absolute value; for example, -300 with followingBackwards false gives
        // considerBackwards true and distance 300.
        if(distance > 0) {
            considerBackwards = followingBackwards;
        } else {
            considerBackwards = !followingBackwards;
            distance = -distance;
        }

        int index0 = nearestSegmentIndex;
        // A forward walk starts at the coordinate after nearestSegmentIndex, and a backward walk
        // starts at that index itself.
        if(!considerBackwards) {
            index0 = trail.getNextCoordinate(nearestSegmentIndex, false);
        }
        List<WlLocation> lc = trail.getTrail().lazyCoordinates();
        // The first step is measured from the near location, not from a trail coordinate.
        double distanceSum = GeoUtils.distance(nearLocation, lc.get(index0));
        int indexFinal = index0;
        while(distanceSum < distance) {
            final int next = trail.getNextCoordinate(index0, considerBackwards);
            indexFinal = next;
            // getNextCoordinate returning the same index marks the trail end, so a short trail
            // yields its end index.
            if(next == index0) {
                break;
            }
            distanceSum += GeoUtils.distance(lc.get(next), lc.get(index0));
            index0 = next;
        }
        // A backward result is moved one more coordinate in that direction.
        if(considerBackwards) {
            indexFinal = trail.getNextCoordinate(indexFinal, considerBackwards);
        }
        return indexFinal;
    }

    public double getDistance() {
        if (totalDistance == null) {
            computeTotals();
        }
        return totalDistance;
    }

    public boolean isFinished() {
        // Checks validity before asking about the end, since a deleted Realm object cannot be
        // read.
        return trail != null && trail.isValid() && trail.isEndReached();
    }

    @Override
    public String toString() {
        return "NavigateInfo{" +
                "nearestTrail=" + ((trail == null) ? "null" : trail.getUuid()) +
                ", nearLocation=" + nearLocation +
                ", nearestSegmentIndex=" + nearestSegmentIndex +
                ", distanceToNearestLocation=" + distanceToNearestLocation +
                ", followingBackwards=" + followingBackwards +
                ", nearTrail=" + nearTrail +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NavigateInfo) {
            NavigateInfo oni = (NavigateInfo) o;
            if ((trail == null) != (oni.trail == null)) {
                return false;
            } else if (trail != null && !trail.getUuid().equals(oni.trail.getUuid())) {
                return false;
            } else if ((nearLocation == null) != (oni.nearLocation == null)) {
                return false;
            } else if (nearLocation != null && oni.nearLocation.getLatitude() != nearLocation.getLatitude()) {
                return false;
            } else if (nearLocation != null && oni.nearLocation.getLongitude() != nearLocation.getLongitude()) {
                return false;
            } else if (oni.nearestSegmentIndex != nearestSegmentIndex) {
                return false;
            } else if (oni.distanceToNearestLocation != distanceToNearestLocation) {
                return false;
            } else if (oni.followingBackwards != followingBackwards) {
                return false;
            } else if (oni.nearTrail != nearTrail) {
                return false;
            } else if (oni.startIndex != startIndex) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
