/*
 * Realm object holding a nullable trial flag. The no-argument constructor defaults it to false,
 * but the Boolean constructor may store null, which LoggedUserDb.hasGarminTrial treats as no
 * trial.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;

@SuppressWarnings("unused")
public class GarminProperties extends RealmObject {
    private Boolean trial;

    public GarminProperties() {
        setTrial(false);
    }

    public Boolean getTrial() {
        return trial;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }


    public GarminProperties(Boolean trial) {
        setTrial(trial);
    }
}
