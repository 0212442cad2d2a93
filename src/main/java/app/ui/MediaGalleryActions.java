/*
 * Consumer for TrailDetailFragment streams, with kind fixing the reaction. Kind 0 applies an
 * UploadState to the detail screen; any other kind hides the progress bar and ignores the value it
 * receives.
 */
package app.ui;

import android.view.View;
import app.trail3.UploadState;
import com.veldanix.wikilocandroid.view.views.fullscreenImage.MediaGalleryView;

public final class MediaGalleryActions implements io.reactivex.functions.Consumer {
    public final int kind;
    public final TrailDetailFragment fragment;

    public MediaGalleryActions(TrailDetailFragment trailDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = trailDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                UploadState uploadState = (UploadState) obj;
                // For uploading or idle states the views are rebuilt. The gallery page is read
                // first and set again afterwards when an adapter exists, so the user's place is
                // kept. Other states only update the info view.
                if ((uploadState instanceof UploadState.UploadingPicturesState) || (uploadState instanceof UploadState.UploadingState) || (uploadState instanceof UploadState.IdleState)) {
                    int page = trailDetailFragment.mediaGallery.getPage();
                    trailDetailFragment.updateViews(false);
                    MediaGalleryView mediaGalleryView = trailDetailFragment.mediaGallery;
                    if (mediaGalleryView.pagerAdapter != null) {
                        mediaGalleryView.setCurrentPage(page);
                    }
                }
                // A preview always shows TrailPreviewState instead of the real upload state.
                if (trailDetailFragment.isPreview) {
                    trailDetailFragment.uploadInfoView.updateState(UploadState.TrailPreviewState.INSTANCE);
                } else {
                    trailDetailFragment.uploadInfoView.updateState(uploadState);
                }
                return;
            }
            default: {
                this.fragment.progressBar.setVisibility(View.GONE);
                return;
            }
        }
    }
}
