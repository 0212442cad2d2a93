package app.callbacks4;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits a file URI for each picture path that the pictures gallery returned under "extraPaths",
 * then completes. A result without paths completes at once.
 */
public final class GalleryPhotosSource implements ObservableOnSubscribe<Uri> {
    public final Intent data;

    public GalleryPhotosSource(Intent data) {
        this.data = data;
    }

    @Override
    public final void subscribe(ObservableEmitter<Uri> emitter) {
        ArrayList<String> paths = this.data != null ? this.data.getStringArrayListExtra("extraPaths") : null;
        if (paths != null) {
            for (String path : paths) {
                emitter.onNext(Uri.fromFile(new File(path)));
            }
        }
        emitter.onComplete();
    }
}
