/*
 * Binds one row of the trail list to a TrailItem: the constructor caches the row's child views and
 * the locale's date and time formats, and populateFrom refills them each time the row is reused.
 * The row shows the trail length, an activity pictogram, either a difficulty mark with the author
 * or the upload state, and the distance from the current location to the trail start. The holder
 * hands its distance view and mini compass to TrailAdapter, which keeps them in lists and
 * refreshes them when the location or azimuth changes. When a trail has a start point, the context
 * must be an Activity whose Application is VeldanixApp.
 */
package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.compass.CompassArrowView;
import com.veldanix.wikilocandroid.compass.TextViewDistance;
import com.veldanix.wikilocandroid.generic.TrailItem;
import com.veldanix.wikilocandroid.navigate.NavigateResults;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class TrailHolder {
    
    /**
     * The row must be an inflated trail row that contains these ids; author_img gets the shared
     * icon font at once, so a row without that view fails here.
     */
    TrailHolder(Context context, View row) {
        this.name           = (TextView) row.findViewById(R.id.trail_name);
        this.distance       = (TextView) row.findViewById(R.id.trail_distance);
        this.picto          = (ImageView) row.findViewById(R.id.trail_picto);
        this.author         = (TextView) row.findViewById(R.id.trail_author);
        this.author_img     = (TextView) row.findViewById(R.id.trail_author_img);
        this.author_img.setTypeface(this.font);
        this.trail_difficulty = (TextView) row.findViewById(R.id.trail_difficulty);
        
        /* Get the date and time formats */
        this.context = context;
        // Both formats follow the user's locale, and the time format also follows the 12/24-hour
        // setting; they are read once per holder.
        this.dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext()) ;
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context.getApplicationContext()) ;
        
        /* Get the compasses and distances */
        this.farDistance = (TextViewDistance)row.findViewById(R.id.trail_far_distance);
        this.compassMini = (CompassArrowView)row.findViewById(R.id.compass_mini);
    }
    
    /**
     * Rows are recycled, so each branch below sets every view it shares with the other branches,
     * such as the visibility of author_img and trail_difficulty, and the text and background of
     * author_img.
     */
    void populateFrom(TrailItem item) {
        int act = item.getActivity() ;
        Log.v("Veldanix", "populating trail (" + item.getVeldanixId() + "): " + item) ;
        this.name.setText(item.getName());
        double dist = item.getDistance();
        
        String units ;
        // The unit system comes from the hosting screen; any other context falls back to
        // kilometres, and the same units are used for the away distance below.
        if (this.context instanceof SavedTrails) {
            units = ((SavedTrails)this.context).units;
        } else if (this.context instanceof NavigateResults) {
            units = ((NavigateResults)this.context).units;
        } else {
            units = "km";
        }
        NumberFormat nf = new DecimalFormat("0.0") ;
        // Trail distance is in metres; for 1500 m this gives "0.8" nautical miles, "0.9" miles or
        // "1.5" km, and these two activities ignore the unit setting.
        if (act == 9 || act == 11) { // these activities are measured in nautical miles
            dist = dist * 0.000539956803 ;
            this.distance.setText(nf.format(dist) + " " + context.getString(R.string.nautical_miles_distance)) ;
        } else if (units.equals("mi")) {
            dist = dist * 0.000621371192 ;
            this.distance.setText(nf.format(dist) + " " + context.getString(R.string.miles_distance)) ;
        } else {
            dist = dist / 1000 ;
            this.distance.setText(nf.format(dist) + " " + context.getString(R.string.km_distance)) ;
        }

        // getIdentifier returns 0 for a missing drawable, and setBackgroundResource(0) then clears
        // the background rather than keeping a recycled row's pictogram.
        int idImg = context.getResources().getIdentifier("picto_" + item.getActivity(),"drawable", context.getPackageName()) ;
        this.picto.setBackgroundResource(idImg);

        // With an author name the row shows a difficulty mark and a "by author" line; without one
        // it shows the upload state and the start date.
        if ((item.getAuthorName()!=null && !item.getAuthorName().isEmpty())){
            String packageName = context.getPackageName() ;
            this.author_img.setText("") ;
            idImg = context.getResources().getIdentifier("lvl" + item.getDifficulty(),"drawable", packageName) ;
            this.author_img.setBackgroundResource(idImg);
            this.author_img.setVisibility(View.GONE) ;
            this.trail_difficulty.setVisibility(View.VISIBLE) ;
            // Levels 1 to 3 share a bullet in different colours, 4 and 5 use distinct black
            // symbols, and any other value gets a black bullet.
            switch (item.getDifficulty()){
                case 1:
                    this.trail_difficulty.setTextColor(Color.rgb(86, 143, 86)) ;
                    this.trail_difficulty.setText("\u2022");
                    break;
                case 2:
                    this.trail_difficulty.setTextColor(Color.rgb(58, 77, 159)) ;
                    this.trail_difficulty.setText("\u2022");
                    break;
                case 3:
                    this.trail_difficulty.setTextColor(Color.rgb(175, 84, 84)) ;
                    this.trail_difficulty.setText("\u2022");
                    break;
                case 4:
                    this.trail_difficulty.setTextColor(Color.rgb(0, 0, 0)) ;
                    this.trail_difficulty.setText("\u2666");
                    break;
                case 5:
                    this.trail_difficulty.setTextColor(Color.rgb(0, 0, 0)) ;
                    this.trail_difficulty.setText("\u25CA");
                    break;
                default:
                    this.trail_difficulty.setTextColor(Color.rgb(0, 0, 0)) ;
                    this.trail_difficulty.setText("\u2022");
                    break;
            }
            // The "lvl<n>" level name may contain line breaks, which are turned into spaces before
            // it is put into the author line.
            int idStr = context.getResources().getIdentifier("lvl" + item.getDifficulty(),"string", packageName) ;
            this.author.setText(String.format(context.getString(R.string.by_author), context.getString(idStr).replace("\n", " "), item.getAuthorName()));
        } else {
            /* Different icon when the trail was uploaded to veldanix */
            this.author_img.setVisibility(View.VISIBLE) ;
            this.trail_difficulty.setVisibility(View.GONE) ;
            // A positive Veldanix id shows a check or a warning depending on upload state. An id of
            // 0 or less shows the locked icon.
            if (item.getVeldanixId() > 0) {
                // Each state clears the background, so a locked icon left by a recycled row does
                // not stay behind the symbol.
                if (item.isUploadedToVeldanix()) {
                    this.author_img.setTextColor(Color.rgb(86, 143, 86)) ;
                    this.author_img.setText("\u2714");
                    this.author_img.setBackgroundResource(0) ;
                    this.author.setText(context.getString(R.string.uploaded_to_veldanix));
                } else {
                    this.author_img.setTextColor(Color.rgb(175, 175, 84)) ;
                    this.author_img.setText("\u26A0");
                    this.author_img.setBackgroundResource(0) ;
                    this.author.setText(context.getString(R.string.not_uploaded_to_veldanix));
                }
            } else {
                this.author_img.setTextColor(Color.rgb(175, 84, 84)) ;
                this.author_img.setText("");
                this.author_img.setBackgroundResource(R.drawable.btn_user_locked) ;
                this.author.setText(context.getString(R.string.uploaded_not_yet_veldanix));
            }
            // The start date is appended after the status text, as date then time in the holder's
            // formats.
            if (item.getStartDate() != null) {
                author.append(" (" + this.dateFormat.format(item.getStartDate()) + " " + this.timeFormat.format(item.getStartDate()) + ")");
            }
        }
        /* Get the distance that is between us and the beginning of the trail
         * Finally, display it in the ListView on the bottom of the row
         */
        if (item.getBeginLat() != 0 && item.getBeginLong() != 0)
        {
            // The context must be an Activity whose Application is VeldanixApp. The last known
            // location is used when there is no current fix.
            Location current = ((VeldanixApp)(((Activity)context).getApplication())).getLocation() ;
            if (current == null) {
                current = ((VeldanixApp)(((Activity)context).getApplication())).getLastKnownLocation() ;
            }
            if (current != null)
            {
                farDistance.setVisibility(View.VISIBLE) ;

                Location begin_track = new Location("BeginTrack") ;
                begin_track.setLatitude(item.getBeginLat());
                begin_track.setLongitude(item.getBeginLong());
                // The raw distance is formatted by Utils.printDistance with the same units and
                // activity used for the trail length.
                float distFromBegin = Utils.distanceTo(current, begin_track) ;

                farDistance.setText(String.format(context.getString(R.string.distance_away), Utils.printDistance(context, distFromBegin, units, act))) ;
                // When compasses are off, this leaves the compass visibility as it was.
                if (this.showCompasses) {
                    this.compassMini.setVisibility(View.VISIBLE) ;
                }
            } else {
                farDistance.setVisibility(View.GONE) ;
                compassMini.setVisibility(View.GONE);
            }
            // Targets are set even without a fix, so TrailAdapter's later updateDistances and
            // redrawMiniCompasses measure toward this trail's start once a location arrives.
            compassMini.setTargetCoords(item.getBeginLat(), item.getBeginLong()) ;
            farDistance.setTargetCoords(item.getBeginLat(), item.getBeginLong()) ;
        } else {
            // A start latitude or longitude of exactly 0 is treated as having no start point.
            farDistance.setVisibility(View.GONE) ;
            compassMini.setVisibility(View.GONE);
        }
    }
    
    /**
     * TrailAdapter keeps this view in a list; on reuse populateFrom resets its target to the new
     * trail.
     */
    public TextViewDistance getDistance() {
        return this.farDistance;
    }
    
    public CompassArrowView getMiniCompass() {
        return this.compassMini;
    }
    
    /**
     * Read only by populateFrom, so it affects the row the next time it is bound.
     */
    public void setShowCompasses(boolean val) {
        this.showCompasses = val;
    }
    
    
    /* Row views and formats */
    private TextView name       = null ;
    private TextView distance   = null ;
    private ImageView picto     = null ;
    private TextView author     = null ;
    private TextView author_img = null ;
    /**
     * Loaded once when the class is first used, from the VeldanixApp singleton, which must exist
     * by then.
     */
    static Typeface font =  Typeface.createFromAsset(VeldanixApp.getSingleton().getAssets(), "fonts/veldanix-font.ttf");
    private TextView trail_difficulty = null ;
    private DateFormat dateFormat ;
    private DateFormat timeFormat ;
    private TextViewDistance farDistance = null ;
    private CompassArrowView compassMini;
    Context context;
    
    /* Whether the mini compass is shown */
    private boolean showCompasses;
}
