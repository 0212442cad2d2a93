package app.misc;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.List;

/**
 * The coordinates of a trail as the geometry the TWKB writer encodes.
 */
public class TrailGeometry implements TWKBWriter.Geometry {

    private final List<WlLocation> coordinates;

    public TrailGeometry(TrailDb trail) {
        this.coordinates = trail.getCoordinates();
    }

    @Override
    public int getNumPoints() {
        return coordinates == null ? 0 : coordinates.size();
    }

    @Override
    public double getLatitude(int index) {
        return coordinates.get(index).getLatitude();
    }

    @Override
    public double getLongitude(int index) {
        return coordinates.get(index).getLongitude();
    }

    @Override
    public double getAltitude(int index) {
        return coordinates.get(index).getAltitude();
    }

    @Override
    public long getTimeStamp(int index) {
        return coordinates.get(index).getTimeStamp();
    }
}
