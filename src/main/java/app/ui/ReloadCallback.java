/*
 * Bottom sheet callback that invokes the export event's callback with its exporter on every state
 * change or slide; the new state value is ignored, so both events have the same effect.
 */
package app.ui;

import app.dialogs2.BottomSheetCallback;
import export.ExportEvent.ExportWithCallbackEvent;

public final class ReloadCallback implements BottomSheetCallback {
    public final ExportWithCallbackEvent reloader;

    @Override
    public final void onStateChanged(int newState) {
        ExportWithCallbackEvent event = this.reloader;
        event.callback.invoke(event.exporter);
    }

    @Override
    public final void onSlide() {
        ExportWithCallbackEvent event = this.reloader;
        event.callback.invoke(event.exporter);
    }

    public ReloadCallback(ExportWithCallbackEvent reloader) {
        this.reloader = reloader;
    }

}
