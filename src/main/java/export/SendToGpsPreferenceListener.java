/*
 * Keeps the send-to-GPS view model's state in step with shared preferences: when the send_to_gps
 * key changes, it rebuilds the view state from the model and publishes it, and changes to any
 * other key are ignored.
 */
package export;

import android.content.SharedPreferences;

public final class SendToGpsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SendToGpsViewModel owner;

    public SendToGpsPreferenceListener(SendToGpsViewModel owner) {
        this.owner = owner;
    }

    @Override public final void onSharedPreferenceChanged(
        SharedPreferences sharedPreferences,
        String key
    ) {
        SendToGpsViewModel viewModel = owner;
        if ("send_to_gps".equals(key)) {
            SendToGpsViewState newValue = viewModel.buildViewState();
            viewModel.mutableViewState.setValue(newValue);
        }
    }
}
