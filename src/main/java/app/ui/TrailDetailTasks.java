/*
 * Serves TrailDetailFragment as both a Consumer and an Action, with kind choosing the behavior of
 * each. As a Consumer, kind 0 refreshes the elevation stats and other kinds start following the
 * trail. As an Action, kind 0 sets the clap icon's repeat count to zero and other kinds finish
 * loading.
 */
package app.ui;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

import validation.TrailChecks;

public final class TrailDetailTasks implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    public final int kind;
    public final TrailDetailFragment fragment;

    public TrailDetailTasks(TrailDetailFragment trailDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = trailDetailFragment;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                this.fragment.updateElevationStats();
                return;
            }
            default: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                TrailChecks.validate(trailDetailFragment.trail);
                if (!(trailDetailFragment.getActivity() instanceof MainActivity)) {
                    throw new RuntimeException("Trying to follow outside MainActivity");
                }
                ((MainActivity) trailDetailFragment.getActivity()).selectMapTab();
                trailDetailFragment.navigateButton.post(trailDetailFragment.getFarFromTrailCheck());
                trailDetailFragment.navigateButton.postDelayed(trailDetailFragment::finishHostActivity, 1000L);
                return;
            }
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.fragment.clapIcon.setRepeatCount(0);
                return;
            default: {
                this.fragment.finishLoading();
                return;
            }
        }
    }
}
