/*
 * Observes SendToGpsViewState for SendToGpsChooserFragment and switches between a progress state
 * and the list of send options. Each view is checked before use; an unassigned one raises Kotlin's
 * uninitialized-property exception naming the property. The Garmin and Suunto buttons also depend
 * on whether the trail id is positive. The file button and the other-devices text follow only the
 * progress flag.
 */
package app.ui;

import android.view.View;

import export.SendToGpsViewState;

public final class ProgressVisibilityObserver implements androidx.lifecycle.Observer {
    public final SendToGpsChooserFragment fragment;

    public ProgressVisibilityObserver(SendToGpsChooserFragment sendToGpsChooserFragment) {
        this.fragment = sendToGpsChooserFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SendToGpsChooserFragment sendToGpsChooserFragment = this.fragment;
        SendToGpsViewState sendToGpsViewState = (SendToGpsViewState) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sendToGpsChooserFragment, "this$0");
        // While progress shows, the options become INVISIBLE rather than GONE, so the layout keeps
        // its size and nothing shifts when they come back.
        boolean z = sendToGpsViewState.getShowProgressBar();
        if (z) {
            View progressBar = sendToGpsChooserFragment.progressBar;
            if (progressBar == null) {
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never reached.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            View garminButton = sendToGpsChooserFragment.sendToGarminButton;
            if (garminButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToGarmin");
                throw null;
            }
            // A trail id of 0 or less has no Garmin or Suunto option, so those buttons are GONE in
            // both states. For example, id 42 gives INVISIBLE here and VISIBLE once progress ends,
            // while id 0 gives GONE either way.
            garminButton.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? View.INVISIBLE : View.GONE);
            View suuntoButton = sendToGpsChooserFragment.sendToSuuntoButton;
            if (suuntoButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToSuunto");
                throw null;
            }
            suuntoButton.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? View.INVISIBLE : View.GONE);
            View fileButton = sendToGpsChooserFragment.sendAsFileButton;
            if (fileButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendAsFile");
                throw null;
            }
            // The file option and the other-devices text do not depend on the trail id.
            fileButton.setVisibility(View.INVISIBLE);
            View otherDevicesText = sendToGpsChooserFragment.otherDevicesText;
            if (otherDevicesText == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToOtherDevices");
                throw null;
            }
            otherDevicesText.setVisibility(View.INVISIBLE);
            return;
        }
        // Progress has ended: the bar is removed with GONE and the options are shown again.
        View progressBar = sendToGpsChooserFragment.progressBar;
        if (progressBar == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        View garminButton = sendToGpsChooserFragment.sendToGarminButton;
        if (garminButton == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToGarmin");
            throw null;
        }
        // Same trail-id rule as in the progress branch, with VISIBLE in place of INVISIBLE.
        garminButton.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? View.VISIBLE : View.GONE);
        View suuntoButton = sendToGpsChooserFragment.sendToSuuntoButton;
        if (suuntoButton == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToSuunto");
            throw null;
        }
        suuntoButton.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? View.VISIBLE : View.GONE);
        View fileButton = sendToGpsChooserFragment.sendAsFileButton;
        if (fileButton == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendAsFile");
            throw null;
        }
        fileButton.setVisibility(View.VISIBLE);
        View otherDevicesText = sendToGpsChooserFragment.otherDevicesText;
        if (otherDevicesText == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToOtherDevices");
            throw null;
        }
        otherDevicesText.setVisibility(View.VISIBLE);
    }
}
