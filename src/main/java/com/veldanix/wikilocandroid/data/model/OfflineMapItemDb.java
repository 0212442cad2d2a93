/*
 * Stores one offline map as a Realm record that merges catalogue fields from the API with local
 * download state. From them it derives the map's file names, its download status and whether a
 * position lies inside its coverage polygon. Status is kept as the enum constant's name in
 * statusDescription, and setStatus and setPercentDownloaded keep percentDownloaded and
 * idDownloadManager consistent with it. Coverage is parsed lazily from coords into a cached LatLng
 * list that setCoords empties. When a map with a non-negative id changes between counting as
 * present on the device and not, an offline-maps sync is scheduled.
 */
package com.veldanix.wikilocandroid.data.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.data.OfflineMapsProvider;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxyInterface;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineMapItemDb extends RealmObject
        implements com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxyInterface {

    private static final String TAG = "OfflineMapItemDb";

    /**
     * Stored by name in statusDescription. AlredyDownloadedAndUptodate, NewVersionExists,
     * LocalFile and EnabledLocalFile count as a map present on the device. NotDownloaded,
     * ErrorDownloading and NewVersionExists make it available for download.
     */
    public enum OfflineMapDownloadStatus {
        AlredyDownloadedAndUptodate,
        NewVersionExists,
        Downloading,
        NotDownloaded,
        ErrorDownloading,
        LocalFile,
        EnabledLocalFile,
        MovingToSd,
    }


    /* -------------------------------------------- */
    /**           Loaded via API                   **/
    /* -------------------------------------------- */
    @PrimaryKey
    private long mapId;
    private String nom; //name
    private String nomFile; //filename without extension
    private long size;
    private int type;
    private long dataVersio; //timestamp in milis
    private String url;
    private String coords; //"lon lat" pairs separated by commas
    /**
     * Parsed cache of coords, filled by createCoords and emptied by setCoords. It is kept out of
     * the database and out of serialization.
     */
    @Ignore
    private transient ArrayList<LatLng> coordsList;
    private String urlDetail;
    private String credit;
    /* -------------------------------------------- */
    /**           Loaded via Database               **/
    /* -------------------------------------------- */
    private long idDownloadManager;
    private String savedPath;
    private String previousPath;
    private float percentDownloaded; //Value between 0 and 1
    /**
     * Holds 0 except while setPercentDownloaded receives a value in (-10, -1]. It then holds that
     * value truncated toward zero, so -3.7 gives -3.
     */
    private int pausedReason;
    /**
     * Name of an OfflineMapDownloadStatus constant, or null when no status has been set.
     */
    private String statusDescription;
    private boolean downloadUsingWifiOnly;

    /**
     * The cache list must exist before createCoords or setCoords run, since both use it without a
     * null check.
     */
    public OfflineMapItemDb() {
        coordsList = new ArrayList<>();
    }

    /**
     * Returns false for empty coords, a null position or a polygon with no vertices. Each edge
     * runs from the previous vertex to the current one, and a crossing is counted for each edge
     * whose longitude span contains the position and that lies at or south of it.
     */
    public boolean contains(LatLng currPos) {
        // point in polygon: counts the polygon edges crossed by the point's meridian
        if ((TextUtils.isEmpty(getCoords()) || currPos == null)) {
            return false;
        }
        List<LatLng> polygon =  createCoords();
        double lat3 = currPos.latitude;
        double lon3 = currPos.longitude;
        // cache some values
        int pNum = polygon.size();
        if (pNum == 0) {
            return false;
        }
        // begin algorithm
        double lat3Rad = Math.toRadians(lat3);
        double lon3Rad = Math.toRadians(lon3);
        // Seeding the previous point with the last vertex makes the first loop step handle the
        // closing edge from the last vertex to the first.
        LatLng p = polygon.get(pNum - 1);
        double curLat = Math.toRadians(p.latitude);
        double prevLon = Math.toRadians(p.longitude);
        int crossings = 0;
        for (LatLng aPolygon : polygon) {
            // longitude of the point relative to the previous vertex, wrapped to [-PI, PI)
            double dLon3 = lon3Rad - prevLon;
            // Wraps the difference into [-PI, PI). For 3PI/2, ((3PI/2 + PI) mod 2PI + 2PI) mod 2PI
            // = PI/2, and subtracting PI gives -PI/2; adding 2PI before the second modulo keeps a
            // negative remainder positive.
            if (!(dLon3 >= -Math.PI) || !(dLon3 < Math.PI)) {
                dLon3 = ((dLon3 - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI;
            }
            // A position exactly equal to the previous vertex counts as inside. The comparison is
            // exact, so points merely near a vertex fall through to crossing counting.
            if (lat3Rad == curLat && dLon3 == 0.0) {
                return true;
            }
            // curLat still holds the previous vertex's latitude here, so it is saved before being
            // advanced to the current vertex.
            double prevLat = curLat;
            curLat = Math.toRadians(aPolygon.latitude);
            double curLon = Math.toRadians(aPolygon.longitude);
            // longitude of the current vertex relative to the previous vertex, wrapped to [-PI, PI)
            double dLon2 = curLon - prevLon;
            if (!(dLon2 >= -Math.PI) || !(dLon2 < Math.PI)) {
                dLon2 = ((dLon2 - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI;
            }
            boolean crossed;
            // Only edges whose longitude span from the previous vertex contains the position are
            // tested; the position is skipped when it lies at or beyond dLon2 on the same side of
            // zero. This also excludes dLon2 == 0, so the division and sin(dLon2) below are never
            // zero. Edges touching a pole, a position at the south pole and a span of exactly -PI
            // count as no crossing.
            if ((!(dLon3 >= 0.0) || !(dLon3 >= dLon2)) && (!(dLon3 < 0.0) || !(dLon3 < dLon2))
                    && !(lat3Rad <= -Math.PI / 2) && !(prevLat <= -Math.PI / 2) && !(curLat <= -Math.PI / 2)
                    && !(prevLat >= Math.PI / 2) && !(curLat >= Math.PI / 2) && !(dLon2 <= -Math.PI)) {
                // Latitude linearly interpolated along the edge at the position's longitude. With
                // prevLat 0, curLat 0.2, dLon2 0.4 and dLon3 0.1 it gives (0.2*0.1 + 0*0.3)/0.4 =
                // 0.05, and it settles some cases before the trigonometric test.
                double gridLat = (curLat * dLon3 + prevLat * (dLon2 - dLon3)) / dLon2;
                // With both ends in the northern hemisphere, a position below the interpolated
                // latitude is treated as below the edge. With both ends in the southern
                // hemisphere, a position at or above it, or one at the north pole, is treated as
                // above.
                if (prevLat >= 0.0 && curLat >= 0.0 && lat3Rad < gridLat) {
                    crossed = false;
                } else if ((prevLat <= 0.0 && curLat <= 0.0 && lat3Rad >= gridLat) || lat3Rad >= Math.PI / 2) {
                    crossed = true;
                } else {
                    // edgeTan is the tangent of the great-circle edge's latitude at the position's
                    // longitude. The edge is crossed when the position lies at or north of it.
                    double edgeTan = (Math.sin(dLon3) * Math.tan(curLat) + Math.sin(dLon2 - dLon3) * Math.tan(prevLat))
                            / Math.sin(dLon2);
                    crossed = Math.tan(lat3Rad) >= edgeTan;
                }
            } else {
                crossed = false;
            }
            if (crossed) {
                crossings++;
            }
            prevLon = curLon;
        }
        // An odd number of crossings means the position is inside.
        return (crossings & 1) != 0;
    }

    /**
     * Parses coords once and returns the cached list itself. Each comma-separated piece must be
     * exactly "lon lat" with one space, and the second number becomes the latitude. A piece
     * without a space throws ArrayIndexOutOfBoundsException and a non-numeric part throws
     * NumberFormatException. coords must be non-null here, and the list is only rebuilt after
     * setCoords empties it.
     */
    public List<LatLng> createCoords() {
        if (coordsList.isEmpty()) {
            String[] coordsSplit1 = getCoords().split(",");
            for (String aCoordsSplit1 : coordsSplit1) {
                String[] coordsSplit2 = aCoordsSplit1.split(" ");
                coordsList.add(new LatLng(
                        Double.parseDouble(coordsSplit2[1]),
                        Double.parseDouble(coordsSplit2[0])
                ));
            }
        }
        return coordsList;
    }

    /**
     * Never returns null: it falls back to nom, then to the literal "map".
     */
    public String getNomFile() {
        if (realmGet$nomFile()==null) {
            if (realmGet$nom() != null) {
                return realmGet$nom();
            } else return "map";
        } else return realmGet$nomFile();
    }

    /**
     * Rebuilds the enum from the stored name, so a name that matches no constant throws
     * IllegalArgumentException.
     */
    public OfflineMapDownloadStatus getStatus() {
        if (getStatusDescription()!=null) {
            return OfflineMapDownloadStatus.valueOf(getStatusDescription());
        } else return null;
    }

    private static final String ALLOWED_EXT = ".map";
    public static final String MAP_FILE_INTERFIX = "_veldanix-";
    /**
     * Prefix shared by every version of this map's file; nomFile "alps" gives "alps_veldanix-".
     */
    public String getFileNameWithoutVersion(){
        return getNomFile() + MAP_FILE_INTERFIX;
    }

    /**
     * Builds "<nomFile>_veldanix-<yyMMdd>.map". The date comes from dataVersio.
     */
    public String getFileNameComplete(){
        return getFileNameWithoutVersion() + getVersionName() + ALLOWED_EXT;
    }

    @Ignore
    private static transient SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);
    /**
     * Six digits, yyMMdd, of dataVersio in the device's default time zone, using one formatter
     * shared by all instances.
     */
    public String getVersionName() {
        Timestamp timestamp = new Timestamp(realmGet$dataVersio());
        return sdf.format(timestamp);
    }
    /**
     * Because of the extra ".tmp", a temporary file does not end with ".map", so
     * isValidFileNameForThisDescription rejects it.
     */
    public String tempFileName() { return getFileNameComplete() + ".tmp"; }
    public boolean isAvailableForDownload() {
        OfflineMapDownloadStatus status = getStatus();
        return (status != null && ((status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading || status == OfflineMapDownloadStatus.NewVersionExists)));
    }
    public boolean statusIndicatesMapExists() {
        OfflineMapDownloadStatus status = getStatus();
        return status != null && (status == OfflineMapDownloadStatus.AlredyDownloadedAndUptodate || status == OfflineMapDownloadStatus.NewVersionExists || status == OfflineMapDownloadStatus.LocalFile || status == OfflineMapDownloadStatus.EnabledLocalFile);
    }

    /**
     * Covers present maps except plain LocalFile, so EnabledLocalFile is shown and LocalFile is
     * not.
     */
    public boolean statusIndicatesMapMustShow() {
        return statusIndicatesMapExists() && getStatus() != OfflineMapDownloadStatus.LocalFile;
    }

    /**
     * Narrower than isAvailableForDownload: NewVersionExists is left out because a copy is already
     * present.
     */
    public boolean statusIndicatesMapMustDownloadForUse() {
        OfflineMapDownloadStatus status = getStatus();
        return status != null && (status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading);
    }

    /**
     * Requires a non-negative mapId and a non-blank url. The name check can only fail on a blank
     * nomFile or nom, because getNomFile never returns null.
     */
    public boolean isVeldanixValidMapDescription() {
        return getMapId() >= 0 &&
                getNomFile() != null &&
                getNomFile().trim().length() > 0 &&
                getUrl() != null &&
                getUrl().trim().length() > 0;
    }

    /**
     * Checks whether dataVersio is within thirty days. The 1000L keeps the product, 2,592,000,000
     * ms, in long range, where int arithmetic would overflow. A dataVersio in the future gives a
     * negative difference and counts as new.
     */
    public boolean isNew() {
        long thirtyDaysInMillis = 1000L * 60 * 60 * 24 * 30;
        return ((System.currentTimeMillis() - realmGet$dataVersio()) < thirtyDaysInMillis);
    }

    /**
     * The file must exist as a regular file, and its name must match any version of this map.
     */
    public boolean isValidFileForThisDescription(File file) {
        return file.exists() && file.isFile() && isValidFileNameForThisDescription(file.getName());
    }

    /**
     * Case-insensitive prefix match up to the interfix, so any version of this map's file matches.
     * For nomFile "alps", "Alps_veldanix-xxxxxx.MAP" matches. The interfix keeps
     * "alpsnorth_veldanix-..." from matching.
     */
    public boolean isValidFileNameForThisDescription(String fileName) {
        return fileName.toLowerCase(Locale.US).startsWith(getFileNameWithoutVersion().toLowerCase(Locale.US)) &&
                fileName.toLowerCase(Locale.US).endsWith(".map");
    }

    /**
     * Accepts sentinels as well as a fraction. At or below -10 it records a download error, clears
     * the id to -1 and sets progress to 0. From there up to -1 the map stays Downloading and the
     * value becomes pausedReason. Anything else is clamped to [0, 1]: 0 (including -0.5) means
     * NotDownloaded, below 1 means Downloading, and exactly 1 leaves the status unchanged.
     */
    public void setPercentDownloaded(float percent) {

        if (percent <= -10.0f) {
            setStatus(OfflineMapDownloadStatus.ErrorDownloading);
            realmSet$idDownloadManager(-1);
            realmSet$percentDownloaded(0);
            setPausedReason(0);
            return;
        }
        else if (percent <= -1.0f) {
            setStatus(OfflineMapDownloadStatus.Downloading);
            setPausedReason((int) percent);
            return;
        }

        //Sería un error pasar un valor mayor a uno, se redondea a 1 para evitar resultados incoherentes
        float finalPercent = Math.min(1f, Math.max(0f,percent));
        if (finalPercent == 0f) {
            setStatus(OfflineMapDownloadStatus.NotDownloaded);
        } else if (finalPercent < 1f) {
            setStatus(OfflineMapDownloadStatus.Downloading);
        }
        // Written after setStatus, so the clamped value replaces the 0 that setStatus stores for
        // NotDownloaded.
        realmSet$percentDownloaded(finalPercent);
        setPausedReason(0);
    }

    /**
     * Reads whether the map counted as present before overwriting the status. A present status
     * forces percent to 1 and clears the download id, NotDownloaded and ErrorDownloading reset
     * percent to 0, and other statuses leave both alone. A null status clears the stored name.
     */
    public void setStatus(OfflineMapDownloadStatus status) {
        boolean oldStatusIndicatesMapExists = statusIndicatesMapExists();
        setStatusDescription(status == null ? null : status.toString());
        if (statusIndicatesMapExists()) {
            realmSet$percentDownloaded(1.0f);
            realmSet$idDownloadManager(-1);
        } else if (status == OfflineMapDownloadStatus.NotDownloaded ||
                status == OfflineMapDownloadStatus.ErrorDownloading) {
            realmSet$percentDownloaded(0.0f);
        }
        // Sync is scheduled only when the present/not-present state flips and the map has a
        // non-negative id. Moving between two statuses in the same group does not schedule it.
        if (getMapId() >= 0 &&
                ((oldStatusIndicatesMapExists && !statusIndicatesMapExists()) ||
                (!oldStatusIndicatesMapExists && statusIndicatesMapExists()))) {
            OfflineMapsProvider.scheduleOfflineMapsSync(true);
        }
    }

    /**
     * Copies catalogue fields only and leaves download state untouched. setCoords empties the
     * coverage cache. Because getNomFile falls back, a null nomFile from the API is stored as the
     * API's nom or "map".
     */
    public void updateWithApiInfo(OfflineMapItemDb apiMapInfo) {
        setNom(apiMapInfo.getNom());
        setNomFile(apiMapInfo.getNomFile());
        setSize(apiMapInfo.getSize());
        setType(apiMapInfo.getType());
        setDataVersio(apiMapInfo.getDataVersio());
        setUrl(apiMapInfo.getUrl());
        setCoords(apiMapInfo.getCoords());
        setUrlDetail(apiMapInfo.getUrlDetail());
        setCredit(apiMapInfo.getCredit());
    }

    /**
     * The order matters. setPercentDownloaded may itself set a status and reset the id; setStatus
     * runs last, so the stored status wins and may again override percent and the id.
     */
    public void updateWithDatabaseInfo(OfflineMapItemDb databaseMapInfo) {
        setIdDownloadManager(databaseMapInfo.getIdDownloadManager());
        setSavedPath(databaseMapInfo.getSavedPath());
        setPreviousPath(databaseMapInfo.getPreviousPath());
        setDownloadUsingWifiOnly(databaseMapInfo.getDownloadUsingWifiOnly());
        setPercentDownloaded(databaseMapInfo.getPercentDownloaded());
        setStatus(databaseMapInfo.getStatus());
    }

    /**
     * The status goes through getStatus, so an unknown stored name throws here too.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("[mapId: ").append(realmGet$mapId())
                .append(", idDwnMngr: ").append(realmGet$idDownloadManager())
                .append(", name: ").append(realmGet$nom())
                .append(", percentDownloaded: ").append(realmGet$percentDownloaded())
                .append(", status: ").append(getStatus())
                .append(", savedPath: ").append(realmGet$savedPath())
                .append("];\n")
                .toString();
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

    public void setNomFile(String nomFile) {
        realmSet$nomFile(nomFile);
    }

    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getDataVersio() {
        return realmGet$dataVersio();
    }

    public void setDataVersio(long dataVersio) {
        realmSet$dataVersio(dataVersio);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getCoords() {
        return realmGet$coords();
    }

    /**
     * Clearing the cache makes the next createCoords call parse the new string.
     */
    public void setCoords(String coords) {
        realmSet$coords(coords);
        coordsList.clear();
    }

    public String getUrlDetail() {
        return realmGet$urlDetail();
    }

    public void setUrlDetail(String urlDetail) {
        realmSet$urlDetail(urlDetail);
    }

    public String getCredit() {
        return realmGet$credit();
    }

    public void setCredit(String credit) {
        realmSet$credit(credit);
    }

    public long getIdDownloadManager() {
        return realmGet$idDownloadManager();
    }

    public void setIdDownloadManager(long idDownloadManager) {
        realmSet$idDownloadManager(idDownloadManager);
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

    public float getPercentDownloaded() {
        return realmGet$percentDownloaded();
    }

    public String getStatusDescription() {
        return realmGet$statusDescription();
    }

    public void setStatusDescription(String statusDescription) {
        realmSet$statusDescription(statusDescription);
    }

    public int getPausedReason() {
        return realmGet$pausedReason();
    }

    public void setPausedReason(int pausedReason) {
        realmSet$pausedReason(pausedReason);
    }

    public boolean getDownloadUsingWifiOnly() {
        return realmGet$downloadUsingWifiOnly();
    }

    public void setDownloadUsingWifiOnly(boolean downloadUsingWifiOnly) {
        realmSet$downloadUsingWifiOnly(downloadUsingWifiOnly);
    }
    /**
     * The proxy interface accessors read and write the backing fields directly, and the public
     * getters and setters go through them.
     */
    @Override
    public long realmGet$mapId() {
        return mapId;
    }

    @Override
    public void realmSet$mapId(long value) {
        mapId = value;
    }

    @Override
    public String realmGet$nom() {
        return nom;
    }

    @Override
    public void realmSet$nom(String value) {
        nom = value;
    }

    @Override
    public String realmGet$nomFile() {
        return nomFile;
    }

    @Override
    public void realmSet$nomFile(String value) {
        nomFile = value;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public void realmSet$size(long value) {
        size = value;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int value) {
        type = value;
    }

    @Override
    public long realmGet$dataVersio() {
        return dataVersio;
    }

    @Override
    public void realmSet$dataVersio(long value) {
        dataVersio = value;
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
    public String realmGet$coords() {
        return coords;
    }

    @Override
    public void realmSet$coords(String value) {
        coords = value;
    }

    @Override
    public String realmGet$urlDetail() {
        return urlDetail;
    }

    @Override
    public void realmSet$urlDetail(String value) {
        urlDetail = value;
    }

    @Override
    public String realmGet$credit() {
        return credit;
    }

    @Override
    public void realmSet$credit(String value) {
        credit = value;
    }

    @Override
    public long realmGet$idDownloadManager() {
        return idDownloadManager;
    }

    @Override
    public void realmSet$idDownloadManager(long value) {
        idDownloadManager = value;
    }

    @Override
    public String realmGet$savedPath() {
        return savedPath;
    }

    @Override
    public void realmSet$savedPath(String value) {
        savedPath = value;
    }

    @Override
    public String realmGet$previousPath() {
        return previousPath;
    }

    @Override
    public void realmSet$previousPath(String value) {
        previousPath = value;
    }

    @Override
    public float realmGet$percentDownloaded() {
        return percentDownloaded;
    }

    @Override
    public void realmSet$percentDownloaded(float value) {
        percentDownloaded = value;
    }

    @Override
    public int realmGet$pausedReason() {
        return pausedReason;
    }

    @Override
    public void realmSet$pausedReason(int value) {
        pausedReason = value;
    }

    @Override
    public String realmGet$statusDescription() {
        return statusDescription;
    }

    @Override
    public void realmSet$statusDescription(String value) {
        statusDescription = value;
    }

    @Override
    public boolean realmGet$downloadUsingWifiOnly() {
        return downloadUsingWifiOnly;
    }

    @Override
    public void realmSet$downloadUsingWifiOnly(boolean value) {
        downloadUsingWifiOnly = value;
    }
}
