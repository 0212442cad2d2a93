/*
 * Realm model holding one int, val, which is read and written only through the realmGet$val and
 * realmSet$val accessors.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;
import io.realm.Y;

public class ActivityId extends RealmObject implements Y{

    protected int val;

    public ActivityId(){
    }

    public int getVal(){
        return realmGet$val();
    }

    public void setVal(int val){
        realmSet$val(val);
    }

    /**
     * Stores veldanixId as val; the no-argument constructor leaves val at 0.
     */
    public ActivityId(int veldanixId){
        super();
        realmSet$val(veldanixId);
    }

    @Override
    public int realmGet$val() {
        return this.val;
    }

    @Override
    public void realmSet$val(int val) {
        this.val = val;
    }

}
