/*
 * Plain data holder for a list response of trails and organisations, marked @Parcel for Parceler.
 * The wrapper in this package reads and writes the fields directly, which needs them to stay
 * non-private.
 */
package com.veldanix.wikilocandroid.dataprovider.responses;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class TrailDbListResponse {

    protected int count;
    protected String title;
    protected ArrayList<TrailDb> trails;
    protected ArrayList<UserDb> orgs;

    /**
     * Null means no total was set; it is parceled with a -1 marker.
     */
    public Integer countTotalTrails;

    /**
     * Starts false; only freshResults sets it, and nothing here clears it.
     */
    protected boolean refresh = false;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<TrailDb> getTrails() {
        return trails;
    }

    public void setTrails(ArrayList<TrailDb> trails) {
        this.trails = trails;
    }

    public ArrayList<UserDb> getOrgs() {
        return orgs;
    }

    public void setOrgs(ArrayList<UserDb> orgs) {
        this.orgs = orgs;
    }

    public Integer getCountTotalTrails() {
        return countTotalTrails;
    }

    public void setCountTotalTrails(Integer countTotalTrails) {
        this.countTotalTrails = countTotalTrails;
    }

    public boolean refresh() {
        return refresh;
    }

    public void freshResults() {
        this.refresh = true;
    }
}
