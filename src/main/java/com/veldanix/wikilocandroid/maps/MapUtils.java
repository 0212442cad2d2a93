/*
 * Static helpers shared by the map screens. They handle platform-version switches for the action
 * bar and view backgrounds, and read the trail and shadow colours from app settings with fixed
 * fallbacks. They also build map library objects from drawables, views and files, and turn an
 * offline map's border polyline into map bounds, with an option to draw it.
 */
package com.veldanix.wikilocandroid.maps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.VeldanixApp;

import java.io.File;

import org.mapsforge.a.a.o;
import org.mapsforge.a.a.s;
import org.mapsforge.a.c.c;
import org.mapsforge.a.c.f;
import org.mapsforge.map.b.a.g;
import org.mapsforge.map.b.c.b;
import org.mapsforge.map.c.d;
import org.mapsforge.map.d.e;

public final class MapUtils {
	/**
	 * Same colour as the fallback rgb(255, 146, 0) in getSelectedColorTrail.
	 */
	public static final String DEFAULT_TRAIL_COLOR = "#FF9200";
	public static final String DEFAULT_SHADOW_COLOR = "#00FF00";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public static void enableHome(Activity activity){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			activity.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	public static void setBackground(View v, Drawable d){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			v.setBackground(d);
		} else {
			v.setBackgroundDrawable(d);
		}
	}

	private MapUtils(){
		// Throwing blocks instantiation even through reflection; all members are static.
		throw new IllegalStateException();
	}

	public static int getSelectedColorTrail(){
		int r = 0 ;
		try{
			// Any exception from parsing the setting, such as an unknown colour name, falls back
			// to rgb(255, 146, 0), which equals DEFAULT_TRAIL_COLOR.
			r = Color.parseColor(VeldanixApp.getSelectedColorTrail());
		}catch(Exception e){

			r=Color.rgb(255, 146, 0);
		}
		return r;
	}

	public static int getSelectedColorShadow(){
		int r = 0 ;
		try  {
			r=Color.parseColor(VeldanixApp.getSelectedColorShadow());
		}catch(Exception e){
			// The fallback rgb(0, 255, 0) equals DEFAULT_SHADOW_COLOR.
			r=Color.rgb(0, 255, 0);
		}
		return r;
	}

	static  b createMarker(Context context, int layoutResource, c latLong) { 

		org.mapsforge.a.a.b bitmap = org.mapsforge.map.android.a.c.b(context.getResources().getDrawable(layoutResource) );
		return new b(latLong, bitmap, 0, -bitmap.b() / 2);
	}

	static b createTappableMarker(Context context, int layoutResource, c latLong) { 

		org.mapsforge.a.a.b bitmap = org.mapsforge.map.android.a.c.b(context.getResources().getDrawable(layoutResource) );
		return new org.mapsforge.map.b.c.b(latLong, bitmap, 0, -bitmap.b() / 2){
			@Override
			public boolean onTap(c tapLatLong,  f layerXY, f tapXY) {

				if (contains(layerXY, tapXY)) {
					Log.w("Tapp", "The Marker was touched with onTap: "+ this.getLatLong().toString());
					return true;
				}
				return false;

			}

		};
	}

	static o createPaint(int color, int strokeWidth, s style) {
		o paint = org.mapsforge.map.android.a.c.a.c();
		paint.a(color);
		paint.a((float) strokeWidth);
		paint.a(style);
		return paint;
	}

	static org.mapsforge.a.a.b viewToBitmap(Context context, View view) {
		view.measure(View.MeasureSpec.getSize(view.getMeasuredWidth()), View.MeasureSpec.getSize(view.getMeasuredHeight()));
		// The view is laid out at the origin with its measured size before the drawing cache is
		// enabled, so the cache is rendered at that size; caching is turned off again once the
		// bitmap has been created from it.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Drawable d = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(view.getDrawingCache()));
		view.setDrawingCacheEnabled(false);
		return org.mapsforge.map.android.a.c.b(d);
	}

	/**
	 * Returns null instead of throwing when the file cannot be opened or the layer cannot be
	 * built, so callers must check the result.
	 */
	static org.mapsforge.map.b.e.o createTileRendererLayer(g tileCache, d mapViewPosition, File file, org.mapsforge.map.e.d renderTheme, boolean transparent){
		org.mapsforge.map.b.e.o trl;
		try {
			e mapFile = new e(file);
			trl = new org.mapsforge.map.b.e.o(tileCache, mapFile, mapViewPosition, transparent, true, org.mapsforge.map.android.a.c.a);
			trl.a(renderTheme);
			trl.a(1.5f);
		} catch (Exception ex) {
			Log.e("Veldanix", "invalid file in createTileRendererLayer");
			trl = null;
		}
		return trl;
	}

	/**
	 * The polyline is a comma-separated list of "longitude latitude" pairs: "2.1 41.3, 2.2 41.4"
	 * adds (41.3, 2.1) and (41.4, 2.2) to the bounds and, when torders is true, draws one red
	 * segment between them.
	 */
	static public void zoomOfflineMapToBorderPolyline(OfflineMapDescription desc, WLMapFragment mMapFragment, boolean torders){
		Location old = null;
		if (desc.getPolylineString()!=null){
			String polyline = desc.getPolylineString();


			polyline = polyline.trim();
			String latlongs[] = polyline.split(",");
			// draw border of map
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (latlongs != null ) {
				for (String sll:latlongs) {
					Location loc = old;
					sll = sll.trim();
					// Pairs must be separated by a single space, because an extra space leaves an
					// empty second field and parseDouble throws. Entries with fewer than two
					// fields keep loc equal to old, so no point is added and the next segment
					// starts from the last good point.
					String lls[] = sll.split(" ");
					if (lls != null && lls.length >= 2) {
						loc = new Location("fake");
						loc.setLatitude(Double.parseDouble(lls[1]));
						loc.setLongitude(Double.parseDouble(lls[0]));
						builder.include(new LatLng(loc.getLatitude(), loc.getLongitude()));
						if (old != null && torders) {
							mMapFragment.lineCoords(old, loc, Color.RED, false);
						}
					}

					old = loc;
				}
			}
			// If no entry produced a point, LatLngBounds.Builder.build throws
			// IllegalStateException; a null polyline skips all of this and leaves the view
			// unchanged.
			mMapFragment.setMapBounds(builder.build(),true);

		}
	}
}
