/*
 * Configures the shared social sign-in button for Google. It maps each text type to a label string
 * and each style type to a text color, an icon, and square and pill backgrounds.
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

class GoogleSignInButton(
    context: Context,
    attrs: AttributeSet?
) : SocialSignInButton(context, attrs, 0) {

    @StringRes
    override fun getTextResId(textType: TextType): Int =
        when (textType) {
            TextType.SIGN_IN -> R.string.signInWithGoogleButton_signInWithGoogle
            // The CONTINUE label uses the sign-up string resource.
            TextType.CONTINUE -> R.string.signInWithGoogleButton_signUpWithGoogle
        }

    override fun getStyle(styleType: StyleType): ButtonStyle =
        when (styleType) {
            StyleType.LIGHT -> ButtonStyle(
                textColorRes = R.color.socialLogin_google_textBlack,
                iconRes = R.drawable.ic_google,
                squareDrawableRes = R.drawable.touchable_socialloginbutton_white,
                roundedDrawableRes = R.drawable.touchable_socialloginbutton_white_pill
            )

            // Dark uses the icon drawn on a white background, with white text and Google-specific
            // dark backgrounds, instead of the shared white drawables.
            StyleType.DARK -> ButtonStyle(
                textColorRes = R.color.socialLogin_google_textWhite,
                iconRes = R.drawable.ic_google_whitebackground,
                squareDrawableRes = R.drawable.touchable_googlesignin_dark,
                roundedDrawableRes = R.drawable.touchable_googlesignin_dark_pill
            )

            // Outline differs from LIGHT only in its backgrounds.
            StyleType.LIGHT_OUTLINE -> ButtonStyle(
                textColorRes = R.color.socialLogin_google_textBlack,
                iconRes = R.drawable.ic_google,
                squareDrawableRes = R.drawable.touchable_socialloginbutton_whiteoutline,
                roundedDrawableRes = R.drawable.touchable_socialloginbutton_whiteoutline_pill
            )
        }
}
