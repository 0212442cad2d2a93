/*
 * Shows one offline map, looked up by the id in the fragment arguments, with action buttons that
 * follow the map's download status. onCreateView binds the views, loads the record through the
 * lazily injected store, subscribes to changes of the record and adds a child Google map.
 * RouteMapReadyCallback then draws the map's coordinates on that child map. While the fragment is
 * resumed, an interval subscription refreshes the state. Clicks start downloads, open confirmation
 * sheets whose listeners call back into offlineMap and removeMapData, enable or disable local
 * files through Realm transactions, move the file between storages or open a fullscreen view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.callbacks.CallbackDispatcher;
import app.callbacks.TaskAdapter;
import app.callbacks2.SwitchingCallback;
import app.callbacks4.BaseActivity;
import app.callbacks4.SwitchableCallback;
import app.di.KoinUtil;
import app.dialogs2.ConfirmDialog;
import consumers.ActionErrorConsumer;
import app.misc.CreditText;
import app.misc.MapMovingTransaction;
import app.misc.MapsforgeStateResetter;
import app.misc.OfflineMaps;
import app.repository.OfflineMapStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.MapFileCopier;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.view.activities.OfflineMapFullscreenActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class OfflineMapDetailFragment extends BaseRealmFragment implements View.OnClickListener {
    /**
     * Argument key for the map id. A missing key yields Long.MIN_VALUE.
     */
    private static final String ARGS_MAP_ID = "argsMapId";
    /**
     * Request code checked in onActivityResult before restarting a download.
     */
    private static final int PERMISSIONS_TO_UPDATE = 1;
    /**
     * These views are assigned in onCreateView. updateButtons, updateMoveToSdButton and onClick
     * dereference them.
     */
    public Button cancelButton;
    public TextView creditsView;
    public ImageButton deleteButton;
    /**
     * The store and its realm are resolved on first use.
     */
    public final kotlin.Lazy<OfflineMapStore> mapRepository = org.koin.java.KoinJavaComponent.inject(OfflineMapStore.class, null, () -> KoinUtil.getRealm(kotlin.LazyKt.lazyOf(getRealm())));
    public Button moveToSdButton;
    /**
     * Replaced in each onCreateView and disposed in onDestroyView. It holds the subscription to
     * changes of the map record.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public Button downloadButton;
    public Button enableButton;
    public Button disableButton;
    public TextView mapNameView;
    public SimpleDraweeView mapImage;
    /**
     * Assigned only when the store finds a record for the id; if it finds none, onCreateView skips
     * the binding that reads this field.
     */
    public OfflineMapItemDb offlineMap;
    public View progressView;
    /**
     * Created in onResume and disposed in onPause.
     */
    public io.reactivex.disposables.Disposable pollSubscription;
    public Button showButton;
    public TextView weightView;

    /**
     * Called after a confirmed delete, and directly for maps in ErrorDownloading. It updates the
     * record with the status transaction in mode 1 and then resets the Mapsforge state for this
     * map id.
     */
    public final void removeMapData() {
        getRealm().executeTransaction(new OfflineMapStatusTransaction(this, 1));
        MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
    }

    public final void updateMoveToSdButton() {
        // With only one external map directory the button keeps the GONE state that updateButtons
        // set. While the map is moving the button is disabled with a "moving" label. Otherwise the
        // label names the destination: SD card when the file is in the map directory, internal
        // storage when it is not.
        if (MapFileUtils.getExternalMapDirs().length > 1) {
            this.moveToSdButton.setVisibility(View.VISIBLE);
            if (this.offlineMap.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.MovingToSd) {
                this.moveToSdButton.setEnabled(false);
                this.moveToSdButton.setText(R.string.offlineMapDetail_movingFile);
            } else {
                this.moveToSdButton.setEnabled(true);
                if (MapFileUtils.isInMapDir(this.offlineMap)) {
                    this.moveToSdButton.setText(R.string.offlineMapDetail_moveToSD);
                } else {
                    this.moveToSdButton.setText(R.string.offlineMapDetail_moveToInternalStorage);
                }
            }
        }
    }

    public final void updateButtons() {
        OfflineMaps.bindMapItemView(this.offlineMap, this.mapNameView, this.weightView, this.progressView, null);
        // Hides every action button first, so each status below shows only its own buttons.
        this.downloadButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.enableButton.setVisibility(View.GONE);
        this.disableButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
        this.moveToSdButton.setVisibility(View.GONE);
        // Uses INVISIBLE rather than GONE, so the show button keeps its place in the layout when
        // the map file is absent.
        this.showButton.setVisibility(this.offlineMap.statusIndicatesMapExists() ? View.VISIBLE : View.INVISIBLE);
        switch (this.offlineMap.getStatus()) {
            case NotDownloaded:
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(R.string.offlineMapDetail_download);
                return;
            case AlredyDownloadedAndUptodate:
                this.deleteButton.setVisibility(View.VISIBLE);
                updateMoveToSdButton();
                return;
            case Downloading:
                this.cancelButton.setVisibility(View.VISIBLE);
                return;
            // A newer version offers delete and an update download, plus the move button when
            // there is a second storage.
            case NewVersionExists:
                this.deleteButton.setVisibility(View.VISIBLE);
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(R.string.offlineMapDetail_updateMap);
                updateMoveToSdButton();
                return;
            // An errored download offers a retry through the download button, and a delete that
            // onClick runs without confirmation.
            case ErrorDownloading:
                this.downloadButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(R.string.offlineMapDetail_retry);
                return;
            case LocalFile:
                this.enableButton.setVisibility(View.VISIBLE);
                return;
            case EnabledLocalFile:
                this.disableButton.setVisibility(View.VISIBLE);
                return;
            // While the file is moving, only the disabled move button is shown.
            case MovingToSd:
                updateMoveToSdButton();
                return;
            // Any other status leaves every action button hidden.
            default:
                return;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for PERMISSIONS_TO_UPDATE restarts the download. Other results are
        // ignored.
        if (requestCode == PERMISSIONS_TO_UPDATE && resultCode == Activity.RESULT_OK) {
            OfflineMaps.startDownloadWithChecks(getActivity(), getRealm(), this.offlineMap);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_detail, container, false);
        // A new composite is needed for each view, because onDestroyView disposed the previous
        // one, and a disposed CompositeDisposable disposes anything added to it afterwards.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.mapNameView = (TextView) view.findViewById(R.id.txtMapName);
        this.weightView = (TextView) view.findViewById(R.id.txtWeight);
        this.creditsView = (TextView) view.findViewById(R.id.txtCredits);
        this.mapImage = (SimpleDraweeView) view.findViewById(R.id.imgMap);
        this.progressView = view.findViewById(R.id.vwProgress);
        this.downloadButton = (Button) view.findViewById(R.id.btDownload);
        this.cancelButton = (Button) view.findViewById(R.id.btCancel);
        this.moveToSdButton = (Button) view.findViewById(R.id.btMoveSd);
        this.enableButton = (Button) view.findViewById(R.id.btEnable);
        this.disableButton = (Button) view.findViewById(R.id.btDisable);
        this.showButton = (Button) view.findViewById(R.id.btShow);
        this.deleteButton = (ImageButton) view.findViewById(R.id.btDelete);
        setupBackNavigation((Toolbar) view.findViewById(R.id.toolbar));
        this.downloadButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.moveToSdButton.setOnClickListener(this);
        this.enableButton.setOnClickListener(this);
        this.disableButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.showButton.setOnClickListener(this);
        // requireArguments throws if the fragment was created without arguments.
        OfflineMapItemDb offlineMapItemDb = this.mapRepository.getValue().findByMapId(requireArguments().getLong(ARGS_MAP_ID, Long.MIN_VALUE));
        if (offlineMapItemDb != null) {
            this.offlineMap = offlineMapItemDb;
            offlineMapItemDb.getMapId();
            this.mapNameView.setText(this.offlineMap.getNom());
            this.mapImage.setImageURI(this.offlineMap.getUrlDetail());
            // Kept in disposables, which onDestroyView disposes.
            this.disposables.add(this.offlineMap.asFlowable().subscribe(new SwitchingCallback(this, 26)));
            CreditText.bind(offlineMapItemDb.getCredit(), this.creditsView);
            // Added only when a record was found. The async callback draws the map's coordinates
            // and frames the camera once the map is ready.
            com.google.android.gms.maps.SupportMapFragment mapFragment = new com.google.android.gms.maps.SupportMapFragment();
            FragmentManager manager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.map, mapFragment, null);
            transaction.commit();
            mapFragment.getMapAsync(new RouteMapReadyCallback(this));
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Ends the record subscription before the views are released, so later updates no longer
        // reach them.
        this.disposables.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // pollSubscription is created in onResume, so this throws if onPause runs without a preceding onResume.
        io.reactivex.disposables.Disposable subscription = this.pollSubscription;
        Objects.requireNonNull(subscription);
        subscription.dispose();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume creates a new poll, and the matching onPause cancels it, so at most one poll
        // runs.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Periodic refresh of the map state, cancelled in onPause()
        this.pollSubscription = io.reactivex.Flowable.interval(200L, 4000L, unit, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SwitchableCallback(this, 4), ActionErrorConsumer.SHOW_ERROR_D);
    }

    @Override
    public final void onClick(View v) {
        // Buttons are told apart by identity. The download, update and retry labels all lead to
        // the same startDownloadWithChecks call.
        if (v == this.downloadButton) {
            OfflineMaps.startDownloadWithChecks(getActivity(), getRealm(), this.offlineMap);
        } else if (v == this.cancelButton) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            String message = getString(R.string.offlineMapDetail_areYouSureCancelDownload);
            confirmDialog.messageState.text = message;
            confirmDialog.setShowCancel(true);
            confirmDialog.listener = new CancelDownloadListener(this);
            confirmDialog.showDialogOrPost(getActivity());
        } else if (v == this.deleteButton) {
            // An errored map is removed at once, with no dialog and no file deletion. Any other
            // status goes through DeleteMapListener, which deletes the file before removing the
            // record.
            if (this.offlineMap.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading) {
                removeMapData();
            } else {
                ConfirmDialog confirmDialog2 = new ConfirmDialog();
                String message2 = getString(R.string.offlineMapDetail_areYouSureDeleteMap);
                confirmDialog2.messageState.text = message2;
                confirmDialog2.setShowCancel(true);
                confirmDialog2.listener = new DeleteMapListener(this);
                confirmDialog2.showDialogOrPost(getActivity());
            }
        } else if (v == this.enableButton) {
            // Enabling and disabling use the same two transaction classes in mode 0. Disabling
            // also resets the Mapsforge state, as removeMapData does.
            getRealm().executeTransaction(new OfflineMapDownloadTransaction(this, 0));
        } else if (v == this.disableButton) {
            getRealm().executeTransaction(new OfflineMapStatusTransaction(this, 0));
            MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
        } else if (v == this.moveToSdButton) {
            // The cast requires the host activity to be a BaseActivity.
            BaseActivity activity = (BaseActivity) getActivity();
            OfflineMapItemDb map = this.offlineMap;
            // The record is updated through the activity's realm before the saved path is read and
            // the copy starts.
            activity.getRealm().executeTransaction(new MapMovingTransaction(map));
            String savedPath = map.getSavedPath();
            // Target is the other storage: the SD card if the map is in the internal directory, and back
            String targetDir = MapFileUtils.getExternalMapDirs()[MapFileUtils.isInMapDir(map) ? 1 : 0];
            String fileNameComplete = map.getFileNameComplete();
            long mapId = map.getMapId();
            // The copier gets the target directory, the file name, the current path and the map
            // id. It runs on the computation scheduler, and TaskAdapter and CallbackDispatcher
            // handle its emissions and errors on the main thread.
            MapFileCopier copier = new MapFileCopier(targetDir, fileNameComplete, savedPath, mapId);
            io.reactivex.Observable observable = io.reactivex.Observable.create(copier);
            // Owned by the activity's disposables, not this fragment's, so onDestroyView here does not
            // dispose the copy.
            activity.getDisposables().add(observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new TaskAdapter(activity, map, 4), new CallbackDispatcher(activity, map, 4), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            // Reset as soon as the copy is scheduled, not when it completes.
            MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
        } else if (v == this.showButton && this.offlineMap.statusIndicatesMapExists()) {
            Context context = getContext();
            long mapId = this.offlineMap.getMapId();
            // The fullscreen activity receives the map id under "extraMapId".
            Intent intent = new Intent(context, OfflineMapFullscreenActivity.class).putExtra("extraMapId", mapId);
            startActivity(intent);
        }
    }

    @Override
    public final String getScreenName() {
        return "OfflineMapDetail";
    }
}
