/*
 * A draw callback that places the user icon at the horizontal middle of the drawn profile and
 * fades it in over 900 ms. ProfileViewAnimatorListener then fades the icon out again.
 */
package com.veldanix.wikilocandroid.view.views;

public final class ProfileViewSubViewListener implements ProfileSubView.DrawCallback {

    public final ProfileView profileView;

    public ProfileViewSubViewListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public final void draw() {
        //noinspection ConstantConditions
        if (profileView.profileSubView.listeners != null) {
            // The callback removes itself on its first draw, so one registration positions and
            // fades the icon once.
            profileView.profileSubView.listeners.remove(this);
        }
        final ProfileSubView.ProfilePoint profilePoint
                = profileView.profileSubView.sampleAt(profileView.profileSubView.getWidth() / 2);
        if (profilePoint != null) {
            // Centres the icon on the sampled point; the Y offset adds the max-altitude label's
            // height and top margin, because the profile's y is measured below that label.
            profileView.userIcon.setTranslationX(profilePoint.x - profileView.userIcon.getWidth() / 2);
            profileView.userIcon.setTranslationY(
                    profileView.maxAltitudeLayout.getHeight()
                            + profileView.maxAltitudeTopMargin
                            + profilePoint.y - profileView.userIcon.getHeight() / 2);

            profileView.userIconShown = true;
            profileView.userIcon
                    .animate()
                    .alpha(1f)
                    .setDuration(900)
                    .setListener(new ProfileViewAnimatorListener(profileView));
        }
    }
}
