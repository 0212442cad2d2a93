package app.geocoding;

import java.util.List;

/**
 * A geocoder search result: the places grouped by country, and the places without a country.
 */
public class GeocoderResult {
    public final List<GeocoderGroup> groups;
    public final List<GeocoderPlace> otherPlaces;

    public GeocoderResult(List<GeocoderGroup> groups, List<GeocoderPlace> otherPlaces) {
        this.groups = groups;
        this.otherPlaces = otherPlaces;
    }
}
