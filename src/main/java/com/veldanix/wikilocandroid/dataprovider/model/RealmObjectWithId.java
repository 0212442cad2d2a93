/*
 * Declares a single getId method that returns an object's long identifier.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

public interface RealmObjectWithId {
    long getId();
}
