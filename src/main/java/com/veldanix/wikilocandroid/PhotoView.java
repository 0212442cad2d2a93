/*
 * Full-screen pager over a list of photos. The list is either the current activity's photos or one
 * waypoint's photos, taken from the activity or from the shadow according to the "selWptIdx" and
 * "fromShadow" extras. onCreate builds the list and the adapter, and each onResume runs init,
 * which rebuilds the list, sets the counter and the removal button, and refreshes the pager.
 * photoId holds the zero-based page index and is shared by the page listener, the prev/next
 * buttons, removal and saved state.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.util.List;

public class PhotoView extends WLAndroidActivity {
	/**
	 * Used only in a log line; local images are actually loaded through FileUtils.
	 */
	static final String veldanixDirPhotos = Environment.getExternalStorageDirectory().toString()+"/Veldanix/photos/";
	
	WLActivity activ;
	protected List<WLPhoto> photos;
	/**
	 * Zero-based page position in photos, not a database photo id.
	 */
	int photoId;
    boolean fromShadow = false;
	int numPhotos = 0;
	TextView lblPhotoNum;
	private ImageView butRemovePhoto;
	/**
	 * -1 selects all photos of the activity; 0 or more indexes the waypoint list.
	 */
	private int selWptIdx = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix","PhotoView onCreate");
		super.onCreate(savedInstanceState);
		setupLayout();
		
		Bundle pars;
		pars = getIntent().getExtras();
		photoId = pars.getInt("photoId");
		// Checked with containsKey because getInt would return 0 when the key is absent, which
		// would select the first waypoint.
		if(pars.containsKey("selWptIdx")){
			selWptIdx = pars.getInt("selWptIdx");
		}
		fromShadow = pars.getBoolean("fromShadow");
		activ = VeldanixApp.getActiv();
		
		if(selWptIdx<0){
			Log.v("Veldanix", "load photos of activity");
			photos = VeldanixApp.getActiv().getPhotos();
		} else if(!fromShadow){
			Log.v("Veldanix", "load photos of waypoint from activity");
			photos = activ.getPhotosOfWaypoint((WLWaypoint)activ.getWaypoints().get(selWptIdx));
		}else{
			Log.v("Veldanix", "load photos of waypoint from shadow");
			WLShadow shadow = VeldanixApp.getShadow();
			photos = shadow.getPhotosOfWaypoint((WLWaypoint)shadow.getWaypoints().get(selWptIdx));
		}
		
		// getCount reports this cached value, so it must be updated whenever photos is rebuilt.
		numPhotos = photos.size();
		mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        
        // Position 0 is already the pager's default, so only later positions are set.
        if(photoId>0){
        	mPager.setCurrentItem(photoId);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageSelected(int position) { //change page
        	 photoId = position;
        	 // The label may still be null if a page change arrives before init has run.
        	 if(lblPhotoNum==null){
        		 lblPhotoNum = (TextView)findViewById(R.id.lblPhotoNum);
        	 }
        	 // Example: position 2 in a list of 5 shows "3 / 5".
        	 lblPhotoNum.setText((photoId+1)+" / "+photos.size());
         }
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
         @Override
         public void onPageScrollStateChanged(int state) {  }
        });
	}
	
	@Override
	protected void setupLayout() {
		loadLayout(R.layout.activity_screen_slide);
	}
	
	@Override
	protected void init(){
		lblPhotoNum = (TextView)findViewById(R.id.lblPhotoNum);
		activ = VeldanixApp.getActiv();
		
		butRemovePhoto = (ImageView)findViewById(R.id.butRemovePhoto);
		// Removal is offered only for local recordings: it is hidden for shadow photos and for
		// activities with a positive author id or Veldanix id.
		if(fromShadow || activ.getAuthorId()>0 || activ.getVeldanixId()>0){ //is author / is saved route
			butRemovePhoto.setClickable(false);
			butRemovePhoto.setVisibility(ImageView.GONE);
		} else{
			butRemovePhoto.setClickable(true);
			butRemovePhoto.setVisibility(ImageView.VISIBLE);
		}
		
		// The list is picked again on every resume, so changes made while this screen was paused
		// are shown.
		if(selWptIdx<0){
			Log.v("Veldanix", "load photos of activity");
			photos = VeldanixApp.getActiv().getPhotos();
		} else if(!fromShadow){
			Log.v("Veldanix", "load photos of waypoint from activity");
			photos = activ.getPhotosOfWaypoint((WLWaypoint)activ.getWaypoints().get(selWptIdx));
		}else{
			Log.v("Veldanix", "load photos of waypoint from shadow");
			WLShadow shadow = VeldanixApp.getShadow();
			photos = shadow.getPhotosOfWaypoint((WLWaypoint)shadow.getWaypoints().get(selWptIdx));
		}
		
		numPhotos = photos.size();
		lblPhotoNum.setText((photoId+1)+" / "+photos.size());
		if(photoId>0){
        	mPager.setCurrentItem(photoId);
        }
		// Makes the pager ask getCount again and pick up the new numPhotos.
		mPagerAdapter.notifyDataSetChanged();
	}
	
	public void removePhotoConfirm(View target){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dlgDelPhotoTitle));
		builder.setMessage(getString(R.string.dlgDelPhotoContent));
		builder.setCancelable(false)
		       .setNegativeButton(getString(R.string.btnNo), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Log.v("Veldanix", "cancel");
		                dialog.cancel();
		           }
		       })
		       .setPositiveButton(getString(R.string.btnYes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Log.v("Veldanix", "removing photo");
		        	   removePhoto();
		           }
		       });
		AlertDialog alert = builder.create();
		// Showing a dialog on a closing activity is skipped.
		if(!isFinishing()){
			alert.show();
		}
	}
	
	final void removePhoto(){
		//delete file, entry in db and picture
		DBRoutes db = new DBRoutes();
		// Deletes the photo on the current page, identified by its id and original file name.
		int deletedRows = db.deletePhoto(photos.get(photoId).getPhotoId(), photos.get(photoId).getPhotoNameOrig());
		
		if(deletedRows>0){
			db.close();
			
			Log.v("Veldanix","photos array bef: "+photos);
			// Removes the same object from the activity's list, even when photos is a waypoint
			// sublist.
			VeldanixApp.getActiv().getPhotos().remove(photos.get(photoId));
			Log.v("Veldanix","photos array end: "+photos);
			
			// The screen closes instead of rebuilding the pager around the removed photo.
			this.finish();
		} else{
			Log.v("Veldanix","There was an error deleting this photo");
        	Toast.makeText(this, getString(R.string.errRemovePhotoGeneral),
        			Toast.LENGTH_SHORT).show();
        	db.close();
		}
	}

	class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		WLPhoto currentPhoto;
		boolean remoteThumbnail;
		PhotoFragment fragment;

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Log.v("Veldanix","PhotoView loadPhoto: "+position);

				currentPhoto = photos.get(position);

		        remoteThumbnail = false;
		        fragment = new PhotoFragment();
		        
		        // Local only when the photo has a positive id and a non-empty original name;
		        // anything else is loaded from a URL.
		        if(currentPhoto.getPhotoId()>0 && currentPhoto.getPhotoNameOrig()!=null && !"".equals(currentPhoto.getPhotoNameOrig())){ //already saved, local image
		        } else{ //not stored, pending download, load from official URL
		        	remoteThumbnail = true;
		        }
		        
		        if(!remoteThumbnail){
		        	Log.v("Veldanix","local thumbnail: "+veldanixDirPhotos+currentPhoto.getPhotoName());
		        	// The fragment gets the original file name, although the log shows
		        	// getPhotoName.
		        	fragment.setLocalPhoto(currentPhoto.getPhotoNameOrig());
		        } else{
		        	Log.v("Veldanix","remote thumbnail");
		        	String url="";
		        	// Waypoint photos use the waypoint's Veldanix id; other photos use the
		        	// activity's.
		        	long veldanixId = (currentPhoto.getWaypoint()==null ? activ.getVeldanixId() : currentPhoto.getWaypoint().getVeldanixId());

		        	long authorId = 0;
		        	if(!fromShadow){
		        		authorId = activ.getAuthorId();
		        	} else{
		        		WLShadow shadow = VeldanixApp.getShadow();
		        		authorId = shadow.getAuthorId();
		        	}
		        	// Empty suffix requests the full image, not the "_tn" thumbnail the grid uses.
		        	url = WLPhoto.urlOfTrailImage(currentPhoto.getVeldanixId(), veldanixId, authorId, "");
		        	fragment.setRemotePhoto(url);
		        }
		        
				return fragment;
		}

		@Override
		public int getCount() {
			Log.v("Veldanix","numPhotos: "+numPhotos);
			// Returns the cached count, so list changes appear only after init updates numPhotos.
			return numPhotos;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader){}

	}

	@Override
	protected void onResume() {
		Log.v("Veldanix","PhotoView onResume");
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();

		// Also runs right after onCreate, so the counter and button are set on first display.
		init();
	}
	@Override
	protected void onPause() {
		Log.v("Veldanix","PhotoView onPause");
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
	}
	
	@Override
	public void onDestroy() {
		Log.v("Veldanix","PhotoView onDestroy");
		super.onDestroy();
	}
	
	public void movePrev(View target){
		// Example: at 0, photoId stays 0, and ViewPager clamps the target -1 back to 0.
		photoId--;
		if(photoId<0) photoId=0;
		lblPhotoNum.setText((photoId+1)+" / "+photos.size());
        mPager.setCurrentItem(mPager.getCurrentItem()-1);
	}
	public void moveNext(View target){
		photoId++;
		// Clamps to the last index, so moving past the end keeps the label on "n / n".
		if(photoId>=photos.size()) photoId = photos.size()-1;
		lblPhotoNum.setText((photoId+1)+" / "+photos.size());
		mPager.setCurrentItem(mPager.getCurrentItem()+1);
	}
	
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;	

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		// Keys match the intent extras read in onCreate.
		savedInstanceState.putInt("photoId", photoId);
		savedInstanceState.putBoolean("fromShadow", fromShadow);
		savedInstanceState.putInt("selWptIdx", selWptIdx);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore state members from saved instance
		photoId = savedInstanceState.getInt("photoId");
		fromShadow = savedInstanceState.getBoolean("fromShadow");
		// Restored after onCreate but before onResume, so init uses these values to rebuild the
		// list and the page.
		selWptIdx = savedInstanceState.getInt("selWptIdx");
	}
}
