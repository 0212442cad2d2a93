/*
 * Click listener for a send-to-GPS failure screen that retries the export: it shows the progress
 * bar, hides the title, failure message, retry button and help views, then starts the export again
 * for the same trail.
 */
package app.ui;

import android.view.View;

import export.ExporterType;
import export.Exporter;
import export.SendToGpsViewModel;

public final class RetryClickListener implements View.OnClickListener {
    public final SendToGpsFailureFragment fragment;
    /**
     * Must be the exact name of an ExporterType constant, since valueOf throws
     * IllegalArgumentException otherwise; MapsKt.getValue also throws if the view model has no
     * exporter for that type.
     */
    public final String serviceName;
    /**
     * Passed unchanged to the chosen exporter's export call.
     */
    public final long trailId;

    @Override
    public final void onClick(View v) {
        View progress = this.fragment.progressBar;

        progress.setVisibility(android.view.View.VISIBLE);
        View dialogTitle = this.fragment.dialogTitleView;

        dialogTitle.setVisibility(android.view.View.INVISIBLE);
        View failureMessage = this.fragment.failureMessageView;

        failureMessage.setVisibility(android.view.View.INVISIBLE);
        View retry = this.fragment.retryButton;

        retry.setVisibility(android.view.View.INVISIBLE);
        View help = this.fragment.helpView;

        help.setVisibility(android.view.View.INVISIBLE);
        ((Exporter) kotlin.collections.MapsKt.getValue(((SendToGpsViewModel)this.fragment.viewModel.getValue()).getExporters(), ExporterType.valueOf(this.serviceName))).export(this.fragment.requireContext(), this.trailId);
    }

    public RetryClickListener(SendToGpsFailureFragment fragment, String serviceName, long trailId) {
        this.fragment = fragment;
        this.serviceName = serviceName;
        this.trailId = trailId;
    }
}
