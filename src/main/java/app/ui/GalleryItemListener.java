package app.ui;

import app.trail.TrailViewModel;
import app.actions.MediaViewerFragment;

import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;
import com.veldanix.wikilocandroid.view.views.fullscreenImage.MediaGalleryView;

public final class GalleryItemListener implements TrailUploadInfoView.DismissListener, MediaGalleryView.PhotoClickListener {
	public final TrailDetailFragment screen;

	public GalleryItemListener(TrailDetailFragment screen) {
		this.screen = screen;
	}

	/**
	 * The view model is told about the click first. Then the trail's photos open in the media
	 * viewer at the clicked position.
	 */
	@Override
	public void onPhotoClick(final int position) {
		((TrailViewModel) screen.viewModel.getValue()).onPhotoClicked(position);
		screen.pushChildFragment(MediaViewerFragment.Factory.newInstance(screen.trail, null, position, false, true, false), false, true);
	}
}
