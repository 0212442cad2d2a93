/*
 * When a Lottie composition finishes loading, updates the ImageOverlay's clap state for the given
 * media, passing false as the second argument. The overlay and the media must both be non-null, or
 * the checks throw.
 */
package app.ui.listeners;

import media.MediaSource;


import kotlin.jvm.internal.Intrinsics;

public final class MediaActionCallback implements com.airbnb.lottie.LottieOnCompositionLoadedListener {
    public final ImageOverlay owner;
    public final MediaSource media;

    public MediaActionCallback(ImageOverlay imageOverlay, MediaSource mediaSource) {
        this.owner = imageOverlay;
        this.media = mediaSource;
    }

    @Override
    public final void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
        ImageOverlay overlay = this.owner;
        MediaSource $media = this.media;
        Intrinsics.checkNotNullParameter(overlay, "this$0");
        Intrinsics.checkNotNullParameter($media, "$media");
        overlay.updateClapState($media, false);
    }
}
