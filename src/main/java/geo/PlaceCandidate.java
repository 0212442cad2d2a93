/*
 * Geocoded place offered as a search suggestion, built from a GeocoderPlace or from explicit
 * values. applyTo narrows a TrailListDefinition to the place: the place's own bounding box when
 * present, a country code for PCLI places, and otherwise a box around the point sized from
 * GeoFeatureLimits. It also implements Parcelable, but only text, display text, country code and
 * coordinates go through the parcel.
 */
package geo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.misc.GeoFeatureLimits;

import com.veldanix.dtomobile.Bbox;

import java.util.Map;

import app.geocoding.GeocoderPlace;

public final class PlaceCandidate extends SearchLocationCandidate implements Parcelable {

    public String subtitle;
    public String displayText;
    public Bbox bbox;
    public double latitude;
    public double longitude;
    public String placeType;
    public String placeId;
    public String countryCode;

    public PlaceCandidate(GeocoderPlace result) {
        super(result.text);
        this.bbox = result.bbox;
        this.latitude = result.latitude;
        this.longitude = result.longitude;
        this.countryCode = result.countryCode;
        this.placeType = result.placeType;
        this.placeId = result.placeId;

        // Display text is the name if present, else the alternative name, else an empty string.
        String displayText = "";
        if (!TextUtils.isEmpty(result.name)) {
            displayText += result.name;
        } else if (!TextUtils.isEmpty(result.altName)) {
            displayText += result.altName;
        }
        this.displayText = displayText;
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        // A box from the geocoder takes priority over every derived constraint.
        if (bbox != null) {
            definition.setBbox(bbox);
        } else {
            // PCLI places are filtered by country code instead of by a box.
            if ("PCLI".equals(placeType)) {
                definition.setCountryCode(countryCode);
            } else {
                // Radius lookup falls back from the place type to the UNKN entry and then to 300
                // meters.
                Map<String, Integer> limits = GeoFeatureLimits.INSTANCE.getLimitsByCode();
                Integer geoLimit = limits.get(placeType);
                if (geoLimit == null) {
                    geoLimit = limits.get("UNKN");
                    if (geoLimit == null) {
                        geoLimit = 300;
                    }
                }
                double lon = longitude;
                double lat = latitude;
                int metersDistance = geoLimit;
                // Kilometers per degree of latitude. For 300 m this gives 0.3 / 110.574235 ≈
                // 0.002713 degrees each way.
                double latDistance = 110.574235;
                // A degree of longitude shrinks with cos(latitude): at 60° it spans about 55.29
                // km, so 300 m becomes about 0.005426 degrees.
                double lonDistance = 110.572833 * Math.cos(Math.toRadians(lat));
                double latDeltaDegrees = (metersDistance / 1000.0) / latDistance;
                double lonDeltaDegrees = (metersDistance / 1000.0) / lonDistance;

                // The box reaches geoLimit meters on each side of the point, passed as lon+Δ,
                // lat−Δ, lat+Δ, lon−Δ.
                definition.setBbox(new Bbox(
                        lon + lonDeltaDegrees,
                        lat - latDeltaDegrees,
                        lat + latDeltaDegrees,
                        lon - lonDeltaDegrees
                ));
            }
        }
        // The description is set in every branch, after the location constraint.
        definition.searchDescription = displayText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. subtitle,
        // bbox, placeType and placeId are not written and come back null after a round trip.
        dest.writeString(text);
        dest.writeString(displayText);
        dest.writeString(countryCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Sets every field directly, with no lookup.
     */
    public PlaceCandidate(String text, String subtitle, String displayText, Bbox bbox, double lat,
                   double lon, String countryCode, String placeType, String placeId) {
        super(text);
        this.subtitle = subtitle;
        this.displayText = displayText;
        this.bbox = bbox;
        latitude = lat;
        longitude = lon;
        this.countryCode = countryCode;
        this.placeType = placeType;
        this.placeId = placeId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public PlaceCandidate(Parcel in) {
        super(in.readString());
        displayText = in.readString();
        countryCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PlaceCandidate createFromParcel(Parcel in) {
            return new PlaceCandidate(in);
        }

        @Override
        public PlaceCandidate[] newArray(int size) {
            return new PlaceCandidate[size];
        }
    };
}
