/*
 * Declares a single accessor that returns a long identifier.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

public interface RealmObjectWithId {
    long getId();
}
