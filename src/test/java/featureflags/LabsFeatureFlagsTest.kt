package featureflags

import app.feature.AppFeature
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import com.veldanix.wikilocandroid.TestSession
import stubserver.StubServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import feature.flags.FeatureFlags as AppFlags

/**
 * The labs screen lists the app's features, and a switch stored through its
 * preference flags decides the flag for the whole app (FeatureFlags as VeldanixApp initialises it).
 */
@RunWith(RobolectricTestRunner::class)
class LabsFeatureFlagsTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = TestSession.startServer()

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun aLabsOverrideDecidesTheFlagUntilItIsCleared() {
        val labs = Robolectric.buildActivity(VeldanixLabsActivity::class.java).setup().get()
        val model = labs.labsViewModel
        assertEquals(AppFeature.values().toList(), model.featureStateLive.blockingFirst())
        assertTrue(model.labsRuntimeFeatureFlagProvider.getVersion() > DebugFeatureFlags().getVersion())
        // The screen's switches and the app's flags share one preference file; the app's own store
        // is taken here, since the app starts once per JVM while Robolectric renews the files per test.
        val flags = AppFlags::class.java.getDeclaredField("featureListeners").let {
            it.isAccessible = true
            (it.get(AppFlags) as List<*>).filterIsInstance<PreferenceFeatureFlags>().single()
        }
        val prefs = flags.preferences
        prefs.edit().clear().commit()

        // no override: the built-in value (claps on, drafts off)
        assertFalse(flags.hasOverride(AppFeature.CLAPS))
        assertTrue(AppFlags.isFeatureEnabled(AppFeature.CLAPS))
        assertFalse(AppFlags.isFeatureEnabled(AppFeature.DRAFTS))

        // an override wins, and a change of a flag that needs a restart marks it
        assertTrue(flags.setOverride(AppFeature.CLAPS, false))
        assertTrue(flags.setOverride(AppFeature.DRAFTS, true))
        assertFalse(AppFlags.isFeatureEnabled(AppFeature.CLAPS))
        assertTrue(AppFlags.isFeatureEnabled(AppFeature.DRAFTS))
        assertTrue(prefs.getBoolean("requiresRestart", false))

        // a flag that needs no restart leaves no marker; setting the same value again neither
        prefs.edit().remove("requiresRestart").commit()
        flags.setOverride(AppFeature.USE_LOCATION_MANAGER, true)
        flags.setOverride(AppFeature.CLAPS, false)
        assertFalse(prefs.getBoolean("requiresRestart", false))
        assertTrue(AppFlags.isFeatureEnabled(AppFeature.USE_LOCATION_MANAGER))

        // clearing the override gives the built-in value back
        assertTrue(flags.setOverride(AppFeature.CLAPS, null))
        assertFalse(flags.hasOverride(AppFeature.CLAPS))
        assertTrue(AppFlags.isFeatureEnabled(AppFeature.CLAPS))
        assertTrue(prefs.getBoolean("requiresRestart", false))
    }
}
