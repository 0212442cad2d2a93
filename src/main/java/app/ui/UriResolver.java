/*
 * Single source that copies the content at url into the cache through MapFileUtils and emits the
 * local Uri; any exception during the copy is emitted as an error instead of being thrown.
 */
package app.ui;

import android.net.Uri;

import com.veldanix.wikilocandroid.utils.MapFileUtils;

public final class UriResolver implements io.reactivex.SingleOnSubscribe {
    public final RecordingFragment fragment;
    public final String url;

    @Override
    public final void subscribe(io.reactivex.SingleEmitter emitter) {
        try {
            Uri localUri = MapFileUtils.copyUriToCache(this.fragment.getContext(), Uri.parse(this.url));
            emitter.onSuccess(localUri);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public UriResolver(RecordingFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
