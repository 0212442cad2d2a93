/*
 * Stores recent search locations of five kinds as one flat row, with an int type code that says
 * which columns matter. createFromModel turns a SearchLocation subtype into a row and stamps it
 * with the current time as last used. createSearchLocationCandidate reads the type code and
 * rebuilds the matching subtype. Some columns carry different data for each kind: userText is the
 * search text for a geoname and the avatar for a user, and id is the trail, user or QR id.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.text.TextUtils;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.wikilocandroid.helpers.search.SearchTextUtils;
import com.veldanix.wikilocandroid.viewmodel.SearchLocation;
import com.veldanix.wikilocandroid.viewmodel.SearchLocationFreeTextCandidate;
import com.veldanix.wikilocandroid.viewmodel.SearchLocationGeonamesCandidate;
import com.veldanix.wikilocandroid.viewmodel.SearchLocationQrCandidate;
import com.veldanix.wikilocandroid.viewmodel.SearchLocationTrailIdCandidate;
import com.veldanix.wikilocandroid.viewmodel.SearchLocationUserCandidate;

import io.realm.RealmObject;

public class SearchLocationCandidateDb extends RealmObject {
    /**
     * These codes are written to the database and read back by the switch in
     * createSearchLocationCandidate. Renumbering them would make rows that are already stored map
     * to the wrong kind or throw.
     */
    private static final int TYPE_GEONAME = 1;
    private static final int TYPE_FREETEXT = 2;
    private static final int TYPE_TRAIL_ID = 3;
    private static final int TYPE_USER = 4;
    private static final int TYPE_TRAIL_QR = 5;
    private String description;
    private String userText;
    private int type;
    private int id;
    private String listName;
    private double lat;
    private double lng;
    private String countryCode;
    private long lastUsedTime;
    /**
     * The bounding box edges stay null unless a geoname model had a box.
     */
    private Double w;
    private Double n;
    private Double e;
    private Double s;

    public SearchLocationCandidateDb() {
    }

    /**
     * A subtype that matches none of the branches leaves type at its default of 0. Reading that
     * row back through createSearchLocationCandidate then throws "Type not defined".
     */
    public static SearchLocationCandidateDb createFromModel(SearchLocation searchLocation) {
        SearchLocationCandidateDb candidate = new SearchLocationCandidateDb();
        candidate.setLastUsedTime(System.currentTimeMillis());
        if (searchLocation instanceof SearchLocationGeonamesCandidate) {
            SearchLocationGeonamesCandidate model = ((SearchLocationGeonamesCandidate) searchLocation);
            candidate.setType(TYPE_GEONAME);
            // The stored user text comes from the search field's current text, not from the model.
            candidate.setUserText(SearchTextUtils.getCurrentSearchText());
            candidate.setDescription(searchLocation.toString());
            candidate.setListName(model.getSearchDescription());
            // An empty or null country code leaves the column null.
            if (!TextUtils.isEmpty(model.getCountryCode())) {
                candidate.setCountryCode(model.getCountryCode());
            }
            candidate.setLat(model.getLatitude());
            candidate.setLng(model.getLongitude());
            if (model.getBbox() != null) {
                candidate.setW(model.getBbox().getWest());
                candidate.setN(model.getBbox().getNorth());
                candidate.setE(model.getBbox().getEast());
                candidate.setS(model.getBbox().getSouth());
            }
        } else if (searchLocation instanceof SearchLocationFreeTextCandidate) {
            candidate.setType(TYPE_FREETEXT);
            candidate.setDescription(searchLocation.toString());
        } else if (searchLocation instanceof SearchLocationTrailIdCandidate) {
            candidate.setType(TYPE_TRAIL_ID);
            SearchLocationTrailIdCandidate model = (SearchLocationTrailIdCandidate) searchLocation;
            candidate.setId(model.getTrailId());
            candidate.setListName(model.getListName());
        } else if (searchLocation instanceof SearchLocationUserCandidate) {
            candidate.setType(TYPE_USER);
            candidate.setDescription(searchLocation.toString());
            SearchLocationUserCandidate model = (SearchLocationUserCandidate) searchLocation;
            // The cast keeps only the low 32 bits of the user's long id.
            candidate.setId((int) model.getUser().getId());
            // The avatar is kept in userText, which has no other use for this kind.
            candidate.setUserText(model.getUser().getAvatar());
        } else if (searchLocation instanceof SearchLocationQrCandidate){
            candidate.setType(TYPE_TRAIL_QR);
            candidate.setDescription(searchLocation.toString());
            SearchLocationQrCandidate model = (SearchLocationQrCandidate) searchLocation;
            // The QR id is narrowed to int in the same way as the user id.
            candidate.setId( (int) model.getId());
        }
        return candidate;
    }

    /**
     * Builds a fresh view-model object from this row and marks it fromDatabase. Only the columns
     * that createFromModel filled for that type are read.
     */
    public SearchLocation createSearchLocationCandidate(){
        SearchLocation result;
        switch (this.getType()){
            case TYPE_FREETEXT:
                result = new SearchLocationFreeTextCandidate(getDescription());
                break;
            case TYPE_GEONAME:
                Bbox b = null;
                // The box is only rebuilt when west is non-null and non-zero. A stored box whose
                // west edge is exactly 0.0 comes back as null. The other three edges are assumed
                // non-null once west is set.
                if(getW()!=null && getW()!=0){
                    b = new Bbox();
                    // The argument order west, north, east, south matches the order the edges were
                    // saved in.
                    b.setCoordinates(getW(), getN(), getE(), getS());
                }
                result = new SearchLocationGeonamesCandidate(getDescription(), getUserText(), getListName(), b, getLat(), getLng(), getCountryCode());
                break;
            case TYPE_TRAIL_ID:
                result = new SearchLocationTrailIdCandidate(getId(), getListName());
                break;
            case TYPE_USER:
                // Only name, id and avatar are restored for the user. The name is the description,
                // which createFromModel took from the candidate's toString.
                UserDb user = new UserDb();
                user.setName(getDescription());
                user.setId(getId());
                user.setAvatar(getUserText());
                result = new SearchLocationUserCandidate(user);
                break;
            case TYPE_TRAIL_QR:
                result = new SearchLocationQrCandidate(getDescription(), getId());
                break;
            default:
                throw new RuntimeException("Type not defined");
        }
        // Reached only by the cases that build a result; the default case has already thrown.
        result.fromDatabase = true;
        return result;

    }

    /**
     * Two rows are equal when type, id and description match, with null descriptions equal to each
     * other. Coordinates, list name, bounding box and last used time are ignored. So the same
     * geoname saved twice with different timestamps counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || !(o instanceof SearchLocationCandidateDb)) return false;
        SearchLocationCandidateDb object = ((SearchLocationCandidateDb)o);
        if(this.getType() != object.getType()) return false;
        if(this.getId() != object.getId()) return false;
        if(null == this.getDescription()) return null == object.getDescription();
        return this.getDescription().equals(object.getDescription());
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getE() {
        return e;
    }

    public void setE(Double east) {
        this.e = east;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public Double getN() {
        return n;
    }

    public void setN(Double north) {
        this.n = north;
    }

    public Double getS() {
        return s;
    }

    public void setS(Double south) {
        this.s = south;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public Double getW() {
        return w;
    }

    public void setW(Double west) {
        this.w = west;
    }

    /**
     * True only for the user and trail-id kinds, the two that createFromModel saves by id rather
     * than by coordinates.
     */
    public boolean isGeneric() {
        return this.getType() == TYPE_USER || this.type == TYPE_TRAIL_ID;
    }
}
