/*
 * Realm object wrapping one GarminProperties. Each constructor creates a fresh properties object:
 * the no-argument one with trial false, the other with the given flag.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;

@SuppressWarnings("unused")
public class GarminDevice extends RealmObject {
    private GarminProperties garmin;

    public GarminDevice() {
        setGarmin(new GarminProperties());
    }

    public GarminProperties getGarmin() {
        return garmin;
    }

    public void setGarmin(GarminProperties garmin) {
        this.garmin = garmin;
    }

    public GarminDevice(boolean trial) {
        setGarmin(new GarminProperties(trial));
    }
}
