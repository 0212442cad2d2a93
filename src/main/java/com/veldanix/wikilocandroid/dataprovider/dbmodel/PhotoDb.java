/*
 * Realm model of a photo with its server id, UUID, two URLs, timestamp, optional location and a
 * temporal flag. It serves its URL as an icon path through IconRepresentable and builds a public
 * link from an associated trail. The getters and setters go through the realmGet$/realmSet$
 * overrides at the end, which touch the fields directly.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.dtomobile.utils.TextUtils;
import app.sync2.ServerUrls;

import io.realm.RealmObject;
import io.realm.ia;

public class PhotoDb extends RealmObject implements IconRepresentable, ia {

    protected String urlMaster;
    protected long id;

    protected String uuid;
    protected String url;
    protected long timeStamp;
    /**
     * Nested Realm object; the parcel wrapper writes it through WlLocationDb's own wrapper.
     */
    protected WlLocationDb location;
    /**
     * Carried through the parcel as an int 1 or 0.
     */
    protected boolean temporal;

    public PhotoDb() {
    }

    @Override
    public String getIconPath() {
        // The icon path is the url field, with no fallback to urlMaster.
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

    /**
     * The trail must not be null, since its URL is read first. When that URL is empty, the link is
     * the server's image endpoint with the photo id as a query parameter. Otherwise "/photo-" and
     * the id are appended, so a trail URL T and id 42 give "T/photo-42".
     */
    public String getWlLink(TrailDb trailDbAssociated) {
        if (TextUtils.isEmpty(trailDbAssociated.getUrl()))
            return ServerUrls.getBaseUrl() + "/trailhub/imgServer.do" + "?id=" + getId();
        else
            return trailDbAssociated.getUrl() + "/photo-" + getId();
    }

    public boolean isTemporal() {
        return realmGet$temporal();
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
    public long realmGet$id() {
        // These overrides read and write the backing fields directly.
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public WlLocationDb realmGet$location() {
        return this.location;
    }

    @Override
    public void realmSet$location(WlLocationDb location) {
        this.location = location;
    }

    @Override
    public boolean realmGet$temporal() {
        return this.temporal;
    }

    @Override
    public void realmSet$temporal(boolean temporal) {
        this.temporal = temporal;
    }

    @Override
    public long realmGet$timeStamp() {
        return this.timeStamp;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$urlMaster() {
        return this.urlMaster;
    }

    @Override
    public void realmSet$urlMaster(String urlMaster) {
        this.urlMaster = urlMaster;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
