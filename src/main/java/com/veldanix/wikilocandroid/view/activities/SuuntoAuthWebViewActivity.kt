/*
 * Shows the account-link web page, signed in by a cookie that carries the logged-in user's token
 * as a bearer value. The web client watches navigations: a redirect to the link page whose query
 * has error=access_denied finishes with RESULT_CANCELED, and a redirect to the profile page
 * finishes with RESULT_OK, which the caller reads in onActivityResult. onStop wipes all cookies
 * and onRestart sets the token cookie again, so the page holds the token only while the screen is
 * in use. A chrome client shows the progress bar until a load reaches 100.
 */
package com.veldanix.wikilocandroid.view.activities

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.callbacks4.BaseActivity
import com.veldanix.wikilocandroid.R
import app.sync2.LoggedUserProvider

class SuuntoAuthWebViewActivity : BaseActivity() {
    private lateinit var pgBar: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var webview: WebView

    /**
     * The bar stays visible for any progress below 100 and hides at exactly 100.
     */
    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress < 100) {
                pgBar.visibility = View.VISIBLE
            } else {
                pgBar.visibility = View.GONE
            }
        }
    }

    inner class SuuntoWebViewClient : WebViewClient() {
        /**
         * All three parts must match; a null host, path or query makes its check false through the
         * == true comparison.
         */
        private fun isAccessDeniedRedirect(uri: Uri): Boolean {
            return uri.host?.contains("trailsite.example") == true &&
                    uri.path?.startsWith("/app/suuntoLink.do") == true &&
                    uri.query?.contains("error=access_denied") == true
        }

        private fun isProfileRedirect(uri: Uri): Boolean {
            // Any path that starts with /app/showProfile.do counts as a finished link, whatever
            // its query.
            return uri.host?.contains("trailsite.example") == true && uri.path?.startsWith("/app/showProfile.do") == true
        }

        /**
         * Overload that takes a request; returning true stops the WebView loading the matched page
         * because the activity is finishing, and false lets every other URL load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            if (request?.url != null) {
                if (isAccessDeniedRedirect(request.url)) {
                    setResult(RESULT_CANCELED)
                    finish()
                    return true
                }
                if (isProfileRedirect(request.url)) {
                    setResult(RESULT_OK)
                    finish()
                    return true
                }
            }
            return false
        }

        /**
         * The older String overload, deprecated since API 24, runs the same checks for WebViews
         * that still call it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null) {
                val uri = Uri.parse(url)
                if (isAccessDeniedRedirect(uri)) {
                    setResult(RESULT_CANCELED)
                    finish()
                    return true
                }
                if (isProfileRedirect(uri)) {
                    setResult(RESULT_OK)
                    finish()
                    return true
                }
            }
            return false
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
        setMenuTitleText(supportActionBar, getString(R.string.sendToGps_suunto_action))
        toolbar.setNavigationIcon(R.drawable.navbar_close)
        toolbar.setNavigationOnClickListener { finish() }

        // The non-null assertion crashes the screen if no user is logged in; onRestart uses safe
        // calls instead.
        val token = LoggedUserProvider.getLoggedUser(realm)!!.token

        // The cookie is set before loadUrl so that the first request to the link page already
        // carries the token.
        CookieManager.getInstance().setCookie("https://www.trailsite.example/app/suuntoLink.do", "suuntoToken=\"Bearer $token\"");

        webview.webChromeClient = ProgressChromeClient()
        webview.webViewClient = SuuntoWebViewClient()
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.loadUrl("https://www.trailsite.example/app/suuntoLink.do");
    }

    override fun isSelectorScreen(): Boolean = true

    override fun onBackPressed() {
        // Check if there are any pages to navigate back to
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            // With no page history, the default back closes the screen without a set result, so
            // the caller gets RESULT_CANCELED.
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // If the user or token is gone, nothing is set and the page reloads without the cookie.
        LoggedUserProvider.getLoggedUser(realm)?.token?.let { token ->
            CookieManager.getInstance().setCookie("https://www.trailsite.example/app/suuntoLink.do", "suuntoToken=\"Bearer $token\"")
        }
    }

    override fun onStop() {
        // This clears every WebView cookie, not only the token. The token is set again in onRestart
        // when the activity comes back after a stop.
        CookieManager.getInstance().removeAllCookies(null)
        super.onStop()
    }
}
