/*
 * Shows a web page in a WebView under a toolbar title, both taken from the intent extras that
 * createIntent builds. Back presses step through the page history before leaving the screen, and a
 * progress bar shows until loading reaches 100. Links that are not https, or whose host is outside
 * the app's own site, are handed to another app instead of being loaded.
 */
package com.veldanix.wikilocandroid.view.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.callbacks4.BaseActivity
import com.veldanix.wikilocandroid.R

class WebviewActivity : BaseActivity() {

    companion object {

        /**
         * These extra keys must match the ones read in onCreate, where extraUrl is read with !!,
         * so the URL is required.
         */
        fun createIntent(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("extraTitle", title)
            intent.putExtra("extraUrl", url)
            return intent
        }
    }

    lateinit var pgBar: ProgressBar
    lateinit var toolbar: Toolbar
    lateinit var webview: WebView

    override fun onBackPressed() {
        // Back first pops WebView history, so the screen closes only from the first page it
        // loaded.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        pgBar = findViewById(R.id.pgBar)
        toolbar = findViewById(R.id.toolbar)
        webview = findViewById(R.id.webview)

        setSupportActionBar(toolbar)
        setMenuTitleText(supportActionBar, intent.getStringExtra("extraTitle"))
        toolbar.setNavigationIcon(R.drawable.navbar_close)
        // The close icon finishes the screen at once, unlike back, which steps through page
        // history first.
        toolbar.setNavigationOnClickListener { finish() }

        webview.webChromeClient = ProgressChromeClient()
        webview.webViewClient = UrlOverrideClient()
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.loadUrl(intent.getStringExtra("extraUrl")!!)
    }

    override fun isSelectorScreen(): Boolean = true

    private inner class ProgressChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Any value below 100, such as 99, keeps the bar visible, and 100 removes it from the
            // layout.
            if (newProgress < 100) {
                pgBar.visibility = View.VISIBLE
            } else {
                pgBar.visibility = View.GONE
            }
        }
    }

    /**
     * This will open external links in another app instead.
     * The option to lead to an external app is triggered when:
     *   1. it is not https (e.g. whatsapp://..., market://..., etc.)
     *   2. its host is not the app's own site
     */
    private inner class UrlOverrideClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val host = request?.url?.host
            // A "market" scheme makes the first test true. A null request or URL gives a null
            // scheme, and null == false is false, so the scheme test does not mark it external.
            val isExternal = request?.url?.scheme?.equals("https", ignoreCase = true) == false ||
                (host != null && !isOwnSiteHost(host))
            if (isExternal && view?.context != null) {
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, request!!.url))
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; stay on the current page.
                }
                // Returning true stops the WebView from loading the link, even when no app could
                // open it.
                return true
            }
            // Returning false lets the WebView load own-site https pages itself.
            return false
        }

        private fun isOwnSiteHost(host: String): Boolean {
            // For "m.example.com." the dot is trimmed, giving [m, example, com], and the
            // second-to-last label matches. A single-label host such as "localhost" fails the size
            // check and counts as external.
            val labels = host.trimEnd('.').split('.')
            return labels.size >= 2 && labels[labels.size - 2].equals("example", ignoreCase = true)
        }
    }
}
