/*
 * Builds the app's folder paths under primary external storage and finds readable .map files
 * across primary and secondary storage. It also picks a storage location with room for a map
 * download. A map file counts as valid when MapFile opens it and returns header info, the same
 * check DownloadUtils uses on downloaded files.
 */
package com.veldanix.wikilocandroid.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.maps.OfflineMapDescription;

import java.io.File;
import java.util.ArrayList;

import org.mapsforge.map.reader.MapFile;

public class FileUtils {
	
	public static final String FILE_PROVIDER_AUTHORITY = "com.veldanix.wikilocandroid";

	private final static  String VELDANIX = "Veldanix" + File.separatorChar;
	private final static String PHOTOS = "photos"+ File.separatorChar;
	private final static String OFFLINE_MAPS = "offlineMaps"+ File.separatorChar;
	
	public static String getExternalDir() {
		// Each path ends with a separator, so subfolder constants are appended directly, giving
		// for example .../Veldanix/offlineMaps/.
		return Environment.getExternalStorageDirectory().toString() +File.separatorChar+ VELDANIX;
	}

	public static String getExternalAvatarDir(){
		return getExternalDir();
	}

	public static String getExternalPhotosDir(){
		return getExternalDir() + PHOTOS;
	}
	
	public static String getDefaultExternalOfflineMapsDir(){
		return getExternalDir() + OFFLINE_MAPS;
	}
	
	public static ArrayList<File> getFilesWithDotMap(){
		ArrayList<File> result = new ArrayList<File>();
		//check internal sd
		addFilesWithDotMap(Environment.getExternalStorageDirectory(), result,0);
		//check external sd
		for (File externalDir : getSecondaryExternalStorageDirectories()){
			addFilesWithDotMap(externalDir, result, 0);
		}
		return result;
	}

    public static String addVeldanixMapsFolderToPath(String dirPath){
        return dirPath + File.separatorChar + OFFLINE_MAPS;
    }

	public static ArrayList<File> getSecondaryExternalStorageDirectories(){
		ArrayList<File> result = new ArrayList<File>();
		// SECONDARY_STORAGE is read as colon-separated mount paths; when it is unset or blank, no
		// secondary storages are returned.
		String paths = System.getenv("SECONDARY_STORAGE");
		if (paths != null && paths.trim().length() != 0){
			for (String sdpath : paths.split(":")){
				result.add(new File(sdpath));
			}
		}
		return result;
	}

	private final static void addFilesWithDotMap(File dir, ArrayList<File> result, int depth){
		// Depth starts at 0 and the walk stops past 10, so at most 11 folder levels are visited
		// even in deep or looping trees.
		if (!dir.exists() || !dir.canRead() || !dir.isDirectory() || depth > 10) return;

		File[] files = null;
		
		try{
			files = dir.listFiles();
		} catch(Throwable t){
			Utils.log(Log.ERROR, "Veldanix", "error getting listfiles of "+ dir +"("+t.getMessage()+")");
		}
		
		if (files == null) return;
		
		for (File subFile : files){
			if (subFile.exists() && subFile.canRead()){
				if (subFile.isDirectory()){
					String folderName = subFile.getName();
					// A folder whose fourth-last character is a dot, such as backup.zip, is
					// skipped; names of 4 characters or fewer are always entered.
					if (folderName.length() > 4 && folderName.substring( folderName.length() - 4, folderName.length() - 3).equals(".")){
						// ignore folders that have a "." as the fourth last char
					}else{
						addFilesWithDotMap(subFile,result,depth+1);
					}
				}else{
					// The extension check runs first, so only .map candidates are opened with
					// MapFile.
					if (subFile.isFile() && subFile.getPath().endsWith(".map") && checkIfIsValidMapFile(subFile)) {
						result.add(subFile);
					}
				}
			}
		}
	}

    /**
     * Any exception counts as invalid, and the MapFile is closed whenever it was created.
     */
    public final static boolean checkIfIsValidMapFile(File f){
        boolean response = false;
        MapFile mapFile = null;
        try{
            mapFile = new MapFile(f);
            if (mapFile.getMapFileInfo() != null) {
                response = true;
            }
        }catch (Exception e){
            Log.e("Veldanix", "error checking map", e);
        } finally {
            if (mapFile != null) {
                mapFile.close();
            }
        }
        return response;
    }


    /**
     * Same test as checkIfIsValidMapFile, but it logs only the exception message.
     */
    public static boolean isValidMapFile(File mapFile) {
        MapFile mf = null;
        try {
            mf = new MapFile(mapFile);
            return mf.getMapFileInfo() != null;
        } catch (Exception e) {
            Log.e("Veldanix", e.getMessage());
            return false;
        } finally {
            if (mf != null) {
                mf.close();
            }
        }
    }

	public static String getPathWithEnoughtSpaceForMap(OfflineMapDescription desc, Context context){
		String path = null;
		// Requires 10% headroom: a 500,000,000 byte map needs more than 550,000,000 bytes free.
		long freeFileMemoryNeeded = (long)(desc.getSizeInBytes() * 1.1);
		//0.INTERNAL FILES
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Primary storage is tried first and its offline maps folder is returned. Otherwise the
		// secondary app folder with offlineMaps appended is returned, or null when neither has
		// room.
		if (Utils.freeSpace(2, path) > freeFileMemoryNeeded){
			path = FileUtils.getDefaultExternalOfflineMapsDir();
		}else{
			File secondFolder = getWritableSecondaryExternalDir(context);
			if (secondFolder != null) {
				path = secondFolder.getAbsolutePath();
				if (Utils.freeSpace(2, path) > freeFileMemoryNeeded) {
					path = FileUtils.addVeldanixMapsFolderToPath(path);
				} else {
					path = null;
				}
			} else {
				path = null;
			}
		}
		return path;
	}

    @SuppressLint("NewApi")
    private static File getWritableSecondaryExternalDir(Context context) {
		File response= null;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    // From KitKat, entry 0 is the primary storage and entry 1, when present, is the app
		    // folder on the first secondary volume.
		    File[] externalDirs = context.getExternalFilesDirs(null);
            if (externalDirs.length > 1) {
                response = externalDirs[1];
            }
	    }
	    return response;
    }

	public static boolean existOrCreateFolder(String dir){
		boolean res = false;
		try{
			File f = new File(dir);
			if (f.exists()){
				// An existing non-directory at the path gives false, as do a failed mkdirs and any
				// exception.
				return (f.isDirectory());

			}else{
				f.mkdirs();
				if (f.exists() && f.isDirectory()) res = true; 
			}
		}catch (Exception e){}
		return res;
	}
}
