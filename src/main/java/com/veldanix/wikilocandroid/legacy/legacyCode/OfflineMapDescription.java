/*
 * Describes one downloadable offline map, both as parsed from the API through Gson field names and
 * as rebuilt from local storage through the long constructor, and tracks its download state. The
 * on-disk name is built from the file name, a fixed interfix and a yyMMdd stamp of the version.
 * Files are matched by prefix and extension only, so any version of the same map is recognised.
 * Status and percentage are kept consistent by their setters, which then notify registered
 * listeners synchronously on the calling thread.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineMapDescription {
    /**
     * Complete names have the form fileName + "_veldanix-" + yyMMdd + ".map".
     */
    public static final transient String MAP_FILE_INTERFIX = "_veldanix-";
    /**
     * Transient fields are runtime state only, so Gson neither writes nor reads them; the listener
     * list stays null until the first addListener call.
     */
    private transient List<OfflineMapDownloadProgressListener> listeners;
    private transient float percentDownloaded;
    private transient OfflineMapDownloadStatus status;
    private transient SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd",Locale.US);
    /**
     * Local storage id, with no Gson name, so API data never sets it.
     */
    private long idBdd;
    @SerializedName("mapId")
    private long idApi;
    private long idDownloadManager;
    @SerializedName("nom")
    private String name;
    @SerializedName("size")
    private long sizeInBytes;
    private int type;
    @SerializedName("dataVersio")
    private long version;
    @SerializedName("url")
    private String urlDownload;
    @SerializedName("urlDetail")
    private String urlThumbImg;
    @SerializedName("coords")
    private String polylineString;
    @SerializedName("nomFile")
    private String fileName;
    private String credit;
    private String savedPath;
    private String previousPath;

    public OfflineMapDescription(){}

    /**
     * Listeners are called in registration order, so one that adds or removes a listener during
     * the callback changes the list while it is being iterated.
     */
    private void fireListeners() {
        if (listeners != null) {
            for (OfflineMapDownloadProgressListener l : listeners) {
                l.onDownloadProgressChanged(this);
            }
        }
    }

    /**
     * idApi -2 marks a progress placeholder. isVeldanixValidMapDescription rejects it because it
     * requires idApi >= 0.
     */
    public static OfflineMapDescription getDummyForProgress() {
        OfflineMapDescription r=new OfflineMapDescription();
        r.idApi=-2;
        return r;
    }

    /**
     * idApi -1 marks a title row, which also fails isVeldanixValidMapDescription because that
     * needs idApi >= 0.
     */
    public static OfflineMapDescription getDummyForTitle(String title) {
        OfflineMapDescription r=new OfflineMapDescription();
        r.idApi=-1;
        r.name=title;
        return r;
    }

    /**
     * @noinspection UnusedDeclaration
     */
    public void addListener(OfflineMapDownloadProgressListener listener) {
        if (listeners == null) listeners = new ArrayList<>(1);
        listeners.add(listener);
    }

    public String getFileName() {
        // Falls back to the display name, then to "map", so file names built from it never start
        // with "null".
        if (fileName == null) return ((name != null) ? name : "map");
        return fileName;
    }

    public String getFileNameComplete() {
        // For fileName "alps" this gives "alps_veldanix-" followed by the six-digit version stamp
        // and ".map".
        String r = getFileName() + MAP_FILE_INTERFIX + getVersionName() + ".map";
        return r;
    }

    public String getFileNameWithoutVersion() {
        String r = getFileName() + MAP_FILE_INTERFIX;
        return r;
    }

    public String getVersionName() {
        // version is read as epoch milliseconds and formatted with the default time zone, so the
        // same version can give a different stamp in another zone.
        Timestamp tsp=new Timestamp(version);
        return sdf.format(tsp);
    }

    public  boolean isValidFileForThisDescription(File f) {
        // The file must exist and be a regular file; a directory with a matching name returns
        // false.
        if (f.exists() && f.isFile()==true) {
            return(isValidFileNameForThisDescription(f.getName()));
        }
        return false;
    }


    public boolean isValidFileNameForThisDescription(String nameFile) {
        //  Lo necesito en minusculas, ambos.
        Locale locale = Locale.US;
        // Only the prefix and ".map" suffix are checked, so for fileName "alps" both
        // "ALPS_VELDANIX-ANY.MAP" and an older version's file match, while the ".map.tmp" file
        // from tempFileName does not.
        return nameFile.toLowerCase(locale).startsWith(getFileNameWithoutVersion().toLowerCase(locale))
                && nameFile.toLowerCase(locale).endsWith(".map");
    }

    /**
     * @noinspection UnusedDeclaration
     */
    public void removeListener(OfflineMapDownloadProgressListener listener) {
        if (listeners == null) return;
        listeners.remove(listener);
    }

    public void setPercentDownloaded(float percentDownloaded) {
        // Clamps to [0,1]: 1.3 becomes 1 and -0.2 becomes 0, so the exact equality test below
        // still fires on overshooting progress.
        percentDownloaded = Math.min(1, Math.max(0, percentDownloaded));
        this.percentDownloaded = percentDownloaded;

        if (percentDownloaded == 1) {   // Descargado al 100%
            // Reaching 100% marks the map as downloaded and clears the download manager id with
            // -1, the same as setStatus does for existing maps.
            status = OfflineMapDownloadStatus.AlredyDownloadedAndUptodate;  //  Ya (esta disponible)
            idDownloadManager = -1;
        }
        fireListeners();
    }

    public void setStatus(OfflineMapDownloadStatus status) {
        this.status = status;
        // This reads the status field set just above, so the assignment has to come first.
        if (statusIndicatesMapExists()) {
            percentDownloaded = 1;
            //  Ya no descargaremos
            idDownloadManager = -1;
        } else if (status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading) {
            // Downloading leaves the percentage untouched, so progress is kept across a status
            // change to Downloading.
            percentDownloaded = 0;
        }
        fireListeners();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(200);
        sb.append("[idBdd: ").append(idBdd);
        sb.append(", idApi: ").append(idApi);
        sb.append(", idDwnMngr: ").append(idDownloadManager);
        sb.append(", name: ").append(name);
        sb.append(", percentDownloaded: ").append(percentDownloaded);
        sb.append(", status: ").append(status);
        sb.append(", savedPath: ").append(savedPath);
        sb.append("];\n");
        return sb.toString();
    }

    /**
     * Incorpora la información recibida desde el API si corresponde al mismo mapa.
     */
    public void updateWithApiInfo(OfflineMapDescription other) {
        // Only API-sourced fields are copied; idBdd, fileName, credit, paths, status and progress
        // stay as stored locally.
        if (other != null && other.idApi == this.idApi) {
            name = other.name;
            sizeInBytes = other.sizeInBytes;
            type = other.type;
            version = other.version;
            urlDownload = other.urlDownload;
            polylineString = other.polylineString;
            urlThumbImg = other.urlThumbImg;
        }
    }

    /**
     * Leaves status null, so every status query returns false until a status is set.
     */
    public OfflineMapDescription(long idApi, String name, long sizeInBytes, String urlDownload, String fileName) {
        super();
        this.idApi = idApi;
        this.name = name;
        this.sizeInBytes = sizeInBytes;
        this.urlDownload = urlDownload;
        this.fileName = fileName;
    }

    public OfflineMapDescription(long pIdBbdd, long pIdApi, long pIdDownloadManager, String pName, long pSizeInBytes, int pType, long pVersion,
                                 String pUrlDownload, String pUrlThumbImg, String pPolylineStrings, String pFileName,
                                 String pCredit, String pSavedPath, String pPreviousPath, int status) {
        super();
        this.idBdd = pIdBbdd;
        this.idApi = pIdApi;
        this.idDownloadManager = pIdDownloadManager;
        this.name = pName;
        this.sizeInBytes = pSizeInBytes;
        this.type = pType;
        this.version = pVersion;
        this.urlDownload = pUrlDownload;
        this.urlThumbImg = pUrlThumbImg;
        this.polylineString = pPolylineStrings;
        this.fileName = pFileName;
        this.credit = pCredit;
        this.savedPath = pSavedPath;
        this.previousPath = pPreviousPath;
        // The int is an enum ordinal, so a value outside 0..6 throws
        // ArrayIndexOutOfBoundsException; setStatus also overrides the percentage and, for
        // existing maps, the download manager id just assigned. No listener can be registered yet,
        // so nothing is notified.
        this.setStatus(OfflineMapDownloadStatus.values()[status]);
    }




    public String getCredit() {
        return credit;
    }




    public long getIdApi() {
        return idApi;
    }
    public long getIdBdd() {
        return idBdd;
    }
    public long getIdDownloadManager() {
        return idDownloadManager;
    }


    public String getName() {
        return name;
    }
    public float getPercentDownloaded() {
        return percentDownloaded;
    }
    public String getPolylineString() {
        return polylineString;
    }
    public String getPreviousPath() {
        return previousPath;
    }


    public String getSavedPath() {
        return savedPath;
    }


    public long getSizeInBytes() {
        return sizeInBytes;
    }
    public OfflineMapDownloadStatus getStatus() {
        return status;
    }
    public int getType() {
        return type;
    }
    public String getUrlDownload() {
        return urlDownload;
    }
    public String getUrlThumbImg() {
        return urlThumbImg;
    }
    public long getVersion() {
        return version;
    }

    /**
     * true para los estados en los que el mapa puede descargarse
     */
    public boolean isAvailableForDownload() {
        // NewVersionExists is in both this set and statusIndicatesMapExists, so a map can be shown
        // and offered for download at the same time.
        return status == OfflineMapDownloadStatus.NotDownloaded || status == OfflineMapDownloadStatus.ErrorDownloading || status == OfflineMapDownloadStatus.NewVersionExists;
    }


    /**
     * Verifica que los atributos mínimos, necesarios hayan sido recibidos
     */
    public boolean isVeldanixValidMapDescription() {
        // Blank strings count as missing, so a name of spaces fails too.
        return (idApi >= 0 && fileName != null && fileName.trim().length() > 0 && urlDownload != null && urlDownload.trim().length() > 0);
    }


    public void setCredit(String credit) {
        this.credit = credit;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setIdApi(long idApi) {
        this.idApi = idApi;
    }
    public void setIdBdd(long idBdd) {
        this.idBdd = idBdd;
    }
    public void setIdDownloadManager(long idDownloadManager) {
        this.idDownloadManager = idDownloadManager;
    }



    public void setName(String name) {
        this.name = name;
    }
    public void setPolylineString(String polylineString) {
        this.polylineString = polylineString;
    }
    public void setPreviousPath(String previousPath) {
        this.previousPath = previousPath;
    }



    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }


    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }
    public void setUrlThumbImg(String urlThumbImg) {
        this.urlThumbImg = urlThumbImg;
    }
    public void setVersion(long version) {
        this.version = version;
    }


    /**
     * true en los estados en los que el mapa existe en el dispositivo
     */
    public boolean statusIndicatesMapExists() {
        return status == OfflineMapDownloadStatus.AlredyDownloadedAndUptodate || status == OfflineMapDownloadStatus.NewVersionExists || status == OfflineMapDownloadStatus.LocalFile || status == OfflineMapDownloadStatus.EnabledLocalFile;
    }
    /**
     * Retorna true en los estados en los que hay mapa que puede mostrarse.
     */

    public boolean statusIndicatesMapMustShow() {
        // LocalFile counts as present but is not shown, while EnabledLocalFile is shown.
        return statusIndicatesMapExists() && status != OfflineMapDownloadStatus.LocalFile;
    }



    public String tempFileName() {
        // The temporary name keeps the version stamp, so downloads of two versions use different
        // temp files.
        return getFileNameComplete() + ".tmp";
    }

    /**
     * Constant order defines the stored ordinals read by the long constructor, so reordering or
     * inserting values changes the meaning of saved records.
     */
    public enum OfflineMapDownloadStatus {
        AlredyDownloadedAndUptodate,
        NewVersionExists,
        Downloading,
        NotDownloaded,
        ErrorDownloading,
        LocalFile,
        EnabledLocalFile,
    }

    /**
     * Called after every setStatus and setPercentDownloaded call, even when the value did not
     * change.
     */
    public interface OfflineMapDownloadProgressListener {
        void onDownloadProgressChanged(OfflineMapDescription description);
    }

}
