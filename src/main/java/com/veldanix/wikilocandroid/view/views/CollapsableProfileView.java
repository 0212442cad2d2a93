/*
 * A frame layout that holds an elevation profile and switches it between a thin "show profile"
 * strip (collapsed) and full height (expanded). Touches on the container and the strip go first
 * through a GestureDetector. A tap near the top centre collapses the profile, any other tap shows
 * user info, a downward fling collapses and an upward fling expands. While expanded, down and move
 * events that the detector does not consume scrub along the profile: they format distance and
 * elevation at the touched x, and push the point to the map fragment, recentring the map when
 * needed. Subclasses supply refreshState and getTrail, which the state changes call after updating
 * state.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.misc.CollapseAnimation;
import app.misc.ViewAnimations;

import app.ui.TrailBigMapFragment;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import geo.GeoPoint;
import geo.UnitsPreferences;

public abstract class CollapsableProfileView extends FrameLayout implements View.OnClickListener {

    public View showProfileView;
    public ProfileView profileView;
    public View collapsedProfileView;
    public View profileContainer;
    public CollapsableProfileViewListener collapsableProfileViewListener;
    /**
     * Starts at -1, which is neither COLLAPSED nor EXPANDED, so isCollapsed reports true and the
     * first collapseProfile or expandProfile call always runs.
     */
    public int state = -1;
    private static final int COLLAPSED = 1;
    private static final int EXPANDED = 2;

    public interface CollapsableProfileViewListener {

        void onProfileStateChanged(boolean collapsed);
    }

    public interface CollapsableTouchListener {

    }

    public CollapsableTouchListener touchListener;

    public CollapsableProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_collapsable_profile, this);

        showProfileView = findViewById(R.id.lyShowProfile);
        profileView = findViewById(R.id.profile);
        collapsedProfileView = findViewById(R.id.vwCollapsedProfile);
        profileContainer = findViewById(R.id.lyProfile);

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (state == EXPANDED) {
                    // Collapses only for a tap in the top 40% of the height and within 20% of the
                    // width either side of the centre; with a 1000x500 view, a tap at (600, 150)
                    // collapses, while one at (600, 300) or (850, 150) shows user info instead.
                    if (e.getY() < getHeight() * 0.4 && Math.abs(e.getX() - getWidth() / 2) < getWidth() * 0.2) {
                        collapseProfile();
                    } else {
                        profileView.showUserInfo();
                    }
                } else {
                    expandProfile(true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling must be more than twice as vertical as horizontal and faster than 200
                // px/s; positive Y velocity is downward on screen, so vx=100, vy=300 collapses,
                // while vy=150 is ignored.
                if (Math.abs(velocityY) > Math.abs(velocityX * 2)) {
                    if (velocityY > 200) {
                        collapseProfile();
                    } else if (velocityY < -200){
                        expandProfile(true);
                    }
                }
                return true;
            }
        });

        setOnClickListener(this);

        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // SimpleOnGestureListener leaves onDown and onScroll returning false, so down and
                // drag events fall through to the scrubbing code below; taps and flings are
                // consumed here.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                if (CollapsableProfileView.this.touchListener != null && state == EXPANDED
                        && (event.getAction() == MotionEvent.ACTION_MOVE
                            || event.getAction() == MotionEvent.ACTION_DOWN)) {
                    // sampleAt returns null when no profile point exists at this x, which the
                    // trail check below skips.
                    final ProfileSubView.ProfilePoint profilePoint
                            = profileView.getProfileSubView().sampleAt(event.getX());
                    boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;
                    TouchableCollapsableProfileView touchableView
                            = (TouchableCollapsableProfileView) CollapsableProfileView.this.touchListener;
                    TrailDb trail = touchableView.trail;
                    if (trail != null && trail.isValid() && profilePoint != null) {
                        touchableView.profileView.hideUserIcon();
                        // Distance switches to the nautical unit type when the trail's activity
                        // type calls for it; both values are converted from meters.
                        String distance = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                                UnitsPreferences.MeasureFormat.distance, touchableView.trail.getActivityTypeId())
                                .getLocalizedValueFromMeters(Float.valueOf(profilePoint.distance));
                        String elevation = UnitsPreferences.MeasureFormat.elevation
                                .getLocalizedValueFromMeters(Double.valueOf(profilePoint.location.getAltitude()));
                        touchableView.profileView.setUserInfo(profilePoint.x, profilePoint.y, distance, elevation,
                                touchableView.trail.getActivityTypeId());
                        touchableView.profileView.showUserInfo();

                        TouchableCollapsableProfileView.LocationTouchedListener locationListener
                                = touchableView.locationTouchedListener;
                        if (locationListener != null) {
                            GeoPoint location = profilePoint.location;
                            TrailBigMapFragment trailMapFragment = (TrailBigMapFragment) locationListener;
                            // Every accepted down or move event publishes the touched location,
                            // whether or not the map moves.
                            trailMapFragment.stateRelay.onNext(location);
                            //keep following the touched point while dragging once the map has moved to it
                            if (!isDown && trailMapFragment.pendingFlag) {
                                MapViewFragment mapFragment = trailMapFragment.mapFragment;
                                if (mapFragment.getMapControl() != null) {
                                    mapFragment.centerMap(false, new LatLng(location.getLatitude(), location.getLongitude()), null, null);
                                }
                            } else {
                                // On a down event, or before any recentring, the map moves with
                                // animation only when the point lies outside the visible bounds,
                                // and pendingFlag records whether that happened.
                                boolean mapMoved = false;
                                MapViewFragment mapFragment = trailMapFragment.mapFragment;
                                MapControl mapControl = mapFragment.getMapControl();
                                if (mapControl != null) {
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    if (!mapControl.getBounds().contains(latLng)) {
                                        mapFragment.centerMap(true, latLng, null, null);
                                        mapMoved = true;
                                    }
                                }
                                trailMapFragment.pendingFlag = mapMoved;
                            }
                        }
                    }
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        };
        profileContainer.setOnTouchListener(touchListener);
        showProfileView.setOnTouchListener(touchListener);
    }

    @Override
    public final void onClick(View v){
        // Only clicks from the show-profile strip expand; clicks from any other view are ignored.
        if(v == showProfileView){
            expandProfile(true);
        }
    }

    public abstract void refreshState();

    public abstract TrailDb getTrail();

    public void collapseProfile() {
        if (state == COLLAPSED) {
            return;
        }
        // State is set before refreshState so the subclass sees the new collapsed state.
        state = COLLAPSED;

        refreshState();
        int showProfileHeight = getResources().getDimensionPixelSize(R.dimen.txt_show_profile_height);
        // Shrinks the container from its current measured height down to the strip height over 300
        // ms.
        Animation animation = new CollapseAnimation(profileContainer,
                showProfileHeight,
                profileContainer.getMeasuredHeight());
        animation.setDuration(300);
        animation.setInterpolator(ViewAnimations.decelerateInterpolator);
        profileContainer.startAnimation(animation);
        // If the strip has been sized to 0, it is grown back to its dimension height so the user
        // can expand again.
        if (showProfileView.getLayoutParams().height == 0) {
            ViewAnimations.expandView(showProfileView,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.txt_show_profile_height));
        }
        if(collapsableProfileViewListener != null){
            collapsableProfileViewListener.onProfileStateChanged(true);
        }
    }

    public final void expandProfile(boolean animated) {
        if (state == EXPANDED) {
            return;
        }
        // State must be EXPANDED before refreshTrail, which returns early otherwise and would not
        // pass the trail to the profile.
        state = EXPANDED;

        int expandedHeight = getResources().getDimensionPixelSize(R.dimen.profile_view_height);

        refreshTrail();
        refreshState();
        if(collapsableProfileViewListener != null){
            collapsableProfileViewListener.onProfileStateChanged(false);
        }
        // The animated path grows the container from strip height; the immediate path sets alpha,
        // visibility and the final height directly, then requests a layout for the new height to
        // apply.
        if (animated) {
            ViewAnimations.expandView(profileContainer,
                    getResources().getDimensionPixelSize(R.dimen.txt_show_profile_height),
                    expandedHeight);
            profileView.showUserInfo();
        } else {
            profileContainer.setAlpha(1f);
            profileContainer.setVisibility(View.VISIBLE);
            profileContainer.getLayoutParams().height = expandedHeight;
            profileContainer.requestLayout();
        }
    }

    public final void refreshTrail() {
        // The trail is only pushed into the profile while expanded; a collapsed view picks it up
        // on its next expandProfile.
        if (!(state == EXPANDED)) {
            return;
        }

        profileView.setTrail(getTrail());
    }

    public final boolean isCollapsed(){
        return state != EXPANDED;
    }

    public void setCollapsableProfileViewListener(CollapsableProfileViewListener collapsableProfileViewListener){
        this.collapsableProfileViewListener = collapsableProfileViewListener;
    }

    public void setTouchListener(CollapsableTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
