package app.ui;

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
import app.di.PreferenceAttrs;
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

/**
 * Detail screen for one offline map. Its buttons follow the map status, which is polled while the
 * fragment is resumed.
 */
public class OfflineMapDetailFragment extends BaseRealmFragment implements View.OnClickListener {
    private static final String ARGS_MAP_ID = "argsMapId";
    /**
     * Request code checked in Q0 before restarting a download.
     */
    private static final int PERMISSIONS_TO_UPDATE = 1;
    public Button cancelButton;
    public TextView creditsView;
    public ImageButton deleteButton;
    /**
     * The store is lazy, but getRealm() is called once the fragment is constructed.
     */
    public final hj.d_2<OfflineMapStore> mapRepository = PreferenceAttrs.lazyOfflineMapStore(getRealm());
    public Button moveToSdButton;
    public gi.a_2 disposables;
    public Button downloadButton;
    public Button enableButton;
    public Button disableButton;
    public TextView mapNameView;
    public SimpleDraweeView mapImage;
    public OfflineMapItemDb offlineMap;
    public View progressView;
    public vi.c_2 pollSubscription;
    public Button showButton;
    public TextView weightView;

    /**
     * The status transaction runs first; the Mapsforge state for this map id is then reset.
     */
    public final void removeMapData() {
        getRealm().executeTransaction(new OfflineMapStatusTransaction(this, 1));
        MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
    }

    /**
     * Shown only when more than one external map directory exists. Otherwise it keeps the GONE set
     * in updateButtons.
     */
    public final void updateMoveToSdButton() {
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

    /**
     * Every action button is hidden first, so each status shows exactly its own set.
     */
    public final void updateButtons() {
        OfflineMaps.bindMapItemView(this.offlineMap, this.mapNameView, this.weightView, this.progressView, null);
        this.downloadButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.enableButton.setVisibility(View.GONE);
        this.disableButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
        this.moveToSdButton.setVisibility(View.GONE);
        // Show is INVISIBLE rather than GONE to keep the layout stable. onClick checks the same
        // condition.
        this.showButton.setVisibility(this.offlineMap.statusIndicatesMapExists() ? View.VISIBLE : View.INVISIBLE);
        // Statuses not listed leave every action button hidden.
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
            case NewVersionExists:
                this.deleteButton.setVisibility(View.VISIBLE);
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(R.string.offlineMapDetail_updateMap);
                updateMoveToSdButton();
                return;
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
            // While moving, only the disabled move button with the moving text is shown.
            case MovingToSd:
                updateMoveToSdButton();
                return;
            default:
                return;
        }
    }

    @Override
    public final void Q0(int requestCode, int resultCode, Intent data) {
        super.Q0(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (requestCode == PERMISSIONS_TO_UPDATE && resultCode == -1) {
            OfflineMaps.startDownloadWithChecks(u0(), getRealm(), this.offlineMap);
        }
    }

    @Override
    public final View V0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_detail, container, false);
        this.disposables = new gi.a_2();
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
        // Long.MIN_VALUE is used when the argument is missing. If no map matches, nothing below
        // runs and offlineMap stays unset.
        OfflineMapItemDb offlineMapItemDb = this.mapRepository.getValue().findByMapId(o1().getLong(ARGS_MAP_ID, Long.MIN_VALUE));
        if (offlineMapItemDb != null) {
            this.offlineMap = offlineMapItemDb;
            offlineMapItemDb.getMapId();
            this.mapNameView.setText(this.offlineMap.getNom());
            this.mapImage.setImageURI(this.offlineMap.getUrlDetail());
            // Kept in disposables, which X0 disposes.
            this.disposables.a(this.offlineMap.asFlowable().x(new SwitchingCallback(this, 26)));
            CreditText.bind(offlineMapItemDb.getCredit(), this.creditsView);
            v7.d_2 mapFragment = new v7.d_2();
            FragmentManager manager = v0();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
            // The map fragment is added into R.id.map before the ready callback is registered on
            // it.
            transaction.e(R.id.map, mapFragment, null, 1);
            transaction.j();
            mapFragment.C1(new RouteMapReadyCallback(this));
        }
        return view;
    }

    @Override
    public final void X0() {
        this.disposables.dispose();
        T = true;
    }

    @Override
    public final void c1() {
        // pollSubscription is created in d1, so this throws if c1 runs without a preceding d1.
        vi.c_2 subscription = this.pollSubscription;
        Objects.requireNonNull(subscription);
        wi.g_2.cancel(subscription);
        T = true;
    }

    @Override
    public final void d1() {
        super.d1();
        // Each resume creates a new poll, and the matching c1 cancels it, so at most one poll
        // runs.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Periodic refresh of the map state, cancelled in c1()
        this.pollSubscription = (vi.c_2) ei.g_2.r(200L, 4000L, fi.a_2.b()).y(new SwitchableCallback(this, 4), ActionErrorConsumer.SHOW_ERROR_D);
    }

    @Override
    public final void onClick(View v) {
        if (v == this.downloadButton) {
            OfflineMaps.startDownloadWithChecks(u0(), getRealm(), this.offlineMap);
        } else if (v == this.cancelButton) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            String message = F0(R.string.offlineMapDetail_areYouSureCancelDownload);
            confirmDialog.content.message = message;
            confirmDialog.setShowCancel(true);
            confirmDialog.listener = new CancelDownloadListener(this);
            confirmDialog.show(u0());
        } else if (v == this.deleteButton) {
            // Failed downloads are cleared at once, with no confirmation and no file deletion.
            if (this.offlineMap.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading) {
                removeMapData();
            } else {
                ConfirmDialog confirmDialog2 = new ConfirmDialog();
                String message2 = F0(R.string.offlineMapDetail_areYouSureDeleteMap);
                confirmDialog2.content.message = message2;
                confirmDialog2.setShowCancel(true);
                confirmDialog2.listener = new DeleteMapListener(this);
                confirmDialog2.show(u0());
            }
        } else if (v == this.enableButton) {
            getRealm().executeTransaction(new OfflineMapDownloadTransaction(this, 0));
        } else if (v == this.disableButton) {
            getRealm().executeTransaction(new OfflineMapStatusTransaction(this, 0));
            // Same reset as in removeMapData, run after the status transaction.
            MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
        } else if (v == this.moveToSdButton) {
            BaseActivity activity = (BaseActivity) u0();
            OfflineMapItemDb map = this.offlineMap;
            String basePath = MapFileUtils.basePath;
            // The transaction runs before the copy starts.
            activity.getRealm().executeTransaction(new MapMovingTransaction(map));
            String savedPath = map.getSavedPath();
            // Target is the other storage: the SD card if the map is in the internal directory, and back
            String targetDir = MapFileUtils.getExternalMapDirs()[MapFileUtils.isInMapDir(map) ? 1 : 0];
            String fileNameComplete = map.getFileNameComplete();
            long mapId = map.getMapId();
            MapFileCopier copier = new MapFileCopier(targetDir, fileNameComplete, savedPath, mapId);
            ei.o_2 observable = new ri.g_2<>(copier);
            // Owned by the activity's disposables, not this fragment's, so X0 here does not
            // dispose the copy.
            activity.getDisposables().a(observable.u(fi.a_2.b()).z(dj.a_2.b).x(new CallbackDispatcher(activity, map, 4), new TaskAdapter(activity, map, 4), ki.a_2.c, ki.a_2.d));
            MapsforgeStateResetter.resetMapsforgeState(this.offlineMap.getMapId());
        } else if (v == this.showButton && this.offlineMap.statusIndicatesMapExists()) {
            Context context = w0();
            long mapId = this.offlineMap.getMapId();
            int i = OfflineMapFullscreenActivity.DEFAULT_ID;
            Intent intent = new Intent(context, OfflineMapFullscreenActivity.class).putExtra("extraMapId", mapId);
            z1(intent);
        }
    }

    @Override
    public final String getScreenName() {
        return "OfflineMapDetail";
    }
}
