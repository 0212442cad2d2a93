/*
 * Adapts bottom-sheet events so that each state change or slide runs the export event's callback
 * with its exporter; the target must be an ExportWithCallbackEvent.
 */
package com.veldanix.wikilocandroid.view.activities

import app.dialogs2.BottomSheetCallback
import export.ExportEvent

class ActivityCallback(
    private val target: ExportEvent
) : BottomSheetCallback {

    override fun onStateChanged(newState: Int) {
        // The cast also smart-casts target so that callback and exporter can be read, and any
        // other ExportEvent subtype fails here.
        target as ExportEvent.ExportWithCallbackEvent
        target.callback.invoke(target.exporter)
    }

    override fun onSlide() {
        target as ExportEvent.ExportWithCallbackEvent
        target.callback.invoke(target.exporter)
    }
}
