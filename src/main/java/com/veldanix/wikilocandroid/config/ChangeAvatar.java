/*
 * Takes a camera photo and stores it, scaled, as the avatar file. onCreate stops with a toast
 * unless external storage is mounted and the device has a camera, makes sure the target file
 * exists, and starts the camera with that file as its output. For a successful capture,
 * onActivityResult decodes the image in two passes, reads the EXIF orientation, scales it so one
 * side is AVATAR_SIZE, writes it back over the same file and returns RESULT_AVATAR_CHANGED.
 * externalPath, set in onCreate, is the state the two steps share, and the activity finishes once
 * the result has been handled.
 */
package com.veldanix.wikilocandroid.config;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.utils.ScaleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// Takes a photo with the camera and stores it, scaled, as the new avatar.
public class ChangeAvatar extends WLAndroidActivity {

    /**
     * Length in pixels of the scaled side of the saved avatar, and the bound used to pick the
     * decode sample size.
     */
    public static final int AVATAR_SIZE = 400;
    /**
     * Returned to the caller only after a successful save; any other outcome leaves the default
     * result.
     */
    public static final int RESULT_AVATAR_CHANGED = 15001;
    /**
     * Request code matched in onActivityResult to recognise the camera's reply.
     */
    private static final int CAMERA_PIC_REQUEST_AVATAR = 15002;

    /**
     * The directory path ends with a separator, so appending externalPathFile gives the full file
     * path.
     */
    private String externalPathDir = Environment.getExternalStorageDirectory().toString()
    +File.separatorChar+"Veldanix/";
    private String externalPathFile = "newAvatar.jpg";
    private String externalPath;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        String state = Environment.getExternalStorageState();

        // Any state other than mounted ends the activity here.
        if (state.equals(Environment.MEDIA_MOUNTED))  {
                // We can read and write the media
                // Do Nothing.
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            Utils.showToast(this,getString(R.string.mediastate) +" "+ state);
            finish();
            return;
        }

        PackageManager pm = this.getPackageManager();

        if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            //Do nothing
        }else{
            Utils.showToast(this,getString(R.string.noCamera));
            finish();
            return;
        }

            // onActivityResult reads externalPath, so it is set before the camera can be launched.
            externalPath = externalPathDir+externalPathFile;
            File sdImage = new File(externalPath);
            //create dir if not exists
            try {
                // Parent folders and an empty file are created only when the file is missing; an
                // existing file is reused and overwritten by the camera. An IOException finishes
                // the activity with no toast.
                if(!sdImage.exists()){
                    (new File(sdImage.getParent())).mkdirs();
                    sdImage.createNewFile();
                }
            } catch (IOException e) {
                //finish the activity with error.
                Log.e("Veldanix", "Could not create file.",e);
                finish();
                return;
            }

        Log.i("Veldanix", externalPath);

        //Launch the camera
        // First we create a file URI, this is used to know where to store the image
        try {
            Uri sdImageUri = Uri.fromFile(sdImage);

            // Here we create an intent and ask the Operating System to launch the camera
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file, which is where
            // onActivityResult reads it.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, sdImageUri);
            cameraIntent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            // The result comes back in onActivityResult, which calls minusActivity to balance the
            // plusActivity that follows this call.
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST_AVATAR);
            ((VeldanixApp)getApplication()).plusActivity();
        }catch(ActivityNotFoundException anf){
            Log.e("Veldanix", "Could not open camera.",anf);
            anf.printStackTrace();
            Utils.showToast(this,getString(R.string.noCameraRun));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((VeldanixApp)getApplication()).minusActivity();
        Log.v("Veldanix", "CameraResult: " + resultCode);

        // A cancelled capture or another request code skips processing, and the activity still
        // finishes below.
        if (requestCode == CAMERA_PIC_REQUEST_AVATAR && resultCode == RESULT_OK) {

            try {
                FileInputStream is = new FileInputStream(externalPath);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass reads only the image bounds, without allocating pixels, so the
                // sample size can be chosen before the full decode.
                opt.inJustDecodeBounds = true;
                opt.inSampleSize = 1;
                try {
                    BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    is.close();
                }
                
                Log.d("Veldanix", "orig-width: " + opt.outWidth + ", orig-height: " + opt.outHeight);

                int sampleSize = ScaleUtils.calculateInSampleSize(opt, AVATAR_SIZE, AVATAR_SIZE);

                // New options, so the first pass's inJustDecodeBounds does not carry over; the
                // stream is opened again because the first one has been read and closed.
                opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = sampleSize;
                
                is = new FileInputStream(externalPath);
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    is.close();
                }
                
                ExifInterface exif = new ExifInterface(externalPath);
                int rotation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION ,
                        ExifInterface.ORIENTATION_NORMAL);
                int exifRotation = (int)Utils.exifOrientationToDegrees(rotation);
                Log.v("Veldanix", "EXIF rotation: " + exifRotation);
                
                float w = bmp.getWidth();
                float h = bmp.getHeight();
               
                float scale;
                int scaledW,scaledH;
                // Rotation 0 or 180 sets the width to AVATAR_SIZE; 90 or 270 sets the height.
                // Example: a decoded 1600x1200 bitmap at rotation 0 gives scale 400/1600 = 0.25
                // and 400x300; at rotation 90 it gives scale 400/1200 and round(1600*0.333) = 533,
                // so 533x400.
                if (exifRotation == 0 || exifRotation == 180) {
                    scale = (float) AVATAR_SIZE / w;
                    scaledW = AVATAR_SIZE;
                    scaledH = Math.round(h * scale);
                } else {
                    scale = (float) AVATAR_SIZE / h;
                    scaledW = Math.round(w * scale);
                    scaledH = AVATAR_SIZE;                    
                }
               
                Log.v("Veldanix", "widht: " + w);
                Log.v("Veldanix", "height: " + h);
                Log.v("Veldanix", "ratio: " + scale);

                Bitmap resized = Utils.resizePhoto(scaledW, scaledH, externalPath, bmp);
                // The decoded bitmap is recycled as soon as the resized copy exists, and the copy
                // once saved, to free bitmap memory.
                bmp.recycle();

                Log.v("Veldanix", "widht: " + resized.getWidth());
                Log.v("Veldanix", "height: " + resized.getHeight());

                // Written to the same directory and file name the camera used, replacing the
                // captured photo.
                Utils.saveImageSD(this, externalPathDir, externalPathFile, resized);
                resized.recycle();

                setResult(RESULT_AVATAR_CHANGED);
            } catch (Exception e) {
                Log.e("Veldanix", "Error saving avatar");
                Toast.makeText(this, getString(R.string.noCameraRun), Toast.LENGTH_SHORT).show();
            }
        }
        this.finish();
    }

    protected boolean saveAvatar(Bitmap b) {
        Log.v("Veldanix", "Save avatar");
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Only logs and passes the change to the superclass.
        Log.v("Veldanix", "onConfigurationChanged "+this.getClass().getName());
        super.onConfigurationChanged(newConfig);

    }

}//end class
