/*
 * The concrete profile view used for scrubbing. It registers itself as the touch listener, so the
 * base class's drag handling runs, and it starts expanded without animation. setTrail stores the
 * trail, passes it to the profile while expanded, and registers a one-shot draw listener that
 * fades the user icon in at the profile's middle. Collapsing, directly or through refreshState,
 * hides the user info.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.ArrayList;

public class TouchableCollapsableProfileView extends CollapsableProfileView implements CollapsableProfileView.CollapsableTouchListener {

    public TrailDb trail;

    public interface LocationTouchedListener {

    }

    public LocationTouchedListener locationTouchedListener;

    @Override
    public final void initViews(Context context, AttributeSet attrs) {
        // This runs from the superclass constructor, before this class's constructor body.
        super.initViews(context, attrs);
        setTouchListener(this);
        // Moves state from -1 to EXPANDED without animation, so the profile begins at full height;
        // no trail has been set yet at this point.
        expandProfile(false);
    }

    public TouchableCollapsableProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void refreshState() {
        if (isCollapsed()) {
            profileView.hideUserInfo();
        }
    }

    public LocationTouchedListener getLocationTouchedListener() {
        return locationTouchedListener;
    }

    @Override
    public TrailDb getTrail() {
        return trail;
    }

    public void setTrail(TrailDb trail) {
        this.trail = trail;
        refreshTrail();
        profileView.userIcon.setVisibility(View.VISIBLE);
        // The icon is laid out but kept transparent until the draw listener positions it and fades
        // it in.
        profileView.userIcon.setAlpha(0f);
        //fade in the user icon once the profile has been drawn
        ProfileSubView profileSubView = profileView.profileSubView;
        ProfileViewSubViewListener drawListener = new ProfileViewSubViewListener(profileView);
        // The listener list is created lazily, because the draw callback and this method both
        // check it for null.
        if (profileSubView.listeners == null) {
            profileSubView.listeners = new ArrayList<>();
        }
        if (!profileSubView.listeners.contains(drawListener)) {
            profileSubView.listeners.add(drawListener);
        }
    }

    public void setLocationTouchedListener(LocationTouchedListener locationTouchedListener) {
        this.locationTouchedListener = locationTouchedListener;
    }

    @Override
    public final void collapseProfile() {
        super.collapseProfile();
        profileView.hideUserInfo();
    }
}
