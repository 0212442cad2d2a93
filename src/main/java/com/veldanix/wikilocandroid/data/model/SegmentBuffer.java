/*
 * Stores, as a Realm object, a contiguous range of a trail's coordinates together with a bounding
 * circle (center and radius), its summed length and uphill and downhill totals computed on demand.
 * Constructors clamp the range and call calculate, which fills the length and, for a fresh buffer,
 * the circle; parts made by divide keep the circle of the buffer they were cut from. nearLocation
 * first rejects points too far from the circle, then walks the range's segments through the
 * NavigateTrail's getNextCoordinate and getDelta, snapping the point onto each segment to find the
 * closest one.
 */
package com.veldanix.wikilocandroid.data.model;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlLocation;
import app.navigate.NearLocation;
import geo.GeoUtils;
import com.veldanix.wikilocandroid.viewmodel.AltitudeAccumulator;

import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface;

import java.util.ArrayList;

/**
 * Realm object covering a range of coordinates of a NavigateTrail, bounded by a center and a radius,
 * used to find the nearest location of the trail to a given point.
 */
public class SegmentBuffer extends RealmObject implements com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface {

    /**
     * Supplies the step order (getNextCoordinate) and per-segment lengths (getDelta) used by
     * nearLocation and calculate.
     */
    private NavigateTrail navigateTrail;
    /**
     * The navigate trail's TrailDb, cached by the constructor and read for coordinates, the closed
     * flag and the activity type.
     */
    private TrailDb trail;
    /**
     * -1 marks a total not yet computed; calculateAccum fills both on the first read.
     */
    private double accUphill, accDownhill;
    /**
     * Center of the range's bounding box rounded to six decimals, radius as the largest distance
     * from that center to any point of the range, and length as the sum of getDelta over the
     * range's segments.
     */
    private double latitude, longitude, radius, length;
    /**
     * Range of segment start indices, final excluded; final is clamped to the coordinate count and
     * may equal it, which closed trails map back to coordinate 0.
     */
    private int initialLocationIndex, finalLocationIndex;

    /**
     * Starts both altitude totals at the -1 marker so they are computed on first read.
     */
    public SegmentBuffer() {
        realmSet$accUphill(-1);
        realmSet$accDownhill(-1);
    }
    /**
     * Builds a fresh buffer that measures its own circle.
     */
    public SegmentBuffer(NavigateTrail navigateTrail, int initialLocationIndex, int finalLocationIndex) {
        this(navigateTrail, initialLocationIndex,finalLocationIndex, null);
    }
    public SegmentBuffer(NavigateTrail navigateTrail, int initialLocationIndex, int finalLocationIndex, SegmentBuffer existingNearPart) {
        realmSet$accDownhill(-1);
        realmSet$accUphill(-1);

        realmSet$navigateTrail(navigateTrail);
        realmSet$trail(navigateTrail.getTrail());
        realmSet$initialLocationIndex(initialLocationIndex);
        // Clamps so the range never reaches past the coordinate list; e.g. asking for 0..500 on a
        // 320-point trail stores 0..320.
        realmSet$finalLocationIndex(Math.min(finalLocationIndex,realmGet$trail().lazyCoordinates().size()));
        // A part cut from existingNearPart only recomputes its length and takes that part's
        // circle, which still encloses any sub-range of it; its altitude totals stay at -1 until
        // read.
        if (existingNearPart == null){
            calculate(true);
        } else {
            calculate(false);
            setRadius(existingNearPart.getRadius());
            setLatitude(existingNearPart.getLatitude());
            setLongitude(existingNearPart.getLongitude());
        }
    }

    /**
     * True when i starts a segment inside the range; for 10..20 that is 10 through 19.
     */
    public boolean containSegment(int i) {
        return i>=realmGet$initialLocationIndex() && i<realmGet$finalLocationIndex();
    }

    /**
     * @param decimated when true the locations are listed in reverse order
     */
    public ArrayList<WlLocation> generateLocationsList(boolean decimated) {
        ArrayList<WlLocation> list = new ArrayList<>();
        if (decimated) {
            // Walks from final-1 down to initial, so range 10..13 yields coordinates 12, 11, 10.
            for (int i=realmGet$finalLocationIndex()-1;i>=realmGet$initialLocationIndex();--i) {
                list.add(realmGet$trail().lazyCoordinates().get(i));
            }
        } else {
            for (int i=realmGet$initialLocationIndex();i<realmGet$finalLocationIndex();++i) {
                list.add(realmGet$trail().lazyCoordinates().get(i));
            }
        }
        return list;
    }


    /**
     * Uses minimumDistance both as search radius and as early-stop threshold, and -1 as
     * internalIndex.
     */
    public NearLocation nearLocation(final Icoordinate point, double minimumDistance, boolean decimated) {
        return nearLocation(point, minimumDistance, minimumDistance, decimated, -1);
    }

    /**
     * Returns the point snapped onto the nearest segment, its distance and that segment's start
     * index, or null when the circle test fails or nothing lies strictly within searchRadius. The
     * walk ends early once the best distance is within distanceThreshold and the next segment does
     * not beat it, or after the segment starting at internalIndex.
     */
    public NearLocation nearLocation(final Icoordinate point, double searchRadius, double distanceThreshold, boolean decimated, int internalIndex) {
        if (canContainPointNearest(point, searchRadius)) {
            double nearestDistance;
            // A threshold above the search radius is clamped to it and becomes the starting best,
            // so the first segment not closer than searchRadius ends the walk; otherwise the best
            // starts just above searchRadius.
            if (distanceThreshold > searchRadius) {
                distanceThreshold = searchRadius;
                nearestDistance = distanceThreshold;
            } else {
                nearestDistance = searchRadius + 1;
            }

            WlCoordinate nearestSnappedLocation = null;
            int nearestIndex = -1;
            double accumDist = 0.0;
            double forDelta = 0.0;
            // Range 10..15 gives 5 here, and the loop runs frames 0 to 5, six segment steps.
            int segmentsToCheck = getFinalLocationIndex() - getInitialLocationIndex();
            ArrayList<WlLocation> segmentLocations = realmGet$trail().lazyCoordinates();
            int beginPos = getInitialLocationIndex();
            if (decimated) {
                // Decimated mode starts from a position reached by stepping from the final index
                // with getNextCoordinate twice, once with each flag value.
                beginPos = realmGet$navigateTrail().getNextCoordinate(realmGet$navigateTrail().getNextCoordinate(getFinalLocationIndex(), true), false);
            }
                for (int c = beginPos, frame = 0; frame <= segmentsToCheck; frame++) {
                    int iniC = c;
                    // c moves to the segment's other end; iniC keeps its start, which is the index
                    // reported for a match.
                    c = realmGet$navigateTrail().getNextCoordinate(c, false);
                    // Decimated mode takes the delta at the segment's far end, plain mode at its
                    // start.
                    accumDist += realmGet$navigateTrail().getDelta(decimated?c:iniC);
                    double distance = Double.MAX_VALUE;
                    WlCoordinate snappedLocation = null;
                    if (accumDist < forDelta) { // optimization process to skip iteration until straight line distance is lower than the nearestDistance
                        distance = Double.MAX_VALUE;
                    } else {
                        forDelta = 0;

                        // Projects the point onto segment iniC to c and measures to that
                        // projection, so a point beside the middle of a long segment gets its
                        // perpendicular distance rather than the distance to a vertex.
                        snappedLocation = GeoUtils.closestPointOnSegment(point, segmentLocations.get(iniC), segmentLocations.get(c));
                        distance = GeoUtils.distance(point, snappedLocation);
                    }
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearestIndex = iniC;
                        nearestSnappedLocation = snappedLocation;
                        // Restarts the trail length counted since the last improvement.
                        accumDist = 0;
                    } else if (nearestDistance <= distanceThreshold) {
                        break;
                    } else if (forDelta == 0) {
                        // Records how far this segment lies beyond the best; e.g. best 40 m and
                        // this segment 100 m give 60, so segments are skipped until accumDist
                        // reaches 60 m, since less travel along the trail cannot get from 100 m to
                        // under 40 m.
                        forDelta = distance - nearestDistance;
                    }
                    // Stops after the segment starting at internalIndex; otherwise decimated mode
                    // re-derives c from iniC with the flag set before the next step.
                    if (iniC==internalIndex) {
                        break;
                    } else if (decimated) {
                        c = realmGet$navigateTrail().getNextCoordinate(iniC, true);
                    }
                }


            // A segment measured between searchRadius and searchRadius+1 can become the best in
            // the unclamped case; this strict check rejects it.
            if (nearestSnappedLocation != null && nearestDistance < searchRadius) {
                return new NearLocation(nearestSnappedLocation, nearestDistance, nearestIndex);
            }
        }
        return null;
    }

    /**
     * Every point of the range lies within radius of the center, so a point farther than radius +
     * minimumDistance from it cannot be within minimumDistance of the range; e.g. radius 300 and
     * minimumDistance 50 accept points under 350 from the center.
     */
    public boolean canContainPointNearest(final Icoordinate point, double minimumDistance) {
        double d = GeoUtils.distance(point.getLatitude(), point.getLongitude(), getLatitude(), getLongitude());
        return d < getRadius() + minimumDistance;
    }

    public double getRadius() {
        return realmGet$radius();
    }
    public double getLatitude() {
        return realmGet$latitude();
    }
    public double getLongitude() {
        return realmGet$longitude();
    }
    public double getLength() {
        return realmGet$length();
    }
    public int getInitialLocationIndex() {
        return realmGet$initialLocationIndex();
    }
    public int getFinalLocationIndex() {
        return realmGet$finalLocationIndex();
    }
    public TrailDb getTrail() {
        return realmGet$trail();
    }
    public NavigateTrail getNavigateTrail() {
        return realmGet$navigateTrail();
    }

    /**
     * Sums segment lengths into length and, when recalculateCoords is set, also fills the altitude
     * totals, the rounded center and the radius. The final index is visited as well so the range's
     * closing point joins the box and the radius.
     */
    private void calculate(boolean recalculateCoords) {
        ArrayList<WlLocation> segmentLocations = realmGet$trail().lazyCoordinates();
        // Bounds start outside any valid latitude or longitude so the first point replaces them.
        double minLatitude = 1000, maxLatitude = -1000, minLongitude = 1000, maxLongitude = -1000, accumDist = 0;
        for (int c = realmGet$initialLocationIndex(); c <= realmGet$finalLocationIndex(); c++) {
            // Adds the delta of the segment starting at c: the final index starts no segment of
            // this range, and the last coordinate of an open trail starts none; e.g. with 4
            // coordinates and range 2..4 only c=2 counts unless the trail is closed.
            if (c < realmGet$finalLocationIndex() && (c < segmentLocations.size() - 1 || realmGet$trail().isClosed())) {
                accumDist += realmGet$navigateTrail().getDelta(c);
            }
            if (recalculateCoords) {
                Icoordinate loc = getLocation(segmentLocations, c);
                // getLocation returns null at the list end unless it wraps to the first
                // coordinate, so the box stops there.
                if (loc == null) {
                    break;
                }
                minLatitude = Math.min(minLatitude, loc.getLatitude());
                minLongitude = Math.min(minLongitude, loc.getLongitude());
                maxLatitude = Math.max(maxLatitude, loc.getLatitude());
                maxLongitude = Math.max(maxLongitude, loc.getLongitude());
            }
        }
        setLength(accumDist);
        if (recalculateCoords) {
            calculateAccum();
            // Midpoint of the box rounded to six decimals: (min+max)*500000 is the midpoint times
            // a million; latitudes 41.1 and 41.2 give 41150000, stored as 41.15.
            realmSet$latitude(1.0*(Math.round((minLatitude + maxLatitude) * 500000)) / 1000000);
            realmSet$longitude(1.0*(Math.round((minLongitude + maxLongitude) * 500000)) / 1000000);

            realmSet$radius(0);
            for (int c = realmGet$initialLocationIndex(); c <= realmGet$finalLocationIndex(); c++) {
                Icoordinate loc;
                // An index equal to the list size wraps to coordinate 0 on a closed trail, without
                // getLocation's check that the range starts above 0; on an open trail it ends the
                // method, the radius being its last step.
                if (c==segmentLocations.size()) {
                    if (!realmGet$navigateTrail().getTrail().isClosed()) {
                        return;
                    } else {
                        loc = segmentLocations.get(0);
                    }
                } else {
                    loc = segmentLocations.get(c);
                }
                realmSet$radius(Math.max(realmGet$radius(), GeoUtils.distance(loc.getLatitude(), loc.getLongitude(), realmGet$latitude(), realmGet$longitude())));
            }
        }
    }

    /**
     * Treats c equal to the list size as coordinate 0 when the trail is closed and the range does
     * not start at 0, and as null otherwise; callers stop their walk at null.
     */
    private Ilocation getLocation(ArrayList<WlLocation> segmentLocations, int c) {
        if (c == segmentLocations.size()) {
            if (realmGet$initialLocationIndex() != 0 && realmGet$trail().isClosed()) {
                return segmentLocations.get(0);
            } else {
                return null;
            }
        } else {
            return segmentLocations.get(c);
        }
    }

    public double getAccUphill() {
        // Computes both totals on the first call, then returns the stored value.
        calculateAccum();
        return realmGet$accUphill();
    }

    public double getAccDownhill() {
        calculateAccum();
        return realmGet$accDownhill();
    }

    /**
     * Runs only while accUphill holds -1: feeds the altitudes of coordinates initial to final
     * inclusive, stopping where getLocation gives null, into an AltitudeAccumulator built for the
     * trail's activity type, then stores both totals.
     */
    private void calculateAccum() {
        if (realmGet$accUphill()==-1) {
            ArrayList<WlLocation> segmentLocations = realmGet$trail().lazyCoordinates();
            AltitudeAccumulator accumulator = new AltitudeAccumulator(realmGet$trail().getActivityTypeId());
            for (int c = realmGet$initialLocationIndex(); c <= realmGet$finalLocationIndex(); c++) {
                Ilocation loc;
                loc = getLocation(segmentLocations, c);
                if (loc == null) {
                    break;
                }
                accumulator.addAltitude(loc.getAltitude());
            }
            realmSet$accUphill(accumulator.getAccUphill());
            realmSet$accDownhill(accumulator.getAccDownhill());
        }
    }

    /**
     * Returns the part before coordinateIndex when initial is true, or from it onward otherwise,
     * reusing this buffer's circle; an empty part gives null and the whole buffer gives this. E.g.
     * for 10..20, divide(15, true) is 10..15, divide(10, true) is null and divide(20, true) is
     * this. An index outside the range throws.
     */
    SegmentBuffer divide(int coordinateIndex, boolean initial) {
        //special case
        if (coordinateIndex == 0 && getFinalLocationIndex()==realmGet$trail().lazyCoordinates().size()) {
            // Index 0 on a buffer that reaches the trail's end becomes its final index; e.g.
            // buffer 300..320 on a 320-point trail turns 0 into 320 instead of throwing.
            coordinateIndex = getFinalLocationIndex();
        }

        if (coordinateIndex >= getInitialLocationIndex() && coordinateIndex <= getFinalLocationIndex()) {
            // && binds tighter than ||, so each side pairs an index with its flag.
            if (coordinateIndex == getFinalLocationIndex() && !initial || coordinateIndex == getInitialLocationIndex() && initial) {
                return null;
            } else if (coordinateIndex == getInitialLocationIndex() && !initial || coordinateIndex == getFinalLocationIndex() && initial) {
                return this;
            }
            if (initial) {
                return new SegmentBuffer(getNavigateTrail(), getInitialLocationIndex(), coordinateIndex, this);
            } else {
                return new SegmentBuffer(getNavigateTrail(), coordinateIndex, getFinalLocationIndex(),this);
            }
        }
        throw new RuntimeException("index "+coordinateIndex+ " not insideBuffer ("+ getInitialLocationIndex()+":"+ getFinalLocationIndex()+" of "+realmGet$trail().lazyCoordinates().size()+"), can't divide");
    }

    public void setRadius(double radius) {
        realmSet$radius(radius);
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public void setLength(double length) {
        realmSet$length(length);
    }

    public void setInitialLocationIndex(int initialLocationIndex) {
        realmSet$initialLocationIndex(initialLocationIndex);
    }

    public void setFinalLocationIndex(int finalLocationIndex) {
        realmSet$finalLocationIndex(finalLocationIndex);
    }

    public void setTrail(TrailDb trail) {
        realmSet$trail(trail);
    }

    public void setNavigateTrail(NavigateTrail navigateTrail) {
        realmSet$navigateTrail(navigateTrail);
    }

    public void setAccUphill(double accUphill) {
        realmSet$accUphill(accUphill);
    }

    public void setAccDownhill(double accDownhill) {
        realmSet$accDownhill(accDownhill);
    }

    /**
     * Every getter, setter and constructor above goes through these Realm proxy accessors, which
     * here just read or write the plain fields.
     */
    @Override
    public double realmGet$accUphill() {
        return accUphill;
    }

    @Override
    public void realmSet$accUphill(double accUphill) {
        this.accUphill = accUphill;
    }

    @Override
    public double realmGet$accDownhill() {
        return accDownhill;
    }

    @Override
    public void realmSet$accDownhill(double accDownhill) {
        this.accDownhill = accDownhill;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double realmGet$radius() {
        return radius;
    }

    @Override
    public void realmSet$radius(double radius) {
        this.radius = radius;
    }

    @Override
    public double realmGet$length() {
        return length;
    }

    @Override
    public void realmSet$length(double length) {
        this.length = length;
    }

    @Override
    public int realmGet$initialLocationIndex() {
        return initialLocationIndex;
    }

    @Override
    public void realmSet$initialLocationIndex(int initialLocationIndex) {
        this.initialLocationIndex = initialLocationIndex;
    }

    @Override
    public int realmGet$finalLocationIndex() {
        return finalLocationIndex;
    }

    @Override
    public void realmSet$finalLocationIndex(int finalLocationIndex) {
        this.finalLocationIndex = finalLocationIndex;
    }

    @Override
    public TrailDb realmGet$trail() {
        return trail;
    }

    @Override
    public void realmSet$trail(TrailDb trail) {
        this.trail = trail;
    }

    @Override
    public NavigateTrail realmGet$navigateTrail() {
        return navigateTrail;
    }

    @Override
    public void realmSet$navigateTrail(NavigateTrail navigateTrail) {
        this.navigateTrail = navigateTrail;
    }
}
