package photos;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Where a new photo goes: its content uri, the MediaStore values it was created with, and its file
 * path (null when the photo lives only in MediaStore).
 */
public final class PictureFile {
    public final Uri uri;
    public final ContentValues file;
    public final String path;

    public PictureFile(Uri uri, ContentValues file, String path) {
        this.uri = uri;
        this.file = file;
        this.path = path;
    }
}
