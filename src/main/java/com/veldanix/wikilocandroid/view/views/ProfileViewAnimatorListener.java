/*
 * Drives the second half of the user icon's show-and-fade cycle. When the icon's fade-in ends, it
 * starts a 900 ms fade to alpha 0 and hides the icon when that fade ends or is cancelled. A
 * cancelled fade-in hides the icon at once.
 */
package com.veldanix.wikilocandroid.view.views;

import android.animation.Animator;

public final class ProfileViewAnimatorListener implements Animator.AnimatorListener {

    public final ProfileView profileView;

    public ProfileViewAnimatorListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        profileView.userIcon
                .animate()
                .alpha(0f)
                .setDuration(900)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        profileView.hideUserIcon();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        profileView.hideUserIcon();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        profileView.hideUserIcon();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
