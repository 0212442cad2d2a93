package app.geocoding;

import com.veldanix.dtomobile.Bbox;

/**
 * One place found by the geocoder search.
 */
public class GeocoderPlace {
    public String text;
    public String name;
    public String altName;
    public Bbox bbox;
    public double latitude;
    public double longitude;
    public String countryCode;
    public String placeType;
    public String placeId;
}
