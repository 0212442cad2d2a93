package com.veldanix.wikilocandroid.utils;

import android.util.Log;

import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for GPX files. A point is built only when its closing tag arrives, from coordinates
 * saved at the opening tag and from ele and time children read in between. The lists are never
 * cleared, so each document needs a new instance.
 */
public class GpxParser extends DefaultHandler {
 
    private List<WLGpsPosition> trackPoints = new ArrayList<WLGpsPosition>();
    private List<WLGpsPosition> routePoints = new ArrayList<WLGpsPosition>();
    private LinkedList<WLWaypoint> waypoints = new LinkedList<WLWaypoint>();

	private double lat;
	private double lon;
	private double ele;
	private Date time;
	private WLGpsPosition newPos;
	private double latWpt;
	private double lonWpt;
	private StringBuffer buf = new StringBuffer();
	// true while the current element is part of a 'trk' element
	private boolean inTrack = false;
	private String trailName = null;
	private String elementName = null;
	private String trailDescr = null;
	private WLWaypoint newWpt;
	/**
	 * Counts every wpt seen, including those past the limit of 50 that are dropped.
	 */
	private int num_waypoints = 0;

	public String getTrailName() {
		return trailName;
	}
    
    public String getTrailDescr() {
		return trailDescr;
	}

	/**
	 * Route points carry only latitude and longitude, with no altitude or date.
	 */
	public List<WLGpsPosition> getTrack() {
		// if track point list size is 0, return route points list
		return trackPoints.size() == 0 && routePoints.size() > 0 ? routePoints : trackPoints;
	}

	public LinkedList<WLWaypoint> getWaypoints() {
		return waypoints;
	}

	private final static DateFormat TIME_FORMAT;

	static {
		// initialize formatter for ISO dates in UTC time zone
		TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.ENGLISH);
		TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
 
    @Override
    public void startDocument() {
    }
 
    /**
     * Clears the string buffer when a document end is encountered
     */
    @Override
    public void endDocument() {
        buf.setLength(0); //clears the buf
    }
 
    /**
     * Starting a new element (tag). If its a track point or route point element
     * the current parser status is updated and the attributes are saved for
     * creating a new
     * GeoPoint when the end element occurs Also clears the string buffer for new
     * characters (character strings for tags ;))
     * 
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
    	
    	// Clearing here means buf holds only the text after the latest opening tag. A leaf
    	// element's endElement therefore sees exactly its own content.
    	buf.setLength(0);

        // track points and route points
        if (localName.equals("trkpt") || localName.equals("rtept")) {
	    // get the latitude and longitude
        	lat = Double.parseDouble(attributes.getValue("lat"));
        	lon = Double.parseDouble(attributes.getValue("lon"));
        	// Reset for each point and waypoint, so one with no ele child gets altitude 0.
        	ele=0.0;
        	time = null;
        } else if (localName.equals("wpt")){
	  	  	latWpt = Double.parseDouble(attributes.getValue("lat"));
	  	  	lonWpt = Double.parseDouble(attributes.getValue("lon"));
	  	  	ele=0.0;
	  	  	elementName = null;
        } else if(localName.equals("trk")) {
		  	// Lets endElement tell the track's own name and cmt from those of waypoints. Only the
		  	// first name seen inside trk becomes the trail name.
		  	inTrack = true;
        }
    }
 
    /**
     * Collects the character data between a starting and an ending element
     * into the string buffer
     * 
     * @param ch
     * @param start
     * @param length
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        buf.append(ch, start, length);
    }
 
    /**
     * The ending element is processed.
     * 
     * @param uri
     * @param localName
     * @param qName
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

        if (localName.equals("trkpt")) {
        	newPos = new WLGpsPosition();
        	newPos.setLatitude(lat);
        	newPos.setLongitude(lon);
        	newPos.setAltitude(ele);
        	newPos.setDate(time);
        	trackPoints.add(newPos);
        } else if (localName.equals("ele")) {
        	// A non-numeric ele throws NumberFormatException, which ends the whole parse.
        	ele = Double.parseDouble(buf.toString());
        } else if (localName.equals("time")) {
        	try {
        		// Values with fractional seconds or a numeric offset do not match the pattern, so
        		// time is left null.
        		time = TIME_FORMAT.parse(buf.toString());
        	} catch (ParseException e) {
        		time=null;
        		Log.v("Veldanix", "Invalid time: " + buf.toString());
        	}
        } else if (localName.equals("name")) {
        	if(inTrack && (trailName==null)) {
        		trailName = buf.toString();
        	}
        	// Every name is remembered so that the enclosing wpt can take it when it closes.
        	elementName = buf.toString();
        } else if (localName.equals("wpt")) {
        	num_waypoints++;
        	
        	// Limit to maximum 50 waypoints
        	if(num_waypoints <= 50) {
	  	        newWpt = new WLWaypoint();
	  	        newWpt.setLatitude(latWpt);
	  	        newWpt.setLongitude(lonWpt);
	  	        newWpt.setAltitude(ele);
	  	        newWpt.setName(elementName);
	  	        waypoints.add(newWpt);
        	}
        } else if (localName.equals("trk")) {
        	inTrack = false;
        } else if (inTrack && localName.equals("cmt")) {
        	trailDescr = buf.toString();
        } else if (localName.equals("rtept")) {
        	newPos = new WLGpsPosition();
        	newPos.setLatitude(lat);
        	newPos.setLongitude(lon);
        	routePoints.add(newPos);
        }
    }
}
