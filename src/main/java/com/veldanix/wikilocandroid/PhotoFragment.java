/*
 * Shows one photo as a pager page. The owner calls setLocalPhoto or setRemotePhoto before the view
 * exists, and onCreateView then inflates the layout and calls loadImage. A local file name wins
 * over a remote URL; if neither is set, nothing is loaded.
 */
package com.veldanix.wikilocandroid;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.utils.FileUtils;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

public class PhotoFragment extends Fragment {

   private ImageView imgPhoto;
   private String localImage;
   private String remoteImage;
   private WLActivity activ;
   private ProgressBar spinner;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.track_image, container, false);
      imgPhoto = (ImageView) rootView.findViewById(R.id.trackImage);
      spinner = (ProgressBar) rootView.findViewById(R.id.indeterminate_item);
      
      loadImage();

      return rootView;
   }
   
   public void loadImage(){
	   if(localImage!=null){
		   ImageLoaderUtils.loadImage(FileUtils.getExternalPhotosDir(), localImage, imgPhoto);
       } else if(remoteImage!=null){
    	   // Black background and placeholder image stay visible until the remote download
    	   // replaces them.
    	   imgPhoto.setBackgroundColor(Color.BLACK); //trail image loading...
	       imgPhoto.setImageResource(R.drawable.photo_default);
	       activ = VeldanixApp.getActiv();
	       // The flag is true only when the current activity has a positive route database id.
	       ImageLoaderUtils.loadImage(remoteImage, imgPhoto, activ.getBdRouteID()>0, spinner);
       }
   }

	public void setLocalPhoto(String localImage) { this.localImage = localImage; }
	public void setRemotePhoto(String remoteImage) { this.remoteImage = remoteImage; }

}
