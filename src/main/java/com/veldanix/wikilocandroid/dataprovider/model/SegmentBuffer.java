/*
 * Holds a run of one trail's coordinates, bounded by initialLocationIndex and finalLocationIndex,
 * and caches values derived from it. These are its length from NavigateTrail deltas, a center and
 * radius around its points, and climb and descent totals. The constructors clamp the end index and
 * run calculate, either fully or, for a piece split off by divide, reusing the parent's circle.
 * nearLocation first tests that circle to reject far points, then walks the pieces between
 * consecutive coordinates, stepping with NavigateTrail.getNextCoordinate. Climb and descent are
 * computed on first request and stored, with -1 meaning not yet computed.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.i1;
import c0.b.j0_2;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlLocation;

import shared.core.base.navigation.NearLocationResult;
import shared.core.base.utils.AccumulatedElevationHelper;
import shared.core.base.utils.GeoUtils;

import java.util.ArrayList;

public class SegmentBuffer extends j0_2 implements i1 {

    /**
     * The constructor takes trail from navigateTrail, so the coordinates and the deltas and
     * stepping describe the same route.
     */
    private TrailDb trail;
    private NavigateTrail navigateTrail;

    /**
     * -1 marks the totals as not yet computed; calculateAccum checks only accUphill for it.
     */
    private double accUphill, accDownhill;

    private double length;
    /**
     * generateLocationsList and containSegment treat finalLocationIndex as exclusive, while
     * calculate and calculateAccum also visit it as the end point of the last piece.
     */
    private int initialLocationIndex, finalLocationIndex;

    /**
     * Center of the range's bounding box rounded to six decimals; radius is the largest distance
     * from it to a point of the range.
     */
    private double longitude;
    private double latitude;
    private double radius;

    //public methods

    public SegmentBuffer() {
        realmSet$accUphill(-1);
        realmSet$accDownhill(-1);
    }

    public SegmentBuffer(final NavigateTrail navigateTrail, int initialLocationIndex, final int finalLocationIndex) {
        this(navigateTrail, initialLocationIndex, finalLocationIndex, null);
    }

    public SegmentBuffer(final NavigateTrail navigateTrail, int initialLocationIndex, int finalLocationIndex, final SegmentBuffer padre) {
        realmSet$accUphill(-1);
        realmSet$accDownhill(-1);
        this.setNavigateTrail(navigateTrail);
        this.setTrail(navigateTrail.getTrail());
        this.realmSet$initialLocationIndex(initialLocationIndex);
        // Clamped to the coordinate count, so loops that run through finalLocationIndex reach at
        // most the past-the-end position, which getLocation and the radius loop handle.
        this.realmSet$finalLocationIndex(Math.min(finalLocationIndex, this.realmGet$trail().lazyCoordinates().size()));

        // A child from divide covers a subset of its parent's points, so the parent's circle still
        // encloses them and is copied instead of recomputed; climb and descent then stay at -1
        // until first requested.
        if (padre == null) {
            this.calculate(true);
        } else {
            this.calculate(false);
            this.setRadius(padre.getRadius());
            this.setLatitude(padre.getLatitude());
            this.setLongitude(padre.getLongitude());
        }

    }

    /**
     * Each point of the range lies within radius of the center, so a point farther than radius
     * plus maxDistance cannot be that close to the range. Example: radius 500, maxDistance 50 and
     * a point 600 from the center give false.
     */
    public boolean canContainPointNearest(final Icoordinate point, double maxDistance) {
        double distance = GeoUtils.distance(point.getLatitude(), point.getLongitude(), this.getLatitude(), this.getLongitude());
        return distance < this.getRadius() + maxDistance;
    }

    public double getAccDownhill() {
        // The first call of either getter computes both totals; later calls return the stored
        // values.
        this.calculateAccum();
        return realmGet$accDownhill();
    }

    public double getAccUphill() {
        this.calculateAccum();
        return realmGet$accUphill();
    }

    /**
     * Copies points from initialLocationIndex up to but excluding finalLocationIndex; bounds 3 and
     * 6 give 3, 4, 5, or 5, 4, 3 when reversed.
     */
    public ArrayList<WlLocation> generateLocationsList(boolean orderReverse) {
        ArrayList<WlLocation> lista = new ArrayList<WlLocation>();
        if (orderReverse) {
            for (int i = realmGet$finalLocationIndex() - 1; i >= realmGet$initialLocationIndex(); i--) {
                lista.add(realmGet$trail().lazyCoordinates().get(i));
            }
        } else {
            for (int i = realmGet$initialLocationIndex(); i < realmGet$finalLocationIndex(); i++) {
                lista.add(realmGet$trail().lazyCoordinates().get(i));
            }
        }

        return lista;
    }

    public double getLength() {
        return realmGet$length();
    }

    /**
     * Busca la localización más cercana en el segmento. La localización está restringida al segmento. Es decir,
     * si el punto se encuentra más cercano a otro punto que esté fuera del segmento, retornaría
     * la localización más cercana en el segmento
     *
     * @param cUserLocation La localicación del punto desde el que se mide la distancia
     * @param maximumDistance La distancia máxima hasta la cual se va a buscar la localización más cercana
     * @param orderReverse    si es cierto la navegación se hace desde el último punto al primero
     * @return La instancia del punto más cercano o null si no está a menos de {@code maximumDistance}
     * Distance: La distancia desde <t>cUserLocation</t>, hasta el punto hallado
     * Index: El índice del inicio del tramo donde se encuentra el punto más cercano
     */
    public NearLocationResult nearLocation(Icoordinate cUserLocation, double maximumDistance, boolean orderReverse) {
        return this.nearLocation(cUserLocation, maximumDistance, maximumDistance, orderReverse, -1);
    }

    public NearLocationResult nearLocation(Icoordinate cUserLocation, double maximumDistance, double considerationDistance, boolean orderReverse, int restrictIndex) {
        if (this.canContainPointNearest(cUserLocation, maximumDistance)) {

            double considerationDistance2;

            // If considerationDistance exceeds maximumDistance, both become maximumDistance and
            // the best starts there, so the first piece not strictly closer ends the loop.
            // Otherwise the best starts at maximumDistance + 1, and gap skipping stays on until a
            // piece within considerationDistance is found.
            if (considerationDistance > maximumDistance) {
                considerationDistance = maximumDistance;
                considerationDistance2 = considerationDistance;
            } else {
                considerationDistance2 = maximumDistance + 1;
            }

            double distanceMax = considerationDistance2;

            WlCoordinate punto = null;
            int closestIndex = -1;
            // d2 is the length walked since the last improvement; distance is the gap it must
            // reach before pieces are measured again, with 0 meaning no skipping.
            double distance = 0;
            int currentCoordinate;
            int nextCoordinate;
            double d2 = 0;
            int stepCount = getFinalLocationIndex() - getInitialLocationIndex();

            ArrayList<WlLocation> lList = this.realmGet$trail().lazyCoordinates();

            // The reverse start steps back from finalLocationIndex and then forward; each measured
            // piece still runs from currentCoordinate to its forward neighbor.
            if (orderReverse) {
                currentCoordinate = realmGet$navigateTrail().getNextCoordinate(this.getFinalLocationIndex(), true);
                currentCoordinate = realmGet$navigateTrail().getNextCoordinate(currentCoordinate, false);
            } else {
                currentCoordinate = this.getInitialLocationIndex();
            }

            // Runs stepCount + 1 times, so bounds 10 and 14 visit up to five pieces.
            for (int i = 0; i <= stepCount; i++) {
                nextCoordinate = realmGet$navigateTrail().getNextCoordinate(currentCoordinate, false);

                d2 += realmGet$navigateTrail().getDelta(orderReverse ? nextCoordinate : currentCoordinate);

                WlCoordinate punto2 = null;
                double currentDistance;

                // While the accumulated length is below the skip distance the segment can't be closer
                if (d2 < distance) {
                    currentDistance = Double.MAX_VALUE;

                } else {
                    // Measures to the user's projection onto this piece; measuring clears any
                    // pending gap.
                    punto2 = GeoUtils.closestPointInSegment(cUserLocation, lList.get(currentCoordinate), lList.get(nextCoordinate));
                    currentDistance = GeoUtils.distanceBetween(cUserLocation, punto2);

                    distance = 0;
                }

                // The closer piece becomes the best, records where it starts and restarts the
                // walked length.
                if (currentDistance < distanceMax) {
                    closestIndex = currentCoordinate;
                    punto = punto2;
                    distanceMax = currentDistance;
                    d2 = 0;
                } else {
                    // While the best is still beyond considerationDistance, set a gap of how much
                    // farther this piece is. With maximumDistance 50 the best starts at 51, so a
                    // first piece at 200 sets a gap of 149. Once the best is within
                    // considerationDistance, the first non-improving piece ends the search.
                    if (distanceMax > considerationDistance) {
                        if (distance == 0) {
                            distance = currentDistance - distanceMax;
                        }
                    } else {
                        break;
                    }
                }

                if (currentCoordinate == restrictIndex) {
                    break;
                }

                // Reverse mode moves currentCoordinate backward rather than to the forward
                // neighbor just measured.
                if (orderReverse) {
                    nextCoordinate = realmGet$navigateTrail().getNextCoordinate(currentCoordinate, true);
                }

                currentCoordinate = nextCoordinate;
            }

            // The best must be strictly below maximumDistance; the result carries the projected
            // point, its distance and the start index of its piece.
            if (punto != null && distanceMax < maximumDistance) {
                NearLocationResult n = new NearLocationResult(punto, distanceMax, closestIndex);
                return n;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Bounds 10 and 14 contain 13 but not 14.
     */
    public boolean containSegment(int numeroSegmento) {
        return numeroSegmento >= realmGet$initialLocationIndex() && numeroSegmento < realmGet$finalLocationIndex();
    }

    public int getInitialLocationIndex() {
        return realmGet$initialLocationIndex();
    }

    public int getFinalLocationIndex() {
        return realmGet$finalLocationIndex();
    }

    /**
     * Divide el segmento actual (todavía no implementado, el otro segmento se crea de cero), el index es
     * el final del actual o el inicio del nuevo buffer
     *
     * @return nuevo segmento si se creó, este mismo segmento, o null si no se creó
     */
    public SegmentBuffer divide(int index, boolean reverseOrder) {
        // At the trail's end, index 0 becomes the past-the-end position. With 120 coordinates and
        // bounds 60 and 120, divide(0, false) acts as divide(120, false) and returns null.
        if (index == 0 && this.getFinalLocationIndex() == realmGet$trail().lazyCoordinates().size()) {
            index = this.getFinalLocationIndex();
        }

        if (index >= this.getInitialLocationIndex() && index <= this.getFinalLocationIndex()) {
            // Splitting at the far end in the travel direction leaves nothing ahead, so null is
            // returned.
            if (!(index == this.getFinalLocationIndex() && !reverseOrder) &&
                    !(index == this.getInitialLocationIndex() && reverseOrder)) {
                // Splitting at the near end keeps the whole range ahead, so this buffer is
                // returned unchanged.
                if (!(index == this.getInitialLocationIndex() && !reverseOrder) &&
                        !(index == this.getFinalLocationIndex() && reverseOrder)) {
                    SegmentBuffer nuevo = null;
                    // Reverse keeps the part before index and forward the part from index on;
                    // bounds 0 and 120 split at 50 give 0 to 50 or 50 to 120.
                    if (reverseOrder) {
                        // 0       120
                        // 0,1,2...119
                        nuevo = new SegmentBuffer(this.getNavigateTrail(), this.getInitialLocationIndex(), index, this);
                    } else {
                        // 0       120
                        //  1...119,120
                        nuevo = new SegmentBuffer(this.getNavigateTrail(), index, this.getFinalLocationIndex(), this);
                    }
                    return nuevo;
                } else {
                    return this;
                }
            } else {
                return null;
            }
        } else {
            throw new RuntimeException("index " + index + " not insideBuffer (" + this.getInitialLocationIndex() + ":" + this.getFinalLocationIndex() + " of " + this.realmGet$trail().lazyCoordinates().size() + "), can't divide");
        }
    }

    //private methods

    private void calculate(boolean calculateRadiusAndCenter) {
        // Sums deltas into the length and, when asked, builds the box, center and radius and
        // computes climb and descent at once.
        ArrayList<WlLocation> lList = realmGet$trail().lazyCoordinates();

        int punto0 = this.realmGet$initialLocationIndex();

        // Start values lie outside valid latitude and longitude, so the first point replaces them.
        double north = -1000;
        double west = 1000;
        double south = 1000;
        double east = -1000;

        double dtot = 0;

        for (int index = punto0; index <= realmGet$finalLocationIndex(); index++) {

            // One delta per piece: an open trail's last coordinate has none, while a closed trail
            // also counts its last coordinate's delta.
            if (index < realmGet$finalLocationIndex() &&
                    (index < lList.size() - 1 || realmGet$trail().isClosed())) {
                dtot += realmGet$navigateTrail().getDelta(index);
            }

            if (calculateRadiusAndCenter) {
                Icoordinate punto1 = this.getLocation(lList, index);

                // Past the end, getLocation wraps to the first point only for a closed trail whose
                // range starts above 0; otherwise the box scan stops.
                if (punto1 == null) {
                    break;
                }

                south = Math.min(south, punto1.getLatitude());
                west = Math.min(west, punto1.getLongitude());
                north = Math.max(north, punto1.getLatitude());
                east = Math.max(east, punto1.getLongitude());
            }
        }

        this.setLength(dtot);

        if (calculateRadiusAndCenter) {
            this.calculateAccum();
            // South 40.1 and north 40.3 give round(80.4 * 500000) / 1000000 = 40.2, the midpoint
            // rounded to six decimals.
            this.realmSet$latitude(Math.round((south + north) * 500000d) / 1000000d);
            this.realmSet$longitude(Math.round((west + east) * 500000d) / 1000000d);
            this.realmSet$radius(0);
            for (int index = realmGet$initialLocationIndex(); index <= realmGet$finalLocationIndex(); index++) {
                Icoordinate point;
                // The past-the-end position counts as the first point on a closed trail.
                if (index == lList.size()) {
                    if (realmGet$navigateTrail().getTrail().isClosed()) {
                        point = lList.get(0);
                    } else {
                        break;
                    }

                } else {
                    point = lList.get(index);
                }

                double distance = GeoUtils.distance(point.getLatitude(), point.getLongitude(), this.realmGet$latitude(), this.realmGet$longitude());
                this.realmSet$radius(Math.max(this.realmGet$radius(), distance));
            }
        }
    }

    private void calculateAccum() {
        // Runs only while accUphill holds the -1 marker.
        if (realmGet$accUphill() == -1) {
            int punto0 = this.realmGet$initialLocationIndex();

            ArrayList<WlLocation> lList = realmGet$trail().lazyCoordinates();
            final int activityType = realmGet$trail().getActivityTypeId();
            final AccumulatedElevationHelper accumulatedElevationHelper = new AccumulatedElevationHelper(0.3);

            double uphill = 0;
            double acc = 0;
            double downhill = 0;

            double alt0 = -1000;
            double alt1;

            for (int index = punto0; index <= realmGet$finalLocationIndex(); index++) {
                Ilocation punto1 = this.getLocation(lList, index);

                if (punto1 == null) {
                    break;
                }

                alt1 = punto1.getAltitude();

                // An altitude of 0 counts as missing: the point is skipped and does not become the
                // previous altitude.
                if (alt1 != 0) {
                    if (alt1 < -418) {
                        alt1 = -418;
                    }
                    // -1000 means no earlier altitude yet, so the first valid point only sets
                    // alt0.
                    if (alt0 != -1000) {
                        if (alt0 < alt1) {
                            acc += alt1 - alt0;
                        }
                        if (alt0 > alt1) {
                            acc -= (alt0 - alt1);
                        }
                        // Net change is booked once it passes 7 either way, then restarts; a
                        // running change of 100 or more is dropped. Example: 100, 104, 110 gives
                        // acc 4, then 10, booked as climb.
                        if (Math.abs(acc) < 100) {
                            if (acc > 7) {
                                uphill += acc;
                                acc = 0;
                            } else if (acc < -7) {
                                downhill += -acc;
                                acc = 0;
                            }
                        } else {
                            acc = 0;
                        }
                        // After the first compared pair neither total is below 1; the example
                        // above ends with climb 1 + 10 = 11 and descent 1.
                        if (downhill < 1 && uphill < 1) {
                            uphill = 1;
                            downhill = 1;
                        }
                    }
                    alt0 = alt1;
                }
            }

            this.realmSet$accUphill(uphill);
            this.realmSet$accDownhill(downhill);
        }
    }

    /**
     * Null tells callers to stop at the past-the-end index, except on a closed trail whose range
     * starts above 0.
     */
    private Ilocation getLocation(final ArrayList<WlLocation> lList, int index) {
        if (index == lList.size()) {
            if (this.realmGet$initialLocationIndex() != 0 && realmGet$trail().isClosed()) {
                return lList.get(0);
            } else {
                return null;
            }
        } else {
            return lList.get(index);
        }
    }

    //getters’ code
    public TrailDb getTrail()
    {
        return this.realmGet$trail();
    };

    public NavigateTrail getNavigateTrail()
    {
        return this.realmGet$navigateTrail();
    };

    public double getLongitude()
    {
        return this.realmGet$longitude();
    };

    public double getLatitude()
    {
        return this.realmGet$latitude();
    };

    public double getRadius()
    {
        return this.realmGet$radius();
    };

    public void setTrail(TrailDb trail)
    {
        this.realmSet$trail(trail);
    };

    public void setNavigateTrail(NavigateTrail navigateTrail)
    {
        this.realmSet$navigateTrail(navigateTrail);
    };

    public void setLength(double length)
    {
        this.realmSet$length(length);
    };

    public void setAccUphill(double accUphill)
    {
        this.realmSet$accUphill(accUphill);
    };


    public void setAccDownhill(double accDownhill)
    {
        this.realmSet$accDownhill(accDownhill);
    };


    public void setLongitude(double longitude)
    {
        this.realmSet$longitude(longitude);
    };


    public void setLatitude(double latitude)
    {
        this.realmSet$latitude(latitude);
    };


    public void setRadius(double radius)
    {
        this.realmSet$radius(radius);
    };


    public void setInitialLocationIndex(int initialLocationIndex)
    {
        this.realmSet$initialLocationIndex(initialLocationIndex);
    };


    public void setFinalLocationIndex(int finalLocationIndex)
    {
        this.realmSet$finalLocationIndex(finalLocationIndex);
    };

    /**
     * The realmGet$ and realmSet$ methods read and write the fields directly; the public getters
     * and setters delegate to them.
     */
    @Override
    public double realmGet$length() {
        return length;
    }

    @Override
    public double realmGet$accUphill() { return accUphill; }

    @Override
    public double realmGet$accDownhill() { return accDownhill; }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$radius() {
        return radius;
    }

    @Override
    public int realmGet$initialLocationIndex() {
        return initialLocationIndex;
    }

    @Override
    public int realmGet$finalLocationIndex() {
        return finalLocationIndex;
    }

    @Override
    public void realmSet$trail(TrailDb trail) {
        this.trail = trail;
    }

    @Override
    public void realmSet$navigateTrail(NavigateTrail navigateTrail) {
        this.navigateTrail = navigateTrail;
    }

    @Override
    public void realmSet$length(double length) {
        this.length = length;
    }

    @Override
    public void realmSet$accUphill(double accUphill) {
        this.accUphill = accUphill;
    }

    @Override
    public void realmSet$accDownhill(double accDownhill) {
        this.accDownhill = accDownhill;
    }

    @Override
    public void realmSet$initialLocationIndex(int initialLocationIndex) {
        this.initialLocationIndex = initialLocationIndex;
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
    public NavigateTrail realmGet$navigateTrail() {
        return navigateTrail;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$radius(double radius) {
        this.radius = radius;
    }

}
