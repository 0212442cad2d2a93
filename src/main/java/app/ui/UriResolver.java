package app.ui;

import android.net.Uri;

import com.veldanix.wikilocandroid.utils.MapFileUtils;

public final class UriResolver implements ei.x_2 {
    public final RecordingFragment fragment;
    public final String url;

    @Override
    public final void a(ei.v_2 emitter) {
        String url = this.url;
        try {
            Uri localUri = MapFileUtils.copyUriToCache(this.fragment.w0(), Uri.parse(url));
            ((si.a_2.a_3)emitter).b(localUri);
        } catch (Exception e) {
            ((si.a_2.a_3)emitter).c(e);
        }
    }

    public UriResolver(RecordingFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
