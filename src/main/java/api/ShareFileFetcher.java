package api;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.PhotoDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import geo.UnitsPreferences;
import io.reactivex.Observable;
import io.realm.Realm;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the image file to attach when sharing: for a trail, the server's share image in the
 * user's distance units; for a photo, the photo itself. The file is written to the cache folder.
 */
public final class ShareFileFetcher implements BaseDataProvider.ObservableSupplier<File> {
    public final boolean isTrail;
    public final long id;

    public ShareFileFetcher(boolean isTrail, long id) {
        this.isTrail = isTrail;
        this.id = id;
    }

    @Override
    public Observable<File> getObservable() {
        if (isTrail) {
            String units = UnitsPreferences.getInstance().distanceUnits.getValue().name();
            return PlainApiClient.getService().getShareImage(units, id).map(body -> save(body, "share-trail-" + id + ".jpg"));
        }
        return Observable.fromCallable(() -> {
            String url;
            try (Realm realm = Realm.getDefaultInstance()) {
                PhotoDb photo = realm.where(PhotoDb.class).equalTo("id", id).findFirst();
                if (photo == null) {
                    throw new IllegalStateException("no photo " + id);
                }
                url = photo.getUrl();
            }
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("photo download failed: " + response.code());
                }
                return save(response.body(), "share-photo-" + id + ".jpg");
            }
        });
    }

    private static File save(ResponseBody body, String name) throws Exception {
        File file = new File(VeldanixApp.getAppContext().getCacheDir(), name);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
