/*
 * Fragment that looks up an offline map by the argsMapId argument and shows its saved file full
 * screen on a non-rotating map view, with a toolbar for back navigation. Further setup of the map
 * is posted to the view as TaskRunnable kind 5.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.di.KoinUtil;
import app.repository.OfflineMapStore;
import app.runnables.TaskRunnable;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.maps.RotableMapsforgeMap;

import kotlin.Lazy;

/**
 * Shows a downloaded offline map full screen.
 */
public class OfflineMapFullscreenFragment extends BaseRealmFragment {

    /**
     * OfflineMapStore is injected lazily from Koin, with this fragment's realm wrapped as a
     * parameter; the realm is read when the store is first resolved by getValue in onCreateView.
     */
    public final Lazy<OfflineMapStore> realmHolder = org.koin.java.KoinJavaComponent.inject(OfflineMapStore.class, null, () -> KoinUtil.getRealm(kotlin.LazyKt.lazyOf(getRealm())));

    @Override
    public final String getScreenName() {
        return "OfflineMapFullscreen";
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_map_fullscreen, container, false);

        // A missing argument falls back to Long.MIN_VALUE; when findByMapId returns null, the
        // inflated layout is returned with nothing set up.
        final long mapId = requireArguments().getLong("argsMapId", Long.MIN_VALUE);
        final OfflineMapItemDb offlineMap = realmHolder.getValue().findByMapId(mapId);

        if (offlineMap != null) {
            final RotableMapsforgeMap mapView = view.findViewById(R.id.map);
            final Toolbar mapToolbar = view.findViewById(R.id.toolbar);
            setupBackNavigation(mapToolbar);

            mapView.setRotable(false);
            mapView.setVisibility(View.INVISIBLE);
            try {
                mapView.loadMapFile(offlineMap.getSavedPath());
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
            mapView.post(new TaskRunnable(offlineMap, mapView, 5));
        }

        return view;
    }
}
