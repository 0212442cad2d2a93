/*
 * Shows the detail screen for one offline map description, loaded from the local route database by
 * the id in the launching intent. The screen has a small preview map, a thumbnail, credit text and
 * action buttons whose visibility follows the map's download status. Button taps go from onClick
 * to confirmation dialogs and then to startDownloading, cancelDownloading, deleteMap or
 * enableDisableLocalMap. Each of these changes desc, saves it and refreshes the buttons.
 * updateStatus is the shared refresh point: it recomputes the status, saves when needed, and
 * reschedules itself every 1.5 seconds while a download runs and the activity is started. The
 * app-wide selected map type is switched between the offline type and the default type while this
 * screen is shown, and may be reset on pause.
 */
package com.veldanix.wikilocandroid.maps;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.VeldanixApp.DownloadCompleteListener;
import com.veldanix.wikilocandroid.VeldanixApp.TrackerName;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.utils.DownloadUtils;
import com.veldanix.wikilocandroid.utils.FileUtils;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for taps on all eight action buttons, and registers with the app singleton as its
 * download-complete listener between onStart and onStop.
 */
public class OfflineMapsDetailActivity extends WLAndroidMapFragmentActivity implements OnClickListener, DownloadCompleteListener {

    /**
     * Intent extra holding the long database id of the description; it is read in onCreate and
     * onResume and passed on to the big map activities.
     */
    public static final String EXTRA_MAP_DETAIL_ID = "extraMapDetail";

    /**
     * Boolean intent extra; when true, tapping the preview finishes this screen instead of opening
     * a big map, and the delete action becomes available for maps that exist.
     */
    public static final String EXTRA_MAP_DETAIL_SKIPED = "extraMapDetailSkiped";

    /**
     * Reloaded from the database in both onCreate and onResume; every action method reads and
     * changes this one instance and writes it back through DBRoutes.
     */
    OfflineMapDescription desc;
    private boolean detailSkiped = false;

    private TextView txtCredit;

    /**
     * updateVisibility shows only the buttons that match the current status, or hides all of them
     * behind btOptions on short screens without a scroll view.
     */
    private Button btDownload, btUpdate, btCancel, btDelete, btRetry, btEnable, btDisable, btOptions;


    private ImageView imgDetail;
    String downloadTrackText;
    /**
     * True when the loaded layout variant contains the scrollMap view; without it, short screens
     * move the actions into the options dialog.
     */
    private boolean hasScrollView;
    /**
     * Set from statusIndicatesMapExists; decides whether the preview draws the downloaded file or
     * the default map with the area boundary.
     */
    private boolean showOfflineMap = false;
    /**
     * Remembers that the offline map type was selected before showMapFragment replaced it with the
     * default type, so initMap can select it again.
     */
    boolean offlineMapsSelected = false;
    /**
     * Makes the open-screen analytics event go out once per activity instance rather than on every
     * resume.
     */
    private boolean analyticsOnResumeSent;

    /**
     * Toggled by thumbnail taps; while true, the header, map holder and area text are hidden so
     * the image gets more room.
     */
    boolean mapDetailBig = false;
    View mapAreaHolder, txtMapArea, headerView;
    
    /**
     * Cleared in onStop so that updateStatus stops scheduling polls while the activity is not
     * started.
     */
    private boolean isShowing = true;
    private Handler handler = new Handler();
    /**
     * Polling step posted by updateStatus while a download runs; it passes forceSave false, so the
     * database is written only when the status actually changed.
     */
    private Runnable updateDownloadingRunnable = new Runnable() {
        public void run() {
            updateStatus(false, false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailSkiped = getIntent().getBooleanExtra(EXTRA_MAP_DETAIL_SKIPED, false);

        // A missing extra yields -1; if no description is found, the activity finishes before any
        // layout is built.
        long idBDD = getIntent().getLongExtra(EXTRA_MAP_DETAIL_ID, -1L);
        final DBRoutes _db = new DBRoutes();
        desc = _db.getDownloadedMapDescription(idBDD);
        _db.close();

        if (desc == null) {
            finish();
        } else {
            // Refreshes the status with checkOutside set before reading statusIndicatesMapExists,
            // so the preview choice follows the current download state.
            DownloadUtils.updateStatus(desc, true);
            showOfflineMap = desc.statusIndicatesMapExists();

            setupLayout();

            analyticsOnResumeSent = false;
        }
    }

    @Override
    protected void onPause() {
        Log.v("Veldanix", "OfflineMapsDetailActivity onPause");

        // Falls back to map type 1 when there is no description, when the map is a LocalFile that
        // is not enabled, or when hasValidMap reports false; otherwise the type chosen in
        // showMapFragment stays selected after leaving.
        if (desc == null || desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile || !hasValidMap()) {
            VeldanixApp.setSelectedMapType(1);
        }

        ((VeldanixApp)getApplication()).minusActivity();

        super.onPause();
    }

    @Override
    protected void loadLayout(int layoutId) {
        Log.i("Veldanix", "LoadLayout " + getClass().getCanonicalName());

        // Portrait orientation is requested before setContentView, for any layout id passed here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(layoutId);
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.detail_download_map);

        // Layout variants differ in whether they wrap the content in scrollMap; the result drives
        // the short-screen rules here and in updateVisibility.
        hasScrollView = findViewById(R.id.scrollMap) != null;

        btDownload = (Button) findViewById(R.id.btnDownload);
        btUpdate = (Button) findViewById(R.id.btnUpdate);
        btCancel = (Button) findViewById(R.id.btnCancel);
        btDelete = (Button) findViewById(R.id.btnDeleteMap);
        btRetry = (Button) findViewById(R.id.btnRetryDownloading);
        btEnable = (Button) findViewById(R.id.btnEnable);
        btDisable = (Button) findViewById(R.id.btnDisable);
        btOptions = (Button) findViewById(R.id.btnOptions);

        imgDetail = (ImageView) findViewById(R.id.imgMapDetail);
        txtCredit = (TextView) findViewById(R.id.txtCredit);
        
        mapAreaHolder = findViewById(R.id.mapHolder);
        txtMapArea = findViewById(R.id.txtMapArea);
        
        // The tap toggles every hidden block together; headerView is assigned further down in this
        // method, which is fine because the listener only runs on a later tap.
        imgDetail.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                mapDetailBig = !mapDetailBig;
                final int visibility = mapDetailBig ? View.GONE : View.VISIBLE;
                txtMapArea.setVisibility(visibility);
                mapAreaHolder.setVisibility(visibility);
                headerView.setVisibility(visibility);
            }
        });
        
        btDownload.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        btRetry.setOnClickListener(this);
        btEnable.setOnClickListener(this);
        btDisable.setOnClickListener(this);
        btOptions.setOnClickListener(this);

        headerView = findViewById(R.id.headerDetail);
        
        // When a downloaded map exists, the credit and area blocks are hidden and txtCredit is set
        // to null; onResume checks for null before filling the credit text.
        if (showOfflineMap) {
            txtCredit = null;
            findViewById(R.id.borderTxtCredit).setVisibility(View.GONE);
            findViewById(R.id.creditTitle).setVisibility(View.GONE);
            findViewById(R.id.txtMapArea).setVisibility(View.GONE);
        }

        // Without a scroll view, screens under 480 dp tall also hide the credit block. For
        // example, 1280 px at density 3.0 is about 426.7 dp and is hidden; at density 2.0 it is
        // 640 dp and stays visible.
        if (!hasScrollView) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            final float heightDp = dm.heightPixels / dm.density;

            if (heightDp < 480) {
                findViewById(R.id.borderTxtCredit).setVisibility(View.GONE);
                findViewById(R.id.creditTitle).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showMapFragment() {
        // Map type 99 is the offline map, 1 the default map
        if (!showOfflineMap) {
            // With no local map, the preview must not use the offline type. A previous offline
            // selection is recorded in offlineMapsSelected and replaced by 1 until initMap
            // restores it.
            final int toHide = 99;
            if (VeldanixApp.getSelectedMapType() == toHide) {
                offlineMapsSelected = true;
                VeldanixApp.setSelectedMapType(1);
            }
        } else {
            final DBRoutes _db = new DBRoutes();
            // If the saved path does not name an existing regular file, the screen finishes.
            // Otherwise the path is registered in the database under the map's file name, and the
            // offline type is selected so the preview draws that file.
            final File localFile = new File(desc.getSavedPath());

            if (localFile == null || !localFile.exists() || !localFile.isFile()) {
                _db.close();
                finish();
            } else {
                _db.mapFileSet(desc.getFileName(), localFile.getAbsolutePath());

                int toShow = 99;
                if (VeldanixApp.getSelectedMapType() != toShow) {
                    VeldanixApp.setSelectedMapType(toShow);
                }
            }

            _db.close();
        }

        // Runs after the map type has been chosen above, so the base class builds the fragment
        // with that type selected.
        super.showMapFragment();
    }

    @Override
    protected void initMap() {
        // The preview is static: no location marker and no gestures, and only the expand button is
        // shown, which leads to openBigMap through mapExpand.
        if (mMapFragment != null) {
            mMapFragment.showLocation(false);
            mMapFragment.allowGestures(false);

            super.initMap();

            mMapFragment.showMapExpandButton(View.VISIBLE);
            mMapFragment.showMapCollapseButton(View.GONE);
            mMapFragment.showMapButtonMap(View.GONE);
            mMapFragment.showViewOverMap(true);

            // A downloaded map without a stored boundary polyline zooms to the file's own extent.
            // All other cases zoom to the boundary polyline, passing whether the map is not
            // downloaded.
            if (showOfflineMap && desc.getPolylineString() == null) {
                zoomToMapFile(null);
            } else {
                final View v = ((Fragment) mMapFragment).getView();
                Utils.log(
                        Log.DEBUG,
                        "Veldanix",
                        "Dimensions:" + String.valueOf(v.getMeasuredWidth())
                                + ", " + String.valueOf(v.getMeasuredHeight()));
                MapUtils.zoomOfflineMapToBorderPolyline(desc, mMapFragment,
                        !showOfflineMap);
            }

            // The fragment itself is set to type 1, and then the global selection goes back to the
            // offline type if it was selected before showMapFragment replaced it.
            if (!showOfflineMap) {
                mMapFragment.setMapType(1);
                if (offlineMapsSelected) {
                    VeldanixApp.setSelectedMapType(99);
                }
            }
        } else {
            Log.e("Veldanix", "MapFragment is null!");
        }

    }

    @Override
    protected void onResume() {
        Log.v("Veldanix", "OfflineMapsDetailActivity onResume");

        ((VeldanixApp)getApplication()).plusActivity();

        // Reloads the description on every resume, so any state saved while another screen was on
        // top is shown; a missing record finishes the screen.
        final long idBDD = getIntent().getLongExtra(EXTRA_MAP_DETAIL_ID, -1);

        DBRoutes _db = new DBRoutes();
        desc = _db.getDownloadedMapDescription(idBDD);
        _db.close();

        if (desc == null) {
            finish();
        } else {
            new DownloadedMapListItemHolder(headerView, false).setOfflineMapDescription(desc);

            // The tag records that the thumbnail load has started, so later resumes do not load it
            // again; a null thumbnail URL leaves the tag null.
            if (imgDetail.getTag() == null && desc.getUrlThumbImg() != null) {
                ImageLoaderUtils.loadImage(desc.getUrlThumbImg(), imgDetail, false);
                imgDetail.setTag("dummy");
            }

            if (desc.getCredit() != null && txtCredit != null) {
                txtCredit.setMovementMethod(LinkMovementMethod.getInstance());
                txtCredit.setClickable(true);

                // Literal backslash-n pairs in the stored credit become HTML line breaks, so
                // "A\nB" renders as two lines; LinkMovementMethod makes the links in the HTML
                // tappable.
                txtCredit.setText(Html.fromHtml(desc.getCredit().replace("\\n", "<br/>")));
            } else if (txtCredit != null) {
                txtCredit.setVisibility(View.GONE);
            }

            // Full refresh with the outside check and a forced save; showOfflineMap is then
            // recomputed from the refreshed status before the buttons are laid out.
            updateStatus(true, true);

            showOfflineMap = desc.statusIndicatesMapExists();

            updateLayout();

            // The event label is the map's complete file name; the flag is set first so later
            // resumes skip this block.
            if (!analyticsOnResumeSent) {
                analyticsOnResumeSent = true;

                Tracker t = VeldanixApp.getSingleton().getTracker(TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                    .setCategory("offlineMaps")
                    .setAction("detailActivityOpened")
                    .setLabel(desc.getFileNameComplete())
                    .build());
            }
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart sets isShowing and the listener, and onStop clears both and removes pending
        // polls, so completion callbacks and polling only reach a started activity.
        isShowing = true;
        VeldanixApp.getSingleton().setDownloadCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        handler.removeCallbacks(updateDownloadingRunnable);
        VeldanixApp.getSingleton().setDownloadCompleteListener(null);
    }

    @Override
    public void mapTap(View tappedView) {
        openBigMap();
    }

    @Override
    public void mapExpand(View expandButton) {
        openBigMap();
    }

    /**
     * With detailSkiped, the screen closes back to its caller. Otherwise it opens BigOfflineMap
     * for a map that exists, or BigOfflineMapBoundary for one that does not, passing the same
     * database id.
     */
    private void openBigMap() {
        if (detailSkiped) {
            finish();
        } else {
            final Intent intent = new Intent();
            if (desc.statusIndicatesMapExists()) {
                intent.setClass(this, BigOfflineMap.class);
            } else {
                intent.setClass(this, BigOfflineMapBoundary.class);
            }
            intent.putExtra(EXTRA_MAP_DETAIL_ID, desc.getIdBdd());

            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The three download-type buttons share preStartDownloading, and the switch only sets the
        // analytics action prefix. Update also copies the current saved path into the previous
        // path before startDownloading overwrites it.
        if (v == btDownload || v == btRetry || v == btUpdate) {
            switch (v.getId()) {
            case R.id.btnDownload:
                downloadTrackText = "Download";
                break;
                
            case R.id.btnUpdate:
                desc.setPreviousPath(desc.getSavedPath());
                
                downloadTrackText = "Update";
                break;
            
            case R.id.btnRetryDownloading:
                downloadTrackText = "Retry";
                break;
            }
            
            preStartDownloading();
        } else if (v == btCancel) {
            preCancelDownloading();
        } else if (v == btDelete) {
            preDeleteMap();
        } else if (v == btEnable || v == btDisable) {
            enableDisableLocalMap();
        } else if (v == btOptions) {
            // The options dialog uses the same rules as updateVisibility. Each matching action
            // adds a label and its button at the same index, so a dialog choice maps to a button.
            List<String> optionsStr = new ArrayList<String>();
            final List<View> optionsView = new ArrayList<View>();
            
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded) {
                optionsStr.add(getString(R.string.download));
                optionsView.add(btDownload);
            }
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NewVersionExists) {
                optionsStr.add(getString(R.string.updateMap));
                optionsView.add(btUpdate);
            }
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading) {
                optionsStr.add(getString(R.string.retry));
                optionsView.add(btRetry);
            }
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.Downloading) {
                optionsStr.add(getString(R.string.cancel));
                optionsView.add(btCancel);
            }
            if (!TextUtils.isEmpty(desc.getSavedPath()) 
                    && ((desc.statusIndicatesMapExists() && detailSkiped)
                        || desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading)) {
                optionsStr.add(getString(R.string.deleteMap));
                optionsView.add(btDelete);
            }
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile) {
                optionsStr.add(getString(R.string.enablePhoneMap));
                optionsView.add(btEnable);
            }
            if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile) {
                optionsStr.add(getString(R.string.disablePhoneMap));
                optionsView.add(btDisable);
            }

            // The trailing cancel entry has no button. For example, with status NotDownloaded the
            // entries are download and cancel: choice 0 calls onClick(btDownload), and choice 1 is
            // not below optionsView.size() of 1, so it only logs.
            optionsStr.add(getString(R.string.cancel));
            
            final String[] options = optionsStr.toArray(new String[optionsStr.size()]);
            
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.options)
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.v("Veldanix", "choosed: " + which);
                        if (which < optionsView.size()) {
                            // Re-enters onClick with the matching hidden button, so dialog choices
                            // and direct taps take the same path.
                            OfflineMapsDetailActivity.this.onClick(optionsView.get(which));
                        } else {
                            Log.v("Veldanix", "Canceled dialog");
                        }
                    }
                });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void preStartDownloading() {
        // Reads the enabled state of the system download provider package; any of the three
        // disabled states shows a toast and opens its settings instead of downloading.
        int appSetting = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

        if (appSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED 
                || appSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER 
                || appSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) 
        {
            // Download manager disabled
            Utils.showToast(this, getString(R.string.downloadManagerDisabled));
            showDownloadManagerSettings();
        } else {
            // Picks a storage folder with room for this map; null means no folder fits, which
            // shows a no-space dialog and sends a "NoSpace" event.
            final String selectedStoragePath = FileUtils.getPathWithEnoughtSpaceForMap(desc, this);

            if (selectedStoragePath == null) {
                final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
                alertDialog.setTitle(R.string.notEnoughSpace);
                alertDialog.setMessage(getString(R.string.notEnoughSpaceBody));
                alertDialog.setCancelable(true);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                
                if (!isFinishing()) {
                    VeldanixApp.getSingleton()
                        .getTracker(TrackerName.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder()
                            .setCategory("offlineMaps")
                            .setAction(downloadTrackText + "NoSpace")
                            .setLabel(desc.getFileNameComplete())
                            .build());
                    alertDialog.show();
                }
                
            } else {
                // The body includes the map size formatted by DownloadUtils.mbString. Analytics
                // actions join the prefix set in onClick with a suffix, so Download plus start
                // gives "Downloadstart".
                String bodyString = getString(R.string.downloadMapBody,
                        DownloadUtils.mbString(desc.getSizeInBytes()));

                final AlertDialog alertDialog = (new AlertDialog.Builder(
                        this)).create();
                alertDialog.setTitle(R.string.downloadMapTitle);
                alertDialog.setMessage(bodyString);
                alertDialog.setCancelable(true);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.deleteMapOk),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                startDownloading(selectedStoragePath);

                                VeldanixApp.getSingleton()
                                    .getTracker(TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.EventBuilder()
                                        .setCategory("offlineMaps")
                                        .setAction(downloadTrackText + "start")
                                        .setLabel(desc.getFileNameComplete())
                                        .build());
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                VeldanixApp.getSingleton()
                                    .getTracker(TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.EventBuilder()
                                        .setCategory("offlineMaps")
                                        .setAction(downloadTrackText + "cancelAfterAlert")
                                        .setLabel(desc.getFileNameComplete())
                                        .build());
                            }
                        });
                
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Only the positive button deletes, after it sends the analytics event; the negative button
     * simply dismisses.
     */
    private void preDeleteMap() {
        final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
        alertDialog.setTitle(R.string.warning);
        alertDialog.setMessage(getString(R.string.deleteMapBody));
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(
                R.string.deleteMapOk), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                VeldanixApp.getSingleton()
                    .getTracker(TrackerName.APP_TRACKER)
                    .send(new HitBuilders.EventBuilder()
                        .setCategory("offlineMaps")
                        .setAction("deleteDownloadedMap")
                        .setLabel(desc.getFileNameComplete())
                        .build());

                deleteMap();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(
                R.string.no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The positive button cancels the download first and then logs the event; the negative button
     * only dismisses.
     */
    private void preCancelDownloading() {
        final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
        alertDialog.setTitle(R.string.warning);
        alertDialog.setMessage(getString(R.string.cancelMapBody));
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.deleteMapOk),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        cancelDownloading();
                        
                        VeldanixApp.getSingleton()
                            .getTracker(TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder()
                                .setCategory("offlineMaps")
                                .setAction("cancelDownloading")
                                .setLabel(desc.getFileNameComplete())
                                .build());
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(
                R.string.no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * When the description is not available for download, this only refreshes button visibility.
     */
    final void startDownloading(String folder) {
        if (desc.isAvailableForDownload()) {
            FileUtils.existOrCreateFolder(folder);

            String uid;
            try {
                // The current username is URL-encoded for the uid query parameter; if encoding
                // fails, uid is empty.
                uid = URLEncoder.encode(VeldanixApiClient.getUsername(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                uid = "";
            }
            
            // Downloads into the chosen folder under desc.tempFileName(); the returned id is
            // negative on failure.
            long downloadId = DownloadUtils.downloadUri(this,
                    desc.getUrlDownload() + "?uid=" + uid,
                    folder, 
                    desc.tempFileName(),
                    desc.getName(), desc.getName(),
                    true);
            
            if (downloadId < 0) {
                int alertText;
                int alertBody;

                // -2 means there is no storage available for the download
                if (downloadId == -2L) {
                    alertText = R.string.notEnoughSpace;
                    alertBody = R.string.notEnoughSpaceBody;
                } else {
                    // Any negative code other than -2 is shown raw in a toast and log, followed by
                    // the generic download error dialog.
                    Log.v("Veldanix", "Error downloading: " + downloadId);
                    Utils.showToast(this, "Error downloading: " + downloadId);

                    alertText = R.string.downloadingErrorTitle;
                    alertBody = R.string.downloadingErrorBody;
                }
                final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
                alertDialog.setTitle(getString(alertText));
                alertDialog.setMessage(getString(alertBody));
                alertDialog.setCancelable(true);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.accept),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                
                // Returning here skips updateVisibility, so the buttons keep the state they had
                // before the attempt.
                alertDialog.show();
                return;
            } else {
                // Stores the download manager id and the final path, for example "/sdcard/maps"
                // plus separator plus "area.map" gives "/sdcard/maps/area.map". Both are set
                // before updateStatus saves desc, and the id is also saved by API id.
                desc.setIdDownloadManager(downloadId);
                desc.setSavedPath(folder + File.separatorChar + desc.getFileNameComplete());
                updateStatus(false, true);

                final DBRoutes _db = new DBRoutes();
                _db.saveIdDownloadManager(desc.getIdApi(), downloadId);
                _db.close();
            }
        }

        updateVisibility();
    }

    /**
     * Tries the download provider's app details screen; if no activity handles it, falls back to
     * the general application list.
     */
    private void showDownloadManagerSettings() {
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Acts only while the status is Downloading. It cancels through DownloadUtils, clears the id
     * to -1 in memory, saves desc, then writes -1 by API id as well.
     */
    final void cancelDownloading() {
        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.Downloading) {
            DownloadUtils.cancelDownload(this, desc.getIdDownloadManager());
            desc.setIdDownloadManager(-1L);
            updateStatus(true, true);

            final DBRoutes _db = new DBRoutes();
            _db.saveIdDownloadManager(desc.getIdApi(), -1L);
            _db.close();
        }

        updateVisibility();
    }

    /**
     * For a failed download, the stored download id is cleared first. A null path only refreshes
     * the screen; otherwise the file is deleted and the screen closes with map type 1 selected.
     */
    final void deleteMap() {
        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading) {
            final DBRoutes _db = new DBRoutes();
            _db.saveIdDownloadManager(desc.getIdApi(), -1L);
            _db.close();

            desc.setIdDownloadManager(-1);
        }

        if (desc.getSavedPath() == null) {
            updateStatus(true, true);
            updateLayout();
        } else {
            final File mapFile = new File(desc.getSavedPath());
            final boolean existFileB4 = mapFile.exists();

            // Existence is read before delete; a file that was already missing counts as deleted,
            // and the error dialog appears only when an existing file could not be removed.
            if (!mapFile.delete() && existFileB4) {
                final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
                alertDialog.setTitle(R.string.fileNotDeleted_title);
                alertDialog.setMessage(getString(R.string.fileNotDeleted_body));
                alertDialog.setCancelable(true);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                
                if (!isFinishing()) {
                    alertDialog.show();
                }
            } else {
                updateStatus(true, true);
                VeldanixApp.setSelectedMapType(1);
                finish();
            }
        }
    }

    /**
     * Any status other than LocalFile becomes LocalFile. The enable and disable buttons that lead
     * here are shown only for LocalFile and EnabledLocalFile, and the forced save persists the
     * toggle.
     */
    private void enableDisableLocalMap() {

        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile) {
            desc.setStatus(OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile);
        } else {
            desc.setStatus(OfflineMapDescription$OfflineMapDownloadStatus.LocalFile);
        }

        updateStatus(false, true);
    }

    private void updateLayout() {
        updateVisibility();
    }

    /**
     * Screen height in dp is recomputed on each call; every action button gets its own status
     * condition, and the matches are counted for the short-screen rule below.
     */
    private void updateVisibility() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float heightDp = dm.heightPixels / dm.density;
        Log.v("Veldanix", "heightDp: " + heightDp);
        
        int visibileBtnCount = 0;
        
        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded) {
            setVisible(btDownload, true);
            visibileBtnCount++;
        } else {
            setVisible(btDownload, false);
        }
        
        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NewVersionExists) {
            setVisible(btUpdate, true);
            visibileBtnCount++;
        } else {
            setVisible(btUpdate, false);
        }

        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading) {
            setVisible(btRetry, true);
            visibileBtnCount++;
        } else {
            setVisible(btRetry, false);
        }

        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.Downloading) {
            setVisible(btCancel, true);
            visibileBtnCount++;
        } else {
            setVisible(btCancel, false);
        }

        // Delete shows when a saved path is set and either the map exists and the screen was
        // opened with detailSkiped, or the download ended in an error.
        if (!TextUtils.isEmpty(desc.getSavedPath())
                && (desc.statusIndicatesMapExists() && this.detailSkiped || desc
                .getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading)) {

            setVisible(btDelete, true);
            visibileBtnCount++;
        } else {
            setVisible(btDelete, false);
        }

        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile) {
            setVisible(btEnable, true);
            visibileBtnCount++;
        } else {
            setVisible(btEnable, false);
        }

        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile) {
            setVisible(btDisable, true);
            visibileBtnCount++;
        } else {
            setVisible(btDisable, false);
        }

        // For example, without a scroll view on a 426 dp screen with Retry and Delete both
        // matching (count 2), both are hidden and only Options shows; a single matching button
        // stays visible directly.
        if (!hasScrollView && heightDp < 480 && visibileBtnCount > 1) {
            setVisible(btDownload, false);
            setVisible(btUpdate, false);
            setVisible(btRetry, false);
            setVisible(btCancel, false);
            setVisible(btDelete, false);
            setVisible(btEnable, false);
            setVisible(btDisable, false);
            
            setVisible(btOptions, true);
        } else {
            setVisible(btOptions, false);
        }
    }

    private void setVisible(View v, boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        v.setVisibility(visibility);
    }

    /**
     * DownloadUtils.updateStatus reports whether the status changed; the save happens on a change
     * or when forced. Synchronized because it is reached from polling, button handlers and
     * download-complete callbacks.
     */
    final synchronized void updateStatus(boolean checkOutside, boolean forceSave) {
        boolean changed = DownloadUtils.updateStatus(desc, checkOutside);
        if (changed || forceSave) {
            final DBRoutes _db = new DBRoutes();
            _db.saveOfflineMapDescription(desc);
            _db.close();
        }

        updateVisibility();
        
        // Removing before posting keeps at most one poll queued; the loop repeats every 1500 ms
        // until the status leaves Downloading or onStop clears isShowing.
        handler.removeCallbacks(updateDownloadingRunnable);
        if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.Downloading && isShowing) {
            handler.postDelayed(updateDownloadingRunnable, 1500);
        }
    }

    @Override
    public void onDownloadComplete() {
        Log.v("Veldanix", "Download complete");
        
        updateStatus(false, false);
    }
}
