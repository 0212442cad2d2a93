package com.veldanix.wikilocandroid.data.model;

/**
 * Implemented by Realm models that expose a numeric id.
 */
public interface RealmObjectWithId {
    long getId();
}
