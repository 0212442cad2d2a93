package app.callbacks4;

import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;

/**
 * Starts the scanner's back camera on its preview surface once the surface exists, and stops it when
 * the surface goes. A camera that cannot start is reported through the screen's handler.
 */
public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    public final QrScannerActivity activity;

    public SurfaceHolderCallback(QrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            if (activity.cameraSource == null) {
                activity.cameraSource = new CameraSource.Builder(activity, activity.barcodeScanner)
                        .setFacing(CameraSource.CAMERA_FACING_BACK)
                        .build();
            }
            activity.cameraSource.start(holder);
        } catch (Exception e) {
            // Message 2 shows the screen's camera error.
            activity.handler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        activity.stopCamera();
    }
}
