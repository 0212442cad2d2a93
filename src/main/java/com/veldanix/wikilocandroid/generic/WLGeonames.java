/*
 * Runs GeoNames web-service lookups off the UI thread and hands the parsed results to listeners.
 * Each public search method stores a search type, then starts an AsyncTask whose doInBackground
 * switches on that type to call the matching do* method. That method stores the first line of the
 * HTTP response in responseJson. onPostExecute posts doParseResponse to the Handler, and
 * parseResponse reads responseJson as JSON and uses the same search type to pick the toponym or
 * places listener. searchType and responseJson are shared by every search, so one instance should
 * run one search at a time.
 */
package com.veldanix.wikilocandroid.generic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.veldanix.wikilocandroid.navigate.GeonamesPlacesFoundListener;
import com.veldanix.wikilocandroid.navigate.GeonamesToponymListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnCancelListener lets this object be set as a dialog's cancel listener, so
 * cancelling the dialog stops the running lookup.
 */
public class WLGeonames implements DialogInterface.OnCancelListener{
	
	/**
	 * Holds the most recently started task, so onCancel can cancel it; each search replaces it.
	 */
	private AsyncTask<String, Void, String> task;
	
	/**
	 * The search type is read twice: in doInBackground to choose the request and its parameter
	 * layout, and in parseResponse to choose how to read the JSON and which listener to call.
	 */
	public static final int GEONAMES_SEARCH_COUNTRY = 1;
	public static final int GEONAMES_SEARCH_PLACE_PLUS_COUNTRY = 2;
	public static final int GEONAMES_SEARCH_PLACE = 3;
	public static final int GEONAMES_SEARCH_TOPONYM = 4;
	
	
	private GeonamesPlacesFoundListener geonamesPlacesListener;
	private GeonamesToponymListener geonamesToponymListener;
	
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the instance must
	 * be built on a thread with a Looper, and parseResponse runs on that thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Each request sets this to null first, then to the first line of the response body; on any
	 * exception it stays null.
	 */
	public String responseJson;
	/**
	 * One client is shared by all four do* methods.
	 */
	protected DefaultHttpClient httpclient = null;
	protected ProgressDialog HUD;
	private int searchType;
	

    public WLGeonames() {
    	this.httpclient = new DefaultHttpClient();
    }
	    
    /**
     * Coordinates are passed as strings because the task takes String parameters; doInBackground
     * parses them back with Double.parseDouble.
     */
    public void searchToponym(double latitude, double longitude) {
    	Log.v("Veldanix", "WLGeonames searchToponym");
    	setSearchType(GEONAMES_SEARCH_TOPONYM);
    	task = new doGeonamesAsyncTask();
    	task.execute(Double.toString(latitude), Double.toString(longitude));
    }
	/**
	 * Runs on the background thread and asks findNearbyPlaceNameJSON for one row. Only the first
	 * line of the body is kept, so parseResponse sees the whole JSON only when the service returns
	 * it on one line.
	 */
	final void doSearchToponym(double latitude, double longitude) {
        responseJson = null;
        String uri = "http://ws.geonames.net/findNearbyPlaceNameJSON?lat="+latitude+"&lng="+longitude+"&username=YOUR_GEONAMES_USERNAME&maxRows=1";
    	HttpPost post = new HttpPost(uri);
    	try {
			HttpResponse resp = httpclient.execute(post);
    		Log.v("Veldanix", "WLGeonames API doSearchToponym: " + post.getURI());
    		BufferedReader streamReader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8")); 
    		responseJson = streamReader.readLine();
    		streamReader.close();
    		Log.v("Veldanix", "API resp: " + responseJson);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void locationSearch(String text) {
    	Log.v("Veldanix", "WLGeonames locationSearch");
    	setSearchType(GEONAMES_SEARCH_PLACE);
    	task = new doGeonamesAsyncTask();
    	task.execute(text);
    }
	/**
	 * The language is the first two characters of the default locale, e.g. "es_ES" gives "es". A
	 * locale string shorter than two characters makes substring throw; the Throwable catch then
	 * leaves responseJson null. Up to 50 matches are requested.
	 */
	final void doLocationSearch(String text) {
    	try {
			responseJson = null;
			String languageCode= Locale.getDefault().toString().substring(0, 2);
			String uri = "http://ws.geonames.net/searchJSON?username=YOUR_GEONAMES_USERNAME&name="+URLEncoder.encode(text, "utf-8")+"&maxRows=50&lang="+languageCode;
			HttpPost post = new HttpPost(uri);
	    	HttpResponse resp = httpclient.execute(post);
    		Log.v("Veldanix", "WLGeonames doLocationSearch: " + post.getURI());
    		BufferedReader streamReader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8")); 
    		responseJson = streamReader.readLine();
    		streamReader.close();
    		Log.v("Veldanix", "API resp: " + responseJson);
    	} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    public void locationSearch(String text, String country) {
    	Log.v("Veldanix", "WLGeonames locationSearch with country");
    	setSearchType(GEONAMES_SEARCH_PLACE_PLUS_COUNTRY);
    	task = new doGeonamesAsyncTask();
    	task.execute(text, country);
    }
	/**
	 * Unlike doLocationSearch, this sends the text as q, asks for a single row and passes the
	 * country as countryBias, which is appended without URL encoding.
	 */
	final void doLocationSearchWithCountry(String text, String country) {
    	try {
			responseJson = null;
			String uri = "http://ws.geonames.net/searchJSON?q="+URLEncoder.encode(text, "utf-8")+"&maxRows=1&username=YOUR_GEONAMES_USERNAME&countryBias="+country;
			HttpPost post = new HttpPost(uri);
	    	HttpResponse resp = httpclient.execute(post);
    		Log.v("Veldanix", "WLGeonames doLocationSearch: " + post.getURI());
    		BufferedReader streamReader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8")); 
    		responseJson = streamReader.readLine();
    		streamReader.close();
    		Log.v("Veldanix", "API resp: " + responseJson);
    	} catch (Throwable e) {
			e.printStackTrace();
		}
    }

    public void countrySearch(double latitude, double longitude) {
    	Log.v("Veldanix", "WLGeonames countrySearch");
    	setSearchType(GEONAMES_SEARCH_COUNTRY);
    	task = new doGeonamesAsyncTask();
    	task.execute(Double.toString(latitude), Double.toString(longitude));
    }

    
    /**
     * The countryCode endpoint with type=json answers with a single object holding countryCode,
     * not a geonames array, which is why parseResponse reads this type differently.
     */
    final void doCountrySearch(double latitude, double longitude) {
    	try {
    		responseJson = null;
    		String uri = "http://ws.geonames.net/countryCode?lat="+latitude+"&lng="+longitude+"&username=YOUR_GEONAMES_USERNAME&type=json";
    		HttpPost post = new HttpPost(uri);
	    	HttpResponse resp = httpclient.execute(post);
    		
    		Log.v("Veldanix", "WLGeonames doCountrySearch: " + post.getURI());
    		BufferedReader streamReader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8")); 
    		responseJson = streamReader.readLine();
    		streamReader.close();
    		Log.v("Veldanix", "API resp: " + responseJson);
    	} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Dismisses any progress dialog first, then parses. Malformed JSON logs an error and returns
     * without calling any listener. A null responseJson leaves json null, so each branch throws
     * inside its try: the toponym branch only logs, the country branch prints the trace, and the
     * place branches call placeNotFound. For a place search, {"geonames":[]} calls placesFound
     * with an empty array, not placeNotFound.
     */
    final void parseResponse() {
    	Log.v("Veldanix", "parsing response");
        if(HUD!=null)
        	hideWaiting();
    	JSONObject json = null;
    	if (responseJson != null) {
    		Log.v("Veldanix", "API returns: " + responseJson);
    		try {
    			json = new JSONObject(responseJson);
    		} catch (JSONException e) {
    			Log.e("Veldanix","There was an error parsing the JSON. " + e.getLocalizedMessage());
    			return;
    		} 
    	} 
    	// The toponym branch is skipped entirely when no toponym listener is set. An empty
    	// geonames array makes list.get(0) throw, so toponymFound is not called.
    	if (getSearchType() == GEONAMES_SEARCH_TOPONYM) {
        	if (geonamesToponymListener != null) {
        		try {
            		JSONArray list = json.getJSONArray("geonames");
            		JSONObject info = (JSONObject)list.get(0);
            		String name = info.getString("toponymName");
            		Log.v("Veldanix", "toponym name: " + name);
            		geonamesToponymListener.toponymFound(name);
        		} catch (Throwable e) {
        			Log.v("Veldanix", "Without response from geonames or place not found");
        		}
        	}
    	} else if (getSearchType() == GEONAMES_SEARCH_COUNTRY) {
    		try {
    			JSONObject info = json;
    			String countryCode = info.getString("countryCode");
    			Log.v("Veldanix", "country code: " + countryCode);
    			geonamesPlacesListener.countryFound(countryCode);
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	} else if (getSearchType() == GEONAMES_SEARCH_PLACE || getSearchType() == GEONAMES_SEARCH_PLACE_PLUS_COUNTRY) {
    		try {
    			JSONArray list = json.getJSONArray("geonames");
    			geonamesPlacesListener.placesFound(list);
    		} catch (Throwable e) {
    			e.printStackTrace();
    			geonamesPlacesListener.placeNotFound();
    		}
        }
    }
    
    /**
     * Any exception from dismiss, including a null HUD, is swallowed. HUD is cleared only after
     * dismiss succeeds.
     */
    public void hideWaiting() {
        try
        {
        	HUD.dismiss();        
        	HUD = null;
        }
        catch (Exception e) {}
    }
	   
    /**
     * Sends a blocking GET on a fresh client, which is shut down afterwards, so it must not run on
     * the main thread. BasicResponseHandler throws for statuses of 300 or more, and those errors,
     * like I/O errors, leave the returned body as "".
     */
    public String callWebService(String url)
    {
        String responseBody="";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        try {
            responseBody =      client.execute(request, responseHandler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();
        Log.i("Veldanix", "result: " + responseBody);
        return responseBody;
    }
    
	public int getSearchType() {
		return searchType;
	}
	
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	
	/**
	 * Reads searchType when it runs, not when it is created. Its String result is unused, because
	 * results travel through responseJson.
	 */
	private class doGeonamesAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
        	// params hold lat and lng for the country and toponym types, text and country for the
        	// place-plus-country type, and text alone for the place type. An unknown type runs no
        	// request.
        	switch (getSearchType()) {
		        case GEONAMES_SEARCH_COUNTRY:
		    		double lat1= Double.parseDouble(params[0]);
		    		double lng1= Double.parseDouble(params[1]);
		    		doCountrySearch(lat1, lng1);
		    		break;
				case GEONAMES_SEARCH_PLACE_PLUS_COUNTRY:
					String text = params[0];
					String country = params[1];
					doLocationSearchWithCountry(text, country);
					break;
				case GEONAMES_SEARCH_PLACE:
					String text1 = params[0];
					doLocationSearch(text1);
					break;
				case GEONAMES_SEARCH_TOPONYM:
					double lat = Double.parseDouble(params[0]);
		    		double lng = Double.parseDouble(params[1]);
		    		doSearchToponym(lat, lng);
		    		break;
				default:
					break;
        	}
    		return "";
        }

        @Override
        protected void onPostExecute(String result) {
			Log.v("Veldanix", "doing parse response");
        	// Posting defers parseResponse to a later message on the Handler's thread. A cancelled
        	// AsyncTask does not call onPostExecute, so a cancelled search never reaches
        	// parseResponse.
        	handler.post(doParseResponse);
        }

    }
	


    final Runnable doParseResponse = new Runnable() {
        public void run() {
        	parseResponse();
        }
    };
	
    @Override
	public void onCancel(DialogInterface dialog) {
		Log.v("Veldanix", "onCancel Dialog");
		if (task != null) {
			// cancel(true) may interrupt the background thread while its request is in flight.
			Log.v("Veldanix", "task canceled: " + task.cancel(true));
		}
		if (HUD != null) {
			hideWaiting();
		}
		
	}
    /**
     * The places listener receives country codes as well as place results.
     */
    public void setGeonamesPlacesFound(GeonamesPlacesFoundListener listener) {
        this.geonamesPlacesListener = listener;
    }
    
    public void setGeonamesToponymListener(GeonamesToponymListener listener) {
        this.geonamesToponymListener = listener;
    }
}
