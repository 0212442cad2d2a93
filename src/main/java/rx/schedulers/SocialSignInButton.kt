package rx.schedulers

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.veldanix.wikilocandroid.R

/**
 * A sign-in button of a social account: an icon and a text on a background. The subclass gives
 * the text for each text type and the look for each style type; the layout attributes pick them.
 */
abstract class SocialSignInButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class TextType { SIGN_IN, CONTINUE }

    enum class StyleType { LIGHT, DARK, LIGHT_OUTLINE }

    data class ButtonStyle(
        @ColorRes val textColorRes: Int,
        @DrawableRes val iconRes: Int,
        @DrawableRes val squareDrawableRes: Int,
        @DrawableRes val roundedDrawableRes: Int
    )

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    @StringRes
    abstract fun getTextResId(textType: TextType): Int

    abstract fun getStyle(styleType: StyleType): ButtonStyle

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = padding
        })

        var textType = TextType.SIGN_IN
        var styleType = StyleType.LIGHT
        var rounded = false
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SocialSignInButton, defStyleAttr, 0)
            try {
                textType = TextType.values()[typedArray.getInt(R.styleable.SocialSignInButton_socialButtonTextType, 0)]
                styleType = StyleType.values()[typedArray.getInt(R.styleable.SocialSignInButton_socialButtonStyleType, 0)]
                rounded = typedArray.getBoolean(R.styleable.SocialSignInButton_socialButtonRounded, false)
            } finally {
                typedArray.recycle()
            }
        }
        setAppearance(textType, styleType, rounded)
    }

    fun setAppearance(textType: TextType, styleType: StyleType, rounded: Boolean) {
        val style = getStyle(styleType)
        textView.setText(getTextResId(textType))
        textView.setTextColor(ContextCompat.getColor(context, style.textColorRes))
        iconView.setImageResource(style.iconRes)
        setBackgroundResource(if (rounded) style.roundedDrawableRes else style.squareDrawableRes)
    }
}
