/*
 * Holds one offline map as described by the API, stored in a local database and tracked through
 * download, plus dummy rows used as list headers and progress indicators. Gson fills the annotated
 * fields from API JSON, while the transient fields (status, progress, listeners, date format) are
 * left out of serialization and live only in memory. Status and progress are coupled: setStatus
 * and setPercentDownloaded adjust each other and idDownloadManager, then notify every registered
 * listener. File names are built from the file name, an interfix and a yyMMdd date taken from
 * version, and the same prefix is used to recognise files on disk that belong to this map whatever
 * their version.
 */
package com.veldanix.wikilocandroid.maps;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineMapDescription {
	
	/**
	 * Row id in the local database; updateWithApiInfo never overwrites it.
	 */
	private long idBdd;
	
	/** -1 if is Offline region header, -2 if it's download/update progress indicator */
	@SerializedName("mapId")
	private long idApi;
	
	/**
	 * Id of the active download; set to -1 whenever the map is recorded as present or fully
	 * downloaded.
	 */
	private long idDownloadManager;
	@SerializedName("nom")
	private String name;
	@SerializedName("coords")
	private String polylineString;
	@SerializedName("size")
	private long sizeInBytes;
	@SerializedName("dataVersio")
	private long version;
	private int type;
	/** de 0 a 1 */
	private transient float percentDownloaded;
	private String credit;
	@SerializedName("url")
	private String urlDownload;
	@SerializedName("urlDetail")
	private String urlThumbImg;
	@SerializedName("nomFile")
	private String fileName;
	
	private String savedPath;
	private String previousPath;
	
	/** Actualitzar nomes amb setStatus si es que han de canviar altres properties en conseqüència */ 
	private transient OfflineMapDescription$OfflineMapDownloadStatus status;
	
	/**
	 * Created lazily by addListener; while it is null, fireListeners does nothing.
	 */
	private transient List<OfflineMapDescription$OfflineMapDownloadProgressListener> listeners;
	
	/**
	 * Formats in the JVM's default time zone, so the same version can give a different six-digit
	 * name on devices in other zones.
	 */
	private transient SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);
	
	/**
	 * Marks the end of the version-independent prefix that isValidFileNameForThisDescription
	 * matches against.
	 */
	public static final transient String MAP_FILE_INTERFIX = "_veldanix-";
	
	
	public OfflineMapDescription() {}
	
	public OfflineMapDescription(long offlineMapId, String name, long size, String url, String fileName){
		this.idApi = offlineMapId;
		this.name = name;
		this.sizeInBytes = size;
		this.urlDownload = url;
		this.fileName = fileName;
	}
	
	/**
	 * Rebuilds a stored row; the timestamp argument becomes version. The status argument must be a
	 * valid ordinal of OfflineMapDownloadStatus, or values() indexing throws, and reordering the
	 * enum constants changes which status a stored number means.
	 */
	public OfflineMapDescription(long idBdd, long idApi, long idDownloadManager, String name, long size, int type, long timestamp, String url, String urlThumb, String polylineString, String fileName, String credit, String savedPath, String previousPath, int status){
		this.idBdd = idBdd;
		this.idApi = idApi;
		this.idDownloadManager = idDownloadManager;
		this.name = name;
		this.sizeInBytes = size;
		this.type = type;
		this.version = timestamp;
		this.urlDownload = url;
		this.urlThumbImg = urlThumb;
		this.polylineString = polylineString;
		this.fileName = fileName;
		this.credit = credit;
		this.savedPath = savedPath;
		this.previousPath = previousPath;
		// Goes through setStatus so percentDownloaded and idDownloadManager follow the status;
		// listeners is still null here, so nobody is notified.
		setStatus(OfflineMapDescription$OfflineMapDownloadStatus.values()[status]);
	}
	
	
	/**
	 * Section header row. idApi -1 makes isVeldanixValidMapDescription false.
	 */
	public static OfflineMapDescription getDummyForTitle(String offlineMapTitle) {
		OfflineMapDescription offlineMapDescription = new OfflineMapDescription();
		offlineMapDescription.idApi = -1;
		offlineMapDescription.name = offlineMapTitle;
		return offlineMapDescription;
	}
	
	/**
	 * Placeholder row for a download or update progress indicator; idApi -2 also fails
	 * isVeldanixValidMapDescription.
	 */
	public static OfflineMapDescription getDummyForProgress() {
		OfflineMapDescription offlineMapDescription = new OfflineMapDescription();
		offlineMapDescription.idApi = -2;
		return offlineMapDescription;
	}

	/**
	 * @return the idBdd
	 */
	public long getIdBdd() {
		return idBdd;
	}

	/**
	 * @param idBdd the idBdd to set
	 */
	public void setIdBdd(long idBdd) {
		this.idBdd = idBdd;
	}

	/**
	 * @return the idApi
	 */
	public long getIdApi() {
		return idApi;
	}

	/**
	 * @param idApi the idApi to set
	 */
	public void setIdApi(long idApi) {
		this.idApi = idApi;
	}

	/**
	 * @return the idDownloadManager
	 */
	public long getIdDownloadManager() {
		return idDownloadManager;
	}

	/**
	 * @param idDownloadManager the idDownloadManager to set
	 */
	public void setIdDownloadManager(long idDownloadManager) {
		this.idDownloadManager = idDownloadManager;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the polylineString
	 */
	public String getPolylineString() {
		return polylineString;
	}

	/**
	 * @param polylineString the polylineString to set
	 */
	public void setPolylineString(String polylineString) {
		this.polylineString = polylineString;
	}

	/**
	 * @return the size
	 */
	public long getSizeInBytes() {
		return sizeInBytes;
	}

	/**
	 * @param sizeInBytes the size to set
	 */
	public void setSizeInBytes(long sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}

	/**
	 * @return the status
	 */
	public OfflineMapDescription$OfflineMapDownloadStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(OfflineMapDescription$OfflineMapDownloadStatus status) {
		this.status = status;
		// A status meaning the file is present forces progress to 1 and clears the download id;
		// NotDownloaded and ErrorDownloading reset progress to 0; Downloading or null leave both
		// untouched.
		if(statusIndicatesMapExists()){
			this.percentDownloaded = 1f;
			this.idDownloadManager = -1;
		}else if(this.status == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded
				|| this.status == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading){
			this.percentDownloaded = 0f;
		}
		// Listeners fire on every call, even when the status did not change.
		fireListeners();
	}

	/**
	 * @return the version
	 */
	public long getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the percentDownloaded
	 */
	public float getPercentDownloaded() {
		return percentDownloaded;
	}

	/**
	 * @param percentDownloaded the percentDownloaded to set
	 */
	public void setPercentDownloaded(float percentDownloaded) {
		// Clamped to 0..1, so 1.3f is stored as 1 and -0.2f as 0.
		this.percentDownloaded = Math.min(1f, Math.max(0f, percentDownloaded));
		// Reaching 1 marks the map downloaded by writing status directly rather than calling
		// setStatus, so listeners are notified only once, below.
		if(this.percentDownloaded == 1){
			this.status = OfflineMapDescription$OfflineMapDownloadStatus.AlredyDownloadedAndUptodate;
			this.idDownloadManager = -1;
		}
		fireListeners();
	}

	
	/**
	 * @return the credit
	 */
	public String getCredit() {
		return credit;
	}

	/**
	 * @param credit the credit to set
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getSavedPath() {
		return savedPath;
	}
	
	public void setSavedPath(String path) {
		this.savedPath = path;
	}
	
	public String getPreviousPath() {
		return previousPath;
	}
	
	public void setPreviousPath(String path) {
		this.previousPath = path;
	}
	
	/**
	 * @return the urlDownload
	 */
	public String getUrlDownload() {
		return urlDownload;
	}

	/**
	 * @param urlDownload the urlDownload to set
	 */
	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	/**
	 * @return the urlThumbImg
	 */
	public String getUrlThumbImg() {
		return urlThumbImg;
	}
	
	/**
	 * @param urlThumbImg the urlThumbImg to set
	 */
	public void setUrlThumbImg(String urlThumbImg) {
		this.urlThumbImg = urlThumbImg;
	}
	
	/**
	 * @return the fileName, or name if fileName is null, or "map" if both are null
	 */
	public String getFileName() {
		if(fileName == null){
			return name!=null?name:"map";
		}
		return fileName;
	}
	
	public String getVersionName() {
		// version is taken as epoch milliseconds and printed as six yyMMdd digits.
		Timestamp tstamp = new Timestamp(version);
		return sdf.format(tstamp);
	}
	
	public String getFileNameComplete() {
		// With fileName "alps" this gives "alps_veldanix-" plus six date digits plus ".map".
		String ret = getFileName()+OfflineMapDescription.MAP_FILE_INTERFIX+getVersionName()+".map";
		Log.d("Veldanix", "getFileNameComplete: "+ret);
		return ret;
	}
		
	public String getFileNameWithoutVersion() {
		// Prefix shared by every version of this map's file, used to match files found on disk.
		String ret = getFileName()+OfflineMapDescription.MAP_FILE_INTERFIX;
		Log.d("Veldanix", "getFileNameComplete: "+ret);
		return ret;
	}

	/**
	 * @param fileName the fileName to set
	 */
	protected void setFileName(String fileName) {
		this.fileName = fileName;
	} 
	
	public void addListener(OfflineMapDescription$OfflineMapDownloadProgressListener listener){
		if(listeners == null){
			listeners = new ArrayList<OfflineMapDescription$OfflineMapDownloadProgressListener>(1);
		}
		this.listeners.add(listener);
	}
	public void removeListener(OfflineMapDescription$OfflineMapDownloadProgressListener listener){
		if(listeners != null){
			this.listeners.remove(listener);
		}
	}
	
	private void fireListeners() {
		if(listeners!=null){
			// Iterates the live list, so a listener must not add or remove listeners from inside
			// its callback.
			for (OfflineMapDescription$OfflineMapDownloadProgressListener listener : listeners) {
				listener.onDownloadProgressChanged(this);
			}
		}
	}
	
	public String tempFileName() {
		// The .tmp suffix keeps a partial download from passing isValidFileNameForThisDescription,
		// which requires a .map ending.
		return getFileNameComplete()+".tmp";
	}

	
	public void updateWithApiInfo(OfflineMapDescription latestDescription) {
		// On null or a different idApi nothing changes apart from the error log.
		if (latestDescription == null || latestDescription.idApi != this.idApi) {
			Log.e("Veldanix", "Trying to update maps with different id");
		} else {
			// Only these API fields are copied; idBdd, idDownloadManager, fileName, credit, both
			// paths, status and progress are kept, so the complete file name changes only through
			// version.
			this.name = latestDescription.name;
			this.sizeInBytes = latestDescription.sizeInBytes;
			this.type = latestDescription.type;
			this.version = latestDescription.version;
			this.urlDownload = latestDescription.urlDownload;
			this.polylineString = latestDescription.polylineString;
			this.urlThumbImg = latestDescription.urlThumbImg;
		}
	}

	public boolean isVeldanixValidMapDescription(){
		// Checks the raw fileName field, not getFileName, so the name fallback cannot make a
		// description valid; dummy rows with idApi -1 or -2 fail the first test.
		return this.idApi>=0 && this.fileName!=null && this.fileName.trim().length()>0 && this.urlDownload!=null && this.urlDownload.trim().length()>0;
	}
	
	public boolean statusIndicatesMapExists(){
		return this.status == OfflineMapDescription$OfflineMapDownloadStatus.AlredyDownloadedAndUptodate
				|| this.status == OfflineMapDescription$OfflineMapDownloadStatus.NewVersionExists
				|| this.status == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile
                || this.status == OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile;
	}
	public boolean statusIndicatesMapMustShow(){
		// LocalFile maps exist but are not shown, while EnabledLocalFile ones are.
		return statusIndicatesMapExists() && this.status != OfflineMapDescription$OfflineMapDownloadStatus.LocalFile;
	}
	
	public boolean isValidFileForThisDescription(File file) {
		// A missing path or a directory returns false before the name is checked.
		return file.exists() && file.isFile()?isValidFileNameForThisDescription(file.getName()):false;
	}
	
	public boolean isValidFileNameForThisDescription(String fileName) {
		// Case-insensitive: with fileName "alps", any name starting "alps_veldanix-" and ending
		// ".map" matches whatever its date digits, while the .tmp download file does not.
		return fileName.toLowerCase(Locale.US).startsWith(getFileNameWithoutVersion().toLowerCase(Locale.US)) && fileName.toLowerCase(Locale.US).endsWith(".map");
	}
	
	@Override
	public String toString() {
		return "[idBdd: "+idBdd+", idApi: "+idApi+", idDwnMngr: "+idDownloadManager+", name: "+name+", percentDownloaded: "+percentDownloaded+", status: "+status+", savedPath: "+savedPath+"];\n";
	}
	
	public boolean isAvailableForDownload() {
		// A null status, Downloading, or any present-map status other than NewVersionExists
		// returns false.
		return this.status == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded || this.status == OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading || this.status == OfflineMapDescription$OfflineMapDownloadStatus.NewVersionExists;
	}
}
