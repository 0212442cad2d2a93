/*
 * RxJava consumer feeding the offline map search adapter: kind 0 shows a list of downloaded maps,
 * and any other kind ignores its input and shows an empty no-valid-location section.
 */
package app.ui;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;
import app.maps.ui.OfflineMapsAdapter;

import java.util.AbstractList;
import java.util.ArrayList;

public final class ListResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final OfflineMapsSearchFragment fragment;

    @Override
    public final void accept(Object result) {
        switch (this.kind) {
            case 0:
                OfflineMapsSearchFragment fragment = this.fragment;
                AbstractList response = (AbstractList)result;
                String title = fragment.getResources().getString(R.string.offlineMapList_downloadedMaps);
                // A null or empty result removes the downloaded-maps section instead: its
                // itemsByRegion entry is dropped, items is set to null and the adapter redraws.
                if (response != null && !response.isEmpty()) {
                    fragment.mapListAdapter.setItemsForRegion(title, response);
                }

                else {
                    OfflineMapsAdapter adapter = fragment.mapListAdapter;
                    adapter.itemsByRegion.remove(title);
                    adapter.items = null;
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                OfflineMapsSearchFragment fragment1 = this.fragment;
                // The incoming value is never read here; this section always gets a new empty
                // list.
                fragment1.mapListAdapter.setItemsForRegion(fragment1.getString(R.string.offlineMapList_noValidLocation), new ArrayList<>());
        }
    }
    public ListResultConsumer(OfflineMapsSearchFragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }
}
