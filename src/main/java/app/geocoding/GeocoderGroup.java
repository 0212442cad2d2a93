package app.geocoding;

import java.util.List;

/**
 * The places of one country found by the geocoder search, under the country's name.
 */
public class GeocoderGroup {
    public final String title;
    public final List<GeocoderPlace> places;

    public GeocoderGroup(String title, List<GeocoderPlace> places) {
        this.title = title;
        this.places = places;
    }
}
