/*
 * Represents a place picked from a geocoder result, or built from explicit values, as a search
 * location for a trail list. applyToTrailList narrows the list either to a bounding box or to a
 * starting point, and also passes on the country code and description. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order. The bounding box and
 * display name are not parcelled, so a restored instance has both null and falls back to the point
 * search.
 */
package com.veldanix.wikilocandroid.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.GeocoderItem;
import com.veldanix.dtomobile.WlSearchLocation;

import text.util.builder.factory.StringBuilderFactory;

public class SearchLocationGeonamesCandidate extends SearchLocation implements Parcelable {

    public static final Creator CREATOR = new SearchLocationGeonamesCandidateCreator();
    protected String countryCode;
    protected String searchDescription;
    protected String displayName;
    protected double latitude;
    protected double longitude;
    protected Bbox bbox;

    public SearchLocationGeonamesCandidate(String name, String displayName, String searchDescription, Bbox bbox, double latitude, double longitude, String countryCode){
        super(name);
        this.displayName = displayName;
        this.searchDescription = searchDescription;
        this.bbox = bbox;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
    }

    @Override
    public void applyToTrailList(TrailListDefinition trailListDefinition) {
        // The bounding box wins when present, and the latitude/longitude point is used only
        // without one; country code and description are set in both cases, even when null.
        if(this.bbox != null)
            trailListDefinition.setBbox(this.bbox);
        else {
            WlSearchLocation wlSearchLocation = new WlSearchLocation();
            wlSearchLocation.setLatitude(this.latitude);
            wlSearchLocation.setLongitude(this.longitude);
            trailListDefinition.setInitialPoint(wlSearchLocation);
        }
        trailListDefinition.setCountryCode(this.countryCode);
        trailListDefinition.setSearchDescription(this.searchDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The toString() text is written first so the Parcel constructor can pass it to super as
        // the name; changing this order breaks reading.
        dest.writeString(this.toString());
        dest.writeString(this.searchDescription);
        dest.writeString(this.countryCode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads name, description, country code, latitude, then longitude, matching writeToParcel;
     * bbox and displayName stay null here.
     */
    protected SearchLocationGeonamesCandidate(Parcel in) {
        super(in.readString());
        this.searchDescription = in.readString();
        this.countryCode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSearchDescription() {
        return searchDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Bbox getBbox() {
        return bbox;
    }

    /**
     * The name comes from the geocoder item's toString().
     */
    public SearchLocationGeonamesCandidate(GeocoderItem geocoderItem) {
        super(geocoderItem.toString());
        // The box is copied into a new Bbox, passing coordinates in west, north, east, south
        // order.
        if(geocoderItem.getBbox() != null) {
            this.bbox = new Bbox();
            this.bbox.setCoordinates(geocoderItem.getBbox().getWest(), geocoderItem.getBbox().getNorth(), geocoderItem.getBbox().getEast(), geocoderItem.getBbox().getSouth());
        }
        this.latitude = geocoderItem.getLat();
        this.longitude = geocoderItem.getLng();
        // only country-level results (feature code PCLI) keep their country code
        if("PCLI".equals(geocoderItem.fcode))
            this.countryCode = geocoderItem.countryCode;
        // searchDescription
        String searchDescriptionStr = "";
        // Prefers the toponym name, then the plain name; if both are empty the description stays
        // "", e.g. empty toponym and name "Alps" gives "Alps".
        if(!TextUtils.isEmpty(geocoderItem.getToponymName()))
            searchDescriptionStr = StringBuilderFactory.create("").append(geocoderItem.getToponymName()).toString();
        else if(!TextUtils.isEmpty(geocoderItem.getName()))
            searchDescriptionStr = StringBuilderFactory.create("").append(geocoderItem.getName()).toString();
        this.searchDescription = searchDescriptionStr;
    }
}
