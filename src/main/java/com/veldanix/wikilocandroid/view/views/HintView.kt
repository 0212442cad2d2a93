/*
 * Shows a dismissible hint balloon with a text and an optional icon, configured from XML
 * attributes. Visibility is recomputed whenever text or keyForLearned is assigned: the view hides
 * when the text is empty, or when the shared preferences hold true under keyForLearned. Tapping
 * dismisses it and, when a key is set, stores true under that key, so any hint with the same key
 * stays hidden afterwards.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R
import koin.KoinComponent
import org.koin.core.component.get
import com.google.android.material.resources.MaterialResources

class HintView : FrameLayout, KoinComponent {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_STYLE) {

        // Passing true attaches the layout's children to this view, so the findViewById calls here
        // and in onFinishInflate can find them.
        LayoutInflater.from(context).inflate(R.layout.view_hint, this, true)

        // This must be set before text is assigned below, because the text setter calls
        // updateVisibility, which writes into this label.
        hint_label_textView = findViewById(R.id.hint_label_textView)
        setOnClickListener { dismiss() }

        this.isClickable = true

        this.elevation = this.resources.getDimensionPixelSize(R.dimen.button_elevation).toFloat()
        this.background =
        ResourcesCompat.getDrawable(this.resources, R.drawable.hint_balloon, context.theme)

        // Without attrs, no attribute is read, and visibility is recomputed only once text or
        // keyForLearned is assigned.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.HintView,
                0,
                0
            )
            try {
                // Each of these two assignments goes through its setter, so updateVisibility runs
                // twice here before the explicit call below.
                text = typedArray.getString(R.styleable.HintView_hintText)
                keyForLearned = typedArray.getString(R.styleable.HintView_hintKeyForLearned)
                // The icon is not shown here; onFinishInflate reads it later.
                icon = MaterialResources.getDrawable(context, typedArray, R.styleable.HintView_hintIcon)
            } finally {
                typedArray.recycle()
            }

            if (!isInEditMode) {
                updateVisibility()
            }
        }
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }

    /**
     * The preferences are fetched from Koin on first use, which is the first updateVisibility or
     * dismiss call that needs them.
     */
    private val sharedPreferences: SharedPreferences by lazy { get<SharedPreferences>() }
    lateinit var hint_label_textView: TextView
    lateinit var hint_icon_imageView: AppCompatImageView

    private var icon: Drawable? = null
    var text: String? = null
        set(value) {
            field = value
            updateVisibility()
        }
    var keyForLearned: String? = null
        set(value) {
            field = value
            updateVisibility()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The icon view is looked up only when XML supplied an icon, so without one, reading
        // hint_icon_imageView throws as an uninitialized lateinit.
        icon?.let {
            hint_icon_imageView = findViewById(R.id.hint_icon_imageView)
            hint_icon_imageView.setImageDrawable(it)
            hint_icon_imageView.visibility = VISIBLE
        }
    }

    /**
     * Hide the hint and don't show back again if keyForLearned is not empty.
     */
    fun dismiss() {
        visibility = GONE

        // With a null or empty key, the hint hides only for now and can show again when it is next
        // created.
        if (!TextUtils.isEmpty(keyForLearned)) {
            sharedPreferences.edit {
                putBoolean(keyForLearned, true)
            }
        }
    }

    private fun updateVisibility() {
        // Order matters: empty text hides the view before any preference is read, and a learned
        // key hides it even when text is set. For example, text "Tap here" with a null key fills
        // the label and shows the view.
        when {
            TextUtils.isEmpty(text) ->
                visibility = GONE
            !TextUtils.isEmpty(keyForLearned) && sharedPreferences.getBoolean(keyForLearned, false) ->
                visibility = GONE
            else -> {
                hint_label_textView.text = text
                visibility = VISIBLE
            }
        }
    }
}
