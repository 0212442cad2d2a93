/*
 * Scans QR codes from the camera with a Mobile Vision BarcodeDetector and turns a scanned link
 * into an ActivityItem through VeldanixURLParser. onCreate builds the detector and calls
 * startScanning, which attaches a processor; each detection hands its outcome to the main-looper
 * handler as a message code, and the handler updates the viewfinder state and shows errors. Links
 * on the deeplinks.example host are first resolved with FirebaseDynamicLinks, and other links are
 * parsed directly. The detector is released before each new processor is attached, on each
 * detection and in onDestroy.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.activity.feed.ActivityItem;
import app.activity.feed.NamedItem;
import app.callbacks.CallbackDispatcher;
import app.callbacks4.BaseActivity;
import app.callbacks4.QrScannerParseCallback;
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
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.SurfaceView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.views.QRViewfinderView;

import java.util.Objects;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class QrScannerActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;
    /** Request code of the camera permission that the scanner needs. */
    public static final int REQUEST_CAMERA_PERMISSION = 1;

    public QRViewfinderView viewfinder;
    public SurfaceView cameraView;
    public CameraSource cameraSource;

    public BarcodeDetector barcodeScanner;
    /**
     * Read from the extraOnlyUsers extra; when true only NamedItem results are accepted, and the
     * user-specific invalid-QR message is shown instead of the trail one.
     */
    public boolean onlyUsers;
    /**
     * Holds the last parse in parsedResult, which the detected message reads later on the main
     * thread.
     */
    public VeldanixURLParser urlParser;

    /**
     * Bound to the main looper so viewfinder and error changes run on the main thread whatever
     * thread posts the message; msg.what is one of the four message constants below.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                // Camera start failure: shows the invalid state and an unable-to-start error.
                case startCamera:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.INVALID_QR);
                    String err = getString(R.string.qrScanner_errorUnableToStartCamera);
                    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(err), QrScannerActivity.this);
                    break;
                case startScanning:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.DETECTING);
                    break;
                // Posted by waitAndRestartScan before its pause, so the error is visible while
                // scanning is held back.
                case invalid:
                    viewfinder.setState(QRViewfinderView.ViewfinderState.INVALID_QR);
                    vibrateAndBeep(QrScannerActivity.this);
                    ErrorLogger.showErrorInActivity(
                        new AndroidUtils.FakeError(getString(onlyUsers
                            ? R.string.qrScanner_invalidQrUser
                            : R.string.qrScanner_invalidQrTrail)
                        ), QrScannerActivity.this);
                    break;

                case detected:
                    // The camera is stopped first so no further frames arrive while the result is
                    // handled.
                    stopCamera();
                    viewfinder.setState(QRViewfinderView.ViewfinderState.VALID_QR);
                    vibrateAndBeep(QrScannerActivity.this);
                    ActivityItem activityItem = urlParser.parsedResult;
                    // parsedResult can still be null here; the scan then ends with the invalid
                    // message, and nothing in this branch restarts scanning.
                    if (activityItem == null) {
                        String error = getString(onlyUsers
                            ? R.string.qrScanner_invalidQrUser
                            : R.string.qrScanner_invalidQrTrail);
                        ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(error), QrScannerActivity.this);
                    }
                    else {
                        // The detector is released again before the item is handed to
                        // MultiActionRunnable after a 150 ms delay, by which time the valid state
                        // and the beep are already shown.
                        releaseDetector();
                        activityItem.toString();
                        handler.postDelayed(new MultiActionRunnable(QrScannerActivity.this, activityItem, 3), 150L);
                    }
                    break;

            }
        }
    };


    /**
     * Message codes for handler; each value is distinct so the switch can tell them apart.
     */
    private final static int startScanning = 4;
    private final static int startCamera = 2;
    private final static int invalid = 1;
    private final static int detected = 3;


    /**
     * Plays a short tone on the notification stream at that stream's current volume, then vibrates
     * for 75 ms; any exception is reported and swallowed, so feedback failure never disturbs scan
     * handling.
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

        // Defaults to false: without the extra, any successfully parsed item is accepted.
        onlyUsers = getIntent().getBooleanExtra("extraOnlyUsers", false);
        urlParser = new VeldanixURLParser(this);

        // Restricted to QR_CODE so other barcode formats are not reported.
        barcodeScanner = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

        cameraView.getHolder().addCallback(new SurfaceHolderCallback(this));

        startScanning();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the native detector when the activity goes away; the camera source is not released
        // here.
        releaseDetector();
    }

    /**
     * Releases the detector before the camera source; nulling cameraSource makes a second call
     * skip the camera release.
     */
    public final void stopCamera() {
        releaseDetector();
        CameraSource source = cameraSource;
        if (source != null) {
            // Stops frame processing and releases the camera
            source.release();
            cameraSource = null;
        }
    }

    /**
     * Shows the invalid state through handler, blocks the calling thread for 2.5 s so the message
     * stays up, then re-arms with startScanning; receiveDetections calls it after the detector was
     * already released.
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
     * Releasing first detaches any previous processor before a new one is set; the DETECTING state
     * is posted even when the detector is not operational, in which case no processor is attached.
     */
    public final void startScanning() {
        releaseDetector();

        handler.obtainMessage(startScanning).sendToTarget();

        if (barcodeScanner.isOperational()) {
            BarcodeDetector detector = barcodeScanner;
            Detector.Processor<Barcode> processor = new Detector.Processor<Barcode>() {
                @Override
                public final void release() {
                }

                @Override
                public final void receiveDetections(Detector.Detections<Barcode> result) {
                    SparseArray<Barcode> barcodes = result.getDetectedItems();
                    // Empty frames are ignored; on a hit the detector is released at once so later
                    // frames cannot produce a second result while this one is handled.
                    if (barcodes.size() != 0) {
                        releaseDetector();
                        // Only the first barcode in the frame is used.
                        String urlString = barcodes.valueAt(0).rawValue;
                        Uri url = Uri.parse(urlString);
                        if ("deeplinks.example".equals(url.getHost())) {
                            // Short links are resolved remotely before being parsed
                            VeldanixURLParser parser = urlParser;
                            QrScannerParseCallback parsedUrlCallback = new QrScannerParseCallback(QrScannerActivity.this);
                            FirebaseDynamicLinks.getInstance().getDynamicLink(url)
                                .addOnSuccessListener(QrScannerActivity.this, new CallbackHandler(parser, parsedUrlCallback, 10))
                                .addOnFailureListener(QrScannerActivity.this, new CallbackDispatcher(parsedUrlCallback, url, 4));
                        }
                        else {
                            urlParser.parse(url);
                            ActivityItem parsed = urlParser.parsedResult;
                            // Accepted when the parse succeeded and, in onlyUsers mode, the item
                            // is a NamedItem; for example, onlyUsers true with a result that is
                            // not a NamedItem goes to waitAndRestartScan.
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
            // setProcessor takes the same lock as release, so attaching and detaching cannot
            // interleave.
            detector.setProcessor(processor);
        }
    }

    /**
     * Scans again at once, after a scanned link could not be resolved.
     */
    public final void resumeScanning() {
        startScanning();
    }

    public final void releaseDetector() {
        // Detaches the current processor and releases the native detector if it is running
        barcodeScanner.release();
    }

    /**
     * Launch contract: the Boolean input becomes the extraOnlyUsers extra read in onCreate, and
     * the output is the ActivityItem stored under extraResultParsedDeeplink.
     */
    public static final class ParsedDeeplinkContract extends ActivityResultContract<Boolean, ActivityItem> {

        @Override
        public final Intent createIntent(Context context, Boolean onlyUsers) {
            return new Intent(context, QrScannerActivity.class)
                .putExtra("extraOnlyUsers", onlyUsers);
        }

        @Override
        public final ActivityItem parseResult(int resultCode, Intent intent) {
            // Any result code other than RESULT_OK, or a missing intent, yields null, so a
            // cancelled scan gives the caller null.
            if (RESULT_OK == resultCode && intent != null) {
                return (ActivityItem) intent.getParcelableExtra("extraResultParsedDeeplink");
            }
            else {
                return null;
            }
        }

    }
}
