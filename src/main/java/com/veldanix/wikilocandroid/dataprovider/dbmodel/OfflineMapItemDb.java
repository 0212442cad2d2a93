/*
 * Holds one offline map's description and its local download state as a Realm object. The API
 * supplies the name, URL, version and outline, and the device tracks the download progress, status
 * and paths. The status is stored as the enum constant's name. setStatus and setPercentDownloaded
 * each adjust the other's fields, so the status, the percentage and the download-manager id stay
 * consistent. The outline string is parsed lazily into a transient LatLng cache that setCoords
 * clears. File names are built as base name + MAP_FILE_INTERFIX + version + ".map", and the same
 * prefix is used to recognise files on disk.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import io.realm.RealmObject;
import io.realm.ha;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineMapItemDb extends RealmObject implements ha {

    /**
     * Separates the base file name from the version, and also ends the prefix that
     * isValidFileNameForThisDescription matches against.
     */
    public static final String MAP_FILE_INTERFIX = "_trailhub-";
    private final static String TAG = OfflineMapItemDb.class.getSimpleName();
    /**
     * Shared by every instance; formats dataVersio as six digits in year, month, day order in the
     * default time zone, and Locale.US keeps the digits ASCII.
     */
    private transient static SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);
    /**
     * Parsed form of coords; it is not persisted, is filled on the first createCoords call, and is
     * emptied by setCoords so a new outline is reparsed.
     */
    private transient ArrayList<LatLng> coordsList;
    private long mapId;
    /**
     * Set to -1 whenever the status says the map exists or a download error is recorded.
     */
    private long idDownloadManager = 0;
    private String nom;
    private String nomFile;
    private String url;
    private long size;
    private int type;
    private long dataVersio;
    /**
     * Outline as comma-separated entries, each "longitude latitude" split by a single space.
     */
    private String coords;
    private String urlDetail;
    private String credit;
    private float percentDownloaded;
    private String savedPath;
    private String previousPath;
    /**
     * Holds an OfflineMapDownloadStatus name; getStatus turns it back with valueOf.
     */
    private String statusDescription;
    /**
     * Filled from negative percentages in setPercentDownloaded, and reset to 0 for ordinary
     * progress values and errors.
     */
    private int pausedReason;

    public OfflineMapItemDb() {
        coordsList = new ArrayList<>();
    }

    private String tag() {
        return OfflineMapItemDb.class.getSimpleName();
    }

    /**
     * Returns false when there is no outline or no location; otherwise it runs a geodesic
     * point-in-polygon test (the true flag) on the parsed outline.
     */
    public boolean contains(LatLng location) {
        if (!TextUtils.isEmpty(getCoords()) && location != null) {
            return PolyUtil.containsLocation(location, createCoords(), true);
        }
        return false;
    }

    /**
     * Callers must ensure coords is non-empty, because split on null throws; contains checks this
     * first. Each entry is split on one space, and token 0 becomes longitude and token 1 latitude,
     * so "2.1 41.3,2.2 41.4" yields LatLng(41.3, 2.1) and LatLng(41.4, 2.2). The cached list
     * itself is returned, not a copy.
     */
    public List<LatLng> createCoords() {
        if (coordsList.isEmpty()) {
            String[] coords = getCoords().split(",");
            for (String c : coords) {
                String[] pair = c.split(" ");
                coordsList.add(new LatLng(Double.parseDouble(pair[1]), Double.parseDouble(pair[0])));
            }
        }
        return coordsList;
    }

    public String getCoords() {
        return realmGet$coords();
    }

    public void setCoords(String coords) {
        realmSet$coords(coords);
        // Clearing the cache forces the next createCoords call to parse the new string instead of
        // returning stale points.
        coordsList.clear();
    }

    public String getCredit() {
        return realmGet$credit();
    }

    public void setCredit(String credit) {
        realmSet$credit(credit);
    }

    public String getFileNameComplete() {
        // For example, a base name "pyr" with a six-digit version V gives "pyr_trailhub-V.map".
        String result = getNomFile() + MAP_FILE_INTERFIX + getVersionName() + ".map";
        return result;
    }

    public String getFileNameWithoutVersion() {
        // Common to every version of this map, so files from older versions also match it.
        String result = getNomFile() + MAP_FILE_INTERFIX;
        return result;
    }

    public long getIdDownloadManager() {
        return realmGet$idDownloadManager();
    }

    public void setIdDownloadManager(long idDownloadManager) {
        realmSet$idDownloadManager(idDownloadManager);
    }

    public long getMapId() {
        return realmGet$mapId();
    }

    public void setMapId(long mapId) {
        realmSet$mapId(mapId);
    }

    public String getNom() {
        return realmGet$nom();
    }

    public void setNom(String nom) {
        realmSet$nom(nom);
    }

    /**
     * Falls back from nomFile to nom and then to "map", so the result is never null.
     */
    public String getNomFile() {
        if (realmGet$nomFile() == null) {
            if (realmGet$nom() != null)
                return realmGet$nom();
            else
                return "map";
        }
        return realmGet$nomFile();
    }

    public void setNomFile(String nomFile) {
        realmSet$nomFile(nomFile);
    }

    public int getPausedReason() {
        return realmGet$pausedReason();
    }

    public void setPausedReason(int pausedReason) {
        realmSet$pausedReason(pausedReason);
    }

    public float getPercentDownloaded() {
        return realmGet$percentDownloaded();
    }

    /**
     * Values from 0 to 1 are the downloaded fraction. Values from -1 down to (but above) -10 mark
     * a download in progress whose paused reason is the negated value; -10 or lower marks an error.
     */
    public void setPercentDownloaded(float percentDownloaded) {
        // Error branch, for example -12: setStatus(ErrorDownloading) already zeroes the
        // percentage, then the download id is cleared to -1 and the paused reason to 0.
        if (percentDownloaded <= -10) {
            setStatus(OfflineMapDownloadStatus.ErrorDownloading);
            realmSet$idDownloadManager(-1);
            realmSet$percentDownloaded(0f);
            setPausedReason(0);
        } else if (percentDownloaded <= -1) {
            setStatus(OfflineMapDownloadStatus.Downloading);
            setPausedReason((int) -percentDownloaded);
        } else {
            // Values between -1 and 0 clamp to 0 (NotDownloaded), and values above 1 clamp to 1.
            // At exactly 1 the status is left untouched, so 0.4 yields Downloading and 0.4, while
            // 1.7 stores 1 with the old status.
            percentDownloaded = Math.min(1F, Math.max(0F, percentDownloaded));
            if (percentDownloaded == 0F) {
                setStatus(OfflineMapDownloadStatus.NotDownloaded);
            } else if (percentDownloaded < 1F) {
                setStatus(OfflineMapDownloadStatus.Downloading);
            }
            // Written after setStatus so the clamped value is what remains stored.
            realmSet$percentDownloaded(percentDownloaded);
            setPausedReason(0);
        }
    }

    public String getPreviousPath() {
        return realmGet$previousPath();
    }

    public void setPreviousPath(String previousPath) {
        realmSet$previousPath(previousPath);
    }

    public String getSavedPath() {
        return realmGet$savedPath();
    }

    public void setSavedPath(String savedPath) {
        realmSet$savedPath(savedPath);
    }

    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public OfflineMapDownloadStatus getStatus() {
        String s = getStatusDescription();
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, so
        // enum constants must not be renamed once stored.
        if (s != null) {
            return OfflineMapDownloadStatus.valueOf(s);
        } else
            return null;
    }

    /**
     * The description must be written first, because statusIndicatesMapExists reads it back.
     * Existing-map statuses force 100% and clear the download id, NotDownloaded and
     * ErrorDownloading force 0, and Downloading, MovingToSd or null leave the percentage as it
     * was.
     */
    public void setStatus(OfflineMapDownloadStatus status) {
        setStatusDescription(status == null ? null : status.toString());
        if (statusIndicatesMapExists()) {
            realmSet$percentDownloaded(1f);
            realmSet$idDownloadManager(-1);
        } else if (status == OfflineMapDownloadStatus.NotDownloaded
                || status == OfflineMapDownloadStatus.ErrorDownloading) {
            realmSet$percentDownloaded(0f);
        }
    }

    public String getStatusDescription() {
        return realmGet$statusDescription();
    }

    public void setStatusDescription(String statusDescription) {
        realmSet$statusDescription(statusDescription);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getUrlDetail() {
        return realmGet$urlDetail();
    }

    public void setUrlDetail(String urlDetail) {
        realmSet$urlDetail(urlDetail);
    }

    public long getDataVersio() {
        return realmGet$dataVersio();
    }

    public void setDataVersio(long dataVersio) {
        realmSet$dataVersio(dataVersio);
    }

    public String getVersionName() {
        // dataVersio is treated as milliseconds since the epoch and rendered through sdf.
        Timestamp tms = new Timestamp(realmGet$dataVersio());
        return sdf.format(tms);
    }

    /**
     * True only for NotDownloaded, ErrorDownloading and NewVersionExists; a null status gives
     * false.
     */
    public boolean isAvailableForDownload() {
        OfflineMapDownloadStatus status = getStatus();
        return status != null && (status == OfflineMapDownloadStatus.NotDownloaded
                || status == OfflineMapDownloadStatus.ErrorDownloading
                || status == OfflineMapDownloadStatus.NewVersionExists);
    }

    /**
     * Check if file is valid for this description
     */
    public boolean isValidFileForThisDescription(File fileOnSDCard) {
        // Directories and missing paths are rejected before the name is checked.
        if (fileOnSDCard.exists() && fileOnSDCard.isFile())
            return isValidFileNameForThisDescription(fileOnSDCard.getName());
        else
            return false;
    }

    public boolean isValidFileNameForThisDescription(String fileName) {
        // Both checks ignore case and accept any version. A temporary download name ending
        // ".map.tmp" fails the ".map" suffix test.
        return fileName.toLowerCase(Locale.US).startsWith(getFileNameWithoutVersion().toLowerCase(Locale.US))
                && fileName.toLowerCase(Locale.US).endsWith(".map");
    }

    /**
     * Check required API info to consider a map description valid
     */
    public boolean isVeldanixValidMapDescription() {
        // Requires a non-negative id and non-blank file name and URL. The nomFile check goes
        // through getNomFile's fallback, so it can pass even when nomFile itself is unset.
        return getMapId() >= 0 && getNomFile() != null && getNomFile().trim().length() > 0 &&
                getUrl() != null && getUrl().trim().length() > 0;
    }

    /**
     * Persisted by constant name through statusDescription, so renaming or removing a constant
     * breaks reading stored rows.
     */
    public enum OfflineMapDownloadStatus {
        AlredyDownloadedAndUptodate, NewVersionExists, Downloading,
        /**
         * Download required but not started
         */
        NotDownloaded, ErrorDownloading,
        LocalFile,
        EnabledLocalFile, MovingToSd
    }

    public boolean statusIndicatesMapExists() {
        OfflineMapDownloadStatus status = getStatus();
        // NewVersionExists counts as existing because an older file is still present; Downloading,
        // MovingToSd and the two must-download statuses do not.
        return status != null && (status == OfflineMapDownloadStatus.AlredyDownloadedAndUptodate
                || status == OfflineMapDownloadStatus.NewVersionExists
                || status == OfflineMapDownloadStatus.LocalFile
                || status == OfflineMapDownloadStatus.EnabledLocalFile
        );
    }

    public boolean statusIndicatesMapMustDownloadForUse() {
        OfflineMapDownloadStatus status = getStatus();
        return status != null && (status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading);
    }

    public boolean statusIndicatesMapMustShow() {
        // EnabledLocalFile is shown while plain LocalFile is not.
        return statusIndicatesMapExists() && getStatus() != OfflineMapDownloadStatus.LocalFile;
    }

    /**
     * @return map filename with version and .map extension plus tmp extension for downloading process
     */
    public String tempFileName() {
        return getFileNameComplete() + ".tmp";
    }

    @Override
    public String toString() {
        // Reads raw fields and the decoded status, and ends with a semicolon and a newline.
        return '[' +
                "mapId: " + realmGet$mapId() +
                ", idDwnMngr: " + realmGet$idDownloadManager() +
                ", name: " + realmGet$nom() +
                ", percentDownloaded: " + realmGet$percentDownloaded() +
                ", status: " + getStatus() +
                ", savedPath: " + realmGet$savedPath() +
                "];\n";
    }

    /**
     * Update only info that is sent by the API when making a Map call
     * to update map info
     */
    public void updateWithApiInfo(OfflineMapItemDb offlineMapItemDb) {
        // Copies only descriptive fields, so mapId, paths, progress and status are kept.
        // getNomFile on the source applies its fallback, so nomFile ends up non-null here.
        // setCoords also drops the cached points.
        setNom(offlineMapItemDb.getNom());
        setNomFile(offlineMapItemDb.getNomFile());
        setSize(offlineMapItemDb.getSize());
        setType(offlineMapItemDb.getType());
        setDataVersio(offlineMapItemDb.getDataVersio());
        setUrl(offlineMapItemDb.getUrl());
        setCoords(offlineMapItemDb.getCoords());
        setUrlDetail(offlineMapItemDb.getUrlDetail());
        setCredit(offlineMapItemDb.getCredit());
    }

    /**
     * Update only info stored in Database
     */
    public void updateWithDatabaseInfo(OfflineMapItemDb info) {
        // The order matters: setPercentDownloaded may set a status, and then setStatus replaces it
        // and may again overwrite the percentage and the download id set at the start. A null
        // source status clears the stored status.
        setIdDownloadManager(info.getIdDownloadManager());
        setSavedPath(info.getSavedPath());
        setPreviousPath(info.getPreviousPath());
        setPercentDownloaded(info.getPercentDownloaded());
        setStatus(info.getStatus());
    }

    @Override
    public String realmGet$coords() {
        // These accessor overrides read and write the backing fields directly; every public getter
        // and setter above goes through them.
        return this.coords;
    }

    @Override
    public void realmSet$coords(String coords) {
        this.coords = coords;
    }

    @Override
    public String realmGet$credit() {
        return this.credit;
    }

    @Override
    public void realmSet$credit(String credit) {
        this.credit = credit;
    }

    @Override
    public long realmGet$dataVersio() {
        return this.dataVersio;
    }

    @Override
    public void realmSet$dataVersio(long dataVersio) {
        this.dataVersio = dataVersio;
    }

    @Override
    public long realmGet$idDownloadManager() {
        return this.idDownloadManager;
    }

    @Override
    public void realmSet$idDownloadManager(long idDownloadManager) {
        this.idDownloadManager = idDownloadManager;
    }

    @Override
    public long realmGet$mapId() {
        return this.mapId;
    }

    @Override
    public void realmSet$mapId(long mapId) {
        this.mapId = mapId;
    }

    @Override
    public String realmGet$nom() {
        return this.nom;
    }

    @Override
    public void realmSet$nom(String nom) {
        this.nom = nom;
    }

    @Override
    public String realmGet$nomFile() {
        return this.nomFile;
    }

    @Override
    public void realmSet$nomFile(String nomFile) {
        this.nomFile = nomFile;
    }

    @Override
    public int realmGet$pausedReason() {
        return this.pausedReason;
    }

    @Override
    public void realmSet$pausedReason(int pausedReason) {
        this.pausedReason = pausedReason;
    }

    @Override
    public float realmGet$percentDownloaded() {
        return this.percentDownloaded;
    }

    @Override
    public void realmSet$percentDownloaded(float percentDownloaded) {
        this.percentDownloaded = percentDownloaded;
    }

    @Override
    public String realmGet$previousPath() {
        return this.previousPath;
    }

    @Override
    public void realmSet$previousPath(String previousPath) {
        this.previousPath = previousPath;
    }

    @Override
    public String realmGet$savedPath() {
        return this.savedPath;
    }

    @Override
    public void realmSet$savedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    @Override
    public long realmGet$size() {
        return this.size;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    @Override
    public String realmGet$statusDescription() {
        return this.statusDescription;
    }

    @Override
    public void realmSet$statusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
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
    public String realmGet$urlDetail() {
        return this.urlDetail;
    }

    @Override
    public void realmSet$urlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }
}
