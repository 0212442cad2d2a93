package com.veldanix.wikilocandroid.utils;

import android.util.Log;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads GPX files into a WLActivity and writes one back as a GPX 1.1 string. buildGPX emits the
 * elements GpxParser reads, so exported trails can be imported again.
 */
public class GpxUtils {	
	/**
	 * Función que parsea el fichero ".gpx" que recibe como parámetro
	 * @param path String con la ruta a un fichero ".gpx"
	 * @param activity Actividad en la que se cargan los datos del fichero
	 * @return true si el fichero se ha cargado correctamente, false en caso contrario
	 */
	public static boolean parseGpx(String path, WLActivity activity) {
		// start and stop bracket the load on both the success and the failure path.
		activity.start();
		boolean result = true;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			// do not resolve external entities
			try {
				// setFeature throws a SAXException subclass when the reader lacks the feature. The
				// parse then goes on with the reader's defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.v("Veldanix", "External entity features not supported");
			}
			
			// create the handler that collects the track, route and waypoints
			GpxParser parser = new GpxParser();
			xr.setContentHandler(parser);
			
			// Create a new input source with the stream
			FileInputStream in = new FileInputStream(path);
			try {
				InputSource instr = new InputSource(in);
				
				//parse the file and also register this class for call backs
				xr.parse(instr);
			} finally {
				in.close();
			}
			
			Log.v("Veldanix","name: "+parser.getTrailName());
			activity.setName(parser.getTrailName());
			if(parser.getTrailDescr()!=null) {
				Log.v("Veldanix","descr: "+parser.getTrailDescr());
				activity.setDescription(parser.getTrailDescr());
			}
			List<WLGpsPosition> coords = parser.getTrack();
			Log.v("Veldanix","coordinates: "+coords);
			// Positions are appended to whatever the activity already holds. They are track
			// points, or route points if the file had no track points.
			for(WLGpsPosition pos : coords)
				activity.addPosition(pos);
			
			Log.v("Veldanix","waypoints: "+parser.getWaypoints());
			activity.setWaypoints(parser.getWaypoints());
			
			// Imported trail has no remote DB ID yet
			activity.setVeldanixId(0);
			
			activity.stop();
		} catch (Throwable t) {
			// Any failure lands here, including a missing file or a non-numeric coordinate. Values
			// set on the activity before the failure stay set.
			result = false;
			t.printStackTrace();
			activity.stop();
		}
		
		return result;
	}
	
	
	public static String buildGPX(WLActivity activity, String time) {
		String returnString;
		StringBuilder stringBuilder = new StringBuilder();
		
	   stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
       stringBuilder.append("<gpx creator=\"Veldanix - http://www.veldanix.com\" version=\"1.1\""+ " xmlns=\"http://www.topografix.com/GPX/1/1\""+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""+ " xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
       
       // Waypoints in exported map
       List<WLWaypoint> wpts = activity.getWaypoints();
       // Coordinates are appended via Double.toString, which always uses a dot decimal separator,
       // matching Double.parseDouble on import.
       for(WLWaypoint wpt : wpts){
           stringBuilder.append("<wpt lat=\"" + wpt.getLatitude() + "\" lon=\"" + wpt.getLongitude() + "\">");
           stringBuilder.append("<ele>" + wpt.getAltitude() + "</ele>");
           stringBuilder.append("<name><![CDATA[").append(wpt.getName()).append("]]></name>");
           // The name is also copied into cmt. On import only cmt inside trk is read, so this copy
           // is ignored.
           stringBuilder.append("<cmt><![CDATA[").append(wpt.getName()).append("]]></cmt>");
           stringBuilder.append("</wpt>");
       }
       stringBuilder.append("<trk>");
       // Written before any point, so it is the first name inside trk that GpxParser takes as the
       // trail name.
       stringBuilder.append("<name><![CDATA[").append(activity.getName()).append("]]></name>");
       // The description goes into both cmt and desc, and on import it comes back from cmt. Both
       // are omitted when the description is null.
       if(activity.getDescription()!=null)
    	   stringBuilder.append("<cmt><![CDATA[" + activity.getDescription() + "]]></cmt>").append("<desc><![CDATA[" + activity.getDescription() + "]]></desc>");
       stringBuilder.append("<trkseg>");
       
       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
       formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
       List<WLGpsPosition> coords = activity.getPositions();
       for(WLGpsPosition c : coords) {
           stringBuilder.append("<trkpt lat=\"").append(c.getLatitude()).append("\" lon=\"").append(c.getLongitude()).append("\">");
           stringBuilder.append("<ele>").append(c.getAltitude()).append("</ele>");
           // Points without a date get no time element.
           if(c.getDate()!=null) {
        	   stringBuilder.append("<time>").append(formatter.format(c.getDate()) + "Z").append("</time>");
           }
           stringBuilder.append("</trkpt>");
       }
       // All points go into a single trkseg.
       stringBuilder.append("</trkseg></trk></gpx>");
       
       returnString = stringBuilder.toString();

       return returnString;
	}
}
