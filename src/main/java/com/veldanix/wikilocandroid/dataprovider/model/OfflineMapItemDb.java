/*
 * Holds one offline map's catalogue data and its local download state as a stored record, and
 * derives the map's status, file names and area test from them. The status is stored as the text
 * name of an enum constant. setStatus and setPercentDownloaded keep the progress fraction,
 * download-manager id and pause reason in step with it, and the status predicates read it back to
 * decide whether the map exists, must be shown or can be downloaded. updateWithApiInfo copies the
 * catalogue fields from another instance and updateWithDatabaseInfo copies the download fields.
 * contains tests a point against the polygon parsed from the coordinate string, which stays cached
 * in a transient list until setCoords clears it.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.text.TextUtils;

import c0.b.c1;
import c0.b.j0_2;
import c0.b.r1.m;

import com.google.android.gms.maps.model.LatLng;

import f.f.a.d.a;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every public getter and setter goes through the realmGet$/realmSet$ accessors below instead of
 * touching the fields, so an override of those accessors sees each read and write.
 */
public class OfflineMapItemDb extends j0_2 implements c1 {

    private final static String TAG = OfflineMapItemDb.class.getSimpleName();
    /**
     * Separator between the file name and the version in every map file name;
     * getFileNameWithoutVersion ends with it, so a prefix match also pins where the version
     * starts.
     */
    public final static String MAP_FILE_INTERFIX ="_veldanix-";

    //region realm fields
    private long mapId;
    /**
     * Id of the running download; setStatus and setPercentDownloaded set it to -1 once the file is
     * in place or the download fails.
     */
    private long idDownloadManager;
    private String savedPath;
    private String previousPath;
    /**
     * Progress as a fraction from 0 to 1, not as a percentage: setPercentDownloaded clamps to that
     * range and setStatus forces it to 1 or 0.
     */
    private float percentDownloaded;
    /**
     * Name of an OfflineMapDownloadStatus constant, or null when no status is set; getStatus turns
     * it back into the enum.
     */
    private String statusDescription;

    private String nom;
    private String nomFile;
    private long size;
    private int type;
    /**
     * Read as milliseconds by getVersionName, which turns it into the version part of the file
     * name.
     */
    private long dataVersio;
    private String url;
    /**
     * Polygon vertices as comma-separated "longitude latitude" pairs, parsed by createCoords.
     */
    private String coords;
    private String urlDetail;
    private String credit;
    /**
     * Taken from the magnitude of a progress value between -10 and -1; reset to 0 by other
     * progress values.
     */
    private int pausedReason;
    /**
     * Parsed form of coords cached by createCoords; transient so it is not stored, and emptied by
     * setCoords so the next call parses again.
     */
    private transient ArrayList<LatLng> coordsList;
    //endregion


    public String getStatusDescription() {
        return realmGet$statusDescription();
    }

    /**
     * Returns null when no description is stored; valueOf throws IllegalArgumentException if the
     * stored text is not an exact constant name.
     */
    public OfflineMapDownloadStatus getStatus(){
        OfflineMapDownloadStatus ret = null;
        String descr = getStatusDescription();
        if(descr!=null){
            ret = OfflineMapDownloadStatus.valueOf(descr);
        }
        return ret;
    }

    public void setStatus(OfflineMapDownloadStatus status){
        // The description has to be written first, because statusIndicatesMapExists reads the
        // status back from it.
        realmSet$statusDescription(status == null ? null : status.toString());
        // A status meaning the file is in place marks progress as 1 and clears the
        // download-manager id; NotDownloaded and ErrorDownloading reset progress to 0;
        // Downloading, MovingToSd and null leave progress as it was.
        if(statusIndicatesMapExists()){
            tag();
            toString();
            realmSet$percentDownloaded(1);
            realmSet$idDownloadManager(-1);
        }else if(status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading){
            tag();
            toString();
            realmSet$percentDownloaded(0);
        }
    }

    public String getCoords(){
        return realmGet$coords();
    }
    public void setCoords(String coords){
        realmSet$coords(coords);
        // Empties the parsed polygon so contains and createCoords see the new string instead of
        // stale points; this relies on the constructor having created the list.
        coordsList.clear();
    }
    public String getCredit(){
        return realmGet$credit();
    }
    public void setCredit(String credit){
        realmSet$credit(credit);
    }
    public long getDataVersio(){
        return realmGet$dataVersio();
    }
    public void setDataVersio(long dataVersio){
        realmSet$dataVersio(dataVersio);
    }
    public long getIdDownloadManager(){
        return realmGet$idDownloadManager();
    }
    public void setIdDownloadManager(long idDownloadManager){
        realmSet$idDownloadManager(idDownloadManager);
    }
    public long getMapId() {
        return realmGet$mapId();
    }
    public void setMapId(long mapId) {
        realmSet$mapId(mapId);
    }
    public String getNom(){
        return realmGet$nom();
    }
    public void setNom(String nom){
        realmSet$nom(nom);
    }
    public String getNomFile(){
        // Falls back to nom and then to "map", so this never returns null: nomFile null with nom
        // "Alps" gives "Alps", and both null give "map".
        if(realmGet$nomFile() == null){
            return realmGet$nom() != null ? realmGet$nom() : "map";
        }else{
            return realmGet$nomFile();
        }
    }

    public void setNomFile(String nomFile){
        realmSet$nomFile(nomFile);
    }
    public String getFileNameWithoutVersion(){
        // Prefix shared by every version of this map's file, such as "Alps_veldanix-";
        // isValidFileNameForThisDescription matches against it.
        return getNomFile()+MAP_FILE_INTERFIX;
    }
    public String getFileNameComplete(){
        // For nomFile "Alps" this is "Alps_veldanix-", then the six yyMMdd digits from
        // getVersionName, then ".map".
        return getNomFile()+MAP_FILE_INTERFIX + getVersionName() + ".map";
    }
    public int getPausedReason(){
        return realmGet$pausedReason();
    }
    public void setPausedReason(int reason){
        realmSet$pausedReason(reason);
    }

    public float getPercentDownloaded(){
        return realmGet$percentDownloaded();
    }
    /**
     * The value carries three cases: at or below -10 means failure, above -10 up to -1 means a
     * pause whose reason is the magnitude, and anything greater is progress clamped to [0,1].
     */
    public void setPercentDownloaded(float percent) {
        // -12 ends as ErrorDownloading, with progress 0, download-manager id -1 and pause reason
        // 0.
        if (percent <= -10) {
            setStatus(OfflineMapDownloadStatus.ErrorDownloading);
            realmSet$idDownloadManager(-1);
            realmSet$percentDownloaded(0);
            setPausedReason(0);
        } else if (percent <= -1) {
            setStatus(OfflineMapDownloadStatus.Downloading);
            setPausedReason( (int) -percent);
        } else {
            // Values between -1 and 0 land here and clamp to 0, so -0.5 gives NotDownloaded; 0.4
            // gives Downloading; 1.5 clamps to 1, and, like exactly 1, stores 1 without changing
            // the status.
            percent = Math.min(1f, Math.max(0f, percent));
            if (percent == 0) {
                setStatus(OfflineMapDownloadStatus.NotDownloaded);
            } else if (percent < 1) {
                setStatus(OfflineMapDownloadStatus.Downloading);
            }
            realmSet$percentDownloaded(percent);
            setPausedReason(0);
        }
    }
    public String getSavedPath(){
        return realmGet$savedPath();
    }
    public void setSavedPath(String savedPath){
        realmSet$savedPath(savedPath);
    }
    public String getPreviousPath(){
        return realmGet$previousPath();
    }
    public void setPreviousPath(String previousPath){
        realmSet$previousPath(previousPath);
    }
    public long getSize(){
        return realmGet$size();
    }
    public void setSize(long size){
        realmSet$size(size);
    }
    public int getType(){
        return realmGet$type();
    }
    public void setType(int type){
        realmSet$type(type);
    }
    public String getUrl(){
        return realmGet$url();
    }
    public void setUrl(String url){
        realmSet$url(url);
    }
    public String getUrlDetail(){
        return realmGet$urlDetail();
    }
    public void setUrlDetail(String detail){
        realmSet$urlDetail(detail);
    }


    public enum OfflineMapDownloadStatus{
        /**
         * statusIndicatesMapExists treats AlredyDownloadedAndUptodate, NewVersionExists, LocalFile
         * and EnabledLocalFile as a file in place, while Downloading and MovingToSd count neither
         * as present nor as needing a download.
         */
        AlredyDownloadedAndUptodate, NewVersionExists, Downloading, NotDownloaded, ErrorDownloading, LocalFile, EnabledLocalFile, MovingToSd
    }


    public OfflineMapItemDb() {
        super();
        if (this instanceof m) {
            ((m) this).b();
        }
        // Created here because setCoords and createCoords use the list without a null check.
        coordsList = new ArrayList<>();
    }

    private String tag(){
        return OfflineMapItemDb.class.getSimpleName();
    }



    /**
     * Shared by all instances; no time zone is set, so it formats in the default time zone.
     */
    private static transient SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);

    public String getVersionName(){
        Timestamp t = new Timestamp(realmGet$dataVersio());
        return sdf.format(t);
    }

    /**
     * Copies only the catalogue fields. The source's nomFile arrives through getNomFile, so a
     * missing one becomes nom or "map". setCoords drops the cached polygon.
     */
    public void updateWithApiInfo(OfflineMapItemDb offlineMapItemDb){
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
     * Progress is copied before status because setPercentDownloaded can change the status as a
     * side effect, and the stored status then overwrites it. A stored status meaning the file
     * exists also resets progress to 1 and the id to -1, and a null stored status clears the
     * status.
     */
    public void updateWithDatabaseInfo(OfflineMapItemDb offlineMapItemDb){
        setIdDownloadManager(offlineMapItemDb.getIdDownloadManager());
        setSavedPath(offlineMapItemDb.getSavedPath());
        setPreviousPath(offlineMapItemDb.getPreviousPath());
        setPercentDownloaded(offlineMapItemDb.getPercentDownloaded());
        setStatus(offlineMapItemDb.getStatus());
    }


    /**
     * necessitem que no estigui en cap estat de transició
     *
     * @return si l'status implica que el mapa estarà al seu path saved
     */
    public boolean statusIndicatesMapExists(){
        OfflineMapDownloadStatus status = getStatus();
        // With no stored status the map counts as absent.
        if(status == null){
            return false;
        }
        return status == OfflineMapDownloadStatus.AlredyDownloadedAndUptodate ||
                status == OfflineMapDownloadStatus.NewVersionExists ||
                status == OfflineMapDownloadStatus.LocalFile || status == OfflineMapDownloadStatus.EnabledLocalFile;
    }

    /**
     * @return si l'status implica que cal descarregar el mapa per poder-lo fer servir
     */
    public boolean statusIndicatesMapMustDownloadForUse(){
        OfflineMapDownloadStatus status = getStatus();
        if(status == null){
            return false;
        }
        // NewVersionExists is excluded here, unlike in isAvailableForDownload, because
        // statusIndicatesMapExists counts it as a file already in place.
        return status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading;
    }

    /**
     * necessitem que no estigui en cap estat de transició i que no s'hagi de mostrar l'offline
     *
     * @return si la descripció ha de provocar pintar el mapa offline
     */
    public boolean statusIndicatesMapMustShow(){
        // EnabledLocalFile passes while LocalFile does not, although both count as existing.
        return statusIndicatesMapExists() && getStatus() != OfflineMapDownloadStatus.LocalFile;
    }

    public boolean isAvailableForDownload(){
        OfflineMapDownloadStatus status = getStatus();
        if(status == null){
            return false;
        }
        // Unlike statusIndicatesMapMustDownloadForUse, this also accepts NewVersionExists, so an
        // outdated map can be downloaded again.
        return status == OfflineMapDownloadStatus.NotDownloaded ||
                status == OfflineMapDownloadStatus.ErrorDownloading ||
                status == OfflineMapDownloadStatus.NewVersionExists;

    }

    public boolean isValidFileForThisDescription(File file) {
        // A missing path or a directory fails before the name is checked.
        if (file.exists() && file.isFile()) {
            return isValidFileNameForThisDescription(file.getName());
        }
        return false;
    }

    /**
     * The match ignores case and any version. "nom_veldanix-" plus any text ending in ".map"
     * matches. The ".tmp" download file does not match.
     */
    public boolean isValidFileNameForThisDescription(String completeName) {
        return (completeName.toLowerCase(Locale.US).startsWith(getFileNameWithoutVersion().toLowerCase(Locale.US)) && completeName.toLowerCase(Locale.US).endsWith(".map"));
    }

    public boolean isVeldanixValidMapDescription() {
        // getNomFile never returns null, so only a blank nomFile fails the name check: nomFile ""
        // fails, while nomFile and nom both null pass through the "map" fallback. A mapId of 0 is
        // accepted.
        return getMapId() >= 0 && getNomFile() != null &&getNomFile().trim().length() > 0 && getUrl() != null && getUrl().trim().length() > 0;
    }


    public boolean contains(final LatLng point){
        // These checks return early before any parsing, which also keeps createCoords away from a
        // null or empty string.
        if(TextUtils.isEmpty(getCoords())||point==null){
            return false;
        }

        List<LatLng> poly = createCoords();

        // Raycast point in polygon method: counts the edges crossed by a ray from the point
        final double testLat = point.latitude;
        final double testLng = point.longitude;

        final int numPoints = poly.size();
        if (numPoints == 0) {
            return false;
        }

        final double testLatRad = Math.toRadians(testLat);
        final double testLngRad = Math.toRadians(testLng);

        // Using the last vertex as the previous one makes the first pass handle the closing edge
        // from the last vertex back to the first.
        LatLng lastPoint = poly.get(numPoints - 1);
        double lat1Rad = Math.toRadians(lastPoint.latitude);
        double lng1Rad = Math.toRadians(lastPoint.longitude);

        int intersections = 0;

        for (LatLng point2 : poly) {
            final double dLngTest = a.G0(testLngRad - lng1Rad, -Math.PI, Math.PI);

            // A point exactly on the start vertex of the current edge counts as inside at once.
            if (testLatRad == lat1Rad && dLngTest == 0) {
                return true; // Vertex
            }
            // Keeps the edge's start latitude before lat1Rad moves on to the end vertex.
            final double prevLatRad = lat1Rad;
            lat1Rad = Math.toRadians(point2.latitude);
            final double lng2Rad = Math.toRadians(point2.longitude);
            final double dLng2 = a.G0(lng2Rad - lng1Rad, -Math.PI, Math.PI);

            // An edge counts when the point lies at or north of it at the point's longitude.
            boolean intersects;
            // Edges whose longitude span does not contain the point's offset, or that have an end
            // at or past a pole, never count. The span test is half-open, so a vertex on the
            // point's meridian is counted for only one of its two edges.
            if ((dLngTest >= 0 && dLngTest >= dLng2) || (dLngTest < 0 && dLngTest < dLng2)
                    || testLatRad <= -Math.PI / 2 || prevLatRad <= -Math.PI / 2 || lat1Rad <= -Math.PI / 2
                    || prevLatRad >= Math.PI / 2 || lat1Rad >= Math.PI / 2 || dLng2 <= -Math.PI) {
                intersects = false;
            } else {
                final double dLngRest = dLng2 - dLngTest;
                // Latitude of the edge at the point's longitude under straight-line interpolation;
                // halfway along the span it is the mean of the two end latitudes.
                final double linearLat = (lat1Rad * dLngTest + prevLatRad * dLngRest) / dLng2;
                // A great-circle edge lying wholly in one hemisphere bows toward that pole
                // compared with the straight line, so the straight line alone decides these two
                // cases.
                if (prevLatRad >= 0 && lat1Rad >= 0 && testLatRad < linearLat) {
                    intersects = false;
                } else if ((prevLatRad <= 0 && lat1Rad <= 0 && testLatRad >= linearLat) || testLatRad >= Math.PI / 2) {
                    intersects = true;
                } else {
                    // Exact test that compares the tangent of the point's latitude with the edge's
                    // tangent at that longitude, written as a sine-weighted blend of the two end
                    // tangents.
                    final double tanTest = Math.tan(testLatRad);
                    final double tanPrev = Math.tan(prevLatRad);
                    final double prevTerm = Math.sin(dLngRest) * tanPrev;
                    final double tanNext = Math.tan(lat1Rad);
                    intersects = tanTest >= (Math.sin(dLngTest) * tanNext + prevTerm) / Math.sin(dLng2);
                }
            }
            if (intersects) {
                intersections++;
            }
            lng1Rad = lng2Rad;
        }
        // An odd count means inside: 3 crossings give true, 2 give false.
        return (intersections & 1) != 0;
    }

    /**
     * Parses only while the cache is empty and returns the cache itself. "2.1 41.3,2.2 41.4" gives
     * LatLng(41.3, 2.1) and LatLng(41.4, 2.2). coords must be non-null, with one space inside each
     * pair and none after a comma, or the wrong token is read or parsing throws.
     */
    public List<LatLng> createCoords(){
        if(coordsList.isEmpty()){
            for(String s : getCoords().split(",")){
                String[] coord = s.split(" ");
                coordsList.add(new LatLng(Double.parseDouble(coord[1]), Double.parseDouble(coord[0])));
            }
        }
        return coordsList;
    }

    public String tempFileName() {
        // Download name beside the final file, such as "Alps_veldanix-" plus the version plus
        // ".map.tmp".
        return getFileNameComplete() + ".tmp";
    }

    @Override
    public String toString() {
        // Reads the status through getStatus, so an unknown description makes this throw too.
        return "[mapId: "+realmGet$mapId()+", idDwnMngr: "+realmGet$idDownloadManager()+", name: "+realmGet$nom()+", percentDownloaded: "+realmGet$percentDownloaded()+", status: "+ getStatus() + ", savedPath: "+realmGet$savedPath()+"];" + "\n";
    }

    //region realm accessors
    @Override
    public String realmGet$coords() {
        return coords;
    }

    @Override
    public String realmGet$credit() {
        return credit;
    }

    @Override
    public long realmGet$dataVersio() {
        return dataVersio;
    }

    @Override
    public long realmGet$idDownloadManager() {
        return idDownloadManager;
    }

    @Override
    public long realmGet$mapId() {
        return mapId;
    }

    @Override
    public String realmGet$nom() {
        return nom;
    }

    @Override
    public String realmGet$nomFile() {
        return nomFile;
    }

    @Override
    public int realmGet$pausedReason() {
        return pausedReason;
    }

    @Override
    public float realmGet$percentDownloaded() {
        return percentDownloaded;
    }

    @Override
    public String realmGet$previousPath() {
        return previousPath;
    }

    @Override
    public String realmGet$savedPath() {
        return savedPath;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$statusDescription() {
        return statusDescription;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$urlDetail() {
        return urlDetail;
    }

    /**
     * Unlike setCoords, this does not empty coordsList, so a polygon parsed earlier stays cached.
     */
    @Override
    public void realmSet$coords(String coords) {
        this.coords = coords;
    }

    @Override
    public void realmSet$credit(String credit) {
        this.credit = credit;
    }

    @Override
    public void realmSet$dataVersio(long dataVersio) {
        this.dataVersio = dataVersio;
    }

    @Override
    public void realmSet$idDownloadManager(long idDownloadManager) {
        this.idDownloadManager = idDownloadManager;
    }

    @Override
    public void realmSet$mapId(long mapId) {
        this.mapId = mapId;
    }

    @Override
    public void realmSet$nom(String nom) {
        this.nom = nom;
    }

    @Override
    public void realmSet$nomFile(String nomFile) {
        this.nomFile = nomFile;
    }

    @Override
    public void realmSet$pausedReason(int pausedReason) {
        this.pausedReason = pausedReason;
    }

    @Override
    public void realmSet$percentDownloaded(float percentDownloaded) {
        this.percentDownloaded = percentDownloaded;
    }

    @Override
    public void realmSet$previousPath(String previousPath) {
        this.previousPath = previousPath;
    }

    @Override
    public void realmSet$savedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    /**
     * Stores the text without checking it against the enum or adjusting progress; setStatus is the
     * path that keeps progress and the download-manager id in step.
     */
    @Override
    public void realmSet$statusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$urlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }
//endregion

}
