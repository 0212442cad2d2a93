package app.geocoding;

import com.veldanix.dtomobile.GeocoderItem;

/**
 * Turns a geocoder item of the API into a place of the search list.
 */
public final class LocationSearchMapper {

    public GeocoderPlace toSearchItem(GeocoderItem item) {
        GeocoderPlace place = new GeocoderPlace();
        place.text = item.name;
        place.name = item.name;
        place.altName = item.toponymName;
        place.bbox = item.bbox;
        place.latitude = item.lat;
        place.longitude = item.lng;
        place.countryCode = item.countryCode;
        place.placeType = item.fcode;
        return place;
    }
}
