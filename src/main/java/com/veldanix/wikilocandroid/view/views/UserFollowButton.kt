/*
 * A button with two looks, "following" and "follow". The constructor fixes a single ellipsized
 * line, centering, the text style and horizontal padding, then calls updateAppearance. That method
 * picks the text, background drawable and text color from the following flag.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.veldanix.wikilocandroid.R

class UserFollowButton : AppCompatButton {

    /**
     * The flag starts true, so a new button shows the following look. Assigning it directly does
     * not call updateAppearance, but setIsFollowing does.
     */
    var following: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        TextViewCompat.setTextAppearance(this, R.style.taButtonActionBar)
        setPaddingRelative(
            resources.getDimensionPixelSize(R.dimen.follow_button_padding), 0,
            resources.getDimensionPixelSize(R.dimen.follow_button_padding), 0
        )
        updateAppearance()
    }

    fun setIsFollowing(following: Boolean) {
        // The look is re-applied only when the value actually changes, so repeated calls with the
        // same value do nothing.
        if (this.following != following) {
            this.following = following
            updateAppearance()
        }
    }

    fun updateAppearance() {
        if (this.following) {
            text = resources.getString(R.string.userDetail_buttonFollowing)
            background = AppCompatResources.getDrawable(context, R.drawable.touchable_user_follow_button_following)
            setTextColor(ContextCompat.getColor(context, R.color.colorConfirmed))
        } else {
            text = resources.getString(R.string.userDetail_buttonFollow)
            background = AppCompatResources.getDrawable(context, R.drawable.touchable_user_follow_button_follow)
            setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        }
    }

}
