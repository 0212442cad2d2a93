/*
 * Redraws an offline-map row on each emission it receives, whatever the value, by re-binding the
 * holder's name, size, progress and status views from its current map item, but only while that
 * item is still valid.
 */
package app.maps.ui;

import app.misc.OfflineMaps;

public final class HolderRefreshConsumer implements io.reactivex.functions.Consumer {

    public final OfflineMapsAdapter.MapItemHolder holder;

    public HolderRefreshConsumer(OfflineMapsAdapter.MapItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (this.holder.mapItem.isValid()) {
            OfflineMaps.bindMapItemView(this.holder.mapItem, this.holder.nameText, this.holder.sizeText, this.holder.progressView, this.holder.statusImage);
        }
    }
}
