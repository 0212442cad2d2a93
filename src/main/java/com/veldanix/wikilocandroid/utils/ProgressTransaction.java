/*
 * Realm transaction that writes one fixed progress fraction to an OfflineMapItemDb item. It has to
 * run inside a transaction on the Realm that owns the item.
 */
package com.veldanix.wikilocandroid.utils;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class ProgressTransaction implements Realm.Transaction {

    public final OfflineMapItemDb item;
    public final float percent;

    public ProgressTransaction(OfflineMapItemDb item, float percent) {
        this.item = item;
        this.percent = percent;
    }

    @Override
    public void execute(Realm realm) {
        item.setPercentDownloaded(percent);
    }
}
