/*
 * Base for Parceler converters that rebuild lists as RealmList; subclasses supply the per-item
 * encoding.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel.parcel;

import io.realm.RealmList;

import org.parceler.converter.CollectionParcelConverter;

public abstract class AbstractRealmListParcelConverter<T> extends CollectionParcelConverter<T, RealmList<T>> {

    @Override
    public RealmList<T> createCollection() {
        return new RealmList<>();
    }
}
