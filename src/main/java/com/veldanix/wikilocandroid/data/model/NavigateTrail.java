/*
 * Stores one trail's navigation state as a Realm object and answers geometric queries on the
 * trail's coordinate list: which indices lie between others, how far apart they are, and which
 * stretch is nearest a location. The constructor splits the coordinates into consecutive
 * SegmentBuffers of about 2000 GeoUtils.distance units each, plus one trailBuffer spanning every
 * index. Nearest-point searches first do a coarse reject against these buffers, then scan them in
 * the order of travel that segmentsFromIndexToIndex produces. Per-leg distances come from a deltas
 * array that is shared through DeltaCacheProvider by trail uuid and rebuilt when needed. Index
 * walking goes through getNextCoordinate, where forward means decreasing index; closed trails wrap
 * around and open trails clamp at their ends.
 */
package com.veldanix.wikilocandroid.data.model;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import cache.DeltaCacheProvider;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import geo.GeoUtils;

import app.navigate.NearLocation;

public class NavigateTrail extends RealmObject
        implements com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface {
    private static final String TAG = "NavigateTrail";

    @PrimaryKey
    private String uuid;

    /**
     * Source of the coordinates, the closed flag, the uuid and the total distance that
     * computeFollowedFactor divides by.
     */
    private TrailDb trail;
    /**
     * Buffers in ascending index order, each covering [initial, final) with no gaps, so
     * getContainingBuffer finds at most one match.
     */
    private RealmList<SegmentBuffer> segmentBuffers;
    /**
     * Spans index 0 to Integer.MAX_VALUE and serves as the coarse first test in
     * canContainPointNearest.
     */
    private SegmentBuffer trailBuffer;
    /**
     * -1 means nothing followed yet; getEndIndex checks for it, and on closed trails getStartIndex
     * returns it directly.
     */
    private int firstFollowedIndex;
    /**
     * Starting index for the default nearLocation search, and the origin that pointSkipEnd tests
     * from.
     */
    private int lastFollowedIndex;
    private int representationTypeOrdinal;
    private boolean endReached;
    private RealmList<FollowedPart> followedParts;
    /**
     * A value of -1 makes the default nearLocation search run forward, which means toward lower
     * indices.
     */
    private int lastFollowingDirection;
    /**
     * Kept out of the database, so after a load it is filled again by getDelta, from the cache or
     * by recomputing.
     */
    @Ignore
    private double[] deltas;


    /**
     * Realm needs a no-argument constructor; both followed indices start at the -1 "none" marker.
     */
    public NavigateTrail() {
        setFirstFollowedIndex(-1);
        setLastFollowedIndex(-1);
    }

    /**
     * The uuid is copied from the trail, so trail must be non-null. Building the buffers here also
     * computes or loads the deltas.
     */
    public NavigateTrail(TrailDb trail, int representationTypeOrdinal) {
        setFirstFollowedIndex(-1);
        setLastFollowedIndex(-1);
        setTrail(trail);
        setUuid(trail.getUuid());
        setRepresentationTypeOrdinal(representationTypeOrdinal);
        createSegmentBuffers();
    }

    /**
     * Example: with every delta 800, buffer 0 adds deltas 0, 1 and 2 (2400), which crosses 2000
     * and ends at final index 4; the next buffer starts at 4. The last buffer may be shorter.
     */
    public void createSegmentBuffers() {
        ArrayList<WlLocation> locations = getTrail().lazyCoordinates();

        setTrailBuffer(new SegmentBuffer(this, 0, Integer.MAX_VALUE));
        setSegmentBuffers(new RealmList<>());
        int initialSegment = 0;
        while (initialSegment < locations.size()) {
            int finalSegment = initialSegment + 1;
            double distance = 0;
            // The check runs before each add, so a buffer stops at the first delta that brings the
            // total to 2000 or more.
            while (finalSegment < locations.size() && distance < 2000) {
                distance += getDelta(finalSegment - 1);
                finalSegment++;
            }
            // The final index is exclusive and becomes the next buffer's initial index, so the
            // buffers tile the trail.
            getSegmentBuffers().add(new SegmentBuffer(this, initialSegment, finalSegment));
            initialSegment = finalSegment;
        }
    }

    /**
     * On an open trail, forward travel starts at the last index and backward travel at 0. A closed
     * trail starts wherever following began, which may be -1.
     */
    public int getStartIndex(boolean forward) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                return getFirstFollowedIndex();
            }
            if (getTrail().lazyCoordinates() != null && forward) {
                return getTrail().lazyCoordinates().size() - 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Closed example with 10 points: firstFollowed 9 going forward gives 10, which wraps to 0;
     * firstFollowed 0 going backward gives -1, which becomes 9. On an open trail the end is the
     * opposite extreme from getStartIndex.
     */
    public int getEndIndex(boolean forward) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                if (getFirstFollowedIndex() != -1) {
                    int ind = getStartIndex(forward) + ((forward) ? 1 : -1);
                    if (ind >= 0) {
                        if (ind == getTrail().lazyCoordinates().size()) {
                            return 0;
                        }
                        return ind;
                    }
                    return getTrail().lazyCoordinates().size() - 1;
                }
                return getTrail().lazyCoordinates().size() - 1;
            }
            if (getTrail().lazyCoordinates() != null && !forward) {
                return getTrail().lazyCoordinates().size() - 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Counts steps from index to the end in the travel direction. Forward counts down (end below
     * index); backward counts up.
     */
    public int getRemainingCoordinates(int index, boolean forward) {
        int endIndex = getEndIndex(forward);
        int delta = endIndex - index;

        if (delta > 0 && !forward || delta < 0 && forward) {
            return Math.abs(delta);
        } else if (getTrail() != null && getTrail().isClosed()) {
            // Wrapped count on a closed trail. With 10 points, forward, end 6 and index 3: 10 - 6
            // + 3 = 7, which is the steps 3→2→1→0→9→8→7→6.
            return getTrail().lazyCoordinates().size() - Math.max(endIndex, index) + Math.min(endIndex, index);
        } else {
            // On an open trail, an index equal to the end or already past it reaches this throw.
            throw new RuntimeException("somthing wrong on getRemainingCoordinates");
        }
    }

    /**
     * Forward steps to index-1, backward to index+1. Stepping past an end wraps on closed trails
     * and stays put on open ones; distanceWithMax detects that standstill to stop.
     */
    public int getNextCoordinate(int index, boolean forward) {
        index = index + (forward ? -1 : 1);
        if (index >= 0) {
            if (index < getTrail().lazyCoordinates().size()) {
                return index;
            } else if (getTrail().isClosed()) {
                return 0;
            } else {
                return getTrail().lazyCoordinates().size() - 1;
            }
        } else {
            if (getTrail().isClosed()) {
                return getTrail().lazyCoordinates().size() - 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * The returned delta is the distance from coordinate index to index+1.
     */
    public double getDelta(int index) {
        if (deltas == null) {
            DeltaCacheProvider cache = DeltaCacheProvider.getInstance();
            String trailUuid = getTrail().getUuid();
            // The cache maps each trail uuid to its deltas.
            deltas = cache.deltasByTrailUuid.get(trailUuid);
        }
        // A cached array that is too short for index is rebuilt from the coordinates and written
        // back to the shared cache.
        if (deltas == null || deltas.length <= index) {
            ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
            deltas = new double[coordinates.size()];

            int i = 0;
            for (; i < deltas.length - 1; i++) {
                deltas[i] = GeoUtils.distance(coordinates.get(i), coordinates.get(i + 1));
            }
            // The final slot holds the closing leg from the last coordinate back to the first, so
            // a closed trail has one delta per point.
            deltas[i] = GeoUtils.distance(coordinates.get(i), coordinates.get(0));
            DeltaCacheProvider.getInstance().putDeltas(getTrail(), deltas);
        }
        // An index that is still out of range after a rebuild is reported without crashing and
        // counts as zero distance.
        if (deltas.length <= index || index < 0) {
            String exceptionMessage = "Asking delta for inexisting length " + index + " " + deltas.length;
            AndroidUtils.reportException(new Exception(exceptionMessage), true);
            return 0;
        }
        return deltas[index];
    }

    /**
     * Sums deltas coord through end-1, going upward only; if coord > end it returns 0. It stops as
     * soon as the sum exceeds rest, so the result can be a partial sum just over rest.
     */
    private double distance(int coord, int end, double rest) {
        if (coord == end) {
            return 0;
        }
        double sum = 0;
        while (coord < end) {
            sum += getDelta(coord);
            if (sum > rest) {
                return sum;
            }
            coord++;
        }
        return sum;
    }

    /**
     * Returns true unless location lies strictly on the directed path from the start index to
     * point, as between defines it.
     */
    public boolean after(int point, int location, boolean forward) {
        if (point == location) {
            return false;
        } else {
            return !between(getStartIndex(forward), point, location, forward);
        }
    }

    /**
     * Tells whether b lies strictly on the path from point to a, stepping as getNextCoordinate
     * does and wrapping past either end. Backward example: point 7, a 5; b 9 or b 1 gives true (8,
     * 9, wrap, 0..4), b 6 gives false.
     */
    public boolean between(int point, int a, int b, boolean forward) {
        if (point == a || point == b || a == b) {
            return false;
        }
        if (!forward) {
            // DETERMINA SI point és entre a i b a/b ------> point
            if (point < a) {
                // si point es menor que a, serà between nomes si estarà entre a i b
                return b > point && b < a;
            } else {
                // si no, serà between si estarà entre a i 0 o entre 0 i b
                return b > point || b < a;
            }
        } else {
            // DETERMINA SI point és entre a i b b <------ a/point
            if (point > a) {
                // si point es major que a, serà between nomes si estarà entre b i a
                return b < point && b > a;
            } else {
                // si no, serà between si estarà entre a i 0 o entre 0 i b
                return b < point || b > a;
            }
        }
    }

    /**
     * Uses the same radius both as the search limit and as the early-stop threshold.
     */
    public NearLocation nearLocation(Icoordinate loc, double maxDistance) {
        return nearLocation(loc, maxDistance, maxDistance);
    }

    public NearLocation nearLocation(Icoordinate loc, double primaryMaxDistance, double secondaryMaxDistance) {
        // Resumes from the last followed index. If that index is -1, the full overload scans every
        // buffer.
        boolean forward = getLastFollowingDirection() == -1;
        return nearLocation(loc, primaryMaxDistance, secondaryMaxDistance, getLastFollowedIndex(), -1, forward);
    }

    /**
     * Scans buffers in travel order, passing each the best distance found so far so the radius
     * shrinks. It returns early once a buffer fails to improve on a result already within
     * secondaryMaxDistance, or once the buffer containing `to` has been processed.
     */
    public NearLocation nearLocation(Icoordinate loc, double primaryMaxDistance, double secondaryMaxDistance, int from, int to, boolean forward) {
        NearLocation nearLocation = null;

        // Cheap rejection: if no buffer could contain a point within the primary radius, none of
        // the buffers is scanned.
        if (!canContainPointNearest(loc, primaryMaxDistance)) {
            return null;
        }

        List<SegmentBuffer> iterator;
        if (from < 0) {
            iterator = getSegmentBuffers();
        } else {
            // Passing -1 as the end asks for a full loop of the trail, starting at from and
            // returning to it.
            iterator = segmentsFromIndexToIndex(from, -1, forward);
        }

        for (Iterator<SegmentBuffer> it = iterator.iterator(); it.hasNext(); ) {
            SegmentBuffer s = it.next();
            NearLocation preNearLocation = s.nearLocation(
                    loc,
                    (nearLocation == null ? primaryMaxDistance : nearLocation.distance),
                    secondaryMaxDistance,
                    forward, to
            );
            if (preNearLocation != null && (nearLocation == null || nearLocation.distance > preNearLocation.distance)) {
                nearLocation = preNearLocation;
            } else if (nearLocation != null && nearLocation.distance < secondaryMaxDistance) {
                return nearLocation;
            }
            if (s.containSegment(to)) {
                return nearLocation;
            }
        }

        return nearLocation;
    }

    /**
     * Returns buffers and partial buffers covering from → to, ordered in the direction of travel:
     * a leading partial, whole buffers in between (wrapping past the list end where needed), then
     * a trailing partial.
     */
    public List<SegmentBuffer> segmentsFromIndexToIndex(int from, int to, boolean forward) {
        boolean singleEndPoint = false;
        // A negative `to` turns the range into a full circuit that begins and ends at from.
        if (to < 0) {
            to = from;
            singleEndPoint = true;
        }
        // Indices are capped at the coordinate count before buffer lookup.
        from = Math.min(from, getTrail().lazyCoordinates().size());
        to = Math.min(to, getTrail().lazyCoordinates().size());

        List<SegmentBuffer> buffers = getSegmentBuffers();
        ArrayList<SegmentBuffer> retList = new ArrayList<>();

        // the range wraps around the end of the buffer list
        boolean skipNextBuffer = singleEndPoint || ((from > to) ^ forward);

        int beginBufferIndex;
        int endBufferIndex;
        if (forward) {
            // Forward travel starts at from-1, so the buffer that matters is the one holding the
            // next coordinate rather than from itself.
            beginBufferIndex = getContainingBuffer(getNextCoordinate(from, true));
            if (!singleEndPoint) {
                endBufferIndex = getContainingBuffer(to);
            } else {
                endBufferIndex = beginBufferIndex;
            }
        } else {
            beginBufferIndex = getContainingBuffer(from);
            if (!singleEndPoint) {
                endBufferIndex = getContainingBuffer(getNextCoordinate(to, true));
            } else {
                endBufferIndex = beginBufferIndex;
            }
        }
        // Both ends fall in the same buffer; it is either cut once or, if the range goes the long
        // way round, split into two pieces.
        boolean backward = !singleEndPoint && (beginBufferIndex == endBufferIndex);
        SegmentBuffer beginPartial;
        SegmentBuffer endPartial;
        if (backward) {
            SegmentBuffer beginCut = buffers.get(beginBufferIndex);
            // Simple case: the whole range sits inside one buffer with no wrap, so a single cut
            // piece is the full answer.
            if (to > from && !forward) {
                retList.add(new SegmentBuffer(this, from, to, beginCut));
                return retList;
            } else if (from > to && forward) {
                retList.add(new SegmentBuffer(this, to + 1, from + 1, beginCut));
                return retList;
            } else {

                // The range leaves this buffer and comes back into it: one piece runs from the
                // range start to the buffer's edge, and the other, added last, runs from the
                // opposite edge to the range end.
                if (!forward) {
                    // 0.|..+...X|...+.... AMB ROUND
                    retList.add(new SegmentBuffer(this, from, buffers.get(beginBufferIndex).getFinalLocationIndex(), beginCut));
                    endPartial = new SegmentBuffer(this, buffers.get(beginBufferIndex).getInitialLocationIndex(), to, beginCut);

                } else {
                    // 0.|..X+...+...|.... AMB ROUND
                    retList.add(new SegmentBuffer(this, buffers.get(beginBufferIndex).getInitialLocationIndex(), from + 1, beginCut));
                    endPartial = new SegmentBuffer(this, to + 1, buffers.get(beginBufferIndex).getFinalLocationIndex(), beginCut);

                }
            }
        } else {
            // divide cuts the buffer at the range start and may give null; the result is added
            // only when present.
            beginPartial = buffers.get(beginBufferIndex).divide(from, forward);
            if (beginPartial != null) {
                retList.add(beginPartial);
            }

            if (!singleEndPoint) {
                endPartial = buffers.get(endBufferIndex).divide(to, !forward);
            } else {
                endPartial = buffers.get(beginBufferIndex).divide(from, !forward);
            }
        }

        // Adds the untouched whole buffers between the two ends. When the range wraps, this loop
        // runs to the end of the list and the block below adds the buffers from the other end.
        if (!forward) {
            int j = skipNextBuffer ? buffers.size() : endBufferIndex;
            for (int i = beginBufferIndex + 1; i < j; i++) {
                retList.add(buffers.get(i));
            }
        } else {
            int j = skipNextBuffer ? -1 : endBufferIndex;
            for (int i = beginBufferIndex - 1; i > j; i--) {
                retList.add(buffers.get(i));
            }
        }

        if (skipNextBuffer) {
            if (!forward) {
                for (int i = 0; i < endBufferIndex; i++) {
                    retList.add(buffers.get(i));
                }
            } else {
                for (int i = buffers.size() - 1; i > endBufferIndex; i--) {
                    retList.add(buffers.get(i));
                }
            }
        }
        // Added last so the list ends where the range ends.
        if (endPartial != null) {
            retList.add(endPartial);
        }
        return retList;

    }

    /**
     * Linear scan over the buffer list. Returns -1 for an index that no buffer covers, such as the
     * coordinate count itself or any index when there are no buffers.
     */
    public int getContainingBuffer(int i) {
        for (int k = 0; k < getSegmentBuffers().size(); k++) {
            SegmentBuffer currentBuffer = getSegmentBuffers().get(k);
            if (i >= currentBuffer.getInitialLocationIndex() && i < currentBuffer.getFinalLocationIndex()) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The whole-trail buffer is checked first as a coarse filter; with no segment buffers the
     * result is always false.
     */
    public boolean canContainPointNearest(Icoordinate loc, double maxDistance) {
        if (getTrailBuffer().canContainPointNearest(loc, maxDistance)) {
            for (SegmentBuffer s : getSegmentBuffers()) {
                if (s.canContainPointNearest(loc, maxDistance)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies to closed trails only: true when the end index lies strictly on the path from the
     * last followed index to point. Open trails always return false.
     */
    public boolean pointSkipEnd(int point, boolean forward) {
        if (getTrail().isClosed()) {
            return between(getLastFollowedIndex(), point, getEndIndex(forward), forward);
        }
        return false;
    }

    /**
     * Each part counts deltas start through end, including the leg leaving the end point. Example:
     * deltas of 100, a part spanning 2..4 and trail distance 1000 give 0.3. The result is clamped
     * to [0, 1].
     */
    public float computeFollowedFactor() {
        if (getTrail() == null || getTrail().lazyCoordinates() == null || getTrail().lazyCoordinates().isEmpty() || getFollowedParts() == null || getFollowedParts().isEmpty()) {
            return 0;
        }
        double followedDistance = 0;
        for (FollowedPart fp : getFollowedParts()) {
            followedDistance += distance(fp.getStartPosIndex(), fp.getEndPosIndex() + 1, Double.MAX_VALUE);
        }
        return Math.min(1, Math.max(0, (float) (followedDistance / getTrail().getDistance())));
    }

    /**
     * The remaining need is passed as the limit so each part's sum can stop early. Unlike
     * computeFollowedFactor, a part here sums deltas only up to its end index minus one.
     */
    public boolean followedMoreThan(double minimumDistance) {
        if (getTrail() == null || getTrail().lazyCoordinates() == null || getTrail().lazyCoordinates().isEmpty() || getFollowedParts() == null || getFollowedParts().isEmpty()) {
            return false;
        }
        double followedDistance = 0;
        for (FollowedPart fp : getFollowedParts()) {
            followedDistance += distance(fp.getStartPosIndex(), fp.getEndPosIndex(), minimumDistance - followedDistance);
            if (followedDistance >= minimumDistance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strictly greater than. An over-budget or negative-budget walk returns Double.MAX_VALUE,
     * which makes this true.
     */
    public boolean distanceMoreThan(double needed, int from, int to, boolean fw) {
        double len = distanceWithMax(needed, from, to, fw);
        return (len > needed);
    }

    public boolean distanceMoreThan(double needed, NearLocation from, NearLocation to, boolean fw) {
        double len = distanceWithMax(needed, from, to, fw);
        return (len > needed);
    }

    /**
     * Adds straight-line distances between consecutive coordinates, starting at from and stepping
     * by getNextCoordinate. Example: forward from 5 to 3 adds only the 5→4 leg, because the loop
     * exits when from reaches 3. It returns Double.MAX_VALUE as soon as the running total exceeds
     * needed.
     */
    public double distanceWithMax(double needed, int from, int to, boolean fw) {
        if (needed < 0) {
            return Double.MAX_VALUE;
        }
        double len = 0;
        Icoordinate lastLoc = null;
        ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
        while (from != to) {
            Icoordinate loc = coordinates.get(from);
            if (lastLoc != null) {
                len += GeoUtils.distance(lastLoc, loc);
            }
            if (len > needed) {
                return Double.MAX_VALUE;
            }
            lastLoc = loc;
            // At an open trail's end the next coordinate equals the current one, which breaks out
            // instead of looping forever.
            int toPoint = getNextCoordinate(from, fw);
            if (from == toPoint) {
                break;
            } else {
                from = toPoint;
            }
        }
        return len;
    }

    /**
     * Adjusts the index-to-index walk by the offsets of the two matched points from their segment
     * coordinates; each NearLocation is passed to GeoUtils.distance as a point.
     */
    public double distanceWithMax(double needed, NearLocation ln1, NearLocation ln2, boolean fw) {
        if (needed < 0) {
            return Double.MAX_VALUE;
        }
        ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
        double preLen = 0;
        // Forward adds the offset from ln1's segment coordinate and the offset from the coordinate
        // one index above ln2's segment. Backward subtracts ln1's offset and adds ln2's.
        if (fw) {
            preLen += GeoUtils.distance(coordinates.get(ln1.segmentIndex), ln1);
            preLen += GeoUtils.distance(coordinates.get(getNextCoordinate(ln2.segmentIndex, false)), ln2);
        } else {
            preLen -= GeoUtils.distance(coordinates.get(ln1.segmentIndex), ln1);
            preLen += GeoUtils.distance(coordinates.get(ln2.segmentIndex), ln2);
        }
        // The budget is reduced by the adjustment. Double.MAX_VALUE is passed through unchanged so
        // the over-budget signal survives.
        double len = distanceWithMax(needed - preLen, ln1.segmentIndex, ln2.segmentIndex, fw);
        if (len < Double.MAX_VALUE) {
            return len + preLen;
        } else {
            return len;
        }
    }

    //region Setters & getters

    public String getUuid() {
        // Every public getter and setter goes through the realmGet$/realmSet$ pair rather than
        // touching the field.
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        this.realmSet$uuid(uuid);
    }

    public TrailDb getTrail() {
        return realmGet$trail();
    }

    public void setTrail(TrailDb trail) {
        this.realmSet$trail(trail);
    }

    public int getFirstFollowedIndex() {
        return realmGet$firstFollowedIndex();
    }

    public void setFirstFollowedIndex(int firstFollowedIndex) {
        this.realmSet$firstFollowedIndex(firstFollowedIndex);
    }

    public int getLastFollowedIndex() {
        return realmGet$lastFollowedIndex();
    }

    public void setLastFollowedIndex(int lastFollowedIndex) {
        this.realmSet$lastFollowedIndex(lastFollowedIndex);
    }

    public int getRepresentationTypeOrdinal() {
        return realmGet$representationTypeOrdinal();
    }

    public void setRepresentationTypeOrdinal(int representationTypeOrdinal) {
        this.realmSet$representationTypeOrdinal(representationTypeOrdinal);
    }

    public boolean isEndReached() {
        return realmGet$endReached();
    }

    public void setEndReached(boolean endReached) {
        this.realmSet$endReached(endReached);
    }

    public RealmList<SegmentBuffer> getSegmentBuffers() {
        return realmGet$segmentBuffers();
    }

    public void setSegmentBuffers(RealmList<SegmentBuffer> segmentBuffers) {
        this.realmSet$segmentBuffers(segmentBuffers);
    }

    public SegmentBuffer getTrailBuffer() {
        return realmGet$trailBuffer();
    }

    public void setTrailBuffer(SegmentBuffer trailBuffer) {
        this.realmSet$trailBuffer(trailBuffer);
    }

    public RealmList<FollowedPart> getFollowedParts() {
        return realmGet$followedParts();
    }

    public void setFollowedParts(RealmList<FollowedPart> followedParts) {
        this.realmSet$followedParts(followedParts);
    }

    public int getLastFollowingDirection() {
        return realmGet$lastFollowingDirection();
    }

    public void setLastFollowingDirection(int lastFollowingDirection) {
        this.realmSet$lastFollowingDirection(lastFollowingDirection);
    }
    //endregion

    //region Realm accessors

    @Override
    public boolean realmGet$endReached() {
        // These implement the Realm proxy interface by reading and writing the fields directly.
        return endReached;
    }

    @Override
    public void realmSet$endReached(boolean endReached) {
        this.endReached = endReached;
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
    public RealmList<FollowedPart> realmGet$followedParts() {
        return followedParts;
    }

    @Override
    public void realmSet$followedParts(RealmList<FollowedPart> followedParts) {
        this.followedParts = followedParts;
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
    public int realmGet$representationTypeOrdinal() {
        return representationTypeOrdinal;
    }

    @Override
    public void realmSet$representationTypeOrdinal(int representationTypeOrdinal) {
        this.representationTypeOrdinal = representationTypeOrdinal;
    }

    @Override
    public RealmList<SegmentBuffer> realmGet$segmentBuffers() {
        return segmentBuffers;
    }

    @Override
    public void realmSet$segmentBuffers(RealmList<SegmentBuffer> segmentBuffers) {
        this.segmentBuffers = segmentBuffers;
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
    public SegmentBuffer realmGet$trailBuffer() {
        return trailBuffer;
    }

    @Override
    public void realmSet$trailBuffer(SegmentBuffer trailBuffer) {
        this.trailBuffer = trailBuffer;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
    //endregion

}
