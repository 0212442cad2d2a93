/*
 * Feeds the photo grid of WaypointDetails with one thumbnail view for each entry in its photos
 * list. Each image is loaded either from a file in the external photos directory or from a remote
 * URL. getCount and getView read waypointDetails.photos directly, so that list must be assigned
 * before the adapter is attached.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.utils.FileUtils;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

public class ImageAdapter extends BaseAdapter {
	final WaypointDetails waypointDetails;
	private Context mContext;
	protected ImageView ivw;
	protected ProgressBar spinner;

	public ImageAdapter(WaypointDetails wpd, Context c) { 
		waypointDetails = wpd;
		mContext = c;
	}

	@Override
	public int getCount() {
		return waypointDetails.photos.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A new thumbnail layout is inflated only when the grid offers no recycled view; a reused
		// view gets its background reset and its image reloaded below.
		if (convertView == null) {
			LayoutInflater matafakaer = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = matafakaer.inflate(R.layout.thumbnail, null);
		} else {
			Log.v("Veldanix", "(" + position + ") prev. loaded thumbnail");
			view = convertView;
		}
		ivw = (ImageView) view.findViewById(R.id.ThumbImage);
		spinner = (ProgressBar) view.findViewById(R.id.ThumbSpinner);
		spinner.setVisibility(View.GONE);

		WLPhoto photo = (WLPhoto) waypointDetails.photos.get(position);
		ivw.setBackgroundResource(R.drawable.loading_placeholder_small);

		// A photo counts as local only when it has a positive id and a non-empty original file
		// name; for example, id 0 or an empty name takes the remote branch.
		if (photo.getPhotoId() > 0
				&& photo.getPhotoNameOrig() != null
				&& !"".equals(photo
						.getPhotoNameOrig())) {
			// photo stored on disk
			Log.v("Veldanix", "local thumbnail: "
					+ photo.getPhotoNameOrig());

			ImageLoaderUtils.loadImage(
					FileUtils.getExternalPhotosDir(),
					photo.getPhotoNameOrig(), ivw);
		} else {
			Log.v("Veldanix", "remote thumbnail");

			
			WLActivity a = VeldanixApp.getActiv();
			// The trail id comes from the photo's waypoint when it has one, otherwise from the
			// current activity; the author id comes from the shadow activity when the waypoint was
			// opened from it.
			long trailId = photo.getWaypoint()==null?a.getVeldanixId():photo.getWaypoint().getVeldanixId();
			long authorId = !waypointDetails.selWptFromShadow?a.getAuthorId():VeldanixApp.getShadow().getAuthorId();
			String urlThumbnail = WLPhoto.urlOfTrailImage(
					photo.getVeldanixId(), 
					trailId, 
					authorId, 
					"_tn");
			Log.v("Veldanix", "urlThumbnail: " + urlThumbnail);
			ivw.setBackgroundResource(R.drawable.loading_placeholder_small);
			ivw.setImageResource(R.drawable.showpics_download_thumb);
			
			ImageLoaderUtils.loadImage(urlThumbnail, ivw, a.getBdRouteID()>0, spinner);
		}

		return view;
	}
}
