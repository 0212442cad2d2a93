/*
 * Shows one avatar image full screen with pinch zoom and shared-element transitions, taking the
 * image URL from the "extraUrl" extra. When the "extraCanChange" extra is true, a button lets the
 * user pick a new avatar through AvatarChanger. The handler returned by that dialog is stored in
 * activeRequest, so activity results go to it before the default handling. The activity acts as
 * the AvatarChanger's launcher through startActivityForResult2.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.R;

import app.callbacks2.SwitchingCallback;

import app.misc.AvatarChanger;
import app.misc.ImageLoader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

import me.relex.photodraweeview.PhotoDraweeView;

import permissions.PermissionType;
import permissions.PermissionsController;

import app.recording.GalleryPermissionCallback;
import app.recording.ViewModelFactory;

import app.callbacks4.BaseActivity;

public class BigAvatarActivity extends BaseActivity implements AvatarChanger.ActivityLauncher {

    public PhotoDraweeView photoView;

    public AvatarChanger avatarPicker;

    /**
     * reference to the current request, with the purpose of redirecting onActivityResult events
     */
    public AvatarChanger.ActivityResultHandler activeRequest;

    public AvatarChanger.PermissionCallback cameraRequest;

    /**
     * Built during construction for camera photo permission, with this activity passed to each
     * callback object.
     */
    public final PermissionsController cameraLauncher = new PermissionsController(
        this,
        new ViewModelFactory(this, 2),
        new GalleryPermissionCallback(this, 2),
        PermissionType.CAMERA_TAKE_PHOTO,
        new app.callbacks2.CallbackDispatcher(this, 17)
    );

    @Override
    public final boolean isSelectorScreen() {
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result goes to the superclass only when there is no request, or the request returns
        // false to say it did not consume the result.
        if (activeRequest == null || !activeRequest.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // The zoom is reset to 1 without animation before leaving, so the return transition set in
        // onCreate starts from the unzoomed image.
        photoView.setScale(1.0f, false);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_avatar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, false);

        photoView = (PhotoDraweeView) findViewById(R.id.imgMain);
        photoView.setLegacyVisibilityHandlingEnabled(true);
        Button btnModifyImage = (Button) findViewById(R.id.btChange);
        // The extra defaults to false, so callers that omit it get a view-only screen.
        boolean canChange = getIntent().getBooleanExtra("extraCanChange", false);
        btnModifyImage.setVisibility(canChange ? View.VISIBLE : View.GONE);
        avatarPicker = new AvatarChanger(this, this, new SwitchingCallback(this, 16), photoView, true);
        btnModifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's return value becomes the target for the next onActivityResult.
                BigAvatarActivity.this.activeRequest = BigAvatarActivity.this.avatarPicker.showAvatarSourceDialog();
            }
        });
        String avatarUrl = getIntent().getStringExtra("extraUrl");
        ImageLoader.load(photoView, avatarUrl, true);
        // The enter and return transitions use opposite scale types, CENTER_CROP to FIT_CENTER and
        // back, so the image grows into a full fit and shrinks back to a crop.
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
    }

    @Override
    public final void startActivityForResult2(Intent intent, int requestCode) {
        // The AvatarChanger's launch requests go to the platform call here, so their results come
        // back through onActivityResult above.
        this.startActivityForResult(intent, requestCode);
    }

}
