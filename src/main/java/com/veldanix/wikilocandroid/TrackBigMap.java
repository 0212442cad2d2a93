/*
 * Shows a trail on a full-screen map, with an optional position marker and a follow mode. onCreate
 * loads the layout and takes the shared activity object from the app. initMap sets up the
 * fragment's buttons and gestures and asks it to load the trail; trailLoaded then either restores
 * earlier bounds or fits the track. The showFollowPosition and followMe flags decide whether
 * onResume restarts map updates. onPause stops those updates without clearing followMe, and the
 * flags, firstPosition and showTrail are carried through the saved-state bundle.
 */
package com.veldanix.wikilocandroid;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.waypoints.WaypointDetails;

public class TrackBigMap extends WLAndroidMapFragmentActivity {

    /**
     * Shared object from VeldanixApp; getSimplified drives the preview label, and its waypoint
     * list turns a tapped waypoint into an index.
     */
    protected WLActivity activ;
    /**
     * False by default, so the position and follow button stay hidden and onResume never starts
     * following until setShowFollowPosition(true) or a restored state turns it on.
     */
    private boolean showFollowPosition = false;

    protected boolean followMe = false;
    protected boolean rotatedToHeading = false;
    /**
     * The first usable fix gets mapAproximate and later ones mapCenter; it is saved so recreating
     * the screen does not repeat the approximate positioning.
     */
    protected boolean firstPosition = true;
    protected boolean showTrail = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setupLayout();
        activ = VeldanixApp.getActiv();
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.track_map_bigmap);
    }

    @Override
    protected void init() {

        // init is called from onResume, so the label's visibility is re-read each time the screen
        // comes back.
        if(showPreviewTrailLabel()){
            findViewById(R.id.bm_preview_label).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.bm_preview_label).setVisibility(View.GONE);
        }
    }

    protected boolean showPreviewTrailLabel(){
        return activ.getSimplified();
    }

    //load map
    @Override
    protected void initMap(){

        // With no fragment the error is only logged: nothing is configured and no trail is
        // requested.
        if (mMapFragment != null) {
            mMapFragment.showLocation(showFollowPosition);
            mMapFragment.allowGestures(true);
            super.initMap();

            //show/hide buttons
            mMapFragment.showMapExpandButton(View.GONE);
            mMapFragment.showMapCollapseButton(View.VISIBLE);
            mMapFragment.showFollowingButton(showFollowPosition);

            //load elements to map
            if (showTrail) {
                mMapFragment.loadTrailOnMap();
            }

        }else{
            Log.e("Veldanix", "MapFragment is null!");
        }
    }

    @Override
    public void trailLoaded(){
        // If the superclass still holds bounds, they are reapplied so the view stays where it was;
        // otherwise the camera fits the whole track.
        if(mapBounds != null){
            Log.v("Veldanix", "trailLoaded setting last bounds");

            mMapFragment.setMapBounds(mapBounds, false);
            mMapFragment.zoomToCurrentBounds();
        }else{
            Log.v("Veldanix", "trailLoaded zoom to map bounds");
            mMapFragment.zoomToTrackBounds();
        }
    }

    @Override
    protected void onResume() {

        Log.v("Veldanix", getClass().getName() + " onResume");

        ((VeldanixApp) getApplication()).plusActivity();

        super.onResume();
        init();
        
        Log.v("Veldanix", "onResume followMe: " + followMe);
        // Both flags must be set, so a followMe restored as true does nothing while the follow
        // button is hidden.
        if (showFollowPosition && followMe) { startFollowingMe(true); }
    }

    @Override
    public void updateMap() {
        Location better = ((VeldanixApp)getApplication()).getBetterLocation();
        // A missing fix or fragment makes this a no-op and leaves firstPosition true, so the next
        // valid fix still gets the approximate positioning.
        if(better != null && mMapFragment != null){
            if(firstPosition){
                mMapFragment.mapAproximate(better);
                firstPosition = false;
            }else{
                mMapFragment.mapCenter(better, -1.0F);
            }
        }
    }

    @Override
    protected void onPause() {

        Log.v("Veldanix", getClass().getName() + " onPause");

        super.onPause();

        ((VeldanixApp)getApplication()).minusActivity();
        // Passing false stops updates but keeps followMe, which lets onResume restart following
        // when the user returns.
        stopFollowingMe(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("Veldanix", "Destroy TrackBigMap");
    }

    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onBackPressed(){
        back(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", getClass().getName() + " Save BigMap state");
        Log.i("Veldanix", "Save BigMap state - FollowMe: " + followMe);

        super.onSaveInstanceState(savedInstanceState);

        // These keys must match the ones read in onRestoreInstanceState.
        savedInstanceState.putBoolean("showFollowPosition", showFollowPosition);
        savedInstanceState.putBoolean("firstPosition", firstPosition);
        savedInstanceState.putBoolean("showTrail", showTrail);
        savedInstanceState.putBoolean("followMe", followMe);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", getClass().getName() + " Restore BigMap state");
        // Logged before the bundle is read, so this shows the value from before the restore.
        Log.i("Veldanix","Restore BigMap state - FollowMe: " + followMe);
        super.onRestoreInstanceState(savedInstanceState);

        showFollowPosition = savedInstanceState.getBoolean("showFollowPosition");
        firstPosition = savedInstanceState.getBoolean("firstPosition");
        showTrail = savedInstanceState.getBoolean("showTrail");
        followMe = savedInstanceState.getBoolean("followMe");
    }

    @Override
    public void waypointTapped(WLWaypoint wpt){
        Log.v("Veldanix", "clicked marker: "+wpt.toString());

        // indexOf gives -1 when the waypoint is not in the app's list, and that -1 is passed on as
        // selWptId.
        int pos = activ.getWaypoints().indexOf(wpt);
        //Localitzem el WLWaypoint dins la llista de punts de la app
        //i obrim el detall passant per parametre la posicio en la llista
        Intent details = new Intent();
        details.setClass(this, WaypointDetails.class);
        details.putExtra("selWptId", pos);
        details.putExtra("selWptFromShadow", false);

        startActivityForResult(details, 18);
    }

    @Override
    public void mapCollapse(View view) {
        finish();
    }

    public void setShowFollowPosition(boolean showFollow){

        if(mMapFragment != null){
            mMapFragment.showFollowingButton(showFollow);
        }

        this.showFollowPosition = showFollow;

        // Following restarts only when it was on and the button is now shown. Otherwise updates
        // stop while followMe is kept, so showing the button again resumes following.
        if(this.followMe && showFollow){
            startFollowingMe(true);
        }else{
            stopFollowingMe(false);
        }
    }

    public void toggleFollowMe(View view) {
        followMe = !followMe;
        Log.v("Veldanix", "toggleFollowMe (followMe: "+ followMe +", rotated: "+ rotatedToHeading +")");

        // The user toggle passes true, so followMe is rewritten by the start and stop helpers as
        // well.
        if (followMe) { startFollowingMe(true); } else { stopFollowingMe(true); }
    }

    protected void startFollowingMe(boolean updateState) {

        if (mMapFragment != null) {
            // The button state is 1 here and 0 in stopFollowingMe.
            mMapFragment.setFollowingButton(1);
        }

        if (updateState) { this.followMe = true; }
        startUpdatingMap();
    }

    protected void stopFollowingMe(boolean updateState) {

        if (mMapFragment != null) {
            mMapFragment.setFollowingButton(0);
        }

        if (updateState) { this.followMe = false; }
        stopUpdatingMap();
    }

    @Override
    public void zoomToMapFile(View view) {
        Log.v("Veldanix", "zoomToMapFile");
        // Follow is turned off first, which clears followMe and stops map updates before the
        // superclass zooms to the map file.
        if (followMe) toggleFollowMe(view);
        super.zoomToMapFile(view);
    }
}
