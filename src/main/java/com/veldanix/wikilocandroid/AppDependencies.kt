/*
 * Process-wide holder of lazily built services: the Android context is stored in contextRef, and
 * the version label, preferences, diagnostics cache and analytics logger are each created on first
 * read, from that context or from Koin.
 */
package com.veldanix.wikilocandroid

import android.content.Context
import android.content.pm.PackageManager
import app.misc.AnalyticsLogger
import app.preferences.PreferencesProvider
import diagnostics.DiagnosticsCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.atomic.AtomicReference

object AppDependencies : KoinComponent {

    /**
     * Must be set before the first read of versionName, diagnosticsCache or analyticsLogger,
     * because each lazy value captures the context present at that moment.
     */
    val contextRef = AtomicReference<Context>()

    val versionName by lazy {
        try {
            val packageInfo = contextRef.get().packageManager.getPackageInfo(contextRef.get().packageName, 0)
            "${packageInfo.versionName} (${packageInfo.versionCode})"
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Resolved once on first use, from Koin's root scope.
     */
    private val preferencesFactory: PreferencesProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PreferencesProvider>()
    }

    val sharedPreferences by lazy { preferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX) }

    val diagnosticsCache by lazy { DiagnosticsCache(contextRef.get()) }

    val analyticsLogger by lazy { AnalyticsLogger(contextRef.get()) }
}
