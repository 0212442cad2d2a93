/*
 * Stored photo record whose public fields are read and written through realmGet$/realmSet$
 * accessors, linked to a WlLocationDb location. It serves as an icon through its url. isUploaded
 * is true only for a positive id. getWlLink builds the photo's web address from the id, either
 * under the trail's own url or, when that is empty, under the base server url.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.d1;
import c0.b.j0_2;
import c0.b.r1.m;

import com.veldanix.dtomobile.utils.TextUtils;

import app.sync2.ServerUrls;

public class PhotoDb extends j0_2 implements IconRepresentable, d1 {

    public long id;

    public String uuid;

    public String url;

    public String urlMaster;

    @Deprecated
    public boolean temporal;

    public long timeStamp;

    public WlLocationDb location;

    public PhotoDb() {
        if (this instanceof m) {
            ((m) this).b();
        }
    }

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

    public boolean isTemporal() {
        return realmGet$temporal();
    }

    public void setTemporal(boolean temporal) {
        realmSet$temporal(temporal);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setLocation(WlLocationDb location) {
        realmSet$location(location);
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

    /**
     * An id of 0 or below, including the default 0 on a new record, counts as not uploaded.
     */
    public boolean isUploaded() {
        return realmGet$id() > 0;
    }

    /**
     * For id 42, a trail url U gives U + "/photo-42", and an empty trail url gives the base url +
     * "/veldanix/imgServer.do?id=42". trailDb itself must not be null.
     */
    public String getWlLink(TrailDb trailDb) {
        if (TextUtils.isEmpty(trailDb.getUrl())) {
            return ServerUrls.getBaseUrl() + "/veldanix/imgServer.do?id=" + getId();
        } else {
            return trailDb.getUrl() + "/photo-" + getId();
        }
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public WlLocationDb realmGet$location() {
        return location;
    }

    @Override
    public boolean realmGet$temporal() {
        return temporal;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$urlMaster() {
        return urlMaster;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    /**
     * The fields are public, so code that assigns them directly skips these accessors.
     */
    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$location(WlLocationDb location) {
        this.location = location;
    }

    @Override
    public void realmSet$temporal(boolean temporal) {
        this.temporal = temporal;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$urlMaster(String urlMaster) {
        this.urlMaster = urlMaster;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
