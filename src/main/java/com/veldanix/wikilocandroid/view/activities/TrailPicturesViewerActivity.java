/*
 * Pages through a trail's pictures and ties each picture to its waypoint. As pages change, the
 * waypoint for the shown picture is looked up once, cached by position, and used to show or hide
 * the open-waypoint button. Pressing that button either opens the waypoint's detail screen or
 * returns to the caller with result code 2, carrying the current page and the waypoint id when one
 * exists.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.WayPointDb;
import com.veldanix.wikilocandroid.utils.DateUtils;
import com.veldanix.wikilocandroid.utils.photos.PhotoWayPointMapper;

public class TrailPicturesViewerActivity extends PictureViewerActivity<TrailDb> {

    private TrailDb trail;
    private boolean openWaypointDetail;

    /**
     * Maps a picture's position to its waypoint; a stored null means the lookup ran and found no
     * waypoint.
     */
    private SparseArray<WayPointDb> waypointCache = new SparseArray<>();
    /**
     * Passed as the SparseArray default so that "not yet looked up" can be told apart from a
     * cached null.
     */
    private WayPointDb emptyWaypoint = new WayPointDb();

    @Override
    public TrailDb getTrail() {
        return trail;
    }

    @Override
    public void onOpenWaypoint(int pos){
        WayPointDb wp = loadWaypoint(pos);

        boolean hasCoords = wp != null;
        if (openWaypointDetail && hasCoords) {
            Intent intent = new Intent(this, WaypointDetailActivity.class);
            DateUtils.putWaypoint(intent, wp);
            DateUtils.putTrail(intent, item);
            startActivity(intent);
        } else {

            Intent intent = getIntent();
            if (hasCoords) {
                intent.putExtra("extraOpenWaypoint", wp.getId());
            }
            // In this branch the current page is sent back whether or not a waypoint was found.
            intent.putExtra("extraPos", picturesHolder.getPage());
            setResult(2, intent);

            finish();
        }
    }

    private WayPointDb loadWaypoint(int position){
        // Example: the first call for position 2 gets the sentinel, runs the lookup and stores its
        // result, even null; later calls for 2 return the stored value with no new query.
        WayPointDb wp = waypointCache.get(position, emptyWaypoint);
        if (wp == emptyWaypoint) {
            System.out.println("Tornant a consultar el waypoint a Realm " + position);
            // Si encara no s'ha consultat el Realm per aquest waypoint el consultem
            if (photos != null && position < photos.size()) {
                wp = PhotoWayPointMapper.findWaypoint(photos.get(position), item);
                waypointCache.append(position, wp);
            } else {
                wp = null;
            }
        }
        return wp;
    }

    protected void showWaypoint(int position) {
        WayPointDb wp = loadWaypoint(position);
        picturesHolder.setOpenWaypointVisible(wp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        picturesHolder.setWaypointTextResource(getIntent().getIntExtra("extraOpenWaypointText", R.string.edit_waypoint));
        openWaypointDetail = getIntent().getBooleanExtra("extraOpenWaypointDetail", false);
        showWaypoint(picturesHolder.getPage());

    }

    @Override
    protected TrailDb loadItem(Bundle savedInstance) {
        trail = DateUtils.readTrail(getIntent().getExtras(), getRealm());
        // Saved state is read only when the intent yields no trail.
        if(trail==null && savedInstance !=null){
            trail = DateUtils.readTrail(savedInstance, getRealm());
        }
        return trail;
    }

    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
        showWaypoint(position);
    }
}
