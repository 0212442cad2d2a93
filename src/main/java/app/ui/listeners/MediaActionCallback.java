package app.ui.listeners;

import media.MediaSource;

import p2.Callback;

import uj.i_2;

public final class MediaActionCallback implements Callback {
    public final ImageOverlay owner;
    public final MediaSource media;

    public MediaActionCallback(ImageOverlay imageOverlay, MediaSource mediaSource) {
        this.owner = imageOverlay;
        this.media = mediaSource;
    }

    @Override // p2.Callback
    public final void onAction() {
        ImageOverlay overlay = this.owner;
        MediaSource $media = this.media;
        i_2.f(overlay, "this$0");
        i_2.f($media, "$media");
        overlay.updateClapState($media, false);
    }
}
