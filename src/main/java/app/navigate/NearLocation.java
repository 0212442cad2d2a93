/*
 * A coordinate copied from another, tagged with its distance and the index of the trail segment it
 * was matched to.
 */
package app.navigate;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlCoordinate;

public final class NearLocation extends WlCoordinate {
    public double distance;
    public int segmentIndex;

    public NearLocation(Icoordinate coordinate, double distance, int segmentIndex) {
        super(coordinate.getLatitude(), coordinate.getLongitude());
        this.distance = distance;
        this.segmentIndex = segmentIndex;
    }
}
