/*
 * Base for list converters whose createCollection returns a new, empty f0_2 of the element type
 * that each subclass fixes.
 */
package com.veldanix.wikilocandroid.dataprovider.model.parcel;

import c0.b.f0_2;

import j0.e.j.d;

public abstract class AbstractRealmListParcelConverter<T> extends d<T, f0_2<T>> {

    @Override
    public f0_2<T> createCollection() {
        return new f0_2<>();
    }

}
