/*
 * Persists, as a Realm object, the state of following one trail: which coordinate indices have
 * been followed, in which direction, the followed parts, and whether the end was reached. It also
 * holds segment buffers that split the trail's coordinates into chunks for nearest-point searches.
 * Building with a trail creates one buffer over the whole trail and a list of contiguous chunk
 * buffers. nearLocation tests the whole-trail buffer first, then walks the chunks in the travel
 * order that segmentsFromIndexToIndex builds. Throughout, forward means moving toward lower
 * coordinate indices, and closed trails wrap between index 0 and the last index. Per-step
 * distances are computed once and shared through DeltaCache, looked up by the trail's uuid.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.common.core.navigation.NearestLocation;
import app.common.core.util.GeoUtils;
import app.common.core.util.cache.DeltaCache;
import app.common.core.util.cache.DeltaStore;

import java.util.ArrayList;
import java.util.List;

public class NavigateTrail extends RealmObject {
    private static final String TAG = "NavigateTrail";

    /**
     * Copied from the trail in the two-argument constructor; the no-argument constructor leaves it
     * unset.
     */
    private String uuid;
    private TrailDb trail;
    private int representationTypeOrdinal;
    /**
     * Start index of the current follow on a closed trail, or -1 before one is set; getStartIndex
     * returns it as is and getEndIndex treats -1 as no start yet.
     */
    private int firstFollowedIndex;
    /**
     * Most recently followed coordinate index, -1 until set; nearLocation searches from here when
     * it is not negative, and pointSkipEnd measures from it.
     */
    private int lastFollowedIndex;
    private boolean endReached;
    /**
     * Contiguous chunks in index order; each covers a half-open range [initial, final) and the
     * next starts at that final index.
     */
    private RealmList<SegmentBuffer> segmentBuffers;
    /**
     * Created over 0 to Integer.MAX_VALUE so it covers every index and serves as a first test
     * before the chunks are checked.
     */
    private SegmentBuffer trailBuffer;
    /**
     * Index ranges already followed; followedMoreThan and computeFollowedFactor sum their step
     * distances.
     */
    private RealmList<FollowedPart> followedParts;
    /**
     * The value -1 selects forward (toward lower indices) in the three-argument nearLocation; any
     * other value selects the opposite direction.
     */
    private int lastFollowingDirection;
    // distances between consecutive coordinates, computed lazily
    @Ignore
    private double[] deltas;

    /**
     * Both followed indices start at -1, the marker the index helpers read as unset.
     */
    public NavigateTrail() {
        super();
        setFirstFollowedIndex(-1);
        setLastFollowedIndex(-1);
    }

    /**
     * Builds the segment buffers at once, so the trail must already have its coordinates; doing so
     * fills the shared delta cache through getDelta.
     */
    public NavigateTrail(TrailDb trail, int representationType) {
        super();
        setFirstFollowedIndex(-1);
        setLastFollowedIndex(-1);
        setUuid(trail.getUuid());
        setTrail(trail);
        setRepresentationTypeOrdinal(representationType);
        createSegmentBuffers();
    }

    /**
     * Replaces both the whole-trail buffer and the chunk list, so calling it again discards the
     * previous buffers.
     */
    public void createSegmentBuffers() {
        ArrayList<WlLocation> coordinate = getTrail().lazyCoordinates();
        // create a buffer with all the trail
        tag();
        setTrailBuffer(new SegmentBuffer(this, 0, Integer.MAX_VALUE));
        tag();
        setSegmentBuffers(new RealmList<SegmentBuffer>());
        int initialPos = 0;
        int finalPos;
        // split the trail into buffers of about 2000 distance units each
        while (initialPos < coordinate.size()) {
            // Each chunk takes at least one coordinate and keeps adding steps until their summed
            // delta reaches 2000 or the list ends; with steps of 800, a chunk starting at 0 sums
            // 800, 1600, 2400 and stops with finalPos 4, covering indices 0 to 3.
            finalPos = initialPos + 1;
            double distance = 0.0;
            while (finalPos < coordinate.size() && distance < 2000.0) {
                distance += getDelta(finalPos - 1);
                finalPos++;
            }
            // finalPos is exclusive and becomes the next chunk's start, so chunks neither overlap
            // nor leave gaps; an empty coordinate list produces no chunks.
            SegmentBuffer isolatedBuffer = new SegmentBuffer(this, initialPos, finalPos);
            getSegmentBuffers().add(isolatedBuffer);
            initialPos = finalPos;
        }
    }

    /**
     * Uses one value as both the search radius and the early-stop threshold.
     */
    public NearestLocation nearLocation(Icoordinate point, double factor) {
        return nearLocation(point, factor, factor);
    }

    public NearestLocation nearLocation(Icoordinate point, double searchFactor, double factor) {
        // Starts from the last followed index; while that is still -1 the full overload searches
        // every chunk in stored order.
        boolean forward = getLastFollowingDirection() == -1;
        return nearLocation(point, searchFactor, factor, getLastFollowedIndex(), -1, forward);
    }

    public NearestLocation nearLocation(Icoordinate point, double searchFactor, double factor, int position, int buffernumber, boolean forward) {
        // Returns null when neither the whole-trail buffer nor any chunk can hold a point within
        // searchFactor.
        if (!canContainPointNearest(point, searchFactor)) {
            return null;
        }
        List<SegmentBuffer> buffers;
        if (position < 0) {
            buffers = getSegmentBuffers();
        } else {
            // With a start position, chunks come in travel order from that index round to it
            // again, so chunks nearer along the route are tried first.
            buffers = segmentsFromIndexToIndex(position, -1, forward);
        }
        NearestLocation n = null;
        for (SegmentBuffer buffer : buffers) {
            // After a first hit the radius shrinks to the best distance so far, so later chunks
            // are searched only within that distance.
            double remainingFactor = n == null ? searchFactor : n.distance;
            NearestLocation nearest = buffer.nearLocation(point, remainingFactor, factor, forward, buffernumber);
            if (nearest != null && (n == null || n.distance > nearest.distance)) {
                n = nearest;
            } else if (n != null && n.distance < factor) {
                //esto es para ahorrar tiempo. Si ya tengo un punto en un rango aceptable, no sigo buscando
                return n;
            }
            // Tested after every chunk, including one that just improved the result, so the search
            // ends right after the first chunk for which containSegment(buffernumber) holds.
            if (buffer.containSegment(buffernumber)) {
                return n;
            }
        }
        return n;
    }


    /**
     * Both tests must pass: the whole-trail buffer first, then at least one chunk; with no chunks
     * the answer is false.
     */
    public boolean canContainPointNearest(Icoordinate point, double factor) {
        if (!getTrailBuffer().canContainPointNearest(point, factor)) {
            return false;
        }
        for (SegmentBuffer buffer : getSegmentBuffers()) {
            if (buffer.canContainPointNearest(point, factor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return returns index of containing buffer or -1 if not found
     */
    public int getContainingBuffer(int index) {
        // Linear scan over half-open ranges, so an index equal to a chunk's final index belongs to
        // the next chunk, and an index at or past the last final index gives -1.
        int buffernumber = -1;
        for (int i = 0; i < getSegmentBuffers().size(); i++) {
            SegmentBuffer buffer = getSegmentBuffers().get(i);
            if (index >= buffer.getInitialLocationIndex() && index < buffer.getFinalLocationIndex()) {
                buffernumber = i;
                break;
            }
        }
        return buffernumber;
    }

    /**
     * Distance along the trail between two nearest locations, or Double.MAX_VALUE
     * when it is greater than maxDistance.
     */
    public double distanceWithMax(double maxDistance, NearestLocation fromLine, NearestLocation nearestLocation, boolean forward) {
        // A negative budget returns the over-limit sentinel at once, which distanceMoreThan reads
        // as more than.
        if (maxDistance < 0) {
            return Double.MAX_VALUE;
        }
        ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
        double offset;
        WlLocation init;
        WlLocation end;
        if (forward) {
            init = coordinates.get(fromLine.index);
            end = coordinates.get(getNextCoordinate(nearestLocation.index, false));
            // offset accounts for the gaps between each projected point and a trail coordinate;
            // forward adds the gap from fromLine's own coordinate and the gap to the coordinate
            // after nearestLocation's index.
            offset = GeoUtils.distance(init, fromLine) + GeoUtils.distance(end, nearestLocation);
        } else {
            init = coordinates.get(fromLine.index);
            end = coordinates.get(nearestLocation.index);
            // Backward subtracts fromLine's gap and adds nearestLocation's gap to its own
            // coordinate, so the offset can be negative.
            offset = -GeoUtils.distance(init, fromLine) + GeoUtils.distance(end, nearestLocation);
        }
        // The budget passed down is reduced by offset so both parts share one limit; e.g.
        // maxDistance 500 with offset 40 walks with 460.
        double fullDistance = distanceWithMax(maxDistance - offset, fromLine.index, nearestLocation.index, forward);
        // The sentinel passes through unchanged, so adding offset cannot turn an over-limit result
        // into a finite one.
        if (fullDistance < Double.MAX_VALUE) {
            fullDistance += offset;
        }
        return fullDistance;
    }


    /**
     * Sum of the deltas from fromIndex up to toIndex, stopping as soon as it exceeds maxDistance.
     */
    private double distance(int fromIndex, int toIndex, double maxDistance) {

        // Sums deltas[i] for i from fromIndex up to but not including toIndex, so it only walks
        // toward higher indices; fromIndex at or past toIndex gives 0.
        double distance = 0;
        if (fromIndex == toIndex) {
            return distance;
        }
        int i = fromIndex;
        while (i < toIndex) {
            distance += getDelta(i);
            // Returns the partial sum as soon as it exceeds maxDistance, so the value is exact
            // only within the limit; callers just compare it with the limit.
            if (distance > maxDistance) {
                return distance;
            }
            i++;
        }
        return distance;
    }

    public double getDelta(int i) {
        // The ignored array starts null on every instance, so the first call looks in the shared
        // cache for deltas already computed for this trail's uuid.
        if (deltas == null) {
            DeltaStore store = DeltaCache.instance();
            String trailUuid = realmGet$trail().getUuid();
            deltas = (double[]) store.cache.get(trailUuid);
        }
        // Recomputes when nothing is cached or the array is too short for i; it holds one entry
        // per coordinate.
        if (deltas == null || deltas.length <= i) {
            long time = System.currentTimeMillis();
            ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
            deltas = new double[coordinates.size()];
            int index;
            for (index = 0; index < deltas.length - 1; index++) {
                WlLocation from = coordinates.get(index);
                WlLocation to = coordinates.get(index + 1);
                double dis = GeoUtils.distance(from, to);
                deltas[index] = dis;
            }
            // After the loop index is the last position, so the final entry is the step from the
            // last coordinate back to the first.
            deltas[index] = GeoUtils.distance(coordinates.get(index), coordinates.get(0));
            tag();
            time = System.currentTimeMillis();
            DeltaCache.instance().put(realmGet$trail(), deltas);
        }
        // Out-of-range requests, negative i included, are reported through
        // AndroidUtils.reportException and answered with 0 instead of throwing, so a bad index
        // adds nothing to a sum.
        if (deltas.length <= i || i < 0) {
            String text = "Asking delta for inexisting length " + i + " " + deltas.length;
            Exception e = new Exception(text);
            AndroidUtils.reportException(e, true);
            return 0;
        }
        return deltas[i];
    }

    /**
     * tell if a point is followed after another. Use direction to tell from wich side.
     */
    public boolean after(int point, int fromIndex, boolean recursionDirection) {
        // An index is never after itself.
        if (point == fromIndex) {
            return false;
        }
        // between gets point as its second argument and fromIndex as the tested point, so this is
        // true when fromIndex does not lie strictly between the start index and point in the given
        // direction.
        return !between(getStartIndex(recursionDirection), point, fromIndex, recursionDirection);
    }

    public boolean distanceMoreThan(double maxDistance, NearestLocation fromLine, NearestLocation nearestLocation, boolean forward) {
        double distance = distanceWithMax(maxDistance, fromLine, nearestLocation, forward);
        // Over-limit walks come back as Double.MAX_VALUE, so this is true whenever the limit was
        // exceeded; a distance exactly equal to the limit counts as not more.
        return distance > maxDistance;
    }

    public boolean distanceMoreThan(double maxDistance, int fromIndex, int toIndex, boolean forward) {
        // Same rule for plain indices; a negative maxDistance also yields true.
        double distance = distanceWithMax(maxDistance, fromIndex, toIndex, forward);
        return distance > maxDistance;
    }

    /**
     * Whether the followed parts add up to at least the given distance.
     */
    public boolean followedMoreThan(double meters) {
        // No coordinates or no followed parts means nothing followed, so the answer is false even
        // for a limit of 0 or less.
        if (getTrail() == null || getTrail().lazyCoordinates() == null || getTrail().lazyCoordinates().isEmpty() || getFollowedParts() == null || getFollowedParts().isEmpty()) {
            return false;
        }
        double value = 0;
        for (FollowedPart part : getFollowedParts()) {
            // Each part is summed from its start up to but not including its end, with the budget
            // shrunk by earlier parts; e.g. meters 100, a first part worth 60 leaves 40, and a
            // second part with steps 30 and 30 stops at 60, giving 120 and true.
            value += distance(part.getStartPosIndex(), part.getEndPosIndex(), meters - value);
            if (value >= meters) {
                return true;
            }
        }
        return false;
    }

    /**
     * gets index of the point next to previewsIndex in the followed direction,
     * wrapping around the ends of the array on closed trails.
     */
    public int getNextCoordinate(int previewsIndex, boolean forward) {
        // Forward steps to the lower index. Off either end a closed trail wraps (0 forward goes to
        // the last index, the last index backward to 0) while an open trail clamps and returns the
        // same index; distanceWithMax relies on that repeat to stop.
        int nextIndex = previewsIndex + (forward ? -1 : 1);
        if (nextIndex < 0) {
            if (getTrail().isClosed()) {
                nextIndex = getTrail().lazyCoordinates().size() - 1;
            } else {
                nextIndex = 0;
            }
        } else if (nextIndex >= getTrail().lazyCoordinates().size()) {
            if (getTrail().isClosed()) {
                nextIndex = 0;
            } else {
                nextIndex = getTrail().lazyCoordinates().size() - 1;
            }
        }
        return nextIndex;
    }

    public int getEndIndex(boolean forward) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                if (getFirstFollowedIndex() != -1) {
                    // On a closed trail with a recorded start, the end is the neighbour just
                    // behind the start, one full lap away: forward ends at start+1, backward at
                    // start-1.
                    int fakeEnd = getStartIndex(forward) + (forward ? 1 : -1);
                    if (fakeEnd >= 0) {
                        // start+1 past the last index wraps to 0 and start-1 below 0 wraps to the
                        // last index; with size 10, start 9 forward ends at 0 and start 0 backward
                        // ends at 9.
                        if (fakeEnd == getTrail().lazyCoordinates().size()) {
                            fakeEnd = 0;
                        }
                        return fakeEnd;
                    } else {
                        return getTrail().lazyCoordinates().size() - 1;
                    }
                } else {
                    // Without a recorded start a closed trail ends at the last index in both
                    // directions.
                    return getTrail().lazyCoordinates().size() - 1;
                }
            } else {
                // On an open trail the end is the far end of travel: index 0 forward, the last
                // index backward; a null coordinate list gives 0.
                if (getTrail().lazyCoordinates() != null && !forward) {
                    return getTrail().lazyCoordinates().size() - 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Mirrors getEndIndex on open trails (last index forward, 0 backward); on a closed trail it
     * returns firstFollowedIndex, which is -1 until set.
     */
    public int getStartIndex(boolean forward) {
        if (getTrail() != null) {
            if (getTrail().isClosed()) {
                return getFirstFollowedIndex();
            } else {
                if (getTrail().lazyCoordinates() != null && forward) {
                    return getTrail().lazyCoordinates().size() - 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public void setLastFollowedIndex(int lastFollowedIndex) {
        realmSet$lastFollowedIndex(lastFollowedIndex);
    }

    public int getLastFollowedIndex() {
        return realmGet$lastFollowedIndex();
    }

    public void setFirstFollowedIndex(int firstFollowedIndex) {
        tag();
        realmSet$firstFollowedIndex(firstFollowedIndex);
    }

    public int getFirstFollowedIndex() {
        return realmGet$firstFollowedIndex();
    }

    public void setRepresentationTypeOrdinal(int representationTypeOrdinal) {
        realmSet$representationTypeOrdinal(representationTypeOrdinal);
    }

    public int getRepresentationTypeOrdinal() {
        return realmGet$representationTypeOrdinal();
    }

    public void setSegmentBuffers(RealmList<SegmentBuffer> segmentBuffers) {
        realmSet$segmentBuffers(segmentBuffers);
    }

    public RealmList<SegmentBuffer> getSegmentBuffers() {
        return realmGet$segmentBuffers();
    }

    public TrailDb getTrail() {
        return realmGet$trail();
    }

    public void setTrail(TrailDb trail) {
        realmSet$trail(trail);
    }

    public SegmentBuffer getTrailBuffer() {
        return realmGet$trailBuffer();
    }

    public void setTrailBuffer(SegmentBuffer trailBuffer) {
        realmSet$trailBuffer(trailBuffer);
    }


    /**
     * @return a list in order of segment buffer that go from beginSegment to endSegment in the given direction;
     * a negative endSegment goes all the way round back to beginSegment
     */
    public List<SegmentBuffer> segmentsFromIndexToIndex(int beginSegment, int endSegment, boolean forward) {
        // A negative endSegment asks for a full lap, so it is set equal to beginSegment and
        // handled by the isToEnd paths.
        boolean isToEnd = endSegment < 0;
        if (isToEnd) {
            endSegment = beginSegment;
        }
        // Both indices are capped at the coordinate count, one past the last index.
        beginSegment = Math.min(beginSegment, getTrail().lazyCoordinates().size());
        endSegment = Math.min(endSegment, getTrail().lazyCoordinates().size());
        List<SegmentBuffer> allsegments = getSegmentBuffers();
        List<SegmentBuffer> selected = new ArrayList<>();

        // jumpForward is true when the range runs off the chunk list and continues from the other
        // side: always for a full lap, forward when begin is below end, backward when begin is
        // above end, and forward when they are equal.
        boolean jumpForward = isToEnd || (beginSegment > endSegment) ^ forward;
        int beginBufferIndex;
        int endBufferIndex;
        if (forward) {
            // Forward starts in the chunk holding the coordinate just below beginSegment and ends
            // in the chunk holding endSegment; backward uses beginSegment and the coordinate just
            // below endSegment, with getNextCoordinate wrapping or clamping at index 0.
            beginBufferIndex = getContainingBuffer(getNextCoordinate(beginSegment, true));
            endBufferIndex = isToEnd ? beginBufferIndex : getContainingBuffer(endSegment);
        } else {
            beginBufferIndex = getContainingBuffer(beginSegment);
            endBufferIndex = isToEnd ? beginBufferIndex : getContainingBuffer(getNextCoordinate(endSegment, true));
        }

        SegmentBuffer afterBuffer = null;
        // Across chunks, the first chunk is cut at beginSegment keeping the travel side and the
        // last is cut at endSegment keeping the other side; a full lap cuts the starting chunk
        // both ways. The last piece waits in afterBuffer so it follows all whole chunks.
        if (isToEnd || beginBufferIndex != endBufferIndex) {
            SegmentBuffer beginBuffer = allsegments.get(beginBufferIndex).divide(beginSegment, forward);
            if (beginBuffer != null) {
                selected.add(beginBuffer);
            }
            if (isToEnd) {
                afterBuffer = allsegments.get(beginBufferIndex).divide(beginSegment, !forward);
            } else {
                afterBuffer = allsegments.get(endBufferIndex).divide(endSegment, !forward);
            }
        } else {
            SegmentBuffer oneBuffer = allsegments.get(beginBufferIndex);
            if (endSegment > beginSegment && !forward) {
                // Backward from begin to end inside one chunk keeps the half-open range [begin,
                // end) and returns at once.
                selected.add(new SegmentBuffer(this, beginSegment, endSegment, oneBuffer));
                return selected;
            } else if (beginSegment > endSegment && forward) {
                // Forward from begin down to end covers end+1 up to begin inclusive, that is
                // [end+1, begin+1).
                selected.add(new SegmentBuffer(this, endSegment + 1, beginSegment + 1, oneBuffer));
                return selected;
            } else {
                // Otherwise the range leaves this chunk and comes back into it: the piece from
                // begin to the chunk's edge in the travel direction comes first and the piece from
                // the other edge to end comes last.
                if (!forward) {
                    selected.add(new SegmentBuffer(this, beginSegment, allsegments.get(beginBufferIndex).getFinalLocationIndex(), oneBuffer));
                    afterBuffer = new SegmentBuffer(this, allsegments.get(beginBufferIndex).getInitialLocationIndex(), endSegment, oneBuffer);
                } else {
                    selected.add(new SegmentBuffer(this, allsegments.get(beginBufferIndex).getInitialLocationIndex(), beginSegment + 1, oneBuffer));
                    afterBuffer = new SegmentBuffer(this, endSegment + 1, allsegments.get(beginBufferIndex).getFinalLocationIndex(), oneBuffer);
                }
            }
        }
        //selected buffers
        if (!forward) {
            // Backward lists whole chunks after the first in increasing order, up to the end chunk
            // or, when wrapping, to the last chunk.
            int to = jumpForward ? allsegments.size() : endBufferIndex;
            for (int i = beginBufferIndex + 1; i < to; i++) {
                selected.add(allsegments.get(i));
            }
        } else {
            // Forward lists whole chunks below the first in decreasing order, down to just above
            // the end chunk or, when wrapping, to chunk 0.
            if (jumpForward) {
                for (int i = beginBufferIndex - 1; i > -1; i--) {
                    selected.add(allsegments.get(i));
                }
            } else {
                for (int i = beginBufferIndex - 1; i > endBufferIndex; i--) {
                    selected.add(allsegments.get(i));
                }
            }
        }
        // When wrapping, the walk resumes from the other end of the list up to the end chunk,
        // exclusive; e.g. five chunks backward from chunk 3 to chunk 1 give a piece of 3, then 4,
        // then 0, then the piece of 1.
        if (jumpForward) {
            if (!forward) {
                for (int i = 0; i < endBufferIndex; i++) {
                    selected.add(allsegments.get(i));
                }
            } else {
                for (int i = allsegments.size() - 1; i > endBufferIndex; i--) {
                    selected.add(allsegments.get(i));
                }
            }
        }
        if (afterBuffer != null) {
            selected.add(afterBuffer);
        }

        return selected;
    }

    /**
     * Point is between other 2 points according to their position in the traza.
     */
    public boolean between(int fromInclusive, int to, int point, boolean forward) {
        // Any two equal arguments give false, so a point equal to fromInclusive is not counted.
        if (fromInclusive == to || fromInclusive == point || to == point) {
            return false;
        }
        if (!forward) {
            // Backward moves to higher indices: without a wrap the point must lie strictly inside;
            // when to is below from the range wraps past the last index, so anything above from or
            // below to counts.
            if (fromInclusive < to) {
                return point > fromInclusive && point < to;
            } else {
                return point > fromInclusive || point < to;
            }
        } else {
            // Forward mirrors this toward lower indices; from 2 to 8 wraps through 1, 0, 9, so
            // points 1 and 9 are between and 5 is not.
            if (fromInclusive > to) {
                return point < fromInclusive && point > to;
            } else {
                return point < fromInclusive || point > to;
            }
        }
    }

    public boolean pointSkipEnd(int point, boolean forward) {
        if (getTrail().isClosed()) {
            // True on a closed trail when the end index lies strictly between the last followed
            // index and point, so moving from the last followed index to point would pass the end.
            return between(getLastFollowedIndex(), point, getEndIndex(forward), forward);
        } else {
            return false;
        }
    }

    public float computeFollowedFactor() {
        if (getTrail() == null || getTrail().lazyCoordinates() == null || getTrail().lazyCoordinates().isEmpty() || getFollowedParts() == null || getFollowedParts().isEmpty()) {
            return 0f;
        }
        double value = 0;
        for (FollowedPart part : getFollowedParts()) {
            int start = part.getStartPosIndex();
            // Adding 1 includes the delta stored at the part's end index.
            int end = part.getEndPosIndex() + 1;
            value += distance(start, end, Double.MAX_VALUE);
        }
        // Divides by the trail's stored total distance and clamps to 0..1; parts totalling 300 on
        // a 1200 trail give 0.25.
        double percentage = value / getTrail().getDistance();
        return Math.min(1f, Math.max(0, (float) percentage));
    }

    public void setFollowedParts(RealmList<FollowedPart> followedParts) {
        realmSet$followedParts(followedParts);
    }

    public RealmList<FollowedPart> getFollowedParts() {
        return realmGet$followedParts();
    }

    public void setEndReached(boolean endReached) {
        realmSet$endReached(endReached);
    }

    public boolean isEndReached() {
        return realmGet$endReached();
    }

    private String tag() {
        return NavigateTrail.class.getSimpleName();
    }

    public int getLastFollowingDirection() {
        return realmGet$lastFollowingDirection();
    }

    public void setLastFollowingDirection(int lastFollowingDirection) {
        realmSet$lastFollowingDirection(lastFollowingDirection);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    /**
     * Number of coordinates left from recordingIndex to the end index in the given direction.
     */
    public int getRemainingCoordinates(int recordingIndex, boolean forward) {
        int endIndex = getEndIndex(forward);
        int remaining = (endIndex - recordingIndex);
        // Plain case: the end lies ahead without wrapping, above recordingIndex going backward or
        // below it going forward, and the count is the index difference.
        if (remaining > 0 && !forward || remaining < 0 && forward) {
            //caso normal secuencial.
            remaining = Math.abs(remaining);
        } else {
            if (getTrail() != null && getTrail().isClosed()) {
                // Otherwise only closed trails count around the wrap; size 10, end 3,
                // recordingIndex 7 gives 10 - 7 + 3 = 6, and recordingIndex equal to the end gives
                // the full size.
                int representativeEnd = Math.max(endIndex, recordingIndex);
                int representativeStart = Math.min(endIndex, recordingIndex);
                remaining = getTrail().lazyCoordinates().size() - representativeEnd + representativeStart;
            } else {
                // An open trail with no steps ahead in the travel direction, including
                // recordingIndex equal to the end index, reaches this throw.
                String text = "somthing wrong on getRemainingCoordinates";
                throw new RuntimeException(text);
            }
        }
        return remaining;
    }

    public double distanceWithMax(double maxDistance, int fromIndex, int toIndex, boolean forward) {
        double distance = 0.0;
        if (maxDistance < 0.0) {
            return Double.MAX_VALUE;
        }
        ArrayList<WlLocation> coordinates = getTrail().lazyCoordinates();
        WlLocation previous = null;
        // Walks with getNextCoordinate, summing GeoUtils.distance between consecutively visited
        // coordinates instead of the cached deltas; equal indices give 0.
        while (fromIndex != toIndex) {
            WlLocation current = coordinates.get(fromIndex);
            if (previous != null) {
                distance = GeoUtils.distance(previous, current) + distance;
            }
            // Over the limit returns Double.MAX_VALUE rather than the partial sum, the sentinel
            // the other overloads test for.
            if (distance > maxDistance) {
                return Double.MAX_VALUE;
            }
            int nextCoordinate = getNextCoordinate(fromIndex, forward);
            // On an open trail the clamped step repeats the index at an end, so the walk stops and
            // returns its sum even if toIndex was not reached; a closed trail wraps and continues.
            if (fromIndex == nextCoordinate) {
                break;
            }
            fromIndex = nextCoordinate;
            previous = current;
        }
        return distance;
    }

    /**
     * The public getters and setters route through these accessors, which read and write the
     * fields directly.
     */
    public boolean realmGet$endReached() {
        return endReached;
    }

    public int realmGet$firstFollowedIndex() {
        return firstFollowedIndex;
    }

    public RealmList<FollowedPart> realmGet$followedParts() {
        return followedParts;
    }

    public int realmGet$lastFollowedIndex() {
        return lastFollowedIndex;
    }

    public int realmGet$lastFollowingDirection() {
        return lastFollowingDirection;
    }

    public int realmGet$representationTypeOrdinal() {
        return representationTypeOrdinal;
    }

    public RealmList<SegmentBuffer> realmGet$segmentBuffers() {
        return segmentBuffers;
    }

    public TrailDb realmGet$trail() {
        return trail;
    }

    public SegmentBuffer realmGet$trailBuffer() {
        return trailBuffer;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$endReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void realmSet$firstFollowedIndex(int firstFollowedIndex) {
        this.firstFollowedIndex = firstFollowedIndex;
    }

    public void realmSet$followedParts(RealmList<FollowedPart> followedParts) {
        this.followedParts = followedParts;
    }

    public void realmSet$lastFollowedIndex(int lastFollowedIndex) {
        this.lastFollowedIndex = lastFollowedIndex;
    }

    public void realmSet$lastFollowingDirection(int lastFollowingDirection) {
        this.lastFollowingDirection = lastFollowingDirection;
    }

    public void realmSet$representationTypeOrdinal(int representationTypeOrdinal) {
        this.representationTypeOrdinal = representationTypeOrdinal;
    }

    public void realmSet$segmentBuffers(RealmList<SegmentBuffer> segmentBuffers) {
        this.segmentBuffers = segmentBuffers;
    }

    public void realmSet$trail(TrailDb trail) {
        this.trail = trail;
    }

    public void realmSet$trailBuffer(SegmentBuffer trailBuffer) {
        this.trailBuffer = trailBuffer;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
