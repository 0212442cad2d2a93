/*
 * Launches the live-tracking dialog screen from the owning recording fragment whenever a location
 * use case reports a result. The fragment's selected activity and the finishOnExit flag travel to
 * that screen as intent extras.
 */
package app.ui;

import android.content.Intent;

import com.veldanix.wikilocandroid.view.activities.LivetrackingDialogActivity;

import app.location3.LocationUseCaseCallback;

public final class LivetrackingDialogListener implements LocationUseCaseCallback {

    public final RecordingFragment owner;

    public final boolean finishOnExit;

    public LivetrackingDialogListener(RecordingFragment owner, boolean finishOnExit) {
        this.owner = owner;
        this.finishOnExit = finishOnExit;
    }

    @Override
    public final void onResult() {
        Intent intent = new Intent(owner.getActivity(), LivetrackingDialogActivity.class);
        intent.putExtra("extraActivity", owner.getSelectedActivity());
        intent.putExtra("extrabYPASS", finishOnExit);
        owner.startActivity(intent);
    }

}
