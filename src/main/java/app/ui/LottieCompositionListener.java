/*
 * Passes a loaded Lottie composition to the trail detail screen's clap icon; the result is dropped
 * if the icon is null.
 */
package app.ui;

public final class LottieCompositionListener implements com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition> {
	public final TrailDetailFragment owner;

	public LottieCompositionListener(TrailDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(com.airbnb.lottie.LottieComposition result) {
		if (owner.clapIcon != null) {
			owner.clapIcon.setComposition(result);
		}
	}
}
