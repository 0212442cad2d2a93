/*
 * Stores GPS trails and their related data on an Android device. Most values go to SQLite tables
 * through one shared SQLiteDatabase handle, while each trail's coordinates go to a private text
 * file named coords_<routeId>.txt. The constructor opens the database on creation, first writable
 * with retries and then read-only, so every method assumes db is set until close releases it. A
 * recording runs createTrack, then repeated insertPosition or insertPositions calls that append to
 * the file and update the route totals, then endTrack, with dbResumeTrack reopening it. Photos,
 * waypoints, videos and route_mate links point at a route through route_id, and deleteTrack
 * removes the file and those rows together; config, map_file and offline_map hold settings and
 * offline map records.
 */
package com.veldanix.wikilocandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLVideo;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.maps.OfflineMapDescription;
import com.veldanix.wikilocandroid.utils.FileUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every method works on the single handle in db, and on the application context for files and
 * string resources. Most write methods catch exceptions and report failure through a boolean or a
 * sentinel id, while the query methods let exceptions propagate.
 */
public class DBRoutes {
	
	/**
	 * Shared by all queries. It is set by open or openRead and released by close, so no method may
	 * run after close unless the handle is reopened.
	 */
	private SQLiteDatabase db;
	/**
	 * Application-wide context from VeldanixApp, used for the private coordinate files, the
	 * private photo files and the string resource lookups.
	 */
	private Context context;
	/**
	 * Gate for verbose logging. With the value 0 only the checks written as > -1 and >= 0 log;
	 * every check written as > 1 stays silent.
	 */
	private int debugLvl = 0;
	/**
	 * Each open call creates a new helper. openRead reuses whichever helper the last open left
	 * here, so openRead needs open to have run first.
	 */
	private DBRoutesHelper dbHelper;
	
	/**
	 * Tries the writable open up to five times, sleeping 100 to 799 ms between attempts because
	 * nextInt(700) yields 0 to 699. It then falls back to a read-only handle, and throws
	 * IllegalStateException with the last writable error only when both fail.
	 */
	public DBRoutes() {
		this.context = VeldanixApp.getSingleton();
		
		boolean openned = false;
		String lastError = "";
		
		// The loop stops at the first success. i runs from 0 to 4, so the i < 4 test tells a retry
		// apart from the final attempt in the log.
		for(int i = 0; !openned && i < 5; i++) {
    		try {
    			this.open();
    			openned = true;
    		} catch (SQLException e) {
    			if(i < 4) {
    				Log.v("Veldanix", "Database could not be opened, retrying.");
    			} else {
    				Log.v("Veldanix", "Database could not be opened.");
    			}
				lastError = e.getMessage();
    			
    			// The random delay spreads the retries apart. It also runs after the fifth
    			// failure, just before the read-only fallback.
    			long millis = 100 + new Random().nextInt(700);
    	    	try {
    	    		Thread.sleep(millis);
    			} catch (InterruptedException e1) {
    				e1.printStackTrace();
    			}
    		}
    	}
		
		if(!openned) {
			try {
    			// Relies on the dbHelper set by the last failed open call, because open assigns
    			// the helper before getWritableDatabase can throw.
    			this.openRead();
    			openned = true;
    			Log.v("Veldanix", "Database only opened in read mode.");
    		} catch (SQLException e) {
    			Log.e("Veldanix", "Database could not be opened in read mode!");
    			Utils.setLogString("DB_ERROR OPEN_READ", e.getMessage());
    		}
		}
		
		if(!openned) {
    		// lastError holds the writable failure message, not the read-only one, which was
    		// logged separately.
    		Utils.setLogString("DB_ERROR OPEN", lastError);
    		throw new IllegalStateException(lastError);
    	}
	}

	/**
	 * Replaces both dbHelper and db on every call.
	 */
	public void open() {
		dbHelper = new DBRoutesHelper(this.context);
		db = dbHelper.getWritableDatabase();
	}
	
	public void openRead() {
		db = dbHelper.getReadableDatabase();
	}
	
	/**
	 * The null checks let close run after a construction path that left either field unset. The
	 * database is closed before its helper.
	 */
	public void close() {
		if(db != null) {
			db.close();
		}
		if(dbHelper != null) {
			dbHelper.close();
		}
	}
	
	/**
	 * A plain insert with no uniqueness check; configUpdateOrInsert is the path that keeps one row
	 * per name. Returns the new row id, or -1 when SQLite rejects the insert.
	 */
	public long insertConfig(String name, String value) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("value", value);
        return db.insert("config", null, initialValues);
    }
    
    public void configUpdateOrInsert(String name, String value) {
    	Log.v("Veldanix", "configUpdateOrInsert");
    	String where = "name = ?";
    	String[] whereArgs = new String[]{String.valueOf(name)};
    	String[] columns = new String[]{"value"};
    	
    	// Only the row count matters here. Any existing row for the name leads to an update, which
    	// writes the value to every matching row; no row leads to an insert.
    	Cursor c = db.query("config", columns, where, whereArgs, null, null, null);
    	int nofRows = c.getCount();
    	if(nofRows > 0) {
    		c.close();
    		ContentValues cv = new ContentValues();
            cv.put("value", value);
            
            db.update("config", cv, where, whereArgs);
    	}
    	else {
    		c.close();
    		this.insertConfig(name, value);
    	}
    }
    
    public String configGet(String name) {
    	String where = "name = ?";
    	String[] whereArgs = new String[]{String.valueOf(name)};
    	String[] columns = new String[]{"value"};
    	
    	Cursor cursor = db.query("config", columns, where, whereArgs, null, null, null);
    	
    	// A name with no row yields the empty string.
    	String value = "";
    	if(cursor.getCount() > 0){
    		cursor.moveToFirst();
    		Log.v("Veldanix", "ConfigGet: " + cursor.getString(0));
    		value = cursor.getString(0);
    	}
    	cursor.close();
    	return value;
    }
    
    /**
     * An absent key and a key stored as "" both return def_val, because configGet reports both as
     * the empty string. Example: configGet("units", "km") gives "km" when no row named units
     * exists.
     */
    public String configGet(String name, String def_val) {
    	String value = this.configGet(name);
    	if("".equals(value)) {
    		value = def_val;
    	}
    	return value;
    }
    
    /**
     * Deletes every row with that name. Returns true even when no row existed, and false only when
     * delete throws.
     */
    public boolean configDelete(String name) {
    	try {
    		String where = "name = ?";
    		db.delete("config", where, new String[]{String.valueOf(name)});
    		return true;
    	}
    	catch (Exception e) {
			Log.e("Veldanix", "Could not delete config value on database");
		}
    	return false;
    }
    
    /**
     * Inserts a route row started now and returns its id. It returns -1 when a stale coordinate
     * file for that id exists and cannot be removed, and 0 when anything throws; in the -1 case
     * the route row stays inserted.
     */
    public long createTrack(int activity, long shadow, long inverted) {
    	if(debugLvl > -1) Log.v("Veldanix", "creating trail");
    	long res = 0;
    	
    	try {
    		// date_start uses yyyy-MM-dd HH:mm:ss with Locale.US, so the digits are ASCII and the
    		// strings sort in time order, which loadTracks relies on when it orders by date_start.
    		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        	java.util.Date date = new java.util.Date();
     
	    	ContentValues nuevo = new ContentValues();
	 		
	 		nuevo.put("activity", activity);
	 		nuevo.put("shadow", shadow);
	 		// next_pos starts at 0; changeFollowingPos changes it later.
	 		nuevo.put("next_pos", "0");
	 		nuevo.put("inverted", inverted);
	 		
	 		String dateForField = ""; 
 	        dateForField += day.format(date);
	 		
	 		nuevo.put("date_start", dateForField);
	
	 		// db.insert returns -1 on failure, and the file checks below then run for
	 		// coords_-1.txt.
	 		res = db.insert("route", null, nuevo);
	 		
		    //si se crea nuevo file de posiciones tenemos que borrar el que hay
		 	boolean deletedFile = context.deleteFile("coords_" + res + ".txt");
		 	// Deleting and then checking for the file covers both cases: the file was there and is
		 	// now gone, or it was never there. Only a file that survives the deletion fails the
		 	// check.
		 	boolean fileexists = context.getFileStreamPath("coords_" + res + ".txt").exists();
		 	if (deletedFile || !fileexists){
		 		//si se creo/ verifico la existencia del archivo esta todo ok
		 		
		 		//borra todas las fotos que pudieran tener (con nombres de fotos que existian antes)
 		        String where = "route_id = " + res;
 		        db.delete("photo", where, null);
		 	} else {
		 		//si no se creo/ no verifico la existencia del archivo hubo error y devuelvo -1
		 		Log.e("Veldanix", "The file " + "coords_" + res + ".txt exists");
		 		res = -1;
		 	}
	 		
    	}
    	catch (Exception e) {
			Log.e("Veldanix", "Could not create track on database");
			res = 0;
		}
     
    	return res;
	}
	
	/**
	 * Turns one fix into a record lon,lat,alt,seconds,accumDistance with no spaces, the layout
	 * routePositions parses back. Longitude and latitude are rounded to at most six decimals, and
	 * altitude is appended as the plain double. Example: lon 2.17, lat 41.38, alt 120.0, a time of
	 * 12345 ms and accumDistance 50 give "2.17,41.38,120.0,12,50".
	 */
	public boolean insertPosition(WLGpsPosition p, long distance_meters, long secs, long routeId){
		long dateAux = p.getDate().getTime();
		
		//save track to db
		StringBuilder sb = new StringBuilder();
		// The separator is fixed to '.' whatever the device locale, because routePositions splits
		// each record on ',' and parses the fields with Double.parseDouble.
		java.text.DecimalFormatSymbols sym = new java.text.DecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		java.text.DecimalFormat df = new java.text.DecimalFormat("#0.######", sym);
		sb.append(df.format(p.getLongitude())).append(",").append(df.format(p.getLatitude())).append(",").append(p.getAltitude()).append(",").append((long) Math.floor(dateAux / 1000L)).append(",").append(p.getAccumDistance());

		return this.insertPositions(sb.toString(), distance_meters, secs, routeId);
	}
	
	/**
	 * Appends to the file first and updates the route second, so the file gains the coordinates
	 * even when the update fails; the result reports only the update. coordinates may hold one
	 * record or several separated by spaces, as changeFirstElevations passes.
	 */
	public boolean insertPositions(String coordinates, long distance_meters, long secs, long routeId){
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "inserting position/s");
		
			this.addPositionToFile(routeId, coordinates);
			try {
				// distance_meters and secs are overwritten with the caller's totals, not added to
				// the stored values.
				String where = "id = '" + routeId + "'";
				
		        ContentValues nuevo = new ContentValues();
		       	
		        nuevo.put("distance_meters", distance_meters);
		        nuevo.put("secs", secs);
		        
		        db.update("route", nuevo, where, null);
		    }
		    catch (Exception e) {
		    	Log.e("Veldanix", "Error updating route info");
		    	success = false;
			} 
	
		return success;
	}
	
	/**
	 * Opens coords_<routeId>.txt in MODE_APPEND, which creates the file if it is absent, and
	 * writes the record followed by one space, so consecutive calls build a single space-separated
	 * line. Errors are only logged, so callers get no signal.
	 */
	public void addPositionToFile(long routeId, String coordinates) {
		if(debugLvl > 1) Log.v("Veldanix", "Adding position to file");

		String nombfile = "coords_" + routeId + ".txt"; //para no regrabar sobre el mismo necesitamos un nombre unico y asi ir agregando...
		FileOutputStream fOut = null;
	 	OutputStreamWriter osw = null;

	 	try { 
		 	fOut = context.openFileOutput(nombfile , Context.MODE_APPEND);
		 	osw = new OutputStreamWriter(fOut);
		 	
		 	osw.append(coordinates).append(" "); //append posicion a string
		 	osw.flush();
	 	} 
		catch (Exception ex) {
		 		Log.e("Veldanix", "File not found");
	 	}
	 	finally {
	 		try {
	 			// The writer is closed before the stream it wraps.
	 			if(osw != null) osw.close();
	 			if(fOut != null) fOut.close();
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
	 	}
	}
	
	/**
	 * Overwrites date_start with the current time, replacing the value createTrack set. Returns
	 * false only when the update throws, so an unknown id still returns true.
	 */
	public boolean startTrack(long track_id){
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Starting track");
		
		try {
	 		String where = "id = " + track_id;
	 		 
	 		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		    java.util.Date date = new java.util.Date();
		        
		    ContentValues cv = new ContentValues();
		    String dateForField = ""; 
		        dateForField += day.format(date);
		    	
		    cv.put("date_start", dateForField);
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (startTrack)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Sets date_stop to now. A negative secs leaves the stored secs untouched, so a caller can
	 * pass -1 to keep it.
	 */
	public boolean endTrack(long track_id, long secs){
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Ending track");
		
		try {
	 		String where = "id = " + track_id;
	 		 
	 		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		    java.util.Date date = new java.util.Date();
		        
		    ContentValues cv = new ContentValues();
		    String dateForField = ""; 
		        dateForField += day.format(date);
		    	
		    cv.put("date_stop", dateForField);
		    if(secs >= 0) {
		    	cv.put("secs", secs);
		    }
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (endTrack)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Clearing date_stop makes lastTrailNotFinished treat this route as open again, as long as it
	 * is the newest route.
	 */
	public boolean dbResumeTrack(long track_id){
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Resuming track " + track_id);
		
		try {
			String where = "id = " + track_id;
		 	 
		    ContentValues cv = new ContentValues();
		    
		    cv.putNull("date_stop");
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (resumeTrack)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Overwrites name, activity, difficulty and distance on the route row. A null description
	 * leaves the stored description as it was.
	 */
	public boolean saveTrailName(String nombreRuta, int activity, int difficulty, double lon, long dbrouteid, String description){
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Save trail name");
		
		try {
			// Names longer than 128 characters are cut to 126 and then given "..", which keeps the
			// stored length at 128. Example: a 200-character name becomes its first 126 characters
			// followed by "..".
			if(nombreRuta.length() > 128) {
				nombreRuta = nombreRuta.substring(0, 126)+"..";
			}
			String where = "id = " + dbrouteid;
			
		    ContentValues cv = new ContentValues();
		    
		    cv.put("name", nombreRuta);
		    cv.put("activity", activity);
		    cv.put("difficulty", difficulty);
		    // lon is floored to whole metres before it replaces distance_meters. Example: 1523.9
		    // becomes 1523.
		    cv.put("distance_meters", (long) Math.floor(lon));
		    
		    if(description != null) {
		    	cv.put("description", description);
		    }
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (saveTrailName)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Writes the activity's live token and URL to its route row. A route id of 0 or less means the
	 * row was never created, so nothing is written and false is returned.
	 */
	public boolean saveLiveData(WLActivity activ) {
		boolean success = false;
		if(debugLvl > 1) Log.v("Veldanix", "Save live token");
		if (activ.getBdRouteID() <= 0) {
        	Log.e("Veldanix", "Live values setted before WLActivity created on db");
        } else {
        	try {
        		String sWhere = "id = " + activ.getBdRouteID();
        		
	        	ContentValues cambio = new ContentValues();
				cambio.put("liveToken", activ.getLiveToken());
				cambio.put("liveURL", activ.getLiveUrl());
				
				db.update("route", cambio, sWhere, null); //cambio valores
				
				success = true;
        	} 
        	catch (Exception e) {
        		Log.e("Veldanix","Could not update liveToken on database (saveLiveToken)");
        	}
        }
		return success;
	}
	
	/**
	 * Returns null when no route has this id.
	 */
	public String getLiveToken(long idRuta) {
		if(debugLvl > 1) Log.v("Veldanix", "getLiveToken");
		String liveToken = null;
		String[] columns = new String[]{"liveToken"};
        
        Cursor result = db.query("route", columns, "id = ?", new String[]{""+idRuta}, null, null, null);
        
        result.moveToFirst();
        
        if (!result.isAfterLast()) {
        	liveToken = result.getString(0);
        }
        result.close();
        
        return liveToken;
	}
	
	/**
	 * Stores the author id and name on the route row. Like the other update methods, it returns
	 * true for an id that matches no row.
	 */
	public boolean saveAuthor(long id, String name, long dbrouteid) {
	 	boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Save author");
		
		try {
			String where = "id = " + dbrouteid;
		 		
		    ContentValues cv = new ContentValues();
		    cv.put("author_id", id);
		    cv.put("author_name", name);
		   
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (saveAuthor)");
			success = false;
	 	}
	 	
		return success;
	}	
	
	/**
	 * The coordinate file is removed first. Only when it is gone or absent are the rows deleted,
	 * in the order route, video, waypoint, route_mate, photo; when the file survives, no row is
	 * touched and false is returned.
	 */
	public boolean deleteTrack(long db_id_trail) {
		boolean exito = true;
		if(debugLvl > 1) Log.v("Veldanix", "deleting trail: " + db_id_trail);
		
		boolean deletedFile = context.deleteFile("coords_" + db_id_trail + ".txt");
	 	boolean fileexists = context.getFileStreamPath("coords_" + db_id_trail + ".txt").exists();
	 	if (deletedFile || !fileexists){
	 		try {
		 		//borro el recorrido
		 		String where = "id = " + db_id_trail;
			 	db.delete("route", where, null);
		 		
		 		//borro los videos
		 		where = "route_id = " + db_id_trail;
			 	db.delete("video", where, null);
		 		
		 		//borro los waypoints
		 		where = "route_id = " + db_id_trail;
			 	db.delete("waypoint", where, null);
		 		
		 		//borro los mates que tuviera la ruta 
		 		where = "route_id = " + db_id_trail;
			 	db.delete("route_mate", where, null);
			 	
	 			//borro las fotos de la ruta
	 			where = "route_id = " + db_id_trail;
	 			String[] columns = new String[]{"id", "file_name"};
	 			// Photos are read before the bulk delete below because deletePhoto needs each
	 			// file_name to remove the image files. deletePhoto also deletes the row, so the
	 			// later bulk delete finds only rows that deletePhoto did not remove.
	 			Cursor photosCur = db.query("photo", columns, where, null, null, null, "id ASC");
	 			photosCur.moveToFirst();
	 			while (!photosCur.isAfterLast()) {
	 				//borro la foto del disco
	 				deletePhoto(photosCur.getLong(0), photosCur.getString(1));
	 				photosCur.moveToNext();
	 			}
	 			photosCur.close();
	 			
	 			//borro las fotos que hubieran para esa ruta
 				where = "route_id = " + db_id_trail;
	 			db.delete("photo", where, null);
	 			
	 			photosCur.close();
	 		}
		 	catch (Exception e) {
		 		Log.e("Veldanix", "Could not delete track on database (" + db_id_trail +")");
		 		exito = false;
		 	}
	 	}
	 	else {
	 		exito = false;
		 	Log.e("Veldanix", "Could not delete trail file with coordinates");
	 	}
	 	
		return exito;
	}
	
	/**
	 * Image files are touched only when a row was deleted and the name is not empty. The private
	 * file is looked up with every "_o" removed, while the external photos directory is cleaned
	 * under both forms. Example: "trail_o.jpg" removes private "trail.jpg" and external
	 * "trail_o.jpg" and "trail.jpg". Returns the number of rows deleted.
	 */
	public int deletePhoto(long id, String fileName) {
		if(debugLvl >= 0) Log.v("Veldanix", "deleting photo: " + id);
		
		String where = "id = " + id;
		
		int count = db.delete("photo", where, null);
		if(count > 0 && !"".equals(fileName)) {
			//borro la foto del disco
			context.deleteFile(fileName.replace("_o", ""));
			//borro las fotos del directorio publico.
			Utils.deleteFileSD(context, FileUtils.getExternalPhotosDir(), fileName);
			Utils.deleteFileSD(context, FileUtils.getExternalPhotosDir(), fileName.replace("_o", ""));
		}
		
		return count;
	}
	
	/**
	 * Returns the number of deleted rows, which is 0 for an unknown id. Photo rows linked to the
	 * waypoint are left as they are.
	 */
	public int deleteWaypoint(long id) {
		if(debugLvl >= 0) Log.v("Veldanix", "deleting waypoint: " + id);
		
		String where = "id = " + id;
		
		return db.delete("waypoint", where, null);
	}
	
	/**
	 * Each route becomes a map from column name to string value, newest date_start first. On a
	 * query error, the maps collected so far are returned, possibly none.
	 */
	public List<HashMap<String, String>> loadTracks() {
		if(debugLvl > 1) Log.v("Veldanix","Load trails");
		
		HashMap<String, String> mPlantilla;
		List<HashMap<String, String>> lTracks = new ArrayList<HashMap<String,String>>();
		
		try {
			String[] columnas = new String[]{"id", "name", "activity", "difficulty", "distance_meters" , "author_id", "author_name", "veldanix_id", "date_start"};
			Cursor c = db.query("route", columnas, null, null, null, null, "date_start DESC");
			
			c.moveToFirst(); 
			while (!c.isAfterLast()) {
				mPlantilla = new HashMap<String, String>();
				
				for(int i = 0; i < c.getColumnCount(); i++) {
					mPlantilla.put(c.getColumnName(i)+"", c.getString(i));
				}
				
				lTracks.add(mPlantilla);
				
				c.moveToNext();
			}
			
			c.close();
		}
		catch (Exception e){
			Log.e("Veldanix", "Could not get trails list");
		}
		
		return lTracks;
	}
	
	/**
	 * Fills one map with the route's columns as strings. When channel_id is positive, it then adds
	 * the channel's columns under a channel_ prefix, so the channel name lands under
	 * "channel_name" and the logo under "channel_logo". An unknown id returns an empty map, and an
	 * error returns whatever was filled before it.
	 */
	public HashMap<String, String> routeInfo(long db_id_trail) {
		if(debugLvl > 1) Log.v("Veldanix", "Load info of trail " + db_id_trail);
		
		HashMap<String, String> mPlantilla;
		
		mPlantilla = new HashMap<String, String>();
		try {
			String where = "id = " + db_id_trail;
			String[] columnas = new String[]{"id", "name", "activity", "difficulty", "distance_meters", "secs", "author_id", "author_name", "veldanix_id", "uploaded_veldanix", "date_start", "date_stop", "description", "acum_up", "acum_down", "shadow", "inverted", "channel_id", "liveToken", "liveURL"};
			Cursor c = db.query("route", columnas, where, null, null, null, null);
			
			int channelId = 0;
			c.moveToFirst(); 
			while (!c.isAfterLast()) {
				for(int i = 0; i < c.getColumnCount(); i++) {
					mPlantilla.put(c.getColumnName(i), c.getString(i));
					
					// channel_id is also read as an int, next to its string copy, so that it can
					// drive the second query.
					if("channel_id".equals(c.getColumnName(i))) {
						channelId = c.getInt(i);
					}
				}
				
				c.moveToNext();
			}
			
			c.close();
			
			if(channelId > 0) {
				where = "id = " + channelId;
				columnas = new String[]{"name", "desc", "desc_html", "logo"};
				c = db.query("channel", columnas, where, null, null, null, null);
	
				c.moveToFirst(); 
				while (!c.isAfterLast()) {
					for(int i = 0; i < c.getColumnCount(); i++) {
						mPlantilla.put("channel_"+c.getColumnName(i), c.getString(i));
					}
					
					c.moveToNext();
				}
				
				c.close();
			}
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not get route info (" + db_id_trail + ")");
		}
		
		return mPlantilla;
	}
	
	/**
	 * With null columns, the query returns every column in table order, so indexes 0, 1 and 3 are
	 * taken as id, name and last_used. Rows are sorted by most recent use first, then by
	 * placement, then by id.
	 */
	public List<HashMap<String, String>> getActivities() {
		if(debugLvl > 1) Log.v("Veldanix", "getting activities from db");
		
		HashMap<String, String> hash;
		List<HashMap<String, String>> activities = new ArrayList<HashMap<String,String>>();
		
		Cursor result = db.query("activity", null, null, null, null, null, "last_used DESC, placement, id ASC");
        
        result.moveToFirst();
        String parsedActivity;
        while (!result.isAfterLast()) {
        	hash = new HashMap<String, String>();
        	
        	int id = result.getInt(0);
        	
        	hash.put("id", Integer.toString(id));
        	hash.put("last_used", result.getString(3));
        			
        	// Positive ids take their label from the string resource ACTIVITY_<id>, so id 4 looks
        	// up ACTIVITY_4. Other ids use the name stored in the table.
        	if(id > 0) {
        		parsedActivity = this.context.getString(this.context.getResources().getIdentifier("ACTIVITY_"+id,"string", this.context.getPackageName()));	
		        hash.put("name", parsedActivity);
        	}
        	else {
        		hash.put("name", result.getString(1));
        	}
        	
	        activities.add(hash);
            
            result.moveToNext();
        }
        result.close();
        
        // A final separator entry with id "0" and the poi_sep label is appended even when the
        // table is empty. It has no last_used key.
        hash = new HashMap<String, String>();
    	hash.put("id", "0");
        hash.put("name", this.context.getString(R.string.poi_sep));
        activities.add(hash);
        
        return activities;
	}
	
	/**
	 * Unlike the activity and waypoint lists, id 0 also maps to a resource here (lvl0), and only
	 * negative ids fall back to the stored name. No separator is added, and no ORDER BY is given.
	 */
	public List<HashMap<String, String>> getDifficulties() {
		if(debugLvl > 1) Log.v("Veldanix", "getting difficulties from db");
		
		HashMap<String, String> hash;
		List<HashMap<String, String>> difficulties = new ArrayList<HashMap<String,String>>();
		
		Cursor result = db.query("difficulty", null, null, null, null, null, null);
        
        result.moveToFirst();
        String parsedDifficulty;
        while (!result.isAfterLast()) {
        	hash = new HashMap<String, String>();
        	
        	int id = result.getInt(0);
        	
        	hash.put("id", Integer.toString(id));
        	
        	if(id >= 0) {
        		parsedDifficulty = this.context.getString(this.context.getResources().getIdentifier("lvl"+id,"string", this.context.getPackageName()));	
		        hash.put("name", parsedDifficulty);
        	}
        	else {
        		hash.put("name", result.getString(1));
        	}
        	
	        difficulties.add(hash);
            
            result.moveToNext();
        }
        result.close();
        
        return difficulties;
	}
	
	/**
	 * Follows the same pattern as getActivities: positive ids read WAYPOINT_<id>, other ids use
	 * the stored name, and rows are ordered by placement then id. The closing separator entry uses
	 * id "90" rather than "0".
	 */
	public List<HashMap<String, String>> getWaypointIcons() {
		if(debugLvl > 1) Log.v("Veldanix", "getting waypoint icons from db");
		
		HashMap<String, String> hash;
		List<HashMap<String, String>> waypoint_icons = new ArrayList<HashMap<String,String>>();
		
		Cursor result = db.query("waypoint_type", null, null, null, null, null, "placement, id ASC");
        
        result.moveToFirst();
        String parsedsWaypoint;
        while (!result.isAfterLast()) {
        	hash = new HashMap<String, String>();
        	
        	int id = result.getInt(0);
        	
        	hash.put("id", Integer.toString(id));
        	
        	if(id > 0) {
        		parsedsWaypoint = this.context.getString(this.context.getResources().getIdentifier("WAYPOINT_"+id,"string", this.context.getPackageName()));	
		        hash.put("name", parsedsWaypoint);
        	}
        	else {
        		hash.put("name", result.getString(1));
            }
        	
	        waypoint_icons.add(hash);
            
            result.moveToNext();
        }
        result.close();
        
        hash = new HashMap<String, String>();
    	hash.put("id", "90");
        hash.put("name", this.context.getString(R.string.poi_sep));
        waypoint_icons.add(hash);
        
        return waypoint_icons;
	}
	
	/**
	 * Reads the whole coordinate file, splits it on runs of whitespace into records, and splits
	 * each record on commas into lon, lat, alt, seconds and accumulated distance. A missing file
	 * gives an empty list. A record that fails to parse, including one with fewer than five
	 * fields, is logged and skipped, and the other records are kept.
	 */
	public List<WLGpsPosition> routePositions(long routeId) {
		List<WLGpsPosition> lLatLong = new ArrayList<WLGpsPosition>();
		
		InputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder sbRoutePositions;
		sbRoutePositions = new StringBuilder();
		
		if(debugLvl > 1) Log.v("Veldanix", "Reading positions from file");
		
		try {
			String fileName = "coords_" + routeId + ".txt"; //para no regrabar sobre el mismo necesitamos un nombre unico y asi ir agregando...
			fis = context.openFileInput(fileName); //archivo con recorrido a enviar
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			
		    String read = br.readLine();
		    
		    while(read != null) {
		    	sbRoutePositions.append(read);
		    	read = br.readLine();
		    }
		}
		catch (FileNotFoundException e1) {
			Log.v("Veldanix", "This trail has no positions");
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//cierro todo lo referido al archivo
		try {
			// The closing also runs when the file could not be opened; the empty catch then
			// absorbs the exception from the null readers.
			br.close();
            isr.close();
            fis.close();
        	}
		catch (Exception e1) { }
        
		if(sbRoutePositions.length() > 0) {
	        Log.v("Veldanix", "coords in string");
	        
	        // A leading space in the content would produce an empty first token. That token fails
	        // to parse and is skipped like any bad record.
	        String[] coordenadas = sbRoutePositions.toString().split("\\s+"); //devolvera un array con spring lon, lat, alt, date con long y cada uno separado por ","
	        for (String coord: coordenadas) {
	        	String[] datos = coord.split(","); //para cada coord "lon, lat, alt, date" creo un arrar con sus datos por separado
	        	try {
		        	WLGpsPosition p = new WLGpsPosition();
		        	p.setLongitude(Double.parseDouble(datos[0]));
		        	p.setLatitude(Double.parseDouble(datos[1]));
		        	p.setAltitude(Double.parseDouble(datos[2]));//la x2a pos es la altura
	        		// An empty seconds field leaves the date unset, while the other fields are
	        		// still stored.
	        		if(!"".equals(datos[3])) {
	        			// The cast applies to the parsed value before the multiplication, so
	        			// fractional seconds are dropped first. Example: "12.7" becomes 12 and
	        			// then 12000 ms.
	        			p.setDate(new Date((long) Double.parseDouble(datos[3])*1000L));
	        		}
	        		p.setAccumDistance(Long.parseLong(datos[4]));
			        lLatLong.add(p); //guardo la coordenada
	        	} catch(Exception e) {
	        		Log.v("Veldanix", "Error parsing position: " + datos);
	        	}
	        }
		}
		
        return lLatLong;
	}
	
	/**
	 * Stamping last_used with the current time moves the activity to the top of getActivities,
	 * which sorts by last_used descending.
	 */
	public boolean setActivityLastUsed(long activity_id) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "update last used activity");
		
		try {
	 		String where = "id = '" + activity_id + "'";
	 		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); 
	        java.util.Date date = new java.util.Date();
	        ContentValues cv = new ContentValues();
	        String dateForField = ""; 
	        dateForField += day.format(date);
	        	
	        cv.put("last_used", dateForField);
	        
	        db.update("activity", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating last used activity");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Stores the server id on the route; markTrailNotUploaded later resets it to 0.
	 */
	public boolean trailPostedToVeldanix(long dbRouteID, long veldanix_id) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "trail posted to Veldanix");
		
		try {
	 		String where = "id = '" + dbRouteID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("veldanix_id", veldanix_id);
	        	        
	        db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating veldanix id on trail posted");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Sets the uploaded flag to the text "1"; markTrailNotUploaded writes "0" back.
	 */
	public boolean dbSaveUploadedToWL(long dbRouteID) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Save uploaded to Veldanix");
		
		try {
	 		String where = "id = '" + dbRouteID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("uploaded_veldanix", "1");
	        	        
	        db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating uploaded to veldanix");
			success = false;
	 	}
	 	
		return success;
	}
	
	public boolean updateDifficulty(int newLevel, long dbRouteID) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Update trail difficulty");
		
		try {
			String where = "id = " + dbRouteID;
			
		    ContentValues cv = new ContentValues();
		    
		    cv.put("difficulty", newLevel);
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (updateDifficulty)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * A null description is written here as NULL, unlike saveTrailName, which skips a null
	 * description.
	 */
	public boolean updateDescription(String description, long dbRouteID) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Update trail difficulty");
		
		try {
			String where = "id = " + dbRouteID;
			
		    ContentValues cv = new ContentValues();
		    
		    cv.put("description", description);
		    
		    db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (updateDescription)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Overwrites the stored ascent and descent totals with the given values.
	 */
	public boolean dbSaveAccums(long accumUp, long accumDown, long dbRouteID) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Save uploaded to Veldanix");
		
		try {
	 		String where = "id = '" + dbRouteID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("acum_up", accumUp);
	        cv.put("acum_down", accumDown);

	        db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating accums. to trail in db");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Links the route to the channel, then updates or inserts the channel row by id. Returns 0
	 * when the channel existed and was updated, the new row id when it was inserted (-1 if that
	 * insert fails), and -1 on any exception. The route update is not undone in that case.
	 */
	public long dbSaveChannel(long channelId, String name, String desc, String descHtml, String logo, long dbRouteID) {
		long success = 0;
		if(debugLvl > 1) Log.v("Veldanix", "Save trail channel to Veldanix");
		
		try {
	 		String where = "id = '" + dbRouteID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("channel_id", channelId);

	        SQLiteDatabase db = this.db;
	        db.update("route", cv, where, null);
	        
	        Log.v("Veldanix", "channelUpdateOrInsert");
	    	where = "id = '" + channelId + "'";
	    	String[] columns = new String[]{"id"};
	    	
	    	// Only the count is needed to choose between update and insert. The id column is added
	    	// to the values only on insert, so an update never rewrites it.
	    	Cursor c = db.query("channel", columns, where, null, null, null, null);
	    	int nofRows = c.getCount();
	        c.close();
	    	
	    	cv = new ContentValues();
	        cv.put("name", name);
	        cv.put("desc", desc);
	        cv.put("desc_html", descHtml);
	        cv.put("logo", logo);
	        
	    	if(nofRows > 0) {
	    		db.update("channel", cv, where, null);
	    		
	    		success = 0;
	    	}
	    	else {
	    		cv.put("id", channelId);
	    		success = db.insert("channel", null, cv);
	    	}
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error saving trail channel");
			success = -1;
	 	}
	 	
		return success;
	}
	
	/**
	 * Inserts a photo row for the route and copies the coordinates from the position. file_name
	 * stays unset when photoNameOrig is null and can be filled later with updatePhotoFileName.
	 * Returns the row id, or 0 on exception.
	 */
	public long createPhoto(long routeId, long waypointId, WLGpsPosition p, long veldanix_id, String photoNameOrig) {
		if(debugLvl > 1) Log.v("Veldanix", "create photo for route " + routeId);
		long res = 0;
		
		try {
	    	ContentValues nuevoPosition = new ContentValues();
	        
	    	nuevoPosition.put("route_id", routeId);
	    	nuevoPosition.put("waypoint_id", waypointId);
	    	
	    	nuevoPosition.put("lat", p.getLatitude());
	    	nuevoPosition.put("lng", p.getLongitude());
	    	
	    	nuevoPosition.put("alt", p.getAltitude());
	     	// veldanix_id is stored here as text, while routePhotos reads it with getLong.
	     	nuevoPosition.put("veldanix_id", Long.toString(veldanix_id));
	    	
	     	if(photoNameOrig != null) {
	     		nuevoPosition.put("file_name", photoNameOrig);
	     	}
	    	
	    	res = db.insert("photo", null, nuevoPosition);
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not create photo on database");
		}
     
    	return res;
	}
	
	public boolean updatePhotoFileName(long photoId, String photoFileName) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "trail posted to Veldanix");
		
		try {
	 		String where = "id = '" + photoId + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("file_name", photoFileName);
	        	        
	        db.update("photo", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating veldanix id on trail posted");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Stores iNextPos in the route's next_pos column, which createTrack sets to 0.
	 */
	public boolean changeFollowingPos(int iNextPos, long track_id) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "Starting track");
		
		try {
	 		String where = "id = " + track_id;
	 		 
	        ContentValues cv = new ContentValues();
	        cv.put("next_pos", iNextPos);
	        
	        db.update("route", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (startTrack)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Builds photos in id order. A positive waypoint_id is matched against the waypoints of the
	 * activity from VeldanixApp.getActiv, not against the database, so that activity must be
	 * non-null whenever such a photo exists.
	 */
	public List<WLPhoto> routePhotos(long routeId) {
		if(debugLvl > 1) Log.v("Veldanix", "retrieving photos of trail: " + routeId);
		
		List<WLPhoto> photos = new ArrayList<WLPhoto>();
		
		String where = "route_id = " + routeId;
		String[] columns = new String[]{"id", "waypoint_id", "lat", "lng", "alt", "veldanix_id", "file_name"};
		Cursor photosCur = db.query("photo", columns, where, null, null, null, "id ASC");

		photosCur.moveToFirst();
		WLActivity activ = VeldanixApp.getActiv();
		
		while (!photosCur.isAfterLast()) {
			WLPhoto photo = new WLPhoto();
			
			photo.setPhotoId(photosCur.getLong(0));
			long waypoinId = photosCur.getLong(1);
			
			if(waypoinId > 0) {
				int nrWaypoints = activ.getWaypoints().size();
				boolean search_waypoint = false;
				WLWaypoint way = null;
				// A linear search that stops at the first waypoint with a matching id. When none
				// matches, the last waypoint visited is discarded and the photo keeps no waypoint.
				for(int j = 0; !search_waypoint && j < nrWaypoints; j++) {
					way = activ.getWaypoints().get(j);
					
					search_waypoint = (way.getWaypointId() == waypoinId);
				}
				
				if(search_waypoint) {
					photo.setWaypoint(way);
				}
			}
			
			photo.setLatitude(photosCur.getDouble(2));
			photo.setLongitude(photosCur.getDouble(3));
			photo.setAltitude(photosCur.getDouble(4));
			
			photo.setVeldanixId(photosCur.getLong(5));
			
			photo.setPhotoNameOrig(photosCur.getString(6));
	        
	        photos.add(photo);
			photosCur.moveToNext();
		}
		
		photosCur.close();
		
		return photos;
	}
	
	/**
	 * Returns the number of photo rows updated: 1 for a known id, and 0 for an unknown id or an
	 * error.
	 */
	public long imagePostedToVeldanix(long dbPhotoID, long veldanix_id) {
		if(debugLvl > 1) Log.v("Veldanix", "image " + dbPhotoID + " posted to Veldanix");
		long success = 0;
		
		try {
	 		String where = "id = '" + dbPhotoID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("veldanix_id", veldanix_id);
	        	        
	        success = db.update("photo", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating uploaded to veldanix in photos");
	 	}
	 	
		return success;
	}
	
	/**
	 * Builds the route's waypoints in id order, reading picto as an int and the server id as a
	 * long.
	 */
	public LinkedList<WLWaypoint> routeWaypoints(long routeId) {
		if(debugLvl > 1) Log.v("Veldanix", "retrieving waypoints of trail: " + routeId);
		
		LinkedList<WLWaypoint> waypoints = new LinkedList<WLWaypoint>();
		
		String where = "route_id = " + routeId;
		String[] columns = new String[]{"id", "name", "lat", "lng", "alt", "picto", "veldanix_id"};
		Cursor wayCur = db.query("waypoint", columns, where, null, null, null, "id ASC");

		wayCur.moveToFirst();
		
		while (!wayCur.isAfterLast()) {
			WLWaypoint way = new WLWaypoint();
			
			way.setWaypointId(wayCur.getLong(0));
			way.setName(wayCur.getString(1));
			way.setLatitude(wayCur.getDouble(2));
			way.setLongitude(wayCur.getDouble(3));
			way.setAltitude(wayCur.getDouble(4));
			
			way.setPicto(wayCur.getInt(5));
			
			way.setVeldanixId(wayCur.getLong(6));
	        
			waypoints.add(way);
			wayCur.moveToNext();
		}
		
		wayCur.close();
		
		return waypoints;
	}

	/**
	 * Returns the number of waypoint rows updated: 0 for an unknown id or an error.
	 */
	public long waypointPostedToVeldanix(long dbWaypointID, long veldanix_id) {
		if(debugLvl > 1) Log.v("Veldanix", "waypoint " + dbWaypointID + " posted to Veldanix");
		long success = 0;
		
		try {
	 		String where = "id = '" + dbWaypointID + "'";
	 		
	        ContentValues cv = new ContentValues();
	        cv.put("veldanix_id", veldanix_id);
	        	        
	        success = db.update("waypoint", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Error updating uploaded to veldanix in waypoints");
	 	}
	 	
		return success;
	}
	
	/**
	 * Looks only at the newest route by id. A NULL date_stop reads as 0 through getInt, so an open
	 * route gives true, while a stored stop time reads as its non-zero leading number and gives
	 * false. An empty table gives false.
	 */
	public boolean lastTrailNotFinished() {
		if(debugLvl > 1) Log.v("Veldanix", "lastTrailNotFinished");
		
		String[] columns = new String[]{"date_stop", "id"};
		
        Cursor result = db.query("route", columns, null, null, null, null, "id DESC");
        
        result.moveToFirst();
        
        boolean finished = true;
        if (!result.isAfterLast()) {
        	finished = (result.getInt(0) != 0);
        }
        result.close();
        
        return !finished;
	}
	
	/**
	 * Obtengo el id del ultimo recorrido de la base
	 * @return id ultimo recorrido
	 */
	public long getLastTrailId() {
		// Returns 0 when the route table is empty.
		if(debugLvl > 1) Log.v("Veldanix", "getLastTrailId");
		
		String[] columns = new String[]{"id"};
        Cursor result = db.query("route", columns, null, null, null, null, "id DESC");
        
        result.moveToFirst();
        
        long lastId = 0;
        if (!result.isAfterLast()) {
        	lastId = result.getLong(0);
        }
        result.close();
        
        return lastId;
	}
	
	/**
	 * Computes date_stop inside SQLite from date_start plus secs. Example: secs 90 builds the
	 * modifier '+90 second', so date_stop is date_start moved 90 seconds forward, in YYYY-MM-DD
	 * HH:MM:SS form. A NULL secs makes the modifier NULL, and date_stop then becomes NULL.
	 */
	public boolean dbEndTrackWithoutSecs(long track_id) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "dbEndTrackWithoutSecs");
		
		try {
	 		String query = "UPDATE route SET date_stop = datetime(date_start, '+' || secs || ' second') WHERE id = " + track_id;
	 		db.execSQL(query);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (endTrack)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * The three updates run one after another without a transaction, so an exception partway
	 * leaves the earlier updates applied and returns false.
	 */
	public boolean markTrailNotUploaded(long routeId) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "markTrailNotUploaded");
		
		try {
	 		String where = "id = " + routeId;
	 		 
	        ContentValues cv = new ContentValues();
	        // Clears the Veldanix ids of the route, its photos and its waypoints, and resets the
	        // uploaded flag, so that everything is sent again.
	        cv.put("veldanix_id", 0);
	        cv.put("uploaded_veldanix", "0");
	        
	        db.update("route", cv, where, null);
	        
	        where = "route_id = " + routeId;
	 		 
	        cv = new ContentValues();
	        cv.put("veldanix_id", 0);
	        
	        db.update("photo", cv, where, null);
	        
	        where = "route_id = " + routeId;
	 		 
	        cv = new ContentValues();
	        cv.put("veldanix_id", 0);
	        
	        db.update("waypoint", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update track on database (markTrailNotUploaded)");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Returns the route's videos in id order, each with its stored youtube_id.
	 */
	public List<WLVideo> routeVideos(long routeId) {
		if(debugLvl > 1) Log.v("Veldanix", "retrieving videos of trail: " + routeId);
		
		List<WLVideo> videos = new ArrayList<WLVideo>();
		
		String where = "route_id = " + routeId;
		String[] columns = new String[]{"id", "youtube_id"};
		Cursor videosCur = db.query("video", columns, where, null, null, null, "id ASC");

		videosCur.moveToFirst();
		
		while (!videosCur.isAfterLast()) {
			WLVideo video = new WLVideo();
			
			video.setVideoId(videosCur.getLong(0));
			video.setYoutubeId(videosCur.getString(1));
	        
			videos.add(video);
			videosCur.moveToNext();
		}
		
		videosCur.close();
		
		return videos;
	}
	
	/**
	 * Returns the new row id, or 0 when an exception is caught.
	 */
	public long createVideo(long routeId, String videoYoutubeId) {
		if(debugLvl > 1) Log.v("Veldanix", "create video for route " + routeId);
		long res = 0;
		
		try {
	    	ContentValues nuevoVideo = new ContentValues();
	        
	    	nuevoVideo.put("route_id", routeId);
	    	nuevoVideo.put("youtube_id", videoYoutubeId);
	    	
	    	res = db.insert("video", null, nuevoVideo);
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not create video on database");
		}
     
    	return res;
	}
	
	/**
	 * Unlike createPhoto, this stores veldanix_id as a number. Returns the row id, or 0 on
	 * exception.
	 */
	public long createWaypoint(long routeId, int picto, String name, WLGpsPosition p, long veldanix_id) {
		if(debugLvl > 1) Log.v("Veldanix", "create waypoint for route " + routeId);
		long res = 0;
		
		try {
	    	ContentValues nuevoWaypoint = new ContentValues();
	        
            nuevoWaypoint.put("route_id", routeId);

            nuevoWaypoint.put("picto", picto);
            nuevoWaypoint.put("name", name);

            nuevoWaypoint.put("lat",p.getLatitude());
            nuevoWaypoint.put("lng", p.getLongitude());
            nuevoWaypoint.put("alt", p.getAltitude());
            
            nuevoWaypoint.put("veldanix_id", veldanix_id);
            
            res = db.insert("waypoint", null, nuevoWaypoint);
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not create waypoint on database");
		}
     
    	return res;
	}
	
	public boolean hasFollowed(long veldanix_id) {
		
		if(debugLvl > 1) Log.v("Veldanix", "getLastTrailId");
		
		String where = "veldanix_id = " + veldanix_id;
		String[] columns = new String[]{"id"};
        Cursor result = db.query("followed", columns, where, null, null, null, "id DESC");
        
        result.moveToFirst();
        
        // True as soon as any followed row has this veldanix_id.
        if(!result.isAfterLast()) {
            result.close();
            return true;
        }
        result.close();
        
        return false;
	}
	
	/**
	 * Adds a row without checking for an existing one. hasFollowed can test for an existing row
	 * first, and updateFollowed changes every row that shares the id.
	 */
	public long createFollowed(long veldanix_id, int action) {
		if(debugLvl > 1) Log.v("Veldanix", "create followed for route " + veldanix_id + " action: " + action);
		long res = 0;
		
		try {
	    	ContentValues nuevoFollowed = new ContentValues();
	        
            nuevoFollowed.put("veldanix_id", veldanix_id);

            nuevoFollowed.put("action", action);
            
            res = db.insert("followed", null, nuevoFollowed);
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not create followed on database");
		}
     
    	return res;
	}
	
	public boolean updateFollowed(long veldanixId, int action) {
		boolean success = true;
		if(debugLvl > 1) Log.v("Veldanix", "update followed for route " + veldanixId + " action: " + action);
		
		try {
	 		String where = "veldanix_id = " + veldanixId;
	 		 
	        ContentValues cv = new ContentValues();
	        cv.put("action", action);
	        
	        // The action is written to the followed rows whose veldanix_id equals the given value.
	        db.update("followed", cv, where, null);
	 	}
	 	catch (Exception e) {
	 		Log.e("Veldanix", "Could not update followed on database (" + veldanixId + ", " + action + ")");
			success = false;
	 	}
	 	
		return success;
	}
	
	/**
	 * Returns the veldanix_id of each followed row with the given action, oldest row first, read
	 * through getInt.
	 */
	public List<Integer> followeds(int action) {
		if(debugLvl > 1) Log.v("Veldanix", "retrieving totally followeds.");
		
		List<Integer> follows = new ArrayList<Integer>();
		
		String where = "action = " + action;
		String[] columns = new String[]{"veldanix_id"};
		Cursor photosCur = db.query("followed", columns, where, null, null, null, "id ASC");

		photosCur.moveToFirst();
		
		while (!photosCur.isAfterLast()) {
			
			follows.add(photosCur.getInt(0));
			
			photosCur.moveToNext();
		}
		
		photosCur.close();
		
		return follows;
	}
	
	/**
	 * Deletes every followed row for each id in turn. An exception stops the loop, keeps the
	 * earlier deletions and returns false. An empty list returns true and deletes nothing.
	 */
	public boolean markFollowedsSent(List<Long> veldanixIds) {
		boolean success;
		if(debugLvl > 1) Log.v("Veldanix", "removing followeds");
		
		try {
			for(Long veldanix_id : veldanixIds) {
				String where = "veldanix_id = '" + veldanix_id + "'";
				db.delete("followed", where, null);
			}
			
			success = true;
		}
		catch (Exception e) {
			Log.e("Veldanix", "Could not delete config value on database");
			success = false;
		}
    	return success;
	}
	
	/**
	 * Rewrites the coordinate file with the same positions, times and distances, but with every
	 * altitude set to elevation, then updates the route totals through insertPositions. The
	 * positions are read before the file is deleted. When the file cannot be removed, nothing is
	 * rewritten and false is returned.
	 */
	public boolean changeFirstElevations(long routeId, double elevation, long accumDistance, long secs) {
		boolean success = true;
		
		List<WLGpsPosition> positions = this.routePositions(routeId);

		boolean deletedFile = context.deleteFile("coords_" + routeId + ".txt");
		boolean fileexists = context.getFileStreamPath("coords_" + routeId + ".txt").exists();
	 	if (deletedFile || !fileexists){
	 		//REPLACE POS
	 		StringBuilder sb = new StringBuilder();
	 		
	 		int poslen = positions.size(); 
	 		
	 		java.text.DecimalFormatSymbols sym = new java.text.DecimalFormatSymbols();
	 		sym.setDecimalSeparator('.');
	 		java.text.DecimalFormat df = new java.text.DecimalFormat("#0.######", sym);
	 		for(int i = 0; i < poslen; i++) {
	 			WLGpsPosition p = positions.get(i);
			
				long dateAux = p.getDate().getTime();
				
				// positions are separated by whitespace in the coordinates file
				if(i > 0) {
					sb.append(" ");
				}
				// Records are joined here with single spaces and addPositionToFile adds the
				// trailing one, which gives the same layout as repeated insertPosition calls.
				sb.append(df.format(p.getLongitude())).append(",").append(df.format(p.getLatitude())).append(",").append(elevation).append(",").append((long) Math.floor(dateAux / 1000L)).append(",").append(p.getAccumDistance());
			}
			
			success = this.insertPositions(sb.toString(), accumDistance, secs, routeId);
	 	} else {
	 	 	Log.e("Veldanix", "Could not delete trail file with coordinates");
	 		success = false; 
	 	}
		
		return success;
	}
	
	/**
	 * For each route_mate row in mate_id order, the matching mate rows are loaded. Each mate is
	 * marked checked when that link's checked column equals 1.
	 */
	public List<WLMate> loadMates(long routeId) {
		if(debugLvl > 1) Log.v("Veldanix", "retrieving mates of trail: " + routeId);
		
		List<WLMate> mates = new ArrayList<WLMate>();
		
		String where = "route_id = " + routeId;
		String[] mateColumns = new String[]{"mate_id", "checked"};
		Cursor wayCur = db.query("route_mate", mateColumns, where, null, null, null, "mate_id ASC");

		String[] columns = new String[]{"email", "veldanix_id", "name", "userrank", "nptracks", "npwaypoints"};
		String whereMate;
		Cursor mateCur;
		
		wayCur.moveToFirst();
		while (!wayCur.isAfterLast()) {
			whereMate = "mate_id = " + wayCur.getInt(0);

			mateCur = db.query("mate", columns, whereMate, null, null, null, "mate_id ASC");
			
			mateCur.moveToFirst();
			while (!mateCur.isAfterLast()) {
				WLMate mate = new WLMate();
				
				mate.setEmail(mateCur.getString(0));
				mate.setVeldanixId(mateCur.getInt(1));
				mate.setName(mateCur.getString(2));
				mate.setUserRank(mateCur.getInt(3));
				mate.setNpTracks(mateCur.getInt(4));
				mate.setNpwaypoints(mateCur.getInt(5));
				
				mate.setChecked(wayCur.getInt(1) == 1);
		        
				mates.add(mate);
				mateCur.moveToNext();
			}
			mateCur.close();
			
			wayCur.moveToNext();
		}
		
		wayCur.close();
		
		return mates;
	}
	
	/**
	 * Finds the mate, inserts or updates its row, then creates or updates its link to the route.
	 * Returns the mate_id on success, and 0 when the mate could not be created or the link failed.
	 */
	public long saveMate(long route_id, WLMate inputMate) {
		if(debugLvl > 1) Log.v("Veldanix", "Save mate for route " + route_id);
		long res = 0;

		try {
			boolean exists = false;
			long mate_id = 0;
			
			//ME FIJO SI ESTA EN LA MATES TABLE
			String where;
			String[] whereArgs = null;
			// Mates are matched by veldanix_id when it is positive, otherwise by email. The first
			// match by mate_id is used.
			if(inputMate.getVeldanixId() > 0) {
				where = "veldanix_id = " + inputMate.getVeldanixId();
			} else {
				where = "email = ?";
				whereArgs = new String[]{String.valueOf(inputMate.getEmail())};
			}
			String[] mateColumn = new String[]{"mate_id"};
			Cursor mateCursor = db.query("mate", mateColumn, where, whereArgs, null, null, "mate_id ASC");
			mateCursor.moveToFirst();
			
			while (!mateCursor.isAfterLast()) {
				mate_id = mateCursor.getLong(0);
				exists = true;
				
				break;
			}
			mateCursor.close();
			
			//CREO/MODIFICO MATE EN DB
	    	ContentValues nuevoMate = new ContentValues();
	    	
	    	nuevoMate.put("email", inputMate.getEmail());
	    	nuevoMate.put("veldanix_id", inputMate.getVeldanixId());
	    	nuevoMate.put("name", inputMate.getName());
	    	nuevoMate.put("userrank", inputMate.getUserRank());
	    	nuevoMate.put("nptracks", inputMate.getNpTracks());
	    	nuevoMate.put("npwaypoints", inputMate.getNpwaypoints());
	    	
	    	if(!exists) {
		    	try {
			    	mate_id = db.insert("mate", null, nuevoMate);
	
		    		Log.v("Veldanix", "Mate ID " + mate_id);
			    	
		    	}
		    	catch (Exception e) {
		    		mateCursor.close();
					Log.e("Veldanix", "Could not create mate on database");
					return res;
				}
	    	}
	    	else {
	    		try {
			    	where = "mate_id = " + mate_id;
					db.update("mate", nuevoMate, where, null);
				}
				catch (Exception e) {
					Log.e("Veldanix", "Could not update mate on database");
				}
	    	}
			
			// A failed insert returns -1, which fails this check just as 0 does, so no link is
			// created for it.
			if(mate_id > 0) {
				try {
	                //si existe le actualizo los datos
					where = "route_id = " + route_id + " and mate_id = " + mate_id;
					String[] mateRouteMateColumn = new String[] {"mate_id"};
			    	Cursor routeMatesCur = db.query("route_mate", mateRouteMateColumn, where, null, null, null, "mate_id ASC");
					routeMatesCur.moveToFirst();
					
					if(!routeMatesCur.isAfterLast()) {
						ContentValues nuevoMateRouteMate = new ContentValues();
   
						// SQLite stores a boolean as 1 or 0, and loadMates compares the stored
						// value with 1.
						nuevoMateRouteMate.put("checked", inputMate.isChecked());
				    	db.update("route_mate", nuevoMateRouteMate, where, null); //cambio valores
					}
					else {
						ContentValues nuevoMateRouteMate = new ContentValues();
						
		           		nuevoMateRouteMate.put("mate_id", mate_id);
		           		nuevoMateRouteMate.put("route_id", route_id);
		           		nuevoMateRouteMate.put("checked", inputMate.isChecked());
						
						db.insert("route_mate", null, nuevoMateRouteMate);
					}
					routeMatesCur.close();
					
					res = mate_id;
				} catch (Exception e) {
					Log.e("Veldanix", "Could not create route_mate on database");
				}
			}
			else {
				Log.e("Veldanix", "Error creating/finding mate on database");
			}
			
		} catch (Exception e) {
			Log.e("Veldanix", "Error trying to find mate on database: " + e);
		}
     
    	return res;
	}
	
	/**
	 * Replaces the two map_file rows keyed "name" and "path" with new ones. Returns the row id of
	 * the path row, or -1 if that insert fails.
	 */
	public long mapFileSet(String filename, String path) {
		Log.v("Veldanix", "mapFileUpdateOrinsert");
	    
		db.delete("map_file", "name = 'name' OR name = 'path'", null);
		
		long success = 0;
		
		ContentValues cambio = new ContentValues();
    	cambio.put("name", "name");
		cambio.put("value", filename);
		
		db.insert("map_file", null, cambio);
		
		cambio = new ContentValues();
		cambio.put("name", "path");
		cambio.put("value", path);
		
		success = db.insert("map_file", null, cambio);
	    	
		return success;
	}
	
	/**
	 * Returns null when neither row exists. Otherwise it returns a two-element array {name, path}
	 * whose entries stay null unless both rows were found; for example, a lone "path" row gives
	 * {null, null}.
	 */
	public String[] mapFileGet() {
		String[] filename = null;
    	
    	String[] columns = new String[]{"name", "value"};
    	String where = "name = 'name' OR name = 'path'";
    	
		Cursor cursor = db.query("map_file", columns, where, null, null, null, null);
		
		if(cursor.getCount() > 0) {
			filename = new String[2];
			
			String path = null;
			String filePathName = null;
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Log.v("Veldanix", "name: " + cursor.getString(0) + " - value: " + cursor.getString(1));
				
				if(cursor.getString(0).equals("name")) {
					filePathName = cursor.getString(1);
				}
				else if(cursor.getString(0).equals("path")) {
					path = cursor.getString(1);
				}
			}
			
			if(filePathName != null && path != null) {
				filename[0] = filePathName;
				filename[1] = path;
			}
		}
		cursor.close();
		
		return filename;
	}
	
	
	/**
	 * Keeps one row per key by deleting before inserting. The same table holds the "name" and
	 * "path" rows, so saving either of those keys here overwrites what mapFileSet stored.
	 */
	public long saveMapPref(String key, String name) {
		Log.v("Veldanix", "mapFileUpdateOrinsert");
		String where = "name = ?";
	    
		db.delete("map_file", where, new String[]{String.valueOf(key)});
		
		long success = 0;
		
		ContentValues cambio = new ContentValues();
    	cambio.put("name", key);
		cambio.put("value", name);
		
		success = db.insert("map_file", null, cambio);
	    	
		return success;
	}
	
	/**
	 * Returns every map_file row as a key-to-value map, including the "name" and "path" entries
	 * from mapFileSet.
	 */
	public HashMap<String, String> getMapPrefs() {
		Log.v("Veldanix", "mapFileUpdateOrinsert");
		
		HashMap<String, String> result = new HashMap<String, String>();
    	
    	String[] columns = new String[]{"name", "value"};
    	
		Cursor cursor = db.query("map_file", columns, null, null, null, null, null);
		
		if(cursor.getCount() > 0) {
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result.put(cursor.getString(0), cursor.getString(1));
			}
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * Deletes every row, so the map file stored by mapFileSet is removed as well.
	 */
	public void clearMapPrefs() {
		Log.v("Veldanix", "mapFileUpdateOrinsert");
		
		db.delete("map_file", null, null);
	}
	
	/**
	 * Takes the target row from the description's own database id, then, when idApi is positive,
	 * from the lowest map_id that shares that idApi. It updates that row when exactly one row
	 * changes; otherwise it inserts a new row and writes the new id back into the description.
	 * Returns the row id, or -1 on error.
	 */
	public long saveOfflineMapDescription(OfflineMapDescription offlineMap){
		long result = -1;
		Log.v("Veldanix","updateOrInsertOfflineMap");
    	try{
    		long mapId = offlineMap.getIdBdd();
    		
    		//busco el mapa por api id (puede no existir) 
    		if(offlineMap.getIdApi() > 0) {
    			String where = "idApi = "+offlineMap.getIdApi();
    			String[] columns = new String[]{"map_id"};
    			Cursor c = db.query("offline_map", columns, where, null, null, null, "map_id ASC");
    			c.moveToFirst();
    			
    			while (!c.isAfterLast()) {
    				mapId = c.getLong(0);
    				break;
    			}
    			c.close();
    		}
    		
    		//actualizo o inserto
    		ContentValues cambio = new ContentValues();
    		cambio.put("name", offlineMap.getName());
    		cambio.put("sizeInBytes", offlineMap.getSizeInBytes());
    		cambio.put("type", offlineMap.getType());
    		cambio.put("version", offlineMap.getVersion());
    		cambio.put("urlDownload", offlineMap.getUrlDownload());
    		cambio.put("urlThumbImg", offlineMap.getUrlThumbImg());
    		cambio.put("polylineString", offlineMap.getPolylineString());
    		cambio.put("fileName", offlineMap.getFileName());
    		cambio.put("savedPath", offlineMap.getSavedPath());
    		cambio.put("previousPath", offlineMap.getPreviousPath());
    		cambio.put("credit", offlineMap.getCredit());
    		// The status enum is stored by its ordinal, so reordering its constants changes the
    		// meaning of rows already stored.
    		cambio.put("status", offlineMap.getStatus().ordinal());
    		
    		if (mapId>0) {
    			int afectedRows = db.update("offline_map", cambio, "map_id = ?", new String[]{  Long.toString(mapId) }); //cambio valores
    			if (afectedRows==1) {
    				result = mapId;
    			}
    			
    		}
    		
    		// idApi is written only on insert, so an update never changes an existing row's api
    		// id. An update that matches nothing, such as one with a stale id from a deleted row,
    		// falls through to an insert.
    		if (result < 0) {
    			cambio.put("idApi", offlineMap.getIdApi());
		    	result = db.insert("offline_map", null, cambio);
		    	offlineMap.setIdBdd(result);
    		}
    		
    	}catch(Exception e){
    		Log.e("Veldanix","error saving OfflineMaps at DB");
    		result = -1;
    	}
    	
    	return result;
	}
	
	/**
	 * Rows are matched on idApi against the mapId argument, not on map_id. True is returned even
	 * when no row matches.
	 */
	public boolean saveIdDownloadManager(long  mapId, long idDownloadManager ){
		boolean result = true;
		Log.v("Veldanix","updateOrInsertOfflineMap");
    	try{
    		ContentValues cambio = new ContentValues();
    		cambio.put("idDownloadManager", idDownloadManager);
    		db.update("offline_map", cambio, "idApi = ?", new String[]{  Long.toString(mapId) }); //cambio valores
    		
    	}catch(Exception e){
    		result = false;
    		Log.e("Veldanix","error saving DownloadManager for OfflineMaps at DB");
    	}
    	
    	return result;
	}
	
	public List<OfflineMapDescription> getDbMapsDescriptions(){
		Log.v("Veldanix","getDownloadedMaps");
		
		// The cast selects the varargs overload with a null argument array, and the null selection
		// returns every row.
		return getDbMapsDescriptions(null,(String[])null);
	}
	
	public List<OfflineMapDescription> getDownloadingMapsDescriptions(){
		Log.v("Veldanix","getDownloadedMaps");
		
		// Rows whose idDownloadManager is 0 or more count as downloading. Rows where it is NULL or
		// negative are left out, because a NULL comparison never holds.
		return getDbMapsDescriptions("idDownloadManager >= 0", (String[])null);
	}
	
	/**
	 * Returns the first matching row's description, or null when none matches.
	 */
	public OfflineMapDescription getDownloadedMapDescription(long mapId){
		Log.v("Veldanix","getDownloadedMapDescription "+ mapId);
		
		OfflineMapDescription result = null;
		List<OfflineMapDescription> offlineMapDescriptionList =  getDbMapsDescriptions("map_id=?", String.valueOf(mapId));
		
		if(!(offlineMapDescriptionList.isEmpty())) {
			result = offlineMapDescriptionList.get(0);
		}
		return result;
	}
	
	public OfflineMapDescription getDownloadedMapDescriptionWithIdDownload(long downloadId){
		Log.v("Veldanix","getDownloadedMapDescriptionWithIdDownload "+ downloadId);
		
		OfflineMapDescription result = null;
		List<OfflineMapDescription> offlineMapDescriptionList =  getDbMapsDescriptions("idDownloadManager=?", String.valueOf(downloadId));
		
		if(!(offlineMapDescriptionList.isEmpty())) {
			result = offlineMapDescriptionList.get(0);
		}
		return result;
	}
	
	/**
	 * Builds descriptions sorted by name; moveToNext from the initial before-first position visits
	 * each row once. The constructor receives map_id from index 11 first, then indexes 0 to 10 and
	 * 12 to 14, so the column list and the argument order must change together.
	 */
	private List<OfflineMapDescription> getDbMapsDescriptions(String whereSelection, String ... whereSelectionArgs){
		List<OfflineMapDescription> result = new ArrayList<OfflineMapDescription>();  
	     
	    String[] columns = new String[]{"idApi","idDownloadManager","name","sizeInBytes","type","version","urlDownload","urlThumbImg","polylineString","fileName","credit","map_id", "savedPath", "previousPath", "status"};
	    
	    Cursor queryResult = this.db.query("offline_map", columns, whereSelection, whereSelectionArgs, null, null, "name");
	    
	    while (queryResult.moveToNext()) {
	    	OfflineMapDescription offlineMap = new OfflineMapDescription(
	    			queryResult.getLong(11),
	    			queryResult.getLong(0),
	    			queryResult.getLong(1),
	    			queryResult.getString(2),
	    			queryResult.getLong(3),
	    			queryResult.getInt(4),
	    			queryResult.getLong(5),
	    			queryResult.getString(6),
	    			queryResult.getString(7),
	    			queryResult.getString(8),
	    			queryResult.getString(9),
	    			queryResult.getString(10),
	    			queryResult.getString(12),
	    			queryResult.getString(13),
	    			queryResult.getInt(14));
	    			
	    	result.add(offlineMap);
	    }
	    queryResult.close();
	    
		
		return result;
	}
	
	/**
	 * Wraps the single description in a one-element list for the list version.
	 */
	public boolean deleteOfflineMapDescription(OfflineMapDescription offlineMap) {
		ArrayList<OfflineMapDescription> offlineMapList = new ArrayList<OfflineMapDescription>(1);
		offlineMapList.add(offlineMap);
		return this.deleteOfflineMapDescription(offlineMapList);
	}
	
	/**
	 * Deletes each row by its map_id and resets the object's id to 0, so saving it again inserts a
	 * new row unless another row shares its idApi. An exception stops the loop and keeps the
	 * earlier deletions.
	 */
	public boolean deleteOfflineMapDescription(List<OfflineMapDescription> offlineMapList) {
		Log.v("Veldanix","deleteDownloadedMaps");
		boolean success = true;
		try {
			for(OfflineMapDescription offlineMap : offlineMapList) {
				String where = "map_id=?";
				String[] whereArgs = new String[]{String.valueOf(offlineMap.getIdBdd())};
				this.db.delete("offline_map", where, whereArgs );
				offlineMap.setIdBdd(0);
			}
	    } catch (Exception e) {
			success = false;
			Log.e("Veldanix","error deleting OfflineMaps from DB");
		}
	    
	    return success;
	}
	
}
