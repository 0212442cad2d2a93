package com.veldanix.wikilocandroid.data;

import callbacks.CallbackDispatcher;

import com.veldanix.wikilocandroid.data.model.TrailListDb;

import ei.o_2;

import app.callbacks2.SwitchingCallback;

import geo.TrailListDefinition;

import io.realm.Realm;

import app.misc.ImageSizes;

import ri.f0_2;

public final class TrailListProvider extends BaseDataProvider {

    /**
     * Sets picture slots on the caller's definition object, then passes the result through a
     * SwitchingCallback bound to the given Realm.
     */
    public static o_2<TrailListDb> fetchTrailList(final TrailListDefinition trailListDefinition, final Realm realm) {
        trailListDefinition.setPictureSlots(ImageSizes.getPictureSlots());
        final o_2 observable = fetchForLoggedUser(new CallbackDispatcher(trailListDefinition, 8));
        final SwitchingCallback callback = new SwitchingCallback(realm, 5);
        return new f0_2<>(observable, callback);
    }
}
