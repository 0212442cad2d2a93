/*
 * Stores one photo as a Realm record keyed by uuid, holding its server id, time, location, image
 * URLs and clap state. It also builds the photo's share link from a trail. Every public getter and
 * setter goes through the proxy interface accessors at the end, which read and write the fields
 * directly.
 */
package com.veldanix.wikilocandroid.data.model;

import com.veldanix.dtomobile.utils.TextUtils;

import app.sync2.ServerUrls;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface;

public class PhotoDb extends RealmObject implements IconRepresentable,
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface {

    /**
     * The primary key is the uuid and is separate from the numeric id, which isUploaded checks.
     */
    @PrimaryKey
    public String uuid;

    public long id;
    public long timeStamp;
    public WlLocationDb location;
    public String url;
    public String urlMaster;
    /**
     * These wrappers may be null. isClapped returns the raw value, while getClapCount maps a null
     * count to 0.
     */
    public Boolean isClapped;
    public Integer clapCount;
    @Deprecated
    public boolean temporal;

    /**
     * Uses the trail's URL when it is non-empty, so trail URL T and id 42 give T/photo-42.
     * Otherwise it builds the image server link on the base URL, passing the photo id as a query
     * parameter.
     */
    public String getWlLink(TrailDb trail) {
        return TextUtils.isEmpty(trail.getUrl()) ? ServerUrls.getBaseUrl() + "/veldanix/imgServer.do?id=" + getId() :
                trail.getUrl() + "/photo-" + getId();
    }
    public int getClapCount() {
        return realmGet$clapCount() != null ? realmGet$clapCount() : 0;
    }

    /**
     * The icon for IconRepresentable is the photo's url, not urlMaster.
     */
    @Override
    public String getIconPath() {
        return getUrl();
    }

    public long getId() {
        return realmGet$id();
    }

    public WlLocationDb getLocation() {
        return realmGet$location();
    }

    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getUrlMaster() {
        return realmGet$urlMaster();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public Boolean isClapped() {
        return realmGet$isClapped();
    }

    public boolean isTemporal() {
        return realmGet$temporal();
    }

    /**
     * Only a positive id counts as uploaded; an id of 0 or below does not.
     */
    public boolean isUploaded() {
        return realmGet$id() > 0;
    }

    public void setClapCount(int clapCount) {
        realmSet$clapCount(clapCount);
    }

    public void setClapped(Boolean clapped) {
        realmSet$isClapped(clapped);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setLocation(WlLocationDb location) {
        realmSet$location(location);
    }

    public void setTemporal(boolean temporal) {
        realmSet$temporal(temporal);
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setUrlMaster(String urlMaster) {
        realmSet$urlMaster(urlMaster);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public Integer realmGet$clapCount() {
        return clapCount;
    }

    @Override
    public void realmSet$clapCount(Integer value) {
        clapCount = value;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public Boolean realmGet$isClapped() {
        return isClapped;
    }

    @Override
    public void realmSet$isClapped(Boolean value) {
        isClapped = value;
    }

    @Override
    public WlLocationDb realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(WlLocationDb value) {
        location = value;
    }

    @Override
    public boolean realmGet$temporal() {
        return temporal;
    }

    @Override
    public void realmSet$temporal(boolean value) {
        temporal = value;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$timeStamp(long value) {
        timeStamp = value;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public String realmGet$urlMaster() {
        return urlMaster;
    }

    @Override
    public void realmSet$urlMaster(String value) {
        urlMaster = value;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String value) {
        uuid = value;
    }
}
