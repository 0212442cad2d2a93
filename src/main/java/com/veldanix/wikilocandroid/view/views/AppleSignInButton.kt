/*
 * Configures the shared social sign-in button for Apple. For each text type it supplies the label
 * string, and for each style type the text color, icon, and square and pill backgrounds.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R
import rx.schedulers.SocialSignInButton
import rx.schedulers.SocialSignInButton.ButtonStyle
import rx.schedulers.SocialSignInButton.StyleType
import rx.schedulers.SocialSignInButton.TextType

class AppleSignInButton(
    context: Context,
    attrs: AttributeSet?
) : SocialSignInButton(context, attrs, 0) {

    @StringRes
    override fun getTextResId(textType: TextType): Int =
        when (textType) {
            TextType.SIGN_IN -> R.string.signInWithAppleButton_signInWithApple
            // CONTINUE maps to the sign-up string rather than a continue string.
            TextType.CONTINUE -> R.string.signInWithAppleButton_signUpWithApple
        }

    override fun getStyle(styleType: StyleType): ButtonStyle =
        when (styleType) {
            StyleType.LIGHT -> ButtonStyle(
                textColorRes = R.color.socialLogin_apple_textBlack,
                iconRes = R.drawable.ic_apple_black,
                squareDrawableRes = R.drawable.touchable_socialloginbutton_white,
                roundedDrawableRes = R.drawable.touchable_socialloginbutton_white_pill
            )

            // Dark pairs white text and icon with Apple-specific black backgrounds, while both
            // light styles reuse the shared white social-login drawables.
            StyleType.DARK -> ButtonStyle(
                textColorRes = R.color.socialLogin_apple_textWhite,
                iconRes = R.drawable.ic_apple_white,
                squareDrawableRes = R.drawable.touchable_applesignin_black,
                roundedDrawableRes = R.drawable.touchable_applesignin_black_pill
            )

            // Outline keeps the light text color and icon and changes only the square and pill
            // backgrounds.
            StyleType.LIGHT_OUTLINE -> ButtonStyle(
                textColorRes = R.color.socialLogin_apple_textBlack,
                iconRes = R.drawable.ic_apple_black,
                squareDrawableRes = R.drawable.touchable_socialloginbutton_whiteoutline,
                roundedDrawableRes = R.drawable.touchable_socialloginbutton_whiteoutline_pill
            )
        }
}
