/*
 * Draws a trail's elevation profile with labelled altitude and distance bounds, an optional shadow
 * of the route still being followed, and a pointer marking the user's place on the chart. setTrail
 * feeds coordinates into the child ProfileSubView, either appending only the new points or
 * rebuilding the whole series, and setShadow adds the remaining part of a navigated trail. Both
 * end in updateStatsLabels, which merges the main and shadow bounds into the labels. setUserInfo
 * places the pointer and its stat texts after layout, while showUserInfo and hideRunnable fade
 * those views in and restart a five-second timer that fades them out again.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.misc.ViewAnimations;
import app.misc.ColoredText;

import geo.UnitsPreferences;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import app.recording.RecordingMessage;

import java.util.ArrayList;


import androidx.core.content.res.ResourcesCompat;

import geo.GeoUtils;

import app.navigate.NavigateInfo;

public class ProfileView extends RelativeLayout {

    public ProfileSubView profileSubView;

    public double distance;
    public double shadowDistance;
    /**
     * Bounds start at the opposite extremes, so Math.min or Math.max against any real altitude
     * picks the real value. The shadow bounds follow the same rule, which makes an absent shadow
     * drop out of updateStatsLabels.
     */
    public int maxAltitude = Integer.MIN_VALUE;
    public int shadowMaxAltitude = Integer.MIN_VALUE;
    public int minAltitude = Integer.MAX_VALUE;
    public int shadowMinAltitude = Integer.MAX_VALUE;
    /**
     * Sum of the top margins of the distance text and the stats layout, filled on the first posted
     * pass of setUserInfo; 0 means not yet measured.
     */
    public int verticalOffset = 0;
    /**
     * Together with shadowReversed and shadowRoute, identifies the shadow graph the sub view
     * holds. setShadow compares them to decide whether it can move the start index instead of
     * rebuilding.
     */
    public String shadowTrailUuid = null;
    public boolean shadowReversed = false;
    public RecordingMessage shadowRoute = null;

    /**
     * Whether the trail last passed to setTrail had corrected altitudes; a change forces a full
     * rebuild.
     */
    public boolean lastAltitudesCorrected;
    public boolean userIconShown;
    /**
     * True from a fade-in in showUserInfo until hideRunnable runs, so repeated calls don't restart
     * the animations.
     */
    public boolean transitionRunning;
    public boolean hideStatsViews;

    public int maxAltitudeTopMargin;
    public View[] statViews; // stat labels, faded only when hideStatsViews is set
    public View[] fadeViews; // user position views that fade in and out
    public TransitionDrawable pointerDrawable;

    public TextView maxAltitudeText;
    public TextView minAltitudeText;
    public TextView distanceText;

    public TextView userDistanceText;
    public TextView userElevationText;
    public ImageView userIcon;
    public View userLine;

    public View userStatsLayout;
    public LinearLayout maxAltitudeLayout;
    public View separator1;
    public View separator2;
    public View userSeparator;

    /**
     * Number of coordinates already in the profile; setTrail appends only those beyond this count.
     */
    public int pointCount;
    /**
     * Runs five seconds after the last showUserInfo call. It fades the user views out over 600 ms,
     * and the stat labels too when hideStatsViews is set, then turns the pointer back to its first
     * drawable.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            transitionRunning = false;
            if (statViews != null && hideStatsViews) {
                ViewAnimations.fadeViews(false, 0, 600, statViews);
            }
            if (fadeViews != null) {
                ViewAnimations.fadeViews(false, 0, 600, fadeViews);
            }
            pointerDrawable.reverseTransition(600);
        }
    };

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_profile, this);

        profileSubView = (ProfileSubView) findViewById(R.id.vwProfile);
        maxAltitudeText = (TextView) findViewById(R.id.txtMaxAltitudeProfile);
        minAltitudeText = (TextView) findViewById(R.id.txtMinAltitudeProfile);
        distanceText = (TextView) findViewById(R.id.txtDistanceProfile);
        userDistanceText = (TextView) findViewById(R.id.txtUserDistance);
        userElevationText = (TextView) findViewById(R.id.txtUserElevation);
        userIcon = (ImageView) findViewById(R.id.imgUserIcon);
        userLine = findViewById(R.id.vwLine);
        userSeparator = findViewById(R.id.vwSepUserTexts);
        maxAltitudeLayout = (LinearLayout) findViewById(R.id.lyMaxAltitude);
        separator1 = findViewById(R.id.vwSeparatorProfile);
        separator2 = findViewById(R.id.vwSeparatorProfile2);
        userStatsLayout = findViewById(R.id.lyUserStats);
        statViews = new View[]{maxAltitudeText, minAltitudeText, distanceText, separator1, separator2};
        fadeViews = new View[]{userStatsLayout, userLine};

        // The pointer cross-fades between the big and the small drawable: startTransition shows
        // the second one and reverseTransition goes back to the first.
        pointerDrawable = new TransitionDrawable(new Drawable[]{
                ResourcesCompat.getDrawable(getResources(), R.drawable.pointer_big, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.pointer_small, null)
        });
        pointerDrawable.setCrossFadeEnabled(true);
        userIcon.setImageDrawable(pointerDrawable);

        // retrieve max altitude top margin provided in the XML and recalculate layout params
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileView, 0, 0);
        try {
            RelativeLayout.LayoutParams maxAltitudeParams = (RelativeLayout.LayoutParams) maxAltitudeLayout.getLayoutParams();
            // Index 0 is the first attribute of the ProfileView styleable, and the margin is 0
            // when it is absent. A failure while casting or applying the params leaves the
            // layout's own values in place.
            maxAltitudeTopMargin = (int) a.getDimension(0, 0F);
            maxAltitudeParams.setMargins(maxAltitudeParams.leftMargin, maxAltitudeTopMargin, maxAltitudeParams.rightMargin, maxAltitudeParams.bottomMargin);
            maxAltitudeLayout.setLayoutParams(maxAltitudeParams);
        } catch (Exception e) {
            // use default param values
        } finally {
            a.recycle();
        }
    }

    /**
     * Does nothing unless the icon is shown. Otherwise it cancels any running animation, hides the
     * icon, resets its alpha and offsets, and parks it one view height down.
     */
    public final void hideUserIcon() {
        if (userIconShown) {
            userIconShown = false;
            userIcon.animate().cancel();
            userIcon.setVisibility(View.GONE);
            userIcon.setAlpha(1);
            userIcon.setTranslationX(0);
            userIcon.setTranslationY(getHeight());
        }
    }

    /**
     * Only a valid trail with coordinates and corrected recorded altitudes is drawn. Anything else
     * falls through to the reset at the end, which hides the chart and clears all bounds and the
     * shadow.
     */
    public final void setTrail(final TrailDb trail) {
        if (trail != null && trail.isValid()) {
            ArrayList<WlLocation> coords = trail.lazyCoordinates();
            if (coords != null && trail.recordedAltitudesCorrected()) {
                profileSubView.setVisibility(VISIBLE);

                // set data
                if (pointCount > 0 && pointCount <= coords.size() && trail.recordedAltitudesCorrected() && lastAltitudesCorrected == trail.recordedAltitudesCorrected()) {

                    // add points. Avoid re-calculating the whole data
                    int addedCount = coords.size() - pointCount;
                    // Incremental path, taken when points are already drawn, the list hasn't
                    // shrunk and the corrected flag is unchanged. Each new point's x step is its
                    // distance from the previous point, so the first one uses coords[pointCount -
                    // 1], which exists because pointCount > 0. E.g. pointCount 10 and 13
                    // coordinates add indexes 10 to 12.
                    if (addedCount > 0) {
                        float[] newDistances = new float[addedCount];
                        float[] newValues = new float[addedCount];
                        for (int i = 0; i < addedCount; i++) {
                            WlLocation addedPoint = coords.get(pointCount + i);
                            newDistances[i] = (float) GeoUtils.distance(coords.get(pointCount + i - 1), addedPoint);
                            newValues[i] = (float) addedPoint.getAltitude();
                        }
                        for (int i = 0; i < addedCount; i++) {
                            // Points go after the current right edge of the drawn area, so x keeps
                            // accumulating distance. union grows the area to cover each point
                            // before the bounds are recomputed.
                            float pointX = profileSubView.mainArea.right + newDistances[i];
                            profileSubView.fullPath.lineTo(pointX, newValues[i]);
                            profileSubView.mainArea.union(pointX, newValues[i]);
                        }
                        profileSubView.updateLayoutBounds();
                        // lastValue holds the altitude of the newest point.
                        profileSubView.lastValue = newValues[addedCount - 1];
                        profileSubView.invalidate();
                    }
                } else {
                    // rebuild the whole data from the trail coordinates
                    ArrayList<WlLocation> allCoords = trail.lazyCoordinates();
                    if (allCoords == null) {
                        profileSubView.setData(new float[0], new float[0]);
                    } else {
                        // Full rebuild: distances[i] is the length of the segment ending at point
                        // i, so distances[0] stays 0, and values holds the altitudes.
                        float[] distances = new float[allCoords.size()];
                        float[] values = new float[allCoords.size()];
                        for (int i = 0; i < allCoords.size(); i++) {
                            WlLocation point = allCoords.get(i);
                            if (i > 0) {
                                distances[i] = (float) GeoUtils.distance(allCoords.get(i - 1), point);
                            }
                            values[i] = (float) point.getAltitude();
                        }
                        profileSubView.segmentLengths = distances;
                        profileSubView.trail = trail;
                        profileSubView.setData(distances, values);
                    }
                }

                // update calculated values and views
                distance = trail.getDistance();
                // A missing trail bound becomes 0 rather than a sentinel, so the label shows 0.
                maxAltitude = trail.getMaxAltitude() != null ? trail.getMaxAltitude() : 0;
                minAltitude = trail.getMinAltitude() != null ? trail.getMinAltitude() : 0;
                updateStatsLabels();

                // Stored after the data is updated, so the next call knows how many points to
                // skip.
                pointCount = coords.size();
                lastAltitudesCorrected = trail.recordedAltitudesCorrected();
                return;
            }
        }
        profileSubView.setVisibility(INVISIBLE);
        clearStats();
        pointCount = 0;
        distance = 0.0;
        maxAltitude = Integer.MIN_VALUE;
        minAltitude = Integer.MAX_VALUE;
        setShadow(null);
        // y equal to the chart height with null texts hides both stat texts and leaves the pointer
        // at the bottom-left. If the chart has no height yet, both coordinates are 0 and the call
        // does nothing.
        setUserInfo(0, profileSubView.getHeight(), null, null, 0);
        lastAltitudesCorrected = false;
    }

    /**
     * A call with both x and y at 0 is ignored. x and y are in the sub view's coordinates, and the
     * posted block offsets y to this view. An empty distance string also hides the guide line.
     */
    public final void setUserInfo(float x, float y, String distanceStr, String altitudeStr, int referenceUnits) {
        if (x != 0 || y != 0) {

            userIcon.setVisibility(VISIBLE);

            if (TextUtils.isEmpty(distanceStr)) {
                userDistanceText.setVisibility(GONE);
                userLine.setVisibility(GONE);
            } else {
                // The unit suffix comes from the distance format chosen for referenceUnits and is
                // appended in the Roboto text style.
                UnitsPreferences.MeasureFormat localizedDistance = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(UnitsPreferences.MeasureFormat.distance, referenceUnits);
                ColoredText distanceLabel = new ColoredText(distanceStr);
                distanceLabel.appendStyled(localizedDistance.getLocalizedUnitsDescription() + " ", new TextAppearanceSpan(getContext(), R.style.fontRoboto));
                userDistanceText.setText(distanceLabel);
                userDistanceText.setVisibility(VISIBLE);
                userLine.setVisibility(VISIBLE);
            }

            if (TextUtils.isEmpty(altitudeStr)) {
                userElevationText.setVisibility(GONE);
            } else {
                ColoredText altitudeLabel = new ColoredText(altitudeStr);
                altitudeLabel.appendStyled(UnitsPreferences.MeasureFormat.elevation.getLocalizedUnitsDescription() + " ", new TextAppearanceSpan(getContext(), R.style.fontRoboto));
                userElevationText.setText(altitudeLabel);
                userElevationText.setVisibility(VISIBLE);
            }

            final float xPos = x;
            final float yPos = y;
            final int padding = getResources().getDimensionPixelOffset(R.dimen.padding_txt_profile);
            // Posted so widths and heights are measured before the views are placed.
            userDistanceText.post(new Runnable() {
                @Override
                public void run() {
                    if (verticalOffset == 0) {
                        verticalOffset = ((LinearLayout.LayoutParams) userDistanceText.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) userStatsLayout.getLayoutParams()).topMargin;
                    }

                    // Places the stats row so the separator between elevation and distance sits
                    // over x, then clamps it inside the padding on both sides. The max is applied
                    // last, so padding wins when the row is wider than the view. E.g. width 1000,
                    // row 300, padding 16, x 950, elevation 100 and separator 4: 950 - 102 = 848,
                    // capped to 684.
                    float index = xPos - ((userElevationText.getWidth() + (userSeparator.getWidth() / 2)));
                    index = Math.min(index, getWidth() - userStatsLayout.getWidth() - padding);
                    index = Math.max(index, padding);

                    userStatsLayout.setTranslationX(index);
                    userIcon.setTranslationX(xPos - userIcon.getWidth() / 2);
                    // Centres the icon on the point. The chart's top within this view is the
                    // max-altitude row's height plus its top margin.
                    userIcon.setTranslationY(maxAltitudeLayout.getHeight() + maxAltitudeTopMargin + yPos - (userIcon.getHeight() / 2));
                    userLine.setTranslationX(xPos - userLine.getWidth() / 2);
                    userLine.setTranslationY(userDistanceText.getY() + userDistanceText.getHeight() + verticalOffset);

                    // The guide line runs from just below the distance text down to the point, and
                    // a negative span becomes 0. Layout is requested only when the height actually
                    // changes.
                    int lineHeight = (int) Math.max(0, (maxAltitudeLayout.getHeight() + maxAltitudeTopMargin + yPos) - (userDistanceText.getY() + userDistanceText.getHeight() + verticalOffset));
                    if (lineHeight != userLine.getLayoutParams().height) {
                        userLine.getLayoutParams().height = lineHeight;
                        userLine.requestLayout();
                    }
                }
            });

        }
    }

    /**
     * Hides at once with no animation and leaves the hide timer and transitionRunning untouched.
     */
    public final void hideUserInfo() {
        userIcon.setVisibility(GONE);
        userLine.setVisibility(GONE);
        userDistanceText.setVisibility(GONE);
        userElevationText.setVisibility(GONE);
    }

    /**
     * Fades in only when no fade cycle is running. Every call, including those during a cycle,
     * pushes the hide back to five seconds from now.
     */
    public final void showUserInfo() {
        if (!transitionRunning) {
            transitionRunning = true;
            if (statViews != null && hideStatsViews) {
                ViewAnimations.fadeViews(true, 0, 600, statViews);
            }
            if (fadeViews != null) {
                ViewAnimations.fadeViews(true, 0, 600, fadeViews);
            }
            pointerDrawable.startTransition(300);
        }

        userIcon.removeCallbacks(hideRunnable);
        userIcon.postDelayed(hideRunnable, 5000);
    }

    /**
     * Empties the stat labels and makes the user texts invisible while keeping their space.
     */
    public final void clearStats() {
        maxAltitudeText.setText("");
        minAltitudeText.setText("");
        distanceText.setText("");
        userElevationText.setVisibility(INVISIBLE);
        userDistanceText.setVisibility(INVISIBLE);
    }

    /**
     * Labels use the union of the main and shadow bounds, and distance is the sum of both. Max is
     * raised to at least min + 100, e.g. 820 and 870 show 820 and 920. A zero main distance clears
     * the labels whatever the shadow holds.
     */
    public final void updateStatsLabels() {

        if (distance != 0) {
            int minAlt = Math.min(shadowMinAltitude, minAltitude);
            int maxAlt = Math.max(shadowMaxAltitude, maxAltitude);
            maxAlt = Math.max(maxAlt, minAlt + 100); // keep at least 100 between min and max

            maxAltitudeText.setText(UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(maxAlt));
            minAltitudeText.setText(UnitsPreferences.MeasureFormat.elevation.getLocalizedValueWithUnits(minAlt));
            distanceText.setText(UnitsPreferences.MeasureFormat.distance.getLocalizedValueWithUnits(distance + shadowDistance));
        } else {
            clearStats();
        }
    }

    /**
     * A null info, a missing trail or a zero remaining distance clears the shadow graph and resets
     * its bounds to the sentinels. Otherwise the shadow runs reversed when exactly one of
     * followingEnabled and followingBackwards is set.
     */
    public void setShadow(NavigateInfo info) {
        if (info == null || info.trail == null || info.trail.getTrail() == null || info.getDistance() == 0) {
            profileSubView.setTrail(null, 0, 0, false);
            shadowDistance = 0;
            shadowMaxAltitude = Integer.MIN_VALUE;
            shadowMinAltitude = Integer.MAX_VALUE;
            shadowTrailUuid = null;
        } else {
            boolean reverse = info.followingEnabled ^ info.followingBackwards;
            RecordingMessage route = info.status;
            shadowDistance = info.getDistance();

            boolean updatedWithoutCreatingGraph = false;
            // Reuse path: same trail, same direction and the same route status object, compared by
            // reference. The nearest segment index is mapped into the existing series relative to
            // baseOffset, counting down from it when reversed; e.g. forward with baseOffset 120
            // and nearest 150 gives 30. Only an index inside the series and below 300 moves the
            // secondary data's start; anything else rebuilds.
            if (info.trail.getUuid().equals(shadowTrailUuid) && reverse == shadowReversed) {
                if (route == shadowRoute) {
                    int sublistIndex = info.nearestSegmentIndex;
                    if (shadowReversed) {
                        sublistIndex = (int) profileSubView.baseOffset - sublistIndex;
                    } else {
                        sublistIndex -= profileSubView.baseOffset;
                    }

                    if (sublistIndex >= 0 && sublistIndex < profileSubView.distances.length && sublistIndex < 300) {
                        profileSubView.setSecondaryData(profileSubView.distances, profileSubView.elevations, sublistIndex);
                        profileSubView.updateLayoutBounds();

                        updatedWithoutCreatingGraph = true;
                    }
                }
            }

            if (!updatedWithoutCreatingGraph) {
                // Rebuilds from the remaining coordinates in the chosen direction. The sub view
                // returns {min, max} of the shadow, and the identity fields are stored for the
                // next reuse check.
                int[] minMaxAltitude = profileSubView.setTrail(info.trail, info.nearestSegmentIndex, info.trail.getRemainingCoordinates(info.nearestSegmentIndex, reverse), reverse);
                shadowMinAltitude = minMaxAltitude[0];
                shadowMaxAltitude = minMaxAltitude[1];
                shadowTrailUuid = info.trail.getUuid();
                shadowReversed = reverse;
                shadowRoute = route;
            }
        }
        // Runs on every branch, so the labels reflect the new shadow.
        updateStatsLabels();
    }

    public ProfileSubView getProfileSubView() {
        return profileSubView;
    }

    /**
     * When true, the stat labels fade together with the user views in showUserInfo and
     * hideRunnable.
     */
    public void setHideAlsoStatsViews(boolean hideAlsoStatsViews) {
        hideStatsViews = hideAlsoStatsViews;
    }
}
