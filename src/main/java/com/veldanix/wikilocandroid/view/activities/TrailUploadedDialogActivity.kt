/*
 * Shows a congratulations dialog for an uploaded trail, found by the "extraTrailId" extra in a
 * Koin-injected store built on the activity's Realm. If no trail matches, it finishes before any
 * layout is set. Otherwise it shows the title, wires the feedback view to an email launcher
 * registered while the activity is constructed, and hides the share button for private trails. A
 * share tap hands result 1 and the trail id back to the caller.
 */
package com.veldanix.wikilocandroid.view.activities

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.callbacks4.CloseableActivity
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.views.FeedbackViewApp
import app.email.EmailIntentLauncher
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.repository.TrailStore
import results.registerLauncher

class TrailUploadedDialogActivity : CloseableActivity() {
    /**
     * The Realm is passed lazily, so the store only reads it when first used, after the activity
     * has one.
     */
    private val trailRepository: TrailStore by inject { parametersOf(lazy { getRealm() }) }
    private val emailIntentLauncher = EmailIntentLauncher()
    /**
     * Registered as a field initializer, since Activity Result launchers must be registered before
     * the activity reaches STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<List<ResolveInfo>> =
        this.registerLauncher(emailIntentLauncher)
    private var shareButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.run {
            // Long.MIN_VALUE is the default for a missing id; the lookup then returns null and the
            // activity finishes.
            val trail = trailRepository.findById(
                getLongExtra("extraTrailId", Long.MIN_VALUE)
            ) ?: run {
                finish()
                // This return leaves onCreate itself, so setContentView and every view lookup
                // below are skipped.
                return
            }

            setContentView(R.layout.activity_trail_uploaded)

            val backgroundImage = findViewById<AppCompatImageView>(R.id.trailUploadedBackgroundImage)
            backgroundImage.setImageDrawable(
                RoundedBitmapDrawableFactory.create(
                    resources,
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.congrats_back
                    )
                ).apply {
                    // The radius is in pixels, so the rounding looks smaller on denser screens.
                    cornerRadius = 25f
                }
            )

            findViewById<TextView>(R.id.trailUploaded_trailTitle).text = trail.name

            with(findViewById<FeedbackViewApp>(R.id.trailUploadedFeedback)) {
                sender = emailIntentLauncher
                this.resultLauncher = this@TrailUploadedDialogActivity.resultLauncher
            }

            shareButton = findViewById(R.id.trailUploaded_shareButton)
            if (trail.isPrivate) {
                shareButton!!.visibility = View.GONE
            }
            // The activity itself is the listener; onClick tells the share button apart by
            // comparing identity with this field.
            shareButton!!.setOnClickListener(this@TrailUploadedDialogActivity)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)

        if (shareButton == view) {
            // The share flow starts 200 ms after the tap, on the main looper: result 1 asks the
            // caller to share the trail.
            Handler(mainLooper).postDelayed({
                // The id is read again from the launching intent, not from the trail loaded in
                // onCreate.
                setResult(1, Intent().putExtra("extraSharedTrailId", intent.getLongExtra("extraTrailId", Long.MIN_VALUE)))
                finish()
            }, 200)
        }
    }
}
