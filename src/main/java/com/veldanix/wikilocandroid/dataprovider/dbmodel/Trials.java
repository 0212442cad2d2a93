/*
 * Holds one boolean flag as a Realm-stored object; the public getter and setter go through the
 * realmGet$/realmSet$ accessors, which a Realm proxy subclass can override to use the database.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;
import io.realm.TrialsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Trials extends RealmObject implements TrialsRealmProxyInterface{


    private boolean tryLive;

    public Trials() {
        // Only a proxy instance gets its object context injected; a plain instance keeps the value
        // in its field.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isTryLive() {
        return realmGet$tryLive();
    }

    public void setTryLive(boolean tryLive) {
        realmSet$tryLive(tryLive);
    }

    @Override
    public boolean realmGet$tryLive() {
        return tryLive;
    }

    @Override
    public void realmSet$tryLive(boolean tryLive) {
        this.tryLive = tryLive;
    }
}
