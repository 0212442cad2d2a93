/*
 * Keeps a Realm-persisted record of progress along one trail's coordinate list: first and last
 * followed indexes, last direction, followed parts, and spatial buffers over index ranges.
 * Construction splits the coordinates into consecutive SegmentBuffers of about 2000 distance units
 * each, using per-point distances that getDelta computes once and stores through DeltaCache.
 * nearLocation first filters through the whole-trail buffer and the segment buffers, then searches
 * segments ordered from a start index in the travel direction. Index steps wrap to the other end
 * when the trail reports isClosed and clamp at the ends otherwise; getStartIndex, getEndIndex,
 * between and after all build on that rule.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.navigation.NearLocation;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.GeoUtils;
import com.veldanix.wikilocandroid.utils.cache.DeltaCache;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ga;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Public getters and setters route through the realmGet$/realmSet$ pairs below, so a
 * RealmObjectProxy subclass can replace plain field access with managed storage.
 */
public class NavigateTrail extends RealmObject implements ga {

    private static final String TAG = "NavigateTrail";
    private String uuid;
    private TrailDb trail;

    private boolean endReached;

    private int representationTypeOrdinal;

    /**
     * A value of -1 means no point has been followed yet; getEndIndex checks for it, and
     * getStartIndex returns it unchanged on closed trails.
     */
    private int firstFollowedIndex;
    private int lastFollowedIndex;
    /**
     * Only -1 is treated as backwards by nearLocation; every other value means forwards.
     */
    private int lastFollowingDirection;

    /**
     * Built to span index 0 to Integer.MAX_VALUE, so it acts as a coarse whole-trail filter before
     * the per-segment checks.
     */
    private SegmentBuffer trailBuffer;
    /**
     * Contiguous half-open index ranges [initial, final) in trail order, rebuilt by
     * createSegmentBuffers.
     */
    private RealmList<SegmentBuffer> segmentBuffers;
    private RealmList<FollowedPart> followedParts;

    /**
     * deltas[i] is the distance from point i to point i+1, and the last entry is the distance from
     * the last point back to the first; filled lazily by getDelta.
     */
    private double[] deltas;

    public NavigateTrail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Both follow indexes must start at -1, because getEndIndex and getStartIndex treat -1 as
        // nothing followed yet.
        realmSet$firstFollowedIndex(-1);
        realmSet$lastFollowedIndex(-1);
    }

    private String tag() {
        return NavigateTrail.class.getSimpleName();
    }

    public NavigateTrail(final TrailDb trail, final int representationOrdinal) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$firstFollowedIndex(-1);
        realmSet$lastFollowedIndex(-1);
        setUuid(trail.getUuid());
        setTrail(trail);
        setRepresentationTypeOrdinal(representationOrdinal);
        // Must run after setTrail, because createSegmentBuffers reads the trail's coordinates and
        // getDelta keys its cache by the trail's uuid.
        createSegmentBuffers();
    }

    public NearLocation nearLocation(Icoordinate current, double distance) {
        return nearLocation(current, distance, distance);
    }

    public NearLocation nearLocation(Icoordinate current, double distanceToIn, double maxDistance) {
        // The search starts at the last followed index; a -1 final index is passed as the stop
        // index for the segment search.
        boolean backwards = getLastFollowingDirection() == -1;
        return nearLocation(current, distanceToIn, maxDistance, getLastFollowedIndex(), -1, backwards);
    }

    /**
     * On a closed trail with a start set, the end is one step behind the start in the travel
     * direction, with wrapping: 10 points, start 0, forward gives -1, which wraps to 9; start 9,
     * backwards gives 10, which wraps to 0. An open trail ends at the last index going forward. A
     * backward walk, or a missing trail, ends at 0.
     */
    public int getEndIndex(boolean backwards) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                if (getFirstFollowedIndex() != -1) {
                    int index = getStartIndex(backwards) + (backwards ? 1 : -1);
                    if (index < 0) {
                        return getTrail().lazyCoordinates().size() - 1;
                    } else {
                        if (index == getTrail().lazyCoordinates().size()) {
                            return 0;
                        } else {
                            return index;
                        }
                    }
                } else {
                    return getTrail().lazyCoordinates().size() - 1;
                }
            } else {
                if (getTrail().lazyCoordinates() != null && !backwards) {
                    return getTrail().lazyCoordinates().size() - 1;
                }
            }
        }
        return 0;
    }

    public int getRemainingCoordinates(int fromIndex, boolean backwards) {
        int numLocations;
        int endIndex = getEndIndex(backwards);
        // Direct case, where the end lies ahead in the travel direction: forward from 3 with end 9
        // counts 6.
        if ((endIndex - fromIndex > 0 && !backwards) || (endIndex - fromIndex < 0 && backwards)) {
            numLocations = Math.abs(endIndex - fromIndex);
        }
        // closed trail
        else if (getTrail() != null && getTrail().isClosed()) {
            // Wrapped case: size minus the larger index plus the smaller. With 10 points, end 2
            // and from 7, that is 10 - 7 + 2 = 5. Any other case throws.
            numLocations = getTrail().lazyCoordinates().size() - Math.max(endIndex, fromIndex);
            numLocations += Math.min(endIndex, fromIndex);
        } else {
            throw new RuntimeException("somthing wrong on getRemainingCoordinates");
        }
        return numLocations;
    }

    public boolean distanceMoreThan(double maxDistance, int from, int to, boolean backwards) {
        double distanceWithMax = distanceWithMax(maxDistance, from, to, backwards);
        return distanceWithMax > maxDistance;
    }

    /**
     * Walks from 'from' toward 'to' one getNextCoordinate step at a time, adding the distance
     * between each pair of visited points. The loop exits as soon as it reaches 'to', before
     * adding the leg into it, so from 0 to 2 adds only d(p0, p1). It returns Double.MAX_VALUE once
     * the sum passes maxDistance, or at once if maxDistance is negative.
     */
    public double distanceWithMax(double maxDistance, int from, int to, boolean backwards) {
        if (maxDistance < 0) {
            return Double.MAX_VALUE;
        }
        double ret = 0;

        int index = from;
        final ArrayList<WlLocation> locs = getTrail().lazyCoordinates();
        Icoordinate loc1 = null;
        while (index != to) {
            Icoordinate loc2 = locs.get(index);

            if (loc1 != null) {
                ret += GeoUtils.distance(loc1, loc2);
            }
            if (ret > maxDistance) {
                return Double.MAX_VALUE;
            }
            int nextIndex = getNextCoordinate(index, backwards);
            // At a clamped end of an open trail the step returns the same index, so the walk stops
            // there rather than looping forever when 'to' cannot be reached.
            if (nextIndex == index) {
                break;
            }
            index = nextIndex;
            loc1 = loc2;
        }
        return ret;
    }

    /**
     * Steps one index in the given direction. Past either end it wraps on a closed trail and
     * clamps on an open one. With 5 points, open, forward from 4 gives 4; closed gives 0.
     */
    public int getNextCoordinate(int fromIndex, boolean backwards) {
        int toIndex = fromIndex + (backwards ? -1 : 1);
        if (toIndex < 0) {
            if (getTrail().isClosed()) {
                toIndex = getTrail().lazyCoordinates().size() - 1;
            } else {
                toIndex = 0;
            }
        } else if (toIndex >= getTrail().lazyCoordinates().size()) {
            if (getTrail().isClosed()) {
                toIndex = 0;
            } else {
                toIndex = getTrail().lazyCoordinates().size() - 1;
            }
        }
        return toIndex;
    }

    public boolean distanceMoreThan(double maxDistance, NearLocation from, NearLocation to, boolean backwards) {
        double distanceWithMax = distanceWithMax(maxDistance, from, to, backwards);
        return distanceWithMax > maxDistance;
    }

    /**
     * Corrects the vertex-to-vertex walk for where each NearLocation lies relative to its indexed
     * vertex. Forwards, it subtracts the offset at 'from' and adds the offset at 'to'. Backwards,
     * it adds the offset at 'from' and the offset measured from the vertex after 'to'.
     */
    public double distanceWithMax(double maxDistance, NearLocation from, NearLocation to, boolean backwards) {
        if (maxDistance < 0) {
            return Double.MAX_VALUE;
        }
        final ArrayList<WlLocation> locs = getTrail().lazyCoordinates();
        double ret = 0;
        if (backwards) {
            ret += GeoUtils.distance(locs.get(from.getIndex()), from);
            ret += GeoUtils.distance(locs.get(getNextCoordinate(to.getIndex(), false)), to);
        } else {
            ret -= GeoUtils.distance(locs.get(from.getIndex()), from);
            ret += GeoUtils.distance(locs.get(to.getIndex()), to);
        }
        // The walk gets only the budget left after the offsets. The offsets are added back unless
        // the walk has already signalled an overrun with Double.MAX_VALUE.
        double distanceWithMax = distanceWithMax(maxDistance - ret, from.getIndex(), to.getIndex(), backwards);
        if (distanceWithMax < Double.MAX_VALUE) {
            distanceWithMax += ret;
        }
        return distanceWithMax;
    }

    /**
     * Sums cached deltas for fromIndex up to toIndex - 1, ascending only, so toIndex <= fromIndex
     * gives 0. It returns early with the partial sum once that sum passes maxDistance, so the
     * result then only proves an overrun.
     */
    private double distance(int fromIndex, int toIndex, double maxDistance) {
        if (fromIndex == toIndex) {
            return 0;

        }

        double value = 0;
        int sumIndex = fromIndex;
        while (sumIndex < toIndex) {
            value += getDelta(sumIndex++);
            if (value > maxDistance) {
                return value;
            }
        }
        return value;
    }


    /**
     * True unless refIndex lies strictly between the start index and pointIndex in the travel
     * direction; equal indexes give false.
     */
    public boolean after(int pointIndex, int refIndex, boolean backwards) {
        if (pointIndex == refIndex) {
            return false;
        }
        return !between(getStartIndex(backwards), pointIndex, refIndex, backwards);
    }

    /**
     * Going by the code, this tests whether outerPointB lies strictly on the cyclic path from
     * outerPointA to insidePoint in the given direction. Forwards with A=8 and inside=2, the path
     * wraps, so any B above 8 or below 2 is true. Any two equal arguments give false.
     */
    public boolean between(int outerPointA, int insidePoint, int outerPointB, boolean backwards) {
        if (outerPointA == insidePoint || outerPointA == outerPointB || insidePoint == outerPointB) {
            return false;
        }
        if (!backwards) {
            if (outerPointA < insidePoint) {
                return outerPointB > outerPointA && outerPointB < insidePoint;
            } else {
                return outerPointB > outerPointA || outerPointB < insidePoint;
            }
        } else {
            if (outerPointA > insidePoint) {
                return outerPointB < outerPointA && outerPointB > insidePoint;
            } else {
                return outerPointB < outerPointA || outerPointB > insidePoint;
            }
        }
    }

    /**
     * Sums the cached deltas for each followed part from its start through its end index, since
     * the +1 includes the delta leaving the end point. It divides by the trail's getDistance and
     * clamps the result to [0, 1]. A missing or empty trail or part list gives 0.
     */
    public float computeFollowedFactor() {
        if (getTrail() != null && getTrail().lazyCoordinates() != null && !getTrail().lazyCoordinates().isEmpty() && getFollowedParts() != null && !getFollowedParts().isEmpty()) {
            double followedDistance = 0;

            for (FollowedPart part : getFollowedParts()) {
                followedDistance += distance(part.getStartPosIndex(), part.getEndPosIndex() + 1, Double.MAX_VALUE);
            }

            return Math.min(1.0f, Math.max(0.0f, (float) (followedDistance / getTrail().getDistance())));
        }
        return 0.0f;
    }

    public double getDelta(int index) {
        if (deltas == null) {
            // The first call tries the cache keyed by the trail uuid before computing anything.
            deltas = DeltaCache.instance().load(realmGet$trail().getUuid());
        }
        // The table is rebuilt for the whole trail whenever it is missing or too short for the
        // index asked for, and the rebuilt table is written back to the cache.
        if (deltas == null || deltas.length <= index) {
            long t = System.currentTimeMillis();
            final ArrayList<WlLocation> locs = getTrail().lazyCoordinates();
            deltas = new double[locs.size()];
            int i = 0;
            while (i < deltas.length - 1) {
                deltas[i] = GeoUtils.distance(locs.get(i), locs.get(i + 1));
                i++;
            }
            // The final slot wraps to point 0, so a sum on a closed trail can run across the join.
            deltas[i] = GeoUtils.distance(locs.get(i), locs.get(0));

            String s = "deltas generats en " + (System.currentTimeMillis() - t);

            DeltaCache.instance().save(realmGet$trail(), deltas);
        }
        // After a rebuild the table has one slot per point, so an index at or beyond the point
        // count, or a negative one, is reported and yields 0.
        if (deltas.length <= index || index < 0) {
            String s = "Asking delta for inexisting length " + index + " " + deltas.length;
            AndroidUtils.reportException(new Exception(s), false);
            return 0;
        }
        return deltas[index];
    }

    /**
     * Cheap rejection: the whole-trail buffer must accept the point, and then at least one segment
     * buffer must.
     */
    public boolean canContainPointNearest(Icoordinate point, double distance) {
        if (getTrailBuffer().canContainPointNearest(point, distance)) {
            for (SegmentBuffer sb : getSegmentBuffers()) {
                if (sb.canContainPointNearest(point, distance)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean pointSkipEnd(int testIndex, boolean backwards) {
        if (getTrail().isClosed()) {
            int lastIndex = getLastFollowedIndex();
            int endIndex = getEndIndex(backwards);
            return between(lastIndex, testIndex, endIndex, backwards);
        }
        return false;
    }

    /**
     * Returns the position in the list of the first buffer whose half-open range [initial, final)
     * holds the index, or -1.
     */
    public int getContainingBuffer(int index) {
        for (int i = 0; i < getSegmentBuffers().size(); i++) {
            SegmentBuffer segmentBuffer = getSegmentBuffers().get(i);
            if (index >= segmentBuffer.getInitialLocationIndex() && index < segmentBuffer.getFinalLocationIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the buffers covering index0 to index1 in travel order, splitting the buffers at each
     * end. A negative index1 means a full circuit from index0 back round to index0. Both indexes
     * are clamped to the point count.
     */
    public List<SegmentBuffer> segmentsFromIndexToIndex(int index0, int index1, boolean reverse) {
        SegmentBuffer piece1 = null;

        // a negative end index means a single starting index
        boolean singleIndex = index1 < 0;
        if (singleIndex) {
            index1 = index0;
        }
        index0 = Math.min(index0, getTrail().lazyCoordinates().size());
        index1 = Math.min(index1, getTrail().lazyCoordinates().size());
        List<SegmentBuffer> buffers = getSegmentBuffers();
        List<SegmentBuffer> ret = new ArrayList<>();

        // True when the range crosses the list's wrap point: forwards with index0 > index1,
        // backwards with index0 < index1, or a full circuit. The middle buffers then run to one
        // end of the list and resume from the other.
        boolean couldDivideSame = singleIndex || (index0 > index1) ^ reverse;
        int startIndex, endIndex;
        if (reverse) {
            // Going backwards, the start buffer is located from the point before index0, matching
            // the index0 + 1 exclusive bounds used for reverse pieces below.
            startIndex = getContainingBuffer(getNextCoordinate(index0, true));
            if (!singleIndex) {
                endIndex = getContainingBuffer(index1);
            } else {
                endIndex = startIndex;
            }
        } else {
            startIndex = getContainingBuffer(index0);
            if (!singleIndex) {
                endIndex = getContainingBuffer(getNextCoordinate(index1, true));
            } else {
                endIndex = startIndex;
            }
        }

        // The ends fall in different buffers, or this is a full circuit. The part of the start
        // buffer is added first, and the opposite-direction part of the end buffer is kept for
        // last; a null division is dropped.
        if (singleIndex || startIndex != endIndex) {
            SegmentBuffer div0 = buffers.get(startIndex).divide(index0, reverse);
            if (div0 != null) {
                ret.add(div0);
            }
            if (!singleIndex) {
                piece1 = buffers.get(endIndex).divide(index1, !reverse);
            } else {
                piece1 = buffers.get(startIndex).divide(index0, !reverse);
            }
        } else {
            // cas 1 segment
            SegmentBuffer buff = buffers.get(startIndex);
            // Both ends fall in one buffer. A range running in the travel direction gives one new
            // buffer: [index0, index1) forwards or [index1+1, index0+1) backwards. Otherwise the
            // range goes round the whole trail, so the buffer's tail comes first and its head
            // last.
            if (index1 > index0 && !reverse) {
                ret.add(new SegmentBuffer(this, index0, index1, buff));
                return ret;
            } else if (index0 > index1 && reverse) {
                ret.add(new SegmentBuffer(this, index1 + 1, index0 + 1, buff));
                return ret;
            } else {
                if (!reverse) {
                    ret.add(new SegmentBuffer(this, index0, buffers.get(startIndex).getFinalLocationIndex(), buff));
                    piece1 = new SegmentBuffer(this, buffers.get(startIndex).getInitialLocationIndex(), index1, buff);
                } else {
                    ret.add(new SegmentBuffer(this, buffers.get(startIndex).getInitialLocationIndex(), index0 + 1, buff));
                    piece1 = new SegmentBuffer(this, index1 + 1, buffers.get(startIndex).getFinalLocationIndex(), buff);
                }
            }
        }

        // Entre inicial i final
        int startingSegment;
        // With 5 buffers, going forward from buffer 3 to buffer 1 with wrapping, this adds buffer
        // 4. The loop below adds buffer 0, so the order is piece of 3, 4, 0, piece of 1.
        if (!reverse) {
            if (couldDivideSame) {
                startingSegment = buffers.size();
            } else {
                startingSegment = endIndex;
            }
            for (int i = startIndex + 1; i < startingSegment; i++) {
                ret.add(buffers.get(i));
            }
        } else {
            if (couldDivideSame) {
                startingSegment = -1;
            } else {
                startingSegment = endIndex;
            }
            for (int i = startIndex - 1; i > startingSegment; i--) {
                ret.add(buffers.get(i));
            }
        }
        if (!reverse) {
            if (couldDivideSame) {
                for (int i = 0; i < endIndex; i++) {
                    ret.add(buffers.get(i));
                }
            }
        } else {
            if (couldDivideSame) {
                for (int i = buffers.size() - 1; i > endIndex; i--) {
                    ret.add(buffers.get(i));
                }
            }
        }

        if (piece1 != null) {
            ret.add(piece1);
        }

        return ret;
    }

    /**
     * Returns null if the coarse buffer check fails. Otherwise it searches every buffer when
     * initialIndex is negative, or else the buffers ordered from initialIndex round in the travel
     * direction. It keeps the closest match.
     */
    public NearLocation nearLocation(Icoordinate current, double distance, double maxDistance, int initialIndex, int finalIndex, boolean backwards) {
        if (canContainPointNearest(current, distance)) {
            NearLocation ret = null;
            List<SegmentBuffer> sb;
            if (initialIndex < 0) {
                sb = getSegmentBuffers();
            } else {
                sb = segmentsFromIndexToIndex(initialIndex, -1, backwards);
            }
            for (SegmentBuffer segmentBuffer : sb) {
                // The search radius shrinks to the best distance found so far, so later buffers
                // only report closer points.
                double dst = ret != null ? ret.getDistance() : distance;
                NearLocation nearLocation = segmentBuffer.nearLocation(current, dst, maxDistance, backwards, finalIndex);
                boolean finish = false;
                if (nearLocation != null && (ret == null || ret.getDistance() > nearLocation.getDistance())) {
                    ret = nearLocation;
                } else if (ret != null && ret.getDistance() < maxDistance) {
                    finish = true;
                }
                if (finish || segmentBuffer.containSegment(finalIndex)) {
                    return ret;
                }
            }
            return ret;
        }
        return null;
    }

    /**
     * Replaces both the whole-trail buffer and the segment list. Each segment [from, to) grows
     * until its summed deltas reach 2000 or the points run out. With every delta 800, the sums go
     * 800, 1600, 2400, which gives [0, 4), and the next segment starts at 4.
     */
    public void createSegmentBuffers() {
        final ArrayList<WlLocation> locations = getTrail().lazyCoordinates();
        setTrailBuffer(new SegmentBuffer(this, 0, Integer.MAX_VALUE));
        setSegmentBuffers(new RealmList<>());
        int from = 0, to;
        double sumlast = 0;
        while (from < locations.size()) {
            to = from + 1;
            while (to < locations.size() && sumlast < 2000.0) {
                sumlast += getDelta(to - 1);
                to++;
            }
            getSegmentBuffers().add(new SegmentBuffer(this, from, to));
            sumlast = 0;
            from = to;
        }
    }

    /**
     * Closed trails start at the first followed index, which is -1 before any following. Open
     * trails start at the last index going backwards and at 0 otherwise.
     */
    public int getStartIndex(boolean backwards) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                return getFirstFollowedIndex();
            } else {
                if (getTrail().lazyCoordinates() != null && backwards) {
                    return getTrail().lazyCoordinates().size() - 1;
                }
            }
        }
        return 0;
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public TrailDb getTrail() {
        return realmGet$trail();
    }

    public void setTrail(TrailDb trail) {
        realmSet$trail(trail);
    }

    public boolean isEndReached() {
        return realmGet$endReached();
    }

    public void setEndReached(boolean reachEnd) {
        realmSet$endReached(reachEnd);
    }

    public void setRepresentationTypeOrdinal(int representationTypeOrdinal) {
        realmSet$representationTypeOrdinal(representationTypeOrdinal);
    }

    public int getRepresentationTypeOrdinal() {
        return realmGet$representationTypeOrdinal();
    }

    public int getFirstFollowedIndex() {
        return realmGet$firstFollowedIndex();
    }

    public void setFirstFollowedIndex(int firstFollowedIndex) {
        String s = "event firstfollowed " + firstFollowedIndex;
        realmSet$firstFollowedIndex(firstFollowedIndex);
    }

    public int getLastFollowedIndex() {
        return realmGet$lastFollowedIndex();
    }

    public void setLastFollowedIndex(int followedIndex) {
        realmSet$lastFollowedIndex(followedIndex);
    }

    public int getLastFollowingDirection() {
        return realmGet$lastFollowingDirection();
    }

    public void setLastFollowingDirection(int lastFollowingDirection) {
        realmSet$lastFollowingDirection(lastFollowingDirection);
    }

    public RealmList<SegmentBuffer> getSegmentBuffers() {
        return realmGet$segmentBuffers();
    }

    public void setSegmentBuffers(RealmList<SegmentBuffer> segmentBuffers) {
        realmSet$segmentBuffers(segmentBuffers);
    }

    public RealmList<FollowedPart> getFollowedParts() {
        return realmGet$followedParts();
    }

    public void setFollowedParts(RealmList<FollowedPart> followedParts) {
        realmSet$followedParts(followedParts);
    }

    public SegmentBuffer getTrailBuffer() {
        return realmGet$trailBuffer();
    }

    public void setTrailBuffer(SegmentBuffer trailBuffer) {
        realmSet$trailBuffer(trailBuffer);
    }

    /**
     * These accessors hold the plain field storage that a Realm proxy subclass overrides; the
     * RealmList ones use the raw type.
     */
    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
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
    public boolean realmGet$endReached() {
        return endReached;
    }

    @Override
    public void realmSet$endReached(boolean endReached) {
        this.endReached = endReached;
    }

    @Override
    public int realmGet$representationTypeOrdinal() {
        return representationTypeOrdinal;
    }

    @Override
    public void realmSet$representationTypeOrdinal(int representationTypeOrdinal) {
        this.representationTypeOrdinal = representationTypeOrdinal;
    }

    @Override
    public int realmGet$firstFollowedIndex() {
        return firstFollowedIndex;
    }

    @Override
    public void realmSet$firstFollowedIndex(int firstFollowedIndex) {
        this.firstFollowedIndex = firstFollowedIndex;
    }

    @Override
    public int realmGet$lastFollowedIndex() {
        return lastFollowedIndex;
    }

    @Override
    public void realmSet$lastFollowedIndex(int lastFollowedIndex) {
        this.lastFollowedIndex = lastFollowedIndex;
    }

    @Override
    public int realmGet$lastFollowingDirection() {
        return lastFollowingDirection;
    }

    @Override
    public void realmSet$lastFollowingDirection(int lastFollowingDirection) {
        this.lastFollowingDirection = lastFollowingDirection;
    }

    @Override
    public SegmentBuffer realmGet$trailBuffer() {
        return trailBuffer;
    }

    @Override
    public void realmSet$trailBuffer(SegmentBuffer trailBuffer) {
        this.trailBuffer = trailBuffer;
    }

    @Override
    public RealmList realmGet$segmentBuffers() {
        return segmentBuffers;
    }

    @Override
    public void realmSet$segmentBuffers(RealmList segmentBuffers) {
        this.segmentBuffers = segmentBuffers;
    }

    @Override
    public RealmList realmGet$followedParts() {
        return followedParts;
    }

    @Override
    public void realmSet$followedParts(RealmList followedParts) {
        this.followedParts = followedParts;
    }
}
