package com.veldanix.wikilocandroid

import android.content.Context
import android.content.pm.PackageManager
import app.misc.AnalyticsLogger
import app.preferences.PreferencesProvider
import diagnostics.DiagnosticsCache
import uj.u_2
import java.util.concurrent.atomic.AtomicReference

object AppDependencies : xn.a_2 {

    /**
     * Must be set before any lazy property below is first read. Each reads it once and caches the
     * result.
     */
    val contextRef = AtomicReference<Context>()

    /**
     * Gives, for example, "2.3 (1028)". A missing package yields "", which stays cached.
     */
    val versionName by lazy {
        try {
            val packageInfo = contextRef.get().packageManager.getPackageInfo(contextRef.get().packageName, 0)
            "${packageInfo.versionName} (${packageInfo.versionCode})"
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Resolved once on first use. If this is an xn.b_2, its b() is used, otherwise getKoin().a.d.
     */
    private val preferencesFactory: PreferencesProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val component: xn.a_2 = this
        (if (component is xn.b_2) {
            component.b()
        } else {
            getKoin().a.d
        }).a(u_2.a(PreferencesProvider::class.java), null, null) as PreferencesProvider
    }

    val sharedPreferences by lazy { preferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX) }

    val diagnosticsCache by lazy { DiagnosticsCache(contextRef.get()) }

    val analyticsLogger by lazy { AnalyticsLogger(contextRef.get()) }
}
