/*
 * Converts between stored trails and GPX or KML files. toGpx writes a trail's waypoints and its
 * single track segment into a GPX string, passing each altitude through a fingerprinter seeded
 * with the trail id. parseGpx and parseKml both run a SAX handler over the stream through readXml
 * and build a new TrailDb from what it collected. completeTrail then finishes the trail by
 * encoding the geometry and attaching the waypoints. On GPX import, the fingerprinter inside
 * GpxHandler can supply a trail id, which is then reused and clears both caches for that trail.
 */
package app.misc;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.dtomobile.utils.Fingerprinter;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.utils.KmlParser;

import io.realm.RealmList;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import app.callbacks2.ApiResultMapper;
import app.oblarel.RealmHelper;
import cache.DeltaCacheProvider;
import cache.TrailCache;

public final class TrailGpxCodec {
    /**
     * UK symbols give a '.' decimal separator in every locale, with at least two and at most six
     * decimals; e.g. 2.123456789 becomes 2.123457.
     */
    public static DecimalFormat coordinateFormat = new DecimalFormat("#.00####", new DecimalFormatSymbols(Locale.UK));

    @SuppressLint("SimpleDateFormat")
    public static String toGpx(TrailDb trail) {
        StringBuilder xmlBuff = new StringBuilder();
        xmlBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<gpx creator=\"TrailApp - http://www.trailapp.example\" version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");

        // Waypoints come first, each with its name repeated as cmt. Their coordinates and
        // elevation use Double's default text, not coordinateFormat.
        for (WayPointDb waypoint : trail.getWaypoints()) {
            xmlBuff.append("<wpt lat=\"");
            xmlBuff.append(waypoint.getLocation().getLatitude());
            xmlBuff.append("\" lon=\"");
            xmlBuff.append(waypoint.getLocation().getLongitude());
            xmlBuff.append("\">");
            xmlBuff.append("<ele>");
            xmlBuff.append(waypoint.getLocation().getAltitude());
            xmlBuff.append("</ele>");
            xmlBuff.append("<name><![CDATA[");
            xmlBuff.append(waypoint.getName());
            xmlBuff.append("]]></name>");
            xmlBuff.append("<cmt><![CDATA[");
            xmlBuff.append(waypoint.getName());
            xmlBuff.append("]]></cmt>");
            xmlBuff.append("</wpt>");
        }

        xmlBuff.append("<trk>");
        xmlBuff.append("<name><![CDATA[");
        xmlBuff.append(trail.getName());
        xmlBuff.append("]]></name>");
        // With a null description, neither cmt nor desc is written.
        if (trail.getDescription() != null) {
            xmlBuff.append("<cmt><![CDATA[");
            xmlBuff.append(trail.getDescription());
            xmlBuff.append("]]></cmt>");
            xmlBuff.append("<desc><![CDATA[");
            xmlBuff.append(trail.getDescription());
            xmlBuff.append("]]></desc>");
        }
        xmlBuff.append("<trkseg>");
        // The pattern has no zone, so Z is appended by hand after each formatted time; the
        // formatter is set to UTC to match.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Seeded with the trail id; on import, GpxHandler decodes each ele text and gpxTrail takes
        // its id from getId.
        Fingerprinter fingerprinter = new Fingerprinter.Builder().seed((int)trail.getId()).build();

        for (WlLocation location : trail.lazyCoordinates()) {
            xmlBuff.append("<trkpt lat=\"");
            xmlBuff.append(coordinateFormat.format(location.getLatitude()));
            xmlBuff.append("\" lon=\"");
            xmlBuff.append(coordinateFormat.format(location.getLongitude()));
            xmlBuff.append("\">");
            xmlBuff.append("<ele>");
            xmlBuff.append(fingerprinter.encode(location.getAltitude()));
            xmlBuff.append("</ele>");
            // A timestamp of 0 means no time, so the point is written without a time element.
            if (location.getTimeStamp() != 0) {
                Date fileDate = new Date(location.getTimeStamp());
                xmlBuff.append("<time>");
                xmlBuff.append(isoDateFormat.format(fileDate));
                xmlBuff.append("Z");
                xmlBuff.append("</time>");
            }
            xmlBuff.append("</trkpt>");
        }
        xmlBuff.append("</trkseg></trk></gpx>");

        return xmlBuff.toString();
    }

    /**
     * Reads the whole stream with a fresh GpxHandler and returns an unsaved TrailDb.
     */
    public static TrailDb parseGpx(InputStream file) throws ParserConfigurationException, SAXException, IOException {
        GpxHandler handler = new GpxHandler();
        readXml(file, handler);
        return gpxTrail(handler);
    }

    /**
     * Runs the handler over the XML stream, which is closed even when parsing throws.
     */
    private static void readXml(InputStream file, DefaultHandler handler) throws ParserConfigurationException, SAXException, IOException {
        // Namespace aware, so that every SAX parser (not only Android's) reports the local names the handler reads.
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        XMLReader xr = parserFactory.newSAXParser().getXMLReader();
        // If the first feature is rejected, the second is not tried either, and parsing goes ahead
        // with the parser's defaults.
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
            // the parser does not support these features
        }

        // Only a content handler is set, so parse errors reach the caller as SAXException.
        xr.setContentHandler(handler);

        try {
            xr.parse(new InputSource(file));
        } finally {
            file.close();
        }
    }

    private static TrailDb gpxTrail(GpxHandler handler) {
        TrailDb trail = new TrailDb();
        // The id from the file is used only when the fingerprinter found one and does not report
        // isFrankenTrail; otherwise the trail keeps its default id.
        if (handler.fingerprinter.getId() != null && !handler.fingerprinter.isFrankenTrail()) {
            trail.setId(handler.fingerprinter.getId().intValue());
        }
        trail.setName(handler.trackName);
        if (handler.description != null) {
            trail.setDescription(handler.description);
        }

        // When the trail has a known id, entries under its uuid are removed from both caches.
        if (trail.getId() != 0) {
            TrailCache.getInstance().remove(trail.getUuid());
            DeltaCacheProvider.getInstance().remove(trail.getUuid());
        }

        // routes are used only when the file has no track points
        List points;
        // The flag checked belongs to the chosen list. For example, a file with 3 track points and
        // no time on any of them gets the same current time on all 3.
        if (handler.trackPoints.size() == 0 && handler.routePoints.size() > 0) {
            if (!handler.routeTimeAssigned) {
                handler.fillMissingTimestamps(handler.routePoints);
            }
            points = handler.routePoints;
        } else {
            if (!handler.trackTimeAssigned) {
                handler.fillMissingTimestamps(handler.trackPoints);
            }
            points = handler.trackPoints;
        }

        Objects.toString(points);

        // Points are added in document order.
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            WlLocation loc = (WlLocation) iterator.next();
            trail.addLocation(null, loc, false);
        }
        return completeTrail(trail, handler.waypoints);
    }

    /**
     * Builds an unsaved TrailDb from a KML stream, as parseGpx does from GPX: the LineString or
     * gx:Track positions make the track and the Points (up to 50) the waypoints. Positions without
     * a time all get the current time. The stream is closed even when parsing throws.
     */
    public static TrailDb parseKml(InputStream file) throws ParserConfigurationException, SAXException, IOException {
        KmlParser kml = new KmlParser();
        readXml(file, kml);
        TrailDb trail = new TrailDb();
        trail.setName(kml.getTrailName());
        if (kml.getTrailDescr() != null) {
            trail.setDescription(kml.getTrailDescr());
        }
        long now = System.currentTimeMillis();
        // KmlParser gives the coordinates as one whitespace-separated string. An empty string
        // yields no points instead of one empty tuple.
        String coords = kml.getCoords().trim();
        // Tuples are "lon,lat[,alt[,seconds]]"
        for (String tuple : coords.isEmpty() ? new String[0] : coords.split("\\s+")) {
            // A tuple needs at least lon and lat, or the array index throws; a bad number throws
            // NumberFormatException out of parseKml.
            String[] values = tuple.split(",");
            WlLocation loc = new WlLocation();
            loc.setLongitude(Double.parseDouble(values[0]));
            loc.setLatitude(Double.parseDouble(values[1]));
            loc.setAltitude(values.length > 2 ? Double.parseDouble(values[2]) : 0);
            long seconds = values.length > 3 ? Long.parseLong(values[3]) : 0;
            // Seconds become milliseconds: "2.1,41.3,120,60" gives lon 2.1, lat 41.3, altitude 120
            // and timestamp 60000. A missing or non-positive time gets now.
            loc.setTimeStamp(seconds > 0 ? seconds * 1000 : now);
            trail.addLocation(null, loc, false);
        }
        List<WayPointDb> waypoints = new ArrayList<>();
        Long firstId = null;
        for (WLWaypoint point : kml.getWaypoints()) {
            // The next waypoint id is looked up only if the file has a waypoint, and only once.
            if (firstId == null) {
                firstId = (Long) RealmHelper.withRealmResult(ApiResultMapper.mapper18);
            }
            WlLocationDb at = new WlLocationDb();
            at.setLatitude(point.getLatitude());
            at.setLongitude(point.getLongitude());
            at.setAltitude(point.getAltitude());
            WayPointDb waypoint = new WayPointDb();
            waypoint.setLocation(at);
            // Blank names become "wp", as in GpxHandler.
            waypoint.setName(TextUtils.isEmpty(point.getName()) ? "wp" : point.getName());
            // Counts down from the next free waypoint id, as GpxHandler does
            waypoint.setId(firstId - waypoints.size());
            waypoints.add(waypoint);
        }
        return completeTrail(trail, waypoints);
    }

    /**
     * Gives a parsed trail its geometry, waypoints, closed flag and edit time.
     */
    private static TrailDb completeTrail(TrailDb trail, List waypoints) {
        TrailGeometry geometry = new TrailGeometry(trail);
        // The TWKB bytes are stored as Base64 text; the DEFAULT flag wraps long output with line
        // breaks.
        String encodedGeometry = Base64.encodeToString(new TWKBWriter().write(geometry), Base64.DEFAULT);
        trail.setGeometry(encodedGeometry);

        // Waypoints are copied into an unmanaged RealmList that the trail then holds.
        RealmList realmList = new RealmList();
        realmList.addAll(waypoints);
        trail.setWaypoints(realmList);
        trail.setClosedIfCorresponds();
        // The edit time is the moment of import.
        trail.setOwnDataLastEdition(System.currentTimeMillis());
        return trail;
    }
}
