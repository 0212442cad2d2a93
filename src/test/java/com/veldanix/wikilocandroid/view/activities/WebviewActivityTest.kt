package com.veldanix.wikilocandroid.view.activities

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.veldanix.wikilocandroid.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The web page screen that settings open (terms, privacy, help). */
@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            StubData.startServer()
        }

        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun loadsThePageWithItsTitleAndSendsForeignLinksOut() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://www.example.com/terms"
        val activity = Robolectric.buildActivity(WebviewActivity::class.java,
            WebviewActivity.createIntent(app, "Terms", url)).setup().get()
        val webview = activity.requireViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(webview).lastLoadedUrl)
        assertEquals("Terms", activity.supportActionBar?.title?.toString()
            ?: activity.requireViewById<Toolbar>(R.id.toolbar).title?.toString())

        val client = shadowOf(webview).webViewClient
        // the app's own https pages load in place
        assertFalse(client.shouldOverrideUrlLoading(webview, request("https://help.example.com/a")))
        assertNull(shadowOf(activity).nextStartedActivity)
        // another site, or a non-https scheme, opens outside
        assertTrue(client.shouldOverrideUrlLoading(webview, request("https://other.org/x")))
        val out = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("https://other.org/x", out.dataString)
        assertTrue(client.shouldOverrideUrlLoading(webview, request("market://details?id=x")))
        assertEquals("market://details?id=x", shadowOf(activity).nextStartedActivity.dataString)

        // back closes the screen when there is no page history
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkThatNoInstalledAppOpensLeavesThePageOpen() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WebviewActivity::class.java,
            WebviewActivity.createIntent(app, "Help", "https://www.example.com/help")).setup().get()
        shadowOf(app).checkActivities(true)
        val webview = activity.requireViewById<WebView>(R.id.webview)
        val client = shadowOf(webview).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webview, request("whatsapp://send?text=x")))
        assertFalse(activity.isFinishing)
    }
}
