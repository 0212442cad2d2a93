package app.ui;

import android.view.View;

import export.SendToGpsViewState;

/**
 * Switches the chooser between the progress bar and the send options as showProgressBar changes.
 */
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
        boolean z = sendToGpsViewState.getShowProgressBar();
        // The raw values are View constants: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
        int i = 8;
        if (z) {
            View view2 = sendToGpsChooserFragment.progressBar;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
            view2.setVisibility(0);
            View view3 = sendToGpsChooserFragment.sendToGarminButton;
            if (view3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToGarmin");
                throw null;
            }
            // Garmin and Suunto exist only for trails with id > 0. For those, INVISIBLE while
            // loading keeps their space; otherwise they are GONE.
            view3.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? 4 : 8);
            View view4 = sendToGpsChooserFragment.sendToSuuntoButton;
            if (view4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToSuunto");
                throw null;
            }
            view4.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? 4 : i);
            View view5 = sendToGpsChooserFragment.sendAsFileButton;
            if (view5 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendAsFile");
                throw null;
            }
            // INVISIBLE rather than GONE, so the layout keeps its size while the bar is showing.
            view5.setVisibility(4);
            View view6 = sendToGpsChooserFragment.otherDevicesText;
            if (view6 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToOtherDevices");
                throw null;
            }
            view6.setVisibility(4);
            return;
        }
        // The not-loading branch mirrors the one above: the bar is GONE and the options are
        // VISIBLE again.
        View view7 = sendToGpsChooserFragment.progressBar;
        if (view7 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        view7.setVisibility(8);
        View view8 = sendToGpsChooserFragment.sendToGarminButton;
        if (view8 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToGarmin");
            throw null;
        }
        view8.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? 0 : 8);
        View view9 = sendToGpsChooserFragment.sendToSuuntoButton;
        if (view9 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToSuunto");
            throw null;
        }
        view9.setVisibility(sendToGpsChooserFragment.getViewModel().getTrail().getId() > 0 ? 0 : i);
        View view10 = sendToGpsChooserFragment.sendAsFileButton;
        if (view10 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendAsFile");
            throw null;
        }
        view10.setVisibility(0);
        View view11 = sendToGpsChooserFragment.otherDevicesText;
        if (view11 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendToOtherDevices");
            throw null;
        }
        view11.setVisibility(0);
    }
}
