package app.ui;

public final class LottieCompositionListener implements p2.d0_2 {
	public final TrailDetailFragment owner;

	public LottieCompositionListener(TrailDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(Object result) {
		final p2.h_2 composition = (p2.h_2) result;
		// The composition can arrive after the clap icon is gone. It is then dropped.
		if (owner.clapIcon != null) {
			owner.clapIcon.setComposition(composition);
		}
	}
}
