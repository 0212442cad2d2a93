package app.misc;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBReader;

import java.util.ArrayList;

/**
 * Collects the points the TWKB reader decodes into trail coordinates.
 */
public class TrailsNotifications implements TWKBReader.Handler {

    public ArrayList<WlLocation> coordinates = new ArrayList<>();

    @Override
    public void onStart(int numPoints) {
        coordinates = new ArrayList<>(numPoints);
    }

    @Override
    public void onPoint(double latitude, double longitude, double altitude, long timeStamp) {
        coordinates.add(new WlLocation(latitude, longitude, altitude, timeStamp));
    }
}
