/*
 * Static file helpers for offline maps and photos. They find valid Mapsforge .map files in the
 * app's external directories and the legacy shared folder, and they build safe cache file names.
 * They also copy picked images into app storage and create photo targets, either through
 * MediaStore or as plain files depending on the Android version. Smaller helpers trim lines out of
 * text files, resolve MediaStore data paths and create directories.
 */
package com.veldanix.wikilocandroid.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.temp.VeldanixExternalStorageNotAvailableException;
import com.veldanix.wikilocandroid.temp.VeldanixStorageException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;

import kotlin.io.ByteStreamsKt;

import org.mapsforge.map.reader.MapFile;

import photos.PictureFile;

public final class MapFileUtils {

    /** Log tag of the map file operations. */
    public static final String TAG = "MapFileUtils";

    /**
     * Adds readable ".map" files lying directly in directory, with no recursion, whose MapFile parse
     * gives a non-null map file info. A missing or unreadable directory adds nothing.
     */
    public static void collectMapFiles(File directory, ArrayList<File> files) {
        if (!directory.exists() || !directory.canRead() || !directory.isDirectory())
            return;
        File[] list = null;
        try {
            list = directory.listFiles();
        } catch (Throwable ignored) { }

        if (list==null)
            return;

        for (File f:list) {
            if (!f.exists() || !f.canRead() || f.isDirectory() || !f.isFile() || !f.getPath().endsWith(".map"))
                continue;

            boolean isValid = false;
            MapFile mapFile = null;
            try {
                mapFile = new MapFile(f);
                isValid = mapFile.getMapFileInfo() != null;
            } catch (Exception ignored) {
            } finally {
                if (mapFile != null) mapFile.close();
            }

            if (isValid)
                files.add(f);
        }
    }

    /**
     * Collects map files from each app-specific external volume and, where legacy storage access
     * still applies, from the shared Veldanix/offlineMaps folder. Files found in several places
     * are all added.
     */
    public static ArrayList<File> listOfflineMapFiles() {
        ArrayList<File> files = new ArrayList<>();

        // App-specific external directories
        String[] mapDirs = MapFileUtils.getExternalMapDirs();
        for (String directory:mapDirs)
            collectMapFiles(new File(directory),files);

        // Legacy shared-storage directory
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q|| Environment.isExternalStorageLegacy()) {
            String legacyDirectory = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "Veldanix" + File.separatorChar + "offlineMaps" + File.separatorChar;
            collectMapFiles(new File(legacyDirectory),files);
        }

        return files;
    }
    public static final String OFFLINE_MAPS_DIR = File.separatorChar +"offlineMaps" + File.separatorChar;
    public static final String VELDANIX_DIR = File.separatorChar +"veldanix" + File.separatorChar;

    /**
     * getExternalFilesDirs holds null for volumes that are not available, so those are skipped.
     * Each path that remains gets /offlineMaps/ appended.
     */
    public static String[] getExternalMapDirs() {
        File[] files = VeldanixApp.getAppContext().getExternalFilesDirs(null);
        ArrayList<String> result = new ArrayList<>();
        for (File file:files) {
            if (file!=null)
                result.add(file.getAbsolutePath() + OFFLINE_MAPS_DIR);
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Cleans name and extension into a file name inside the app cache directory. With overwrite
     * false, an existing file is returned as it is. With overwrite true it is deleted and created
     * again empty.
     */
    public static File createCacheFile(String name, String extension, boolean overwrite) throws IOException{
        if (name==null)
            name = "file";
        // Truncation to 50 and 5 characters happens before the cleaning, so a name can still end
        // up shorter than 3 characters and fall back to "file".
        name = name.substring(0, Math.min(name.length(), 50));
        extension = extension.substring(0, Math.min(extension.length(), 5));
        name = name.replace(' ', '_');
        extension = extension.replace(" ", "");
        // Characters not allowed in the file name
        String restricted = "|\\?*<\":>/+=[]{}~!@#$%^&*().,;\n\r\t\0\f`'¿¡*^¨ºª";
        // Forbidden characters in the name become '-', while in the extension they are removed.
        // For example, name "my map(1)" and extension "g px" give "my_map-1-.gpx".
        for (int i = 0; i < restricted.length(); i++) {
            char c = restricted.charAt(i);
            if (name.indexOf(c) >= 0)
                name = name.replace(c, '-');

            if (extension.indexOf(c) >= 0)
                extension = extension.replace("" + c, "");
        }
        if (name.length() < 3)
            name = "file";
        if (extension.length() > 0)
            name = name + "." + extension;

        File cDir = VeldanixApp.getAppContext().getCacheDir();
        if (!cDir.exists())
            cDir.mkdirs();
        File file = new File(cDir, name);
        if (file.exists() && overwrite)
            file.delete();
        if (!file.exists())
            file.createNewFile();
        return file;
    }

    /**
     * Copies an image from a content URI into the app's external Pictures directory under a random
     * UUID name. It returns a FileProvider URI for the copy, or Uri.EMPTY when the stream cannot
     * be opened, the format is unknown, or the copy fails.
     */
    public static Uri copyUriToCache(Context context, Uri uri) {
        // Detect the image type first to pick the file extension
        ImageFormat imageType;
        // Format detection reads from this stream, so a second stream is opened below for the
        // actual copy.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null)
                return Uri.EMPTY;
            imageType = ImageFormatChecker.getImageFormat(is);
        } catch (Exception ex) {
            return Uri.EMPTY;
        }
        if ("UNKNOWN".equals(imageType.getName()))
            return Uri.EMPTY;
        String imageExtension = imageType.getFileExtension();

        UUID guid = UUID.randomUUID();
        File pictureFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), guid.toString()+"."+imageExtension);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(pictureFile)) {

            ByteStreamsKt.copyTo(inputStream,outputStream,8192);
            return FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, pictureFile);
        } catch (IOException e) {
            AndroidUtils.reportException(e,true);
            return Uri.EMPTY;
        }
    }
    public static void removeLineRange(String fileName, int startLine) throws IOException{
        int numLinesToRemove = 800;

        BufferedReader br = new BufferedReader(new FileReader(fileName));
        StringBuilder sb = new StringBuilder(1000);

        int lineCounter = 1;
        String line;

        // The whole remaining text is held in memory before the file is rewritten.
        while ((line = br.readLine()) != null) {
            if (lineCounter >= startLine && lineCounter < startLine + numLinesToRemove){
                lineCounter++;
                continue;
            }

            sb.append(line);
            sb.append("\n");
            lineCounter++;
        }

        br.close();

        // Opening the writer truncates the file, so it is opened only after reading
        FileWriter fw = new FileWriter(new File(fileName));
        fw.write(sb.toString());
        fw.close();
    }

    /**
     * Builds a JPEG name from the current local time, for example "yyyy-MM-dd_HH-mm-ss-2.jpg" when
     * uniquifier is 2. A value of 0 or less adds no suffix. Locale.US keeps the digits ASCII.
     */
    public static String timestampFileName(int uniquifier) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        String result;
        if (uniquifier>0)
            result = sdf.format(new Date()) + "-" + uniquifier + ".jpg";
        else
            result = sdf.format(new Date()) + ".jpg";
        return result;
    }

    /**
     * Prepares where a new camera photo goes and returns its URI, the ContentValues describing it,
     * and a file path only on the pre-Q branch.
     */
    public static PictureFile createPictureUri(Context context) throws VeldanixStorageException {
        String displayName = MapFileUtils.timestampFileName(0);
        long now = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.TITLE, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.Images.Media.DATE_TAKEN, now);

        values.put(MediaStore.Images.Media.DATE_ADDED, now);

        Uri photoUri;
        String filePath = null;
        // On Q and later the image goes into MediaStore under Pictures/veldanix/ and filePath stays
        // null. Older versions create a real file and return its path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + VELDANIX_DIR);
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Before Q the photo is a real file in shared storage, so external storage must be
            // mounted, or a VeldanixExternalStorageNotAvailableException is thrown.
            String state = EnvironmentCompat.getStorageState(Environment.getExternalStorageDirectory());
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                throw new VeldanixExternalStorageNotAvailableException(state);
            }
            try {
                File picturesDir = getLegacyPicturesDir();
                File file = new File(picturesDir, displayName);
                int uniquifier = 1;
                // createNewFile returns false when the name is already taken. The plain timestamp
                // name is tried first, then suffixes -1, -2 and so on until a new file is created.
                while (!file.createNewFile()) {
                    file = new File(picturesDir, timestampFileName(uniquifier));
                    uniquifier++;
                }
                photoUri = FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, file);
                filePath = file.getAbsolutePath();
            } catch (IOException e) {
                throw new VeldanixStorageException(e);
            }
        }
        return new PictureFile(photoUri,values, filePath);
    }

    public static void deleteContentUri(Context context, String path) {
        if (path!=null && path.startsWith("content://"))
            context.getContentResolver().delete(Uri.parse(path), null, null);
    }

    @Deprecated
    public static File getLegacyPicturesDir(){
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + VELDANIX_DIR);
        if(!picturesDir.exists())
            picturesDir.mkdirs();
        return picturesDir;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows. getColumnIndexOrThrow throws if that column is missing.
     */
    public static String getDataPath(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        String filePath = null;
        String[] vProjection = { MediaStore.Files.FileColumns.DATA };
        Cursor vCursor = null;
        try {
            vCursor = context.getContentResolver().query(contentUri, vProjection, selection, selectionArgs, null);
            if (vCursor != null && vCursor.moveToFirst()) {
                int columnIndex = vCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                filePath = vCursor.getString(columnIndex);
            }
        } finally {
            if (vCursor != null)
                vCursor.close();
        }
        return filePath;
    }

    /**
     * Reports whether pathname is a usable directory after trying to create it. A path that exists
     * as a plain file gives false, and so does any exception.
     */
    public static boolean ensureDirectory(String pathname) {
        try {
            File dir = new File(pathname);
            if (dir.exists())
                return dir.isDirectory();
            dir.mkdirs();
            if (dir.exists() && dir.isDirectory())
                return true;
        } catch (Exception ignored) {}

        return false;
    }

    public static boolean isInMapDir(OfflineMapItemDb item) {
        // The check is only against the first external map directory returned, which is the first
        // volume from getExternalFilesDirs.
        return item!=null && item.getSavedPath()!=null && item.getSavedPath().startsWith(MapFileUtils.getExternalMapDirs()[0]);
    }
}
