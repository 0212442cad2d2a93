/*
 * Logs which app the user picked in the share chooser for an exported file. The package name of
 * the chosen component goes to the injected GarminLogViewModel as a file-target analytics event.
 * Null intents and devices below API 22 are ignored.
 */
package com.veldanix.wikilocandroid.sendtogps

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import export.ExportAnalyticsEvent
import export.GarminLogViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileExportBroadcastReceiver : BroadcastReceiver(),
    KoinComponent {

    private val lazyExporter = inject<GarminLogViewModel>()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // The chooser reports EXTRA_CHOSEN_COMPONENT only from API 22 (LOLLIPOP_MR1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return

        // The component the user picked in the chooser
        val targetApp: ComponentName? = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        // If the extra is missing, the event is logged with a null package name.
        lazyExporter.value.logEvent(ExportAnalyticsEvent.FileTargetAnalyticsEvent(targetApp?.packageName))
    }
}
