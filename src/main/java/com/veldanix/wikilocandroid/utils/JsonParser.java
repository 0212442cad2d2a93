/*
 * Copies a trail from the JSON "spa" object into the app-wide WLActivity returned by
 * VeldanixApp.getActiv(), overwriting its fields one by one. Photos and videos are gathered in
 * local lists and attached only after the whole try block succeeds. Any Throwable shows a toast
 * and returns false; fields already set, positions and waypoints already added, and a last channel
 * already stored in VeldanixApp stay in place. A malformed single coordinate point is skipped
 * instead, without failing the load.
 */
package com.veldanix.wikilocandroid.utils;

import android.content.Context;
import android.util.Log;

import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLChannel;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLVideo;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the shared activity from VeldanixApp.getActiv() with a trail from the API's "spa" object.
 * It is made current only if everything parsed.
 */
public class JsonParser {

	/**
	 * Returns true only when the try block finishes. Errors inside one coordinate point are caught
	 * per point and never reach the result.
	 */
	public static boolean loadActivity(Context parentCtx, JSONObject jsonRoute) {
		VeldanixApp veldanixApp = (VeldanixApp) parentCtx.getApplicationContext();
		WLActivity actv = VeldanixApp.getActiv();
		actv.setCoords(0);

		List<WLPhoto> photos = new ArrayList<WLPhoto>();
		List<WLVideo> videos = new ArrayList<WLVideo>();
		
		try {
			// A missing "spa" key throws JSONException, which the outer catch turns into a false
			// result.
			JSONObject spa = jsonRoute.getJSONObject("spa");

			// Set activity info
			actv.start();
			actv.setBdRouteID(-1);
			actv.setName(spa.getString("name"));
			
			// Load description if available
			if (spa.has("desc")) {
				String actDesc = spa.getString("desc");

				// normalize \r\n and \r line breaks to \n
				actDesc = actDesc.replace("\r\n", "\n").replace("\r", "\n");
				actv.setDescription(actDesc);
			} else
				actv.setDescription(null);
			
			actv.setActivityId(spa.getInt("act"));
			// The activity list is filled from the database lazily, before loadActivityName reads
			// it.
			if (!veldanixApp.getPopulatedActivities()) veldanixApp.populateActivitiesFromDB();
			actv.loadActivityName(veldanixApp.getListOfActivities());

			actv.setDifficultyId(spa.getInt("dif"));
			actv.loadDifficultyName(veldanixApp.getListOfDifficulties());

			String coords = spa.getString("coords");
			Log.v("Veldanix", "coordinates: " + coords);

			// Points are separated by runs of whitespace. Each point is "lon,lat,alt" with an
			// optional fourth field of epoch seconds. Leading whitespace yields an empty first
			// element, which then fails parsing and is logged and skipped.
			String[] mapWikipoints = coords.split("\\s+");
			
			actv.setVeldanixId(spa.getLong("id"));
			actv.setAuthorId(spa.getLong("authorId"));
			actv.setAuthorName(spa.getString("author"));
			
			if(spa.has("acumUp")) actv.setAcumUp(spa.getLong("acumUp"));
			else actv.setAcumUp(0);
			
			if(spa.has("acumDown")) actv.setAcumDown(spa.getLong("acumDown"));
			else actv.setAcumDown(0);

			// Channel info
			if (spa.has("channel")) {
				JSONObject spaChannel = spa.getJSONObject("channel");
				Log.i("Veldanix", "spaChannel: " + spaChannel);
				if (spaChannel.has("id")) {
					actv.setChannelId(spaChannel.getInt("id"));
					WLChannel lastChannel = new WLChannel();
					lastChannel.setChannelId(actv.getChannelId());
					Log.v("Veldanix", "id: " + spaChannel.getInt("id"));
					// The name, desc, descHtml and logo keys are read with getString, so a channel
					// missing any of them fails the whole load after channelId is already set.
					lastChannel.setName(spaChannel.getString("name"));
					Log.v("Veldanix", "name: " + spaChannel.getString("name"));
					lastChannel.setDesc(spaChannel.getString("desc"));
					Log.v("Veldanix", "desc: " + spaChannel.getString("desc"));
					lastChannel.setDescHtml(spaChannel.getString("descHtml"));
					Log.v("Veldanix", "descHtml: " + spaChannel.getString("descHtml"));
					lastChannel.setLogoUrl(spaChannel.getString("logo"));
					Log.v("Veldanix", "logo: " + spaChannel.getString("logo"));
					VeldanixApp.setLastChannel(lastChannel);

				} else { // if route does not belong to a channel,
					// set a new empty Channel object as last channel
					WLChannel lastChannel = new WLChannel();
					lastChannel.setChannelId(0);
					lastChannel.setName(null);
					lastChannel.setDesc(null);
					lastChannel.setDescHtml(null);
					lastChannel.setLogoUrl(null);
					VeldanixApp.setLastChannel(lastChannel);
				}
			} else { // if route does not belong to a channel,
				// set a new empty Channel object as last channel
				WLChannel lastChannel = new WLChannel();
				lastChannel.setChannelId(0);
				lastChannel.setName(null);
				lastChannel.setDesc(null);
				lastChannel.setDescHtml(null);
				lastChannel.setLogoUrl(null);
				VeldanixApp.setLastChannel(lastChannel);
			}

			// Parse the coordinates
			double dateStart = 0;
			double dateEnd = 0;
			boolean startSet = false;
			// Example: "2.1,41.3,120.7,1600000000" gives lon 2.1, lat 41.3, altitude 120 and a
			// date of 1600000000000 ms. A point with fewer than three fields throws before
			// addPosition, so it is not added.
			for (int i = 0, l = mapWikipoints.length; i < l; i++) {
				String[] coord = mapWikipoints[i].split(",");
				try {
					WLGpsPosition track = new WLGpsPosition();
					track.setLongitude(Double.parseDouble(coord[0]));
					track.setLatitude(Double.parseDouble(coord[1]));
					// floor rounds down, not toward zero: 120.7 becomes 120, and -3.5 becomes -4.
					track.setAltitude((long) Math.floor(Double.parseDouble(coord[2])));
					
					// if date is present in point, set it
					if ((coord.length>3)&&(!"".equals(coord[3]))) {
						long seconds = Long.parseLong(coord[3]);
						track.setDate(new Date(seconds * 1000));
					} else
						track.setDate(null);
					
					actv.addPosition(track);
					
					// First dated point defines the beginning date
					if ((!startSet)&&(track.getDate()!=null)) {
						startSet = true;
						actv.setDateStart(track.getDate());
						dateStart = Double.parseDouble(coord[3]);
					}
					
					// Last point defines the last date
					if (track.getDate()!=null) {
						actv.setDateStop(track.getDate());
						dateEnd = Double.parseDouble(coord[3]);
					}
					
				}catch (Exception e) {
					Log.v("Veldanix", "Error parsing position from API: " + mapWikipoints[i]);
				}
				
			}
			
			// Duration in seconds between the first and last dated points; with dates 1000 and
			// 4600 the result is 3600. It is not set when no point is dated or either value is 0.
			if(dateStart>0 && dateEnd>0)
				actv.setSecs((int) (dateEnd-dateStart));
			
			if(spa.has("distance"))
				actv.setDistanceInMeters(spa.getInt("distance"));
			
			// Get photos, if they exist
			if (spa.has("photos")) {
				JSONArray photosSpa = spa.getJSONArray("photos");
				if(photosSpa.length()>0) {
					WLPhoto photo;
					for(int i=0,l=photosSpa.length();i<l;i++) {
						photo = new WLPhoto();
						photo.setPhotoId(-1);
						// Each array entry is a numeric id. photoId -1 is used for every photo
						// created here.
						photo.setVeldanixId(photosSpa.getLong(i));
						Log.v("Veldanix","Adding photo");
						photos.add(photo);
					}
				}
			}
			
			if (spa.has("videos")) {
				// "videos" must be an object; only its "youtube" array of string ids is read.
				JSONObject videosSpa = spa.getJSONObject("videos");
				if(videosSpa.has("youtube")) {
					JSONArray videosYT = videosSpa.getJSONArray("youtube");
					if(videosYT.length()>0) {
						WLVideo video;
						for(int i=0,l=videosYT.length();i<l;i++) {
							video = new WLVideo();
							video.setVideoId(-1);
							video.setYoutubeId(videosYT.getString(i));
							Log.v("Veldanix","Adding video");
							videos.add(video);
						}
					}
				}
			}
			
			// act, name, lat, lng, alt and id are all required. A missing key fails the whole
			// load, while waypoints added before it remain on actv.
			if (spa.has("waypoints")) {
				Log.v("Veldanix", spa.get("waypoints").toString());
				JSONArray waypoints = spa.getJSONArray("waypoints");
				int numWpts = waypoints.length();

				for (int i = 0; i < numWpts; i++) {
					JSONObject waypoint = waypoints.getJSONObject(i);
					Log.v("Veldanix", "waypoint: " + waypoint);
					WLWaypoint wpt = new WLWaypoint();
					
					wpt.setWaypointId(-1);
					wpt.setPicto(waypoint.getInt("act"));
					wpt.setName(waypoint.getString("name"));
					wpt.setLatitude(waypoint.getDouble("lat"));
					wpt.setLongitude(waypoint.getDouble("lng"));
					wpt.setAltitude(waypoint.getDouble("alt"));
					wpt.setVeldanixId(waypoint.getInt("id"));
					
					Log.v("Veldanix","Adding waypoint");
					actv.addWaypoint(wpt);
					
					// Waypoint photos go into the same list as trail photos and are linked to
					// their waypoint.
					if(waypoint.has("photos")) {
						Log.v("Veldanix", "Loading photos of waypoint");
						JSONArray photosSpa = waypoint.getJSONArray("photos");
						if(photosSpa.length()>0) {
							WLPhoto photo;
							for(int j=0,l2=photosSpa.length();j<l2;j++) {
								photo = new WLPhoto();
								photo.setPhotoId(-1);
								photo.setWaypoint(wpt);
								photo.setVeldanixId(photosSpa.getLong(j));
								Log.v("Veldanix","photo veldanixId: "+photosSpa.getLong(j));
								photos.add(photo);
							}
						}
					}
				}
			}

			// Mates are emptied or created so the previous trail's mates do not carry over.
			if (actv.getMates() != null)
				actv.getMates().clear();
			else
				actv.setMates(new LinkedList<>());

			// Simplified is only ever set to true here; any other value leaves the earlier flag
			// unchanged.
			if(spa.has("preview") && spa.getInt("preview")==1)
				actv.setSimplified(true);
			
			actv.setRecording(false);
		} catch (Throwable t) {
			Utils.showToast(parentCtx, "Error while loading trail info.");
			return false;
		}

		// Reached only on success, so a failed load never replaces photos or videos.
		actv.setPhotos(photos);
		actv.setVideos(videos);

		// Set the loaded activity as the current one
		VeldanixApp.setActivity(actv);

		return true;

	}

}
