package com.veldanix.wikilocandroid.view.activities;

import app.activity.feed.ActivityItem;
import app.activity.feed.NamedItem;
import app.callbacks.CallbackDispatcher;
import app.callbacks4.BaseActivity;
import app.callbacks4.ParsedUrlCallback;
import app.callbacks4.SurfaceHolderCallback;
import app.location.MultiActionRunnable;
import app.snackbar.ErrorLogger;
import app.sync2.CallbackHandler;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.SurfaceView;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.views.QRViewfinderView;

import java.util.Objects;

import t7.c4_2;
import t7.l3_2;
import t7.m2_2;
import t7.v4_2;

/**
 * Camera screen that scans QR codes, parses the URL in the first code found and hands the parsed
 * item on. With "extraOnlyUsers" set, only a NamedItem counts as a valid scan.
 */
public class QrScannerActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    public QRViewfinderView viewfinder;
    public SurfaceView cameraView;
    public h8.a_2 cameraSource;

    public i8.b_2 barcodeScanner;
    public boolean onlyUsers;
    public VeldanixURLParser urlParser;

    /**
     * Bound to the main looper, so UI changes sent with obtainMessage(...).sendToTarget() run on
     * the main thread whichever thread sends them.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                case startCamera:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.INVALID_QR);
                    String err = getString(R.string.qrScanner_errorUnableToStartCamera);
                    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(err), QrScannerActivity.this);
                    break;
                case startScanning:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.DETECTING);
                    break;
                case invalid:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.INVALID_QR);
                    vibrateAndBeep(QrScannerActivity.this);
                    ErrorLogger.showErrorInActivity(
                        new AndroidUtils.FakeError(getString(onlyUsers
                            ? R.string.qrScanner_invalidQrUser
                            : R.string.qrScanner_invalidQrTrail)
                        ), QrScannerActivity.this);
                    break;

                // The camera stops first, so no further frames reach the detector after a hit. A
                // null parsedResult gets the same message as a rejected scan.
                case detected:
                    stopCamera();
                    viewfinder.setState(QRViewfinderView.ViewfinderState.VALID_QR);
                    vibrateAndBeep(QrScannerActivity.this);
                    ActivityItem activityItem = urlParser.parsedResult;
                    if (activityItem == null) {
                        String error = getString(onlyUsers
                            ? R.string.qrScanner_invalidQrUser
                            : R.string.qrScanner_invalidQrTrail);
                        ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(error), QrScannerActivity.this);
                    }
                    else {
                        // The detector is released before the hand-off, which runs 150 ms later
                        // through this handler rather than inside this message.
                        releaseDetector();
                        activityItem.toString();
                        handler.postDelayed(new MultiActionRunnable(QrScannerActivity.this, activityItem, 3), 150L);
                    }
                    break;

            }
        }
    };


    /**
     * Message codes for the handler switch. The values must stay distinct.
     */
    private final static int startScanning = 4;
    private final static int startCamera = 2;
    private final static int invalid = 1;
    private final static int detected = 3;


    /**
     * Plays a 150 ms tone on the notification stream at its current volume, then vibrates for 75
     * ms. Each service is skipped on its own when null, so a device without a vibrator still
     * beeps. Any exception is reported and swallowed, so feedback never stops the scan flow.
     */
    public static void vibrateAndBeep(QrScannerActivity activity) {
        try {
            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int currVolume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, currVolume);
                toneGenerator.startTone(93, 150);
            }
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(75L);
            }
        }
        catch (Exception e) {
            AndroidUtils.reportException(e, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        cameraView = (SurfaceView) findViewById(R.id.camera_view);
        viewfinder = (QRViewfinderView) findViewById(R.id.vwQrSquare);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.qrScanner_appbar_title));
        setupToolbar(toolbar, false);

        // A missing extra means false, so every parsed kind is accepted.
        onlyUsers = getIntent().getBooleanExtra("extraOnlyUsers", false);
        urlParser = new VeldanixURLParser(this);

        // The detector is built once per activity and reused. startScanning only swaps the
        // processor attached to it.
        m2_2 options = new m2_2();
        options.e = 256;
        c4_2 nativeDetector = new c4_2(this, options);
        barcodeScanner = new i8.b_2(nativeDetector);

        cameraView.getHolder().addCallback(new SurfaceHolderCallback(this));

        startScanning();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseDetector();
    }

    /**
     * Releases the detector before shutting the camera, so no processor stays attached meanwhile.
     * Clearing cameraSource makes a later call skip the camera part.
     */
    public final void stopCamera() {
        releaseDetector();
        h8.a_2 source = cameraSource;
        if (source != null) {
            // Stops frame processing, waits for the processing thread and releases the camera
            synchronized (source.b) {
                h8.a_2.a_3 frameProcessor = source.l;
                synchronized (frameProcessor.s) {
                    frameProcessor.t = false;
                    frameProcessor.s.notifyAll();
                }
                Thread processingThread = source.k;
                if (processingThread != null) {
                    try {
                        // The processing thread is joined before the camera is stopped and
                        // released, so the release happens only after that thread has ended.
                        processingThread.join();
                    } catch (InterruptedException e) {}
                    source.k = null;
                }
                Camera camera = source.c;
                if (camera != null) {
                    camera.stopPreview();
                    source.c.setPreviewCallbackWithBuffer(null);
                    // A failure while detaching the preview surface does not prevent the release
                    // below.
                    try {
                        source.c.setPreviewTexture(null);
                        source.c.setPreviewDisplay(null);
                    } catch (Exception e) {
                        int length = String.valueOf(e).length() + 32;
                        new StringBuilder(length);
                    }
                    Camera cameraToRelease = source.c;
                    Objects.requireNonNull(cameraToRelease, "null reference");
                    cameraToRelease.release();
                    source.c = null;
                }
                source.m.clear();
            }
            cameraSource = null;
        }
    }

    /**
     * Shows invalid feedback, blocks the calling thread for 2500 ms, then scans again. On the main
     * thread this would freeze the UI for that time, and the queued invalid message would only
     * show after the sleep.
     */
    public final void waitAndRestartScan() {
        handler.obtainMessage(invalid).sendToTarget();
        try {
            Thread.sleep(2500L);
        }
        catch (InterruptedException e) {
            e.getLocalizedMessage();
        }
        startScanning();
    }

    /**
     * Drops any previous processor first, so at most one is attached. A new one is attached only
     * when barcodeScanner.c.b() returns true; otherwise nothing is scanned.
     */
    public final void startScanning() {
        releaseDetector();

        handler.obtainMessage(startScanning).sendToTarget();

        if (barcodeScanner.c.b()) {
            i8.b_2 detector = barcodeScanner;
            h8.b_2.b_3<i8.a_2> processor = new h8.b_2.b_3<i8.a_2>() {
                public final void a(h8.b_2.a_2 result) {
                    SparseArray barcodes = result.a;
                    // Frames with no codes are ignored and the processor stays attached. Only the
                    // first code is used. The processor detaches itself before parsing, so a later
                    // frame cannot start a second parse.
                    if (barcodes.size() != 0) {
                        releaseDetector();
                        String urlString = ((i8.a_2) barcodes.valueAt(0)).s;
                        Uri url = Uri.parse(urlString);
                        if ("deeplinks.example".equals(url.getHost())) {
                            // Short links are resolved remotely before being parsed
                            VeldanixURLParser parser = urlParser;
                            ParsedUrlCallback parsedUrlCallback = new ParsedUrlCallback(QrScannerActivity.this);
                            fa.a_2.c().b(url)
                                .f(QrScannerActivity.this, new CallbackHandler(parser, parsedUrlCallback, 10))
                                .d(QrScannerActivity.this, new CallbackDispatcher(parsedUrlCallback, url, 4));
                        }
                        else {
                            urlParser.parse(url);
                            ActivityItem parsed = urlParser.parsedResult;
                            // Valid only if parsing produced an item and, in users-only mode, that
                            // item is a NamedItem. Anything else shows feedback and restarts after
                            // the pause.
                            if (parsed != null && (!onlyUsers || parsed instanceof NamedItem)) {
                                handler.obtainMessage(detected).sendToTarget();
                            }
                            else {
                                waitAndRestartScan();
                            }
                        }
                    }
                }

            };
            // Uses the same lock as releaseDetector, so attaching and detaching cannot interleave.
            synchronized (detector.a) {
                detector.b = processor;
            }
        }
    }

    /**
     * Called from several places and may run more than once. A repeated call finds the processor
     * already null.
     */
    public final void releaseDetector() {
        i8.b_2 detector = barcodeScanner;
        // Detaches the current processor
        synchronized (detector.a) {
            if (detector.b != null) {
                detector.b = null;
            }
        }
        // Releases the native detector if it is running
        v4_2 nativeDetector = detector.c;
        synchronized (nativeDetector.b) {
            if (nativeDetector.g != null) {
                try {
                    if (nativeDetector.b()) {
                        l3_2 nativeHandle = (l3_2) nativeDetector.c();
                        Objects.requireNonNull(nativeHandle, "null reference");
                        nativeHandle.zza();
                    }
                } catch (RemoteException e) {}
            }
        }
    }

    /**
     * The launch input is the Boolean onlyUsers flag. The result is the ActivityItem under
     * "extraResultParsedDeeplink" when the code is RESULT_OK and data is present; otherwise it is
     * null.
     */
    public static final class ParsedDeeplinkContract extends d.a_2 {

        @Override
        public final Intent a(Context context, Object input) {
            Boolean onlyUsers = (Boolean) input;
            return new Intent(context, QrScannerActivity.class)
                .putExtra("extraOnlyUsers", onlyUsers);
        }

        @Override
        public final Object c(int resultCode, Intent intent) {
            if (RESULT_OK == resultCode && intent != null) {
                return (ActivityItem) intent.getParcelableExtra("extraResultParsedDeeplink");
            }
            else {
                return null;
            }
        }

    }
}
