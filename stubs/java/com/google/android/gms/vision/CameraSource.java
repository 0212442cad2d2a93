package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for Mobile Vision's CameraSource (see Detector): opens the camera and shows its preview
 * on the given surface. Frames are not passed to the detector on this host.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private final Object cameraLock = new Object();
    private final int facing;
    private Camera camera;

    private CameraSource(int facing) {
        this.facing = facing;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return this;
            }
            try {
                camera = Camera.open(facing);
            } catch (RuntimeException e) {
                throw new IOException("Could not open the camera", e);
            }
            if (camera == null) {
                throw new IOException("No camera with facing " + facing);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return this;
        }
    }

    public void stop() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException ignored) {
                    // The preview surface is being dropped anyway.
                }
                camera.release();
                camera = null;
            }
        }
    }

    public void release() {
        stop();
    }

    public static class Builder {
        private int facing = CAMERA_FACING_BACK;

        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(facing);
        }
    }
}
