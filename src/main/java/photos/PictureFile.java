package photos;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a new photo goes: its content uri, the MediaStore values it was created with, and its file
 * path (null when the photo lives only in MediaStore). Parcelable, so the camera screen keeps it
 * across recreation.
 */
public final class PictureFile implements Parcelable {
    public final Uri uri;
    public final ContentValues file;
    public final String path;

    public PictureFile(Uri uri, ContentValues file, String path) {
        this.uri = uri;
        this.file = file;
        this.path = path;
    }

    private PictureFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        file = in.readParcelable(ContentValues.class.getClassLoader());
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(file, flags);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureFile> CREATOR = new Creator<PictureFile>() {
        @Override
        public PictureFile createFromParcel(Parcel in) {
            return new PictureFile(in);
        }

        @Override
        public PictureFile[] newArray(int size) {
            return new PictureFile[size];
        }
    };
}
