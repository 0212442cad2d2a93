package com.veldanix.wikilocandroid.view.activities;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import app.callbacks4.BaseActivity;
import app.callbacks4.TakePhotoCancelListener;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.temp.VeldanixExternalStorageNotAvailableException;
import com.veldanix.wikilocandroid.temp.VeldanixStorageException;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import photos.PictureFile;

import java.io.InputStream;

import permissions.PermissionType;
import permissions.PermissionsController;

/**
 * Activity that takes one photo with the device camera
 */
@SuppressWarnings("JavadocReference")
public class TakePhotoActivity extends BaseActivity {

    /**
     * Sets no layout. It only launches the camera app and passes its result back.
     */
    public static final int NO_REQUEST = 0;
    public final KeyguardBypassHelper keyguardHelper = new KeyguardBypassHelper();
    /**
     * The file path and URI where the image is stored when taking a photo with the camera
     */
    public PictureFile pictureFile;
    public int savedNavigationBarColor;
    public int savedStatusBarColor;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        // Together with the transition overrides, the screen opens and closes without animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // if there was an image captured

        if (1337 == requestCode) {
            try {
                final ContentResolver contentResolver = getApplicationContext().getContentResolver();
                boolean photoExists;
                // RESULT_OK alone is not trusted. The photo counts as present only if its URI can
                // be opened.
                if (RESULT_OK == resultCode) {
                    // check that the captured image can be opened
                    try {
                        InputStream is = contentResolver.openInputStream(pictureFile.uri);
                        if (is != null) {
                            is.close();
                            photoExists = true;
                        } else {
                            if (is != null) {
                                is.close();
                            }
                            photoExists = false;
                        }
                    } catch (Exception e) {
                        photoExists = false;
                    }
                    try {
                        // if the image has actually been captured indeed
                        if (photoExists) {
                            // initialize a new result intent for the new image
                            final Intent resultIntent = getIntent();
                            // set the path to the image as the extra data
                            resultIntent.putExtra("extraUri", pictureFile.uri.toString());
                            // set the result code and result data of the activity
                            setResult(RESULT_OK, resultIntent);
                            // Only a photo with a file path is handed to the media scanner, as
                            // JPEG.
                            if (pictureFile.path != null) {
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pictureFile.path}, new String[]{"image/jpeg"}, null);
                            }
                        } else {
                            pictureFile.file.toString();
                            final String msg = getString(R.string.error_operationCannotBePerfomed) + " (photo not found)";
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_FIRST_USER);
                        }
                    } catch (Exception e) {
                        AndroidUtils.reportException(e, true);
                        final String msg = getString(R.string.error_operationCannotBePerfomed) + " (error checking photo)";
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_FIRST_USER);
                    }
                } else {
                    // remove failed image capture attempt from the file system
                    if (RESULT_CANCELED != resultCode) {
                        final String msg = getString(R.string.error_operationCannotBePerfomed) + " (photo result fail)";
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        contentResolver.delete(pictureFile.uri, null, null);
                    } catch (Exception e) {
                    }
                    // Every failure path returns RESULT_FIRST_USER.
                    setResult(RESULT_FIRST_USER);
                }
            } finally {
                // Runs even if a check throws, so the activity always closes and drops its picture
                // file. The closing animation is suppressed only after success.
                pictureFile = null;

                // close this activity

                finish();
                if (resultCode == RESULT_OK) {
                    overridePendingTransition(0, 0);
                }
            }
        } else {
            pictureFile = null;

            // close this activity

            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * This method is called when the activity is initially created
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Overridden before super.onCreate and again in onStart so nothing animates while the
        // camera is launched.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        // Attached first, because the keyguard manager is read below to choose the capture action.
        keyguardHelper.attachActivity(TakePhotoActivity.this);

        // only start the camera on the first creation
        if (savedInstanceState == null) {

            if (
                PermissionsController.Companion.hasPermissions(
                    this,
                    PermissionType.CAMERA_TAKE_PHOTO
                )
            ) {
                // prepare the intent for the result
                try {
                    // Keeps an existing picture file and creates one only when none is set.
                    if (pictureFile == null) {
                        pictureFile = MapFileUtils.createPictureUri(getApplicationContext());
                    }

                    // create the intent for starting the camera app
                    KeyguardManager km = keyguardHelper.getKeyguardManager();

                    String action;
                    // A null keyguard manager is treated as unlocked.
                    if (km != null && km.isKeyguardLocked()) {
                        // on a locked screen the camera is started in secure mode
                        action = MediaStore.ACTION_IMAGE_CAPTURE_SECURE;
                    } else {
                        action = MediaStore.ACTION_IMAGE_CAPTURE;
                    }

                    final Intent intent = new Intent(action);

                    // set the file path and name for the image to be taken with the camera
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureFile.uri);

                    // The write grant lets the camera app store the image at pictureFile.uri.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    intent.putExtra("android.intent.extra.screenOrientation", 0); // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    //enable JPEG format for compatibility with other image picker fragment
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    // start the image capture activity
                    startActivityForResult(intent, 1337);
                } catch (VeldanixExternalStorageNotAvailableException e) {
                    // Shown only while the activity is not finishing. The reported storage state
                    // is appended to the message.
                    final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.takePhoto_externalSdCardRequired) + e.getStorageState()).setCancelable(true).setOnCancelListener(new TakePhotoCancelListener(TakePhotoActivity.this)).create();
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } catch (VeldanixStorageException e) {
                    AndroidUtils.reportException(e, true);
                    setResult(RESULT_FIRST_USER);
                    finish();
                } catch (ActivityNotFoundException e) {
                    AndroidUtils.reportException(e, true);
                    setResult(RESULT_FIRST_USER);
                    finish();
                }

            } else{
                // the user has not granted the permissions so we finish
                finish();
            }
        }
    }

    /**
     * This method is called when the activity is destroyed temporarily and a saved instance state has been stored
     */
    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


        // Restores the file the camera writes to, so a result arriving after recreation still
        // finds it.
        pictureFile = savedInstanceState.getParcelable("pictureFile");
    }

    /**
     * This method is called to save the current state before the activity is temporarily destroyed
     */
    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        // save the picture file and URI
        savedInstanceState.putParcelable("pictureFile", pictureFile);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onStart() {
        overridePendingTransition(0, 0);
        super.onStart();

        // Saves both bar colours, then sets them to 0 (transparent) while the camera is in front.
        // onStop restores them.
        savedNavigationBarColor = getWindow().getNavigationBarColor();
        savedStatusBarColor = getWindow().getStatusBarColor();

        getWindow().setNavigationBarColor(0);
        getWindow().setStatusBarColor(0);
    }

    @Override
    public final void onStop() {
        getWindow().setNavigationBarColor(savedNavigationBarColor);
        getWindow().setStatusBarColor(savedStatusBarColor);
        super.onStop();
    }

    @Override
    public final boolean isSelectorScreen() {
        return true;
    }
}
