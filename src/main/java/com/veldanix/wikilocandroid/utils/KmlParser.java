/*
 * Streams a KML document through SAX callbacks and collects a trail name, a description, a flat
 * coordinate string and up to 50 waypoints. Text from characters() builds up in buf, which each
 * start tag clears, so every end tag reads only the text after the most recent start tag. Flags
 * set at start tags and cleared at end tags tell a coordinates element whether it belongs to a
 * LineString track or to a Point waypoint. The getters are read after parsing ends, and
 * KmlUtils.parseKml then splits getCoords() back into positions.
 */
package com.veldanix.wikilocandroid.utils;

import android.util.Log;

import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class KmlParser extends DefaultHandler {

    private StringBuffer buf = new StringBuffer();
    private boolean in_placemarktag = false;
    private boolean in_linestringtag = false;
    private boolean in_pointtag = false;
    private String placeMarkName = null;
    private String trailName = null;
    private String trailDescr = null;
    /**
     * Track points as space-separated tuples: raw LineString text as written, or
     * "lon,lat,alt,timestamp" built from when/coord pairs.
     */
    private StringBuffer bufferCoords = new StringBuffer();
    private WLWaypoint newWpt;
    private LinkedList<WLWaypoint> waypoints = new LinkedList<WLWaypoint>();
    /**
     * Counts Point coordinate tuples across the whole document, including the ones past the cap.
     */
    private int numWaypoints = 0;
    private String txtElement;
    /**
     * The trailing Z is matched as literal text, so the formatter is set to read times in UTC.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

    static {
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String getTrailName() {
        return trailName;
    }

    public String getTrailDescr() {
        return trailDescr;
    }

    public String getCoords() {
        return bufferCoords.toString();
    }

    public LinkedList<WLWaypoint> getWaypoints() {
        return waypoints;
    }

    public KmlParser() {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
        buf.setLength(0);
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) {
        buf.setLength(0);
        // Placemark, Point and name tags are matched case-insensitively; LineString and the other
        // tags only exactly.
        if (localName.toLowerCase(Locale.UK).equals("placemark"))
            in_placemarktag = true;
        else if (localName.equals("LineString"))
            in_linestringtag = true;
        else if (localName.toLowerCase(Locale.UK).equals("point"))
            in_pointtag = true;
    }

    /**
     * Last coordinate and time read; timestamp persists, so each coord takes the most recent when
     * value, or 0 after one that failed to parse.
     */
    private double lat, lon, alt;
    private long timestamp;

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        txtElement = buf.toString();
        if (localName.equals("when")) {
            try {
                // Stored as whole seconds since the epoch; each later coord element writes this
                // value as its fourth field.
                timestamp = (long) Math.floor(TIME_FORMAT.parse(txtElement).getTime() / 1000L);
            } catch (ParseException e) {
                timestamp = 0;
                Log.v("Veldanix", "Invalid time: " + txtElement);
            }
        }
        else if (localName.equals("coord")) {
            Log.v("Veldanix", "KML coord: " + txtElement);
            // Needs at least three whitespace-separated numbers in lon lat alt order, so "2.1 41.3
            // 120" appends "2.1,41.3,120.0,<timestamp> "; fewer values throw out of the parse.
            String[] coords = txtElement.trim().split("\\s+");
            lon = Double.parseDouble(coords[0]);
            lat = Double.parseDouble(coords[1]);
            alt = Double.parseDouble(coords[2]);
            bufferCoords.append(lon).append(",").append(lat).append(",").append(alt).append(",").append(timestamp).append(" ");
            Log.v("Veldanix", "coord: " + lon + "," + lat + "," + alt + "," + timestamp + " ");
        } else if (localName.equals("kml"))
            return;
        else if (localName.toLowerCase(Locale.UK).equals("placemark"))
            in_placemarktag = false;
        else if (localName.toLowerCase(Locale.UK).equals("name")) {
            // The first name element anywhere in the document becomes trailName; a name inside a
            // Placemark also labels the waypoints that follow, and placeMarkName is not cleared
            // when the Placemark ends.
            if (in_placemarktag)
                placeMarkName = txtElement;
            if (trailName == null)
                trailName = txtElement;
        } else if (localName.equals("description"))
            trailDescr = txtElement;
        else if (localName.equals("GeometryCollection"))
            return;
        else if (localName.equals("LineString"))
            in_linestringtag = false;
        else if (localName.toLowerCase(Locale.UK).equals("point"))
            in_pointtag = false;
        else if (localName.equals("coordinates")) {
            if (in_linestringtag) {
                Log.v("Veldanix", "KML buffercoords: " + txtElement);
                // Appended unchanged, so tuples keep whatever fields the file has; parseKml reads
                // any fourth field as a timestamp.
                bufferCoords.append(buf).append(" ");
            } else if (in_pointtag) {
                Log.v("Veldanix", "waypoint coords: " + txtElement);
                String[] coord = txtElement.trim().split("\\s+");
                for (String c : coord) {
                    numWaypoints++;
                    // The counter rises before the check, so the 51st tuple breaks this loop and
                    // every later Point breaks on its first tuple, capping the list at 50.
                    if (numWaypoints > 50)
                        break;
                    String[] values = c.split(",");
                    newWpt = new WLWaypoint();
                    // KML writes lon,lat,alt, so index 1 is latitude and index 0 longitude.
                    newWpt.setLatitude(Double.parseDouble(values[1]));
                    newWpt.setLongitude(Double.parseDouble(values[0]));
                    newWpt.setAltitude(Double.parseDouble(values[2]));
                    newWpt.setName(placeMarkName);
                    waypoints.add(newWpt);
                }
            }
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {
        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than assigned.
        buf.append(ch, start, length);
    }
}
