/*
 * Pages through one waypoint's pictures. loadItem reads the waypoint from the intent, falls back
 * to saved state when that yields none, and also resolves the owning trail from both bundles into
 * the field that getTrail returns, so that field is set only after loadItem has run.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.WayPointDb;
import com.veldanix.wikilocandroid.utils.DateUtils;

public class WaypointPicturesViewerActivity extends PictureViewerActivity<WayPointDb> {

    private TrailDb trail;

    @Override
    protected TrailDb getTrail() {
        return trail;
    }

    @Override
    protected WayPointDb loadItem(Bundle savedInstance) {
        WayPointDb waypoint = DateUtils.readWaypoint(getIntent().getExtras(), getRealm());
        if(waypoint==null && savedInstance !=null){
            waypoint = DateUtils.readWaypoint(savedInstance, getRealm());
        }
        trail = DateUtils.findTrail(getRealm(), getIntent().getExtras(), savedInstance);
        return waypoint;
    }
}
