/*
 * Shows the uploads-state JSON passed in the launching intent and offers it to other apps through
 * SilentSharer. If the extra is missing, neither the text nor the share button is wired.
 */
package com.veldanix.wikilocandroid.featureflag.view

import android.os.Bundle
import android.widget.TextView
import app.callbacks4.BaseActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldanix.wikilocandroid.R

class UploadsStateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uploads_state)

        // Callers must put the JSON string under UPLOADS_STATE_EXTRA_JSON.
        val json = intent.getStringExtra(UPLOADS_STATE_EXTRA_JSON)
        if (json != null) {
            findViewById<TextView>(R.id.uploadsState_text).text = json
            // The captured json becomes the shared text each time the button is tapped.
            findViewById<FloatingActionButton>(R.id.uploadsState_dump).setOnClickListener {
                SilentSharer.shareToNextApp(this@UploadsStateActivity) {
                    text = json
                }
            }
        }
    }

    companion object {
        const val UPLOADS_STATE_EXTRA_JSON = "extraJson"

        const val DEFAULT_FLAGS = 0
    }
}
