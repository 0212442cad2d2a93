package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.compass.CompassArrowView;
import com.veldanix.wikilocandroid.compass.TextViewDistance;
import com.veldanix.wikilocandroid.generic.TrailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for trail rows. It keeps every distance view and mini compass it inflates so that
 * location and heading updates reach all rows at once.
 */
public class TrailAdapter extends ArrayAdapter<TrailItem> {

    protected Typeface font ;

    /**
     * TrailAdapter
     * Construct the adapter
     * @param context The current context
     * @param trails The list of objects to represent in the ListView
     */
    public TrailAdapter(Context context, List<TrailItem> trails) {
        super(context, R.layout.trail_item, trails);
        this.context = context;
        this.font =  Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
    }
    
    /**
     * getView
     * Returns the View of the TrailItem.
     * It may return a cached View so you must update all its information.
     *
     * @param position Position of the elements in the ListView
     * @param convertView A cached View if any.
     * @param parent The ViewGroup that is used for inflation.
     * @return The View of the TrailItem
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* First let's verify the convertView is not null */
        TrailItem item = getItem(position);
        TrailHolder holder ;
        if (convertView == null) {
            /* This a new view we inflate the new layout */
            LayoutInflater inflater =((Activity)this.context).getLayoutInflater() ;
            convertView = inflater.inflate(R.layout.trail_item, parent, false);
            /* Apply the icon font to the text views that show symbols */
            TextView tv = (TextView) convertView.findViewById(R.id.trail_difficulty);
            tv.setTypeface(this.font);
            tv = (TextView) convertView.findViewById(2131689798);
            tv.setTypeface(this.font);
            
            holder = new TrailHolder(this.context, convertView);
            // This is copied only when a row is inflated. Recycled rows keep the value they were
            // created with, so setShowCompasses affects only rows inflated afterwards.
            holder.setShowCompasses(showCompasses);

            // Views are added only on inflation, never on recycling, so these lists hold one entry
            // per inflated row and never shrink.
            this.distances.add(holder. getDistance());
            this.miniCompasses.add(holder.getMiniCompass());
            
            // Storing the holder on the view lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder); 
        } else {
            holder = (TrailHolder) convertView.getTag();
        } 
        
        // This runs for new and recycled rows alike, so populateFrom must set every field a
        // previous item may have changed.
        holder.populateFrom(item) ;
        return convertView ;
    }
    
    /**
     * updateDistances
     * Update the distance from the current Trail position and
     * the current location
     * @param loc The current location
     * @param units The unit system applied ("km" or "mi")
     */
    public void updateDistances(Location loc, String units) {
        // Reaches every inflated row, including rows now showing other items or off screen.
        for(TextViewDistance tv : this.distances) {
            tv.updateDistance(loc, units, 1);
        }
    }
    
    /**
     * redrawMiniCompasses
     * Redraw the Compass arrows
     * @param azi The azimuth (north direction)
     * @param loc The last known location
     */
    public void redrawMiniCompasses(float azi, Location loc) {
        // A null location hides every mini compass; otherwise each gets the new heading and
        // position.
        for(CompassArrowView ca : this.miniCompasses) {
            if (loc != null) {
                ca.setVisibility(View.VISIBLE);
                ca.updateAzimuth(azi);
                ca.updateCurrentCoords(loc);
            } else {
                ca.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * showDistances
     * Shows the distance from the current Trail starting position and
     * our current location.
     * @param val Whether to show or hide the distance
     */
    public void showDistances(boolean val) {
        for(TextViewDistance tv : this.distances) {
            if (val) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * setShowCompasses
     * Show a compass arrow with the direction of the trail from our
     * current location.
     * @param val Whether to show the compass
     */
    public void setShowCompasses(boolean val) {
        // Only rows inflated after this call see the new value; see getView.
        this.showCompasses = val;
    }
    
    /* List of elements */
    protected List<TextViewDistance> distances = new ArrayList<TextViewDistance>() ;
    protected List<CompassArrowView> miniCompasses = new ArrayList<CompassArrowView>() ;
    
    /* Context for getView */
    Context context;
    
    /* Whether new rows show the mini compass */
    protected boolean showCompasses = false;
}
