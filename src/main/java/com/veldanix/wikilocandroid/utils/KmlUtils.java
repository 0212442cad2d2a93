/*
 * Converts between KML and a WLActivity in both directions. parseKml runs KmlParser over a file,
 * rebuilds WLGpsPosition objects from the parser's coordinate string, and hands name, positions
 * and waypoints to the activity between its start() and stop() calls. buildKML goes the other way
 * and writes one KML string: a summary balloon with distance, elevation, climb, loop or one way,
 * photos and description, then a start point, the full path as a LineString, styles, any
 * waypoints, and a camera view centred on the track. Both sides use KML's lon,lat,alt coordinate
 * order.
 */
package com.veldanix.wikilocandroid.utils;

import android.util.Log;

import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class KmlUtils {

    /**
     * Returns true when the file parsed and every coordinate converted. On any Throwable the trace
     * is printed, the activity is still stopped, false is returned, and positions already added
     * stay in place.
     */
    public static boolean parseKml(String uri, WLActivity i) {
        boolean success = true;
        i.start();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // Turns off loading of external entities the file may reference; parsers that do
                // not know these feature names throw SAXException, which is ignored so parsing
                // goes on with their defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // The parser doesn't support these features
            }
            KmlParser kmlParser = new KmlParser();
            xr.setContentHandler(kmlParser);
            FileInputStream in = new FileInputStream(uri);
            try {
                // Closing in finally releases the file even when parsing throws; the exception
                // still reaches the outer catch.
                xr.parse(new InputSource(in));
            } finally {
                in.close();
            }
            Log.v("Veldanix", "name: " + kmlParser.getTrailName());
            String name = kmlParser.getTrailName();
            i.setName(name);

            // An empty coordinate string splits into one empty token whose parseDouble throws, so
            // a file without track points returns false.
            String tmp = kmlParser.getCoords().trim();
            Log.v("Veldanix", "coordinates: " + tmp);
            for (String tmp2 : tmp.toString().split("\\s+")) {
                String[] arrCoord = tmp2.split(",");
                if (arrCoord.length > 0) {
                    WLGpsPosition pos = new WLGpsPosition();
                    pos.setLongitude(Double.parseDouble(arrCoord[0]));
                    pos.setLatitude(Double.parseDouble(arrCoord[1]));
                    pos.setAltitude(Double.parseDouble(arrCoord[2]));
                    // Only tuples with a fourth field get a date. It holds seconds, so 1500
                    // becomes new Date(1500000) in milliseconds, and three-field tuples get a null
                    // date.
                    if (arrCoord.length > 3) {
                        long timestamp = Long.parseLong(arrCoord[3]);
                        pos.setDate(new Date(timestamp * 1000));
                    } else
                        pos.setDate(null);
                    i.addPosition(pos);
                }
            }
            Log.v("Veldanix", "waypoints: " + kmlParser.getWaypoints());
            i.setWaypoints(kmlParser.getWaypoints());
            // With an id of 0, buildKML's id > 0 checks leave out the view links and the elevation
            // profile for this activity.
            i.setVeldanixId(0L);
            i.stop();
        } catch (Throwable ex) {
            ex.printStackTrace();
            i.stop();
            success = false;
        }
        return success;
    }

    /**
     * Needs at least one position, because the first position and the one at getCoords() - 1 are
     * read without a check. A units value of "mi" switches elevations to feet, and any other
     * value, null included, keeps meters. Names and the description are placed inside CDATA
     * sections.
     */
    public static String buildKML(WLActivity activity, String units) {
        StringBuilder kml = new StringBuilder();
        kml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        kml.append("<kml xmlns=\"http://earth.google.com/kml/2.0\">\n");
        kml.append("<Document>");
        kml.append("<name><![CDATA[").append(activity.getName()).append(" :veldanix.com]]></name>");
        kml.append("<Style id=\"lineStyle\"><LineStyle><color>F03399FF</color><width>4</width></LineStyle></Style>");
        kml.append("<Style id=\"waypointStyle\"><IconStyle><Icon><href>http://s0.wklcdn.com/veldanix/images/pictograms/ge/wpt.png</href></Icon></IconStyle>");
        kml.append("<BalloonStyle><text>$[description]</text></BalloonStyle></Style>");
        kml.append("<Folder><name>Trails</name><open>true</open><Folder><open>false</open>");
        kml.append("<name><![CDATA[").append(activity.getName()).append("]]></name>");
        kml.append("<Placemark><name><![CDATA[").append(activity.getName()).append("]]></name>");
        // Refers to the StyleMap written further down, so this id and that one must match.
        kml.append("<Snippet maxLines=\"0\"/><styleUrl>#m2448438</styleUrl>");
        kml.append("<description>");
        kml.append("<table width=\"400\" style=\"color:#666\">");
        kml.append("<tr><td colspan=\"2\" align=\"left\"><a href=\"http://www.veldanix.com\"><img src=\"http://s0.wklcdn.com/veldanix/images/veldanix.png\" alt=\"Veldanix\" /></a></td></tr>");
        kml.append("<tr><td colspan=\"2\"><font style=\"font-size:14pt;color:#2B60DE\">");
        // The same id > 0 test guards both the opening and the closing anchor, which keeps the
        // HTML balanced.
        if (activity.getVeldanixId() > 0)
            kml.append("<a href=\"http://www.veldanix.com/veldanix/view.do?id=").append(activity.getVeldanixId()).append("\">");
        kml.append("<![CDATA[" + activity.getName() + "]]>");
        if (activity.getVeldanixId() > 0)
            kml.append("</a>");
        kml.append("</font>");
        if (activity.getAuthorId() > 0)
            kml.append(" by <a style=\"color:#2B60DE\" href=\"http://www.veldanix.com/veldanix/user.do?name=").append(activity.getAuthorName()).append("\">").append(activity.getAuthorName()).append("</a>");
        kml.append("</td></tr>");
        if (activity.getVeldanixId() > 0) {
            // The elevation profile URL is built from the images directory, the author id and the
            // activity id.
            final String path = Utils.getImagesDir(activity.getAuthorId());
            kml.append("<tr><td colspan=\"2\"><a href=\"http://www.veldanix.com/veldanix/view.do?id=").append(activity.getVeldanixId()).append("\">");
            kml.append("<img width=\"400\" src=\"http://s0.wklcdn.com/").append(path).append("/").append(activity.getAuthorId()).append("/").append(activity.getVeldanixId()).append("/elevProfile.jpg\" alt=\"Elevation Profile\"/></a></td></tr>");
        }
        // The activity id modulo 10 picks the host number, so id 23 loads pictogram 23.png from
        // s3.
        kml.append("<tr><td width=\"40\"><img src=\"http://s").append(activity.getActivityId() % 10).append(".wklcdn.com/veldanix/images/pictograms/").append(activity.getActivityId()).append(".png\" alt=\"\"/></td>");
        kml.append("<td align=\"left\"><font style=\"color:black\">");
        DecimalFormat df = new DecimalFormat("#####.##");
        // Activity ids 11 and 9 report nautical miles only: 5000 m gives 5000 × 0.000539956803 ≈
        // 2.69978, printed "2.7".
        if (activity.getActivityId() == 11 || activity.getActivityId() == 9) {
            double miles = activity.getDistanceInMeters() * 0.000539956803;
            kml.append("<b>Distance:</b> ").append(df.format(miles)).append(" nm.");
        } else {
            // Other activities show both units: 5000 m gives 3.10685596 mi, printed "3.11", and
            // 5.0 km, printed "5", because # digits drop trailing zeros.
            double miles = activity.getDistanceInMeters() * 0.000621371192;
            double km = activity.getDistanceInMeters() / 1000.0;
            kml.append("<b>Distance:</b> ").append(df.format(miles)).append(" mi. - ").append(df.format(km)).append(" km.");
        }
        kml.append("</font><br/><br/>");

        HashMap<String, String> stats = activity.getStats(units, false, true);
        if (!"mi".equals(units)) {
            kml.append("<b>Elevation min:</b> ").append(activity.getElevMin()).append(" meters <b>max:</b> ").append(activity.getElevMax()).append(" meters<br/>");
        } else {
            // Feet are floored, so 1000 m becomes 3280.8399 and then 3280 ft.
            long minElevFeet = (long) Math.floor(activity.getElevMin() * 3.2808399);
            long maxElevFeet = (long) Math.floor(activity.getElevMax() * 3.2808399);
            kml.append("<b>Elevation min:</b> ").append(minElevFeet).append(" ft <b>max:</b> ").append(maxElevFeet).append(" ft<br/>");
        }
        // Uses the preformatted climb and descent strings from getStats; a missing key is appended
        // as the text "null".
        kml.append("<b>Uphill:</b> ").append(stats.get("accumUp")).append(" <b>down:</b> ").append(stats.get("accumDwn")).append("<br/>");

        kml.append("<b>Type: </b>");
        // A track whose first and last positions are less than 250 apart, as measured by
        // Utils.distanceTo, is labelled a loop.
        if (Utils.distanceTo(activity.getPositions().get(0).getLocation("Start"),
                activity.getPositions().get(activity.getCoords() - 1).getLocation("Finish")) < 250) {
            kml.append("Loop");
        } else
            kml.append("One way");
        kml.append("</td></tr>");

        // Photos
        kml.append("<tr><td colspan=\"2\">");
        // Only photos with a server id are shown. A photo tied to a waypoint uses that waypoint's
        // id in its thumbnail URL; any other photo uses the activity id.
        for (WLPhoto p : activity.getPhotos()) {
            if (p.getVeldanixId() > 0) {
                long wptId = p.getWaypoint() == null ? activity.getVeldanixId() : p.getWaypoint().getVeldanixId();
                kml.append("<a href=\"http://www.veldanix.com/veldanix/imgServer.do?id=").append(p.getVeldanixId()).append("\">");
                kml.append("<img width=\"60\" height=\"60\" src=\"").append(WLPhoto.urlOfTrailImage(p.getVeldanixId(), wptId, activity.getAuthorId(), "_tn")).append("\" alt=\"\"/></a> ");
            }
        }
        kml.append("</td></tr>");
        // Description
        if (activity.getDescription() != null)
            kml.append("<tr><td colspan=\"2\"><![CDATA[" + activity.getDescription() + "]]></td></tr><br/>");
        kml.append("</table>");
        kml.append("</description>");

        // Placemark
        WLGpsPosition firstPos = activity.getPositions().get(0);
        // The summary placemark sits on the first recorded position.
        kml.append("<Point><coordinates>").append(firstPos.getLongitude()).append(",").append(firstPos.getLatitude()).append(",").append(firstPos.getAltitude()).append("</coordinates></Point>");
        kml.append("</Placemark>");

        // Path
        kml.append("<Placemark><name>Path</name><styleUrl>#lineStyle</styleUrl>");
        kml.append("<MultiGeometry><LineString><coordinates>");
        // The bounding box starts from the first position, so min and max hold real values even
        // for a single point.
        double minLatitude = firstPos.getLatitude();
        double minLongitude = firstPos.getLongitude();
        double maxLatitude = firstPos.getLatitude();
        double maxLongitude = firstPos.getLongitude();
        for (WLGpsPosition p : activity.getPositions()) {
            // Altitude is written but no time, so every exported path tuple has three fields.
            kml.append(p.getLongitude()).append(",").append(p.getLatitude()).append(",").append(p.getAltitude()).append(" ");
            minLatitude = Math.min(minLatitude, p.getLatitude());
            minLongitude = Math.min(minLongitude, p.getLongitude());
            maxLatitude = Math.max(maxLatitude, p.getLatitude());
            maxLongitude = Math.max(maxLongitude, p.getLongitude());
        }
        kml.append("</coordinates></LineString></MultiGeometry></Placemark>");
        kml.append("</Folder></Folder>");
        // Styles
        kml.append("<Style id=\"n2448438\"><IconStyle><Icon><href>http://s").append(activity.getActivityId() % 10).append(".wklcdn.com/veldanix/images/pictograms/ge/").append(activity.getActivityId()).append(".png</href></Icon></IconStyle>");
        kml.append("<BalloonStyle><text>$[description]</text></BalloonStyle><LabelStyle><scale>0</scale></LabelStyle></Style>");
        kml.append("<Style id=\"h2448438\"><IconStyle><Icon><href>http://s").append(activity.getActivityId() % 10).append(".wklcdn.com/veldanix/images/pictograms/ge/").append(activity.getActivityId()).append(".png</href></Icon></IconStyle>");
        kml.append("<BalloonStyle><text>$[description]</text></BalloonStyle></Style>");
        kml.append("<StyleMap id=\"m2448438\"><Pair><key>normal</key><styleUrl>#n2448438</styleUrl></Pair><Pair><key>highlight</key><styleUrl>#h2448438</styleUrl></Pair></StyleMap>");

        // Waypoints
        if (activity.getWaypoints().size()>0) {
            kml.append("<Folder><name>Waypoints</name><open>true</open>");
            for (WLWaypoint wpt : activity.getWaypoints()) {
                kml.append("<Placemark><Snippet maxLines=\"0\"/><name><![CDATA[" + wpt.getName() + "]]></name><styleUrl>#waypointStyle</styleUrl><Point><coordinates>");
                kml.append(wpt.getLongitude()).append(",").append(wpt.getLatitude()).append(",").append(wpt.getAltitude()).append("</coordinates></Point></Placemark>");
            }
            kml.append("</Folder>");
        }
        // The camera centre is the middle of the bounding box, so longitudes 2.0 and 2.4 give 2.2.
        kml.append("<LookAt><longitude>").append((maxLongitude + minLongitude) / 2).append("</longitude>");
        kml.append("<latitude>").append((minLatitude + maxLatitude) / 2).append("</latitude>");
        kml.append("<range>15000.0</range><tilt>66.0</tilt><heading>3.0</heading></LookAt>");
        kml.append("</Document></kml>");
        return kml.toString();
    }
}
