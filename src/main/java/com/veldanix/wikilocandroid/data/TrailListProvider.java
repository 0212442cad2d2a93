/*
 * Fetches a trail list for the given definition. It sets the picture slots on the definition
 * first, which changes the caller's object. The request runs through fetchForLoggedUser via a
 * CallbackDispatcher, and each result is mapped by a SwitchingCallback bound to the caller's Realm
 * into a TrailListDb.
 */
package com.veldanix.wikilocandroid.data;

import app.callbacks3.CallbackDispatcher;

import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.reactivex.Observable;

import app.callbacks2.SwitchingCallback;

import geo.TrailListDefinition;

import io.realm.Realm;

import app.misc.ImageSizes;


public final class TrailListProvider extends BaseDataProvider {

    public static Observable<TrailListDb> fetchTrailList(final TrailListDefinition trailListDefinition, final Realm realm) {
        trailListDefinition.setPictureSlots(ImageSizes.getPictureSlots());
        final Observable observable = fetchForLoggedUser(new CallbackDispatcher(trailListDefinition, 8));
        final SwitchingCallback callback = new SwitchingCallback(realm, 5);
        return observable.map(callback);
    }
}
