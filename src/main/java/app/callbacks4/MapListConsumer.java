package app.callbacks4;

import app.maps.ui.MapListAdapter;
import io.reactivex.functions.Consumer;

import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

import java.util.List;

public final class MapListConsumer implements Consumer {
    public final SelectMapActivity activity;

    public MapListConsumer(SelectMapActivity selectMapActivity) {
        this.activity = selectMapActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        List offlineMapItem = (List) obj;
        SelectMapActivity this$0 = this.activity;
        MapListAdapter mapListAdapter = this$0.adapter;
        // The adapter keeps the emitted list itself, not a copy. notifyDataSetChanged must follow for the
        // change to show.
        mapListAdapter.offlineMaps = offlineMapItem;
        mapListAdapter.notifyDataSetChanged();
    }
}
