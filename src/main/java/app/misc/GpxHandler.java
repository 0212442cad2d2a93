/*
 * SAX handler that turns a GPX document into lists of track points, route points and waypoints,
 * plus a track name and a comment; TrailGpxCodec.gpxTrail then reads these from its public fields.
 * startElement clears the text buffer and stores a point's lat/lon, and characters fills the
 * buffer. The ele and time end tags update the shared altitude and time, and a closing trkpt,
 * rtept or wpt builds one object from that state. The inTrack and inRoute flags, set by trk and
 * rte, decide where name and cmt texts go. Nothing is reset in startDocument, so each instance
 * serves one parse.
 */
package app.misc;

import android.text.TextUtils;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.utils.Fingerprinter;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.callbacks2.ApiResultMapper;
import app.oblarel.RealmHelper;

public final class GpxHandler extends DefaultHandler {
    /**
     * These are the coordinates of the current trkpt or rtept, set in startElement. Altitude is
     * shared with wpt and reset to 0 at each point start, so a point without an ele gets 0.
     */
    public double latitude;
    public double longitude;
    public double altitude;
    // lista buida
    public final ArrayList trackPoints = new ArrayList();
    /**
     * Filled in document order from rtept elements; gpxTrail uses it only when trackPoints is
     * empty.
     */
    public final ArrayList routePoints = new ArrayList();
    public double waypointLatitude;
    public double waypointLongitude;
    /**
     * Holds the last successfully parsed time. It is not cleared at a point's start, so a point
     * with no time element takes the previous one. An unparsable time sets it to null.
     */
    public Date time;
    /**
     * The Z is a literal and the formatter is set to UTC, so "...T10:00:00Z" is read as UTC. Times
     * with fractional seconds or an offset fail to parse.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    static {
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public final ArrayList waypoints = new ArrayList();
    public final StringBuffer textBuffer = new StringBuffer();
    public boolean inTrack = false;
    public boolean inRoute = false;
    /**
     * These record whether any point in the track or route got a real time. gpxTrail stamps the
     * chosen list with the current time only when its flag stayed false.
     */
    public boolean trackTimeAssigned = false;
    public boolean routeTimeAssigned = false;
    public String trackName = null;
    public String waypointName = null;
    public String description = null;
    public int waypointCount = 0;
    /**
     * Fetched once, at the first imported wpt; waypoint ids then count down from it.
     */
    public Long firstWaypointId = null;
    /**
     * Every ele text is passed to decode, and gpxTrail takes the trail id from getId afterwards.
     */
    public final Fingerprinter fingerprinter = new Fingerprinter.Builder().build();
    /**
     * Stamps the location only when a time is held, and marks whichever of track and route is
     * currently open as having a time.
     */
    public final void applyTimestamp(WlLocation location) {
        if (time != null) {
            location.setTimeStamp(time.getTime());
            if (inTrack) {
                trackTimeAssigned = true;
            }
            if (inRoute) {
                routeTimeAssigned = true;
            }
        }
    }
    /**
     * Overwrites every location with one shared current time; it is called only when no location
     * in the list had a time.
     */
    public final void fillMissingTimestamps(List<WlLocation> list) {
        long currentTimeMillis = System.currentTimeMillis();
        for (WlLocation location : list) {
            location.setTimeStamp(currentTimeMillis);
        }
    }
    @Override
    public final void characters(char[] chars, int start, int length) {
        textBuffer.append(chars, start, length);
    }
    @Override
    public final void endDocument() {
        textBuffer.setLength(0);
    }
    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("name")) {
            // Only the first name inside a trk or rte becomes trackName. Every name, whether
            // inside a waypoint or not, overwrites waypointName, which the closing wpt then reads.
            if ((inTrack || inRoute) && trackName == null) {
                this.trackName = textBuffer.toString();
            }
            this.waypointName = textBuffer.toString();
        } else if (localName.equals("trkpt")) {
            WlLocation location = new WlLocation();
            location.setLatitude(this.latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            applyTimestamp(location);
            trackPoints.add(location);
        } else if (localName.equals("ele")) {
            String textBuffer = this.textBuffer.toString();
            // The raw altitude text goes to the fingerprinter before parsing; a non-numeric ele
            // throws NumberFormatException out of the parse.
            fingerprinter.decode(textBuffer);
            altitude = Double.parseDouble(textBuffer);
        } else if (localName.equals("time")) {
            try {
                time = isoDateFormat.parse(textBuffer.toString());
            } catch (ParseException e) {
                this.time = null;
            }
        } else if (localName.equals("wpt")) {
            // at most 50 waypoints are imported
            if (this.waypointCount < 50) {
                if (firstWaypointId == null) {
                    // Looked up through RealmHelper only when the file has at least one waypoint.
                    firstWaypointId = (Long) RealmHelper.withRealmResult(ApiResultMapper.mapper18);
                }
                WayPointDb wayPointDb = new WayPointDb();
                WlLocationDb dbCoord = new WlLocationDb();
                dbCoord.setLatitude(waypointLatitude);
                dbCoord.setLongitude(waypointLongitude);
                dbCoord.setAltitude(altitude);
                wayPointDb.setLocation(dbCoord);
                if (TextUtils.isEmpty(this.waypointName)) {
                    this.waypointName = "wp";
                }
                wayPointDb.setName(this.waypointName);
                // Ids count down from the fetched value: a first id of 100 gives 100, 99 and 98
                // for three waypoints.
                wayPointDb.setId(this.firstWaypointId - this.waypointCount);
                waypoints.add(wayPointDb);
                this.waypointCount++;
            }
        } else if (localName.equals("trk")) {
            this.inTrack = false;
        } else if (localName.equals("rte")) {
            this.inRoute = false;
        } else if (!this.inTrack || !localName.equals("cmt")) {
            if (localName.equals("rtept")) {
                WlLocation routeLocation = new WlLocation();
                routeLocation.setLatitude(this.latitude);
                routeLocation.setLongitude(longitude);
                routeLocation.setAltitude(altitude);
                applyTimestamp(routeLocation);
                routePoints.add(routeLocation);
            }
        } else {
            this.description = this.textBuffer.toString();
        }
    }
    /**
     * Rounds to six decimals, so "41.12345678" gives 41.123457. A missing attribute passes null to
     * Double.parseDouble, which throws.
     */
    public final double parseCoordinate(String coord) {
        return ((double)Math.round(Double.parseDouble(coord) * 1000000.0)) / 1000000.0;
    }
    @Override
    public final void startDocument() {}
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so at an end tag the buffer holds only the text after the
        // last opening tag, which for a leaf element is its own text.
        textBuffer.setLength(0);
        if (localName.equals("trk")) {
            inTrack = true;
        }
        // A trk start also runs this chain but matches none of its branches.
        if (localName.equals("rte")) {
            this.inRoute = true;
        } else if (!localName.equals("trkpt") && !localName.equals("rtept")) {
            if (localName.equals("wpt")) {
                this.waypointLatitude = parseCoordinate(attributes.getValue("lat"));
                this.waypointLongitude = parseCoordinate(attributes.getValue("lon"));
                // Altitude and name are reset, so a wpt without ele or name gets 0 and the "wp"
                // default.
                this.altitude = 0.0d;
                this.waypointName = null;
            }
        } else {
            latitude = parseCoordinate(attributes.getValue("lat"));
            this.longitude = parseCoordinate(attributes.getValue("lon"));
            this.altitude = 0.0d;
        }
    }
}
