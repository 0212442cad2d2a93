/*
 * Shows a promotion passed in the intent as a parcelable under "promo". It fills the title,
 * subtitle, body, button and terms texts from it. The layout depends on whether a button text
 * exists: either a bottom sheet with stretched content, or no sheet with wrapped content and a
 * clipped image. Dismiss and call-to-action clicks go to separate handlers. Once the image has
 * been laid out, it is scaled to fill its view, centred horizontally and aligned to the top.
 */
package com.veldanix.wikilocandroid.view.activities

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnLayout
import app.callbacks4.CloseableActivity
import app.clicks.ClickHandler
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.responses.UserPromotionItem
import app.favorites.MultiClickHandler
import kotlin.math.round

class PromoDialogActivity: CloseableActivity() {

    private lateinit var layoutBackground: ConstraintLayout
    private lateinit var promoImage: ImageView
    private lateinit var bottomSheet: ConstraintLayout
    private lateinit var callToActionButton: Button
    private lateinit var dismissButton: Button
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var termsView: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo)

        layoutBackground = findViewById(R.id.lyBackground)
        promoImage = findViewById(R.id.promoImage)
        bottomSheet = findViewById(R.id.promoBottomSheet)
        callToActionButton = findViewById(R.id.promoCallToAction)
        dismissButton = findViewById(R.id.promoDismiss)

        titleView = findViewById(R.id.promoTitle)
        subtitleView = findViewById(R.id.promoSubtitle)
        descriptionView = findViewById(R.id.promoDescription)
        termsView = findViewById(R.id.promoTerms)

        // Throws if the promo extra is missing, since the rest of the screen needs it.
        val userPromotionItem: UserPromotionItem = intent.getParcelableExtra<UserPromotionItem>("promo")!!

        // Each text falls back to empty when texts or that field is null.
        titleView.text = userPromotionItem.texts?.title ?: ""
        subtitleView.text = userPromotionItem.texts?.subtitle ?: ""
        descriptionView.text = userPromotionItem.texts?.body ?: ""
        callToActionButton.text = userPromotionItem.texts?.buttonText ?: ""
        termsView.text = userPromotionItem.texts?.conditionsText ?: ""

        // With a button text, the sheet shows and the content height is 0, the ConstraintSet
        // match-constraint value, so it stretches. Without one, the sheet is removed and the
        // content wraps its height.
        if (!TextUtils.isEmpty(userPromotionItem.texts?.buttonText) ) {
            bottomSheet.setVisibility(View.VISIBLE);
            setMainContentMargin(0);
        } else {
            bottomSheet.setVisibility(View.GONE);
            setMainContentMargin(ConstraintSet.WRAP_CONTENT);
            promoImage.setClipToOutline(true);
        }

        dismissButton.setOnClickListener(MultiClickHandler(this, 8))
        callToActionButton.setOnClickListener(ClickHandler(this, 13))

        // Cropping needs measured sizes, which exist only after layout.
        promoImage.doOnLayout {
            centerCropImage(promoImage)
        }
    }

    private fun setMainContentMargin(marginHeight: Int) {
        // Clones the current constraints so that, when applied back, only the height of
        // lyMainActivity changes.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutBackground)
        constraintSet.constrainHeight(R.id.lyMainActivity, marginHeight)
        constraintSet.applyTo(layoutBackground)
    }

    // Scales the image to fill the view, centred horizontally and aligned to the top
    private fun centerCropImage(view: ImageView ) {
        with(view) {
            // imageMatrix takes effect only in MATRIX scale mode.
            scaleType = ImageView.ScaleType.MATRIX;   //required
            imageMatrix = Matrix().run {
                val drawableWidth = drawable.intrinsicWidth
                val drawableHeight = drawable.intrinsicHeight
                val frameWidth = measuredWidth
                val frameHeight = measuredHeight

                // Cross-multiplying compares the two aspect ratios and picks the larger scale, so
                // the image covers the frame. A 1000x500 drawable in a 400x400 frame fails the
                // test (400000 < 200000 is false), so scale = 400/500 = 0.8.
                val scale =
                    if (drawableWidth * frameHeight < drawableHeight * frameWidth) {
                        frameWidth.toFloat() / drawableWidth
                    } else {
                        frameHeight.toFloat() / drawableHeight
                    }

                // Shifts the unscaled drawable so its centre sits on the frame centre: (400 -
                // 1000) / 2 = -300.
                val dx = round(0.5f * (frameWidth - drawableWidth))

                setTranslate(dx, 0f)
                // Scaling about (frameWidth/2, 0) keeps that centre in place and the top edge at
                // 0. The example then spans x -200 to 600 over a 0 to 400 frame.
                postScale(scale, scale, frameWidth / 2f, 0f)

                // Returns the matrix from run so it becomes imageMatrix.
                this
            };
        }
    }

}
