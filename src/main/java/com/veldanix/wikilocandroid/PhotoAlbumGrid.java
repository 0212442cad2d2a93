package com.veldanix.wikilocandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.utils.FileUtils;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of thumbnails for the photos of the current activity. Tapping one opens PhotoView at that
 * position. The camera button is offered only while the activity has no positive Veldanix id.
 */
public class PhotoAlbumGrid extends WLAndroidActivity {
	private GridView thumbsWrapper;
	private ImageButton btnPhoto;
	protected List<WLPhoto> photos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.album_grid);
	}
	
	@Override
	protected void init(){
		TextView txt = (TextView)findViewById(R.id.txvTitle);
		txt.setText(getString(R.string.lblPhotos));
		thumbsWrapper = (GridView)findViewById(R.id.content_grid);
		btnPhoto = (ImageButton)findViewById(R.id.butTakePhoto);
		
		loadThumbnails();
	}
	
	/**
	 * Builds a new adapter from the current activity's photo list on every call, so changes made
	 * in PhotoView or TakePhoto show up after onResume. Always returns true.
	 */
	private boolean loadThumbnails() {
		Log.v("Veldanix","loadThumbnails");
		photos = VeldanixApp.getActiv().getPhotos();
		thumbsWrapper.setAdapter(new ImageAdapter(this));
		thumbsWrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	Log.v("Veldanix","Photo tapped: "+position);
	        	
	            showPhoto(position);
	        }
	    });
		
		Log.v("Veldanix","veldanix id: "+VeldanixApp.getActiv().getVeldanixId());
		if(VeldanixApp.getActiv().getVeldanixId()<=0){ //accepta fotos tant si acabada de gravar com si calibrant ruta
			btnPhoto.setVisibility(View.VISIBLE);
			btnPhoto.setEnabled(true);
		} else{ //reset layout
			// Without the button, the grid is stretched from the header to the parent bottom with
			// zero margins, so it takes the space the button would use.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.header);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(0,0,0,0);
			thumbsWrapper.setLayoutParams(params);
			
			btnPhoto.setVisibility(View.GONE);
			btnPhoto.setEnabled(false); //amb gone normalment ja no fa falta disable
		}

		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
		
		// init runs on every resume, not only after creation, so the grid and button state are
		// rebuilt when returning from a child screen.
		init();
	}
	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
	}
	
	// Adapter used to show thumbnails of album.
	public class ImageAdapter extends BaseAdapter {
		protected WLActivity activ;
		
		public ImageAdapter(Context c) {
			  mContext = c;
		}
		@Override
		public int getCount() {
			return photos.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	        	LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	convertView = vi.inflate(R.layout.album_row, null);
	        } else{
	        	// not created, but already downloaded
	        	Log.v("Veldanix","("+position+") prev. loaded thumbnail");
	        }

	        ivw = (ImageView)convertView.findViewById(R.id.photo_row_img);
	        objPhoto = photos.get(position);
	        
	        // A positive photo id plus a non-empty original file name means the file is read from
	        // the external photos dir. Anything else is fetched by URL.
	        if(objPhoto.getPhotoId()>0 && objPhoto.getPhotoNameOrig()!=null && !"".equals(objPhoto.getPhotoNameOrig())){ //already saved, local image
	        	Log.v("Veldanix","("+position+") local thumbnail: "+objPhoto.getPhotoNameOrig());
	        	ImageLoaderUtils.loadImage(FileUtils.getExternalPhotosDir(), objPhoto.getPhotoNameOrig(), ivw);
	        } else{ //not stored, pending download, load from official URL
	        	//get url photo
        		spinner = (ProgressBar)convertView.findViewById(R.id.indeterminate_item);
	        	activ = VeldanixApp.getActiv();
	        	// Waypoint photos take the waypoint's Veldanix id; photos with no waypoint take the
	        	// activity's.
	        	long wptId = (objPhoto.getWaypoint()==null ? activ.getVeldanixId() : objPhoto.getWaypoint().getVeldanixId());
        		urlThumbnail = WLPhoto.urlOfTrailImage(objPhoto.getVeldanixId(), wptId, activ.getAuthorId(), "_tn");
	        	Log.v("Veldanix","("+position+") remote thumbnail: "+urlThumbnail);
	        	// The placeholder is set first so a recycled cell does not keep showing the
	        	// previous photo while the remote load runs.
	        	ivw.setImageResource(R.drawable.photo_default);
	        	ImageLoaderUtils.loadImage(urlThumbnail, ivw, activ.getBdRouteID()>0, spinner);
	        }
	        
	        return convertView;
		}
		private Context mContext;
		
		protected ImageView ivw;
		protected Bitmap thumbnailImage;
		protected WLPhoto objPhoto;
		protected String urlThumbnail;
		protected ProgressBar spinner;
	}
	
	/**
	 * The grid position is passed under the key "photoId". PhotoView uses it as a pager index, not
	 * as a database id.
	 */
	final void showPhoto(int position){
		Bundle pars = new Bundle();
		pars.putInt("photoId", position);
		
		Intent intMain = new Intent();
		intMain.setClass(this, PhotoView.class);
		intMain.putExtras(pars);
		startActivityForResult(intMain, 14);
	}
	
	public void takePhoto(View target) {
		Log.v("Veldanix","Taking Photo");
		ImageButton butTakePhoto = (ImageButton)findViewById(R.id.butTakePhoto);
		butTakePhoto.setEnabled(false); // to prevent multiple clicks
		
		// The button is re-enabled here only when a photo can't be taken. Otherwise it stays
		// disabled until onActivityResult handles request 12.
		if(Utils.canTakePhoto(this, target, null)){
			Intent intMain = new Intent();
			intMain.setClass(this, TakePhoto.class);
			startActivityForResult(intMain, 12);
		} else{
			butTakePhoto.setEnabled(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("Veldanix","result of PhotoAlbum child ("+requestCode+"): "+resultCode);
		// Request 14 from PhotoView gets no handling here; onResume, which follows, reloads the
		// grid.
		if(requestCode==12){ //Taking photos
			ImageButton butTakePhoto = (ImageButton)findViewById(R.id.butTakePhoto);
			
			if(VeldanixApp.getActiv().getVeldanixId()<=0){ //accepta fotos tant si acabada de gravar com si calibrant ruta
				butTakePhoto.setVisibility(View.VISIBLE);
				butTakePhoto.setEnabled(true); //torna a posar el click al btn (estava disable)
			} else{ //reset layout
				butTakePhoto.setVisibility(View.GONE);
				butTakePhoto.setEnabled(false); //amb gone normalment ja no fa falta disable
			}
		}
	}
}
