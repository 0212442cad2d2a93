package com.veldanix.wikilocandroid.featureflag.view

import android.app.Activity
import android.content.Intent

/**
 * Hands a text to another app of the user's choice through the system share sheet.
 */
object SilentSharer {

    class ShareContent {
        var text: String? = null
    }

    fun shareToNextApp(activity: Activity, content: ShareContent.() -> Unit) {
        val share = ShareContent().apply(content)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, share.text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
