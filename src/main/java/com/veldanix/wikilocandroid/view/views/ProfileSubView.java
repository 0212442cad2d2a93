/*
 * Draws an elevation profile: a main line from distance steps and elevations, plus an optional
 * grey continuation that starts at the main profile's last elevation. setData and setSecondaryData
 * build paths in profile units, with distance on x and elevation on y, and record their bounds.
 * updateFillPaths closes those paths into gradient-filled areas. onDraw rebuilds one matrix that
 * fits all content into the view, flips it so higher elevation is drawn higher, and scales every
 * path with it. When user-position drawing is on, the marker's screen point is pushed through a
 * subject, and sampleAt maps a screen x back to an interpolated trail location.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.recording.LocationRecorder;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;

import geo.GeoPoint;

import geo.GeoUtils;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.ArrayList;
import java.util.Objects;


public class ProfileSubView extends View {
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint greyPaint;
    /**
     * Main profile line in profile units; fullPathScaled holds it in screen pixels after onDraw
     * applies the matrix.
     */
    public Path fullPath;
    public Path fullPathScaled;
    public Path secondaryLinePath;
    public Path secondaryLineScaled;
    public Path secondaryFillPath;
    public Path secondaryFillScaled;
    public Path mainFillPath;
    public Path mainFillScaled;
    /**
     * Bounds of fullPath in profile units, so top is the lowest elevation and right is the total
     * distance.
     */
    public RectF mainArea;
    public RectF secondaryArea;
    public float verticalMargin;
    public float baseOffset;
    public Matrix matrix;
    /**
     * Last elevation given to setData; setSecondaryData uses it as the baseline, and the user
     * marker uses it as its y.
     */
    public float lastValue;
    /**
     * onDraw rebuilds the matrix and the scaled paths only while this is set; every data or size
     * change sets it.
     */
    public boolean dirty;
    public RectF viewRect;
    public RectF contentRect;
    public boolean userPosition;
    public float userPositionOffset = 0;
    /**
     * Screen point of the user marker; the same array instance is overwritten and emitted on every
     * rebuild.
     */
    public float [] userPositionPoint = new float[2];
    public float plotHeight, plotWidth;
    public PublishSubject<float[]> userPositionSubject;

    public TrailDb trail;
    public int trailStart;
    public float[] segmentLengths;
    public float[] distances;
    public float[] elevations;

    public ArrayList<DrawCallback> listeners;

    public ProfileSubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(context.getResources().getColor(R.color.colorAccent));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);

        greyPaint = new Paint(strokePaint);
        greyPaint.setColor(context.getResources().getColor(R.color.colorGrey));
        greyPaint.setStrokeWidth(1 * context.getResources().getDisplayMetrics().density);

        verticalMargin = 2 * getContext().getResources().getDisplayMetrics().density;
        baseOffset = 1 * getContext().getResources().getDisplayMetrics().density;

        fullPath = new Path();
        fullPathScaled = new Path();
        secondaryFillPath = new Path();
        secondaryFillScaled = new Path();
        secondaryLinePath = new Path();
        secondaryLineScaled = new Path();
        mainFillPath = new Path();
        mainFillScaled = new Path();

        matrix = new Matrix();
        viewRect = new RectF();
        contentRect = new RectF();

        // Sample data so the layout preview has a profile to show.
        if (isInEditMode())
            setData(new float[]{0, 2, 4, 5, 4, 6, 7, 3, 8}, new float[]{150, 400, 500, 550, 540, 0, 800, 1200, 500});
    }

    public final void updateFillPaths() {
        dirty = true;
        mainFillPath.rewind();

        // Base is the lowest elevation among the areas with positive width, so both fills reach
        // down to one level; it stays at MAX_VALUE when neither area has width, and then nothing
        // is filled.
        float base = Float.MAX_VALUE;
        base = Math.min(base, (mainArea != null && mainArea.width() > 0) ? mainArea.top : Float.MAX_VALUE);
        base = Math.min(base, (secondaryArea != null && secondaryArea.width() > 0) ? secondaryArea.top : Float.MAX_VALUE);

        if (base != Float.MAX_VALUE) {
            // Closes the main line down to the base, from its last x back to x = 0, which is where
            // buildPath always starts.
            if(mainArea != null && mainArea.right > 0 && mainArea.width() > 0) {
                mainFillPath.addPath(fullPath);
                mainFillPath.lineTo(mainArea.right, base);
                mainFillPath.lineTo(0, base);
            }

            // Rebuilds the secondary fill as the line closed to its own lowest elevation, plus a
            // rectangle reaching from there down to the shared base.
            if(secondaryArea != null && secondaryArea.width() > 0) {
                secondaryFillPath.set(secondaryLinePath);
                secondaryFillPath.lineTo(secondaryArea.right, secondaryArea.top);
                secondaryFillPath.lineTo(0, secondaryArea.top);
                secondaryFillPath.close();
                secondaryFillPath.moveTo(secondaryArea.right, secondaryArea.top);
                secondaryFillPath.lineTo(secondaryArea.right, base);
                secondaryFillPath.lineTo(0, base);

                secondaryFillPath.lineTo(0, secondaryArea.top);
                secondaryFillPath.close();

            }
        }

    }

    /**
     * Turns per-point distance steps and elevations into a polyline; delta[start] is ignored and x
     * starts at 0. Example: delta {0,2,4}, height {150,400,500} gives (0,150), (2,400), (6,500). A
     * zero height adds its distance but no vertex. Fewer than two entries leaves the path empty.
     */
    public final void buildPath(Path path, float[] delta, float[] height, int start, Float baseline) {
        path.rewind();
        if (height.length > 1 && delta.length > 1) {
            float shift = 0;
            // Shifts every elevation so the line starts at the baseline; a baseline of 500 with
            // height[start] 480 adds 20 to every point.
            if(baseline != null) {
                shift = baseline - height[start];
            }
            path.moveTo(0, height[start] + shift);

            float cumul = 0;
            for (int i = start + 1; i < delta.length && i < height.length; i++) {
                if (delta[i] == 0 && height[i] == 0)
                    continue;
                cumul += delta[i];
                if (height[i] != 0)
                    path.lineTo(cumul, height[i] + shift);
            }
        }
    }

    /**
     * Replaces the main profile and its bounds; the fills and the layout are rebuilt at once, so
     * onDraw rescales everything on the next frame.
     */
    public final void setData(float[] delta, float[] height) {
        buildPath(fullPath, delta, height, 0, null);
        if(mainArea == null)
            mainArea = new RectF();

        fullPath.computeBounds(mainArea, true);
        updateFillPaths();

        if (height.length > 0)
            lastValue = height[height.length - 1];

        updateLayoutBounds();
    }

    public final class ProfilePoint {
        public GeoPoint location;
        public float distance;
        public float x, y;
    }

    /**
     * Maps a screen x back to a distance along the trail and returns the interpolated location
     * there, or null until segmentLengths and trail are both set.
     */
    public final ProfilePoint sampleAt(float x) {
        if (segmentLengths == null || trail == null)
            return null;

        GeoPoint ret = null;

        // The inverse matrix turns screen pixels back into profile units; only the x of the mapped
        // point is used.
        Matrix inv = new Matrix();
        matrix.invert(inv);

        float[] mapped = new float[2];
        float[] scaled = new float[2];
        float[] pos = {x, 0};
        inv.mapPoints(mapped, pos);

        ArrayList<WlLocation> coords = trail.lazyCoordinates();

        float dist = 0;
        // Walks the cumulative lengths to the first segment whose end passes the sampled distance.
        // With lengths {10,20} and a distance of 15, the loop stops at i = 1 with dist 30.
        for (int i = 0; i < segmentLengths.length; i++) {
            dist += segmentLengths[i];
            if (dist > mapped[0]) {
                WlLocation p2 = coords.get(i);
                // For the first segment, both endpoints are coordinate 0.
                WlLocation p1 = coords.get(i - (i > 0 ? 1 : 0));
                // Fraction of the way along segment i; in the example above, 1 - (30 - 15) / 20 =
                // 0.25.
                float x2 = 1 - (dist - mapped[0]) / segmentLengths[i];

                ret = new GeoPoint();
                double lat1r = Math.toRadians(p1.getLatitude());
                double lon1r = Math.toRadians(p1.getLongitude());
                double lat2r = Math.toRadians(p2.getLatitude());
                double lon2r = Math.toRadians(p2.getLongitude());

                // The central angle between both points, in radians.
                double d = GeoUtils.distanceBetweenPoints(p1.getLatitude(), p1.getLongitude(),
                        p2.getLatitude(), p2.getLongitude()) / GeoUtils.EARTH_RADIUS_METERS;

                double sin = Math.sin(d);
                // Coincident points make sin(d) near zero, which would divide by almost nothing,
                // so the first point is returned as it is.
                if (sin < 1e-8) {
                    ret.setLongitude(p1.getLongitude());
                    ret.setLatitude(p1.getLatitude());
                    ret.setAltitude(p1.getAltitude());
                } else {
                    // spherical interpolation between the two coordinates
                    double coef1 = Math.sin((1-x2) * d) / sin;
                    double coef2 = Math.sin(x2 * d) / sin;

                    double px = coef1 * Math.cos(lat1r) * Math.cos(lon1r) + coef2 * Math.cos(lat2r) * Math.cos(lon2r);
                    double py = coef1 * Math.cos(lat1r) * Math.sin(lon1r) + coef2 * Math.cos(lat2r) * Math.sin(lon2r);
                    double pz = coef1 * Math.sin(lat1r) + coef2 * Math.sin(lat2r);

                    double lat = Math.atan2(pz, Math.sqrt(px * px + py * py));
                    double lon = Math.atan2(py, px);
                    // Altitude is interpolated linearly with the same fraction.
                    double altitude = p2.getAltitude() * (x2) + p1.getAltitude() * (1-x2);

                    ret.setLatitude(Math.toDegrees(lat));
                    ret.setLongitude(Math.toDegrees(lon));
                    ret.setAltitude(altitude);
                }

                break;
            }
        }

        // A distance past the end of the trail falls back to the last coordinate.
        if (ret == null) {
            ret = new GeoPoint(coords.get(coords.size() - 1));
        }

        matrix.mapPoints(scaled, new float[]{0, (float) ret.getAltitude()});
        ProfilePoint point = new ProfilePoint();
        point.location = ret;
        // Holds the cumulative length through the segment that was found, not the sampled distance
        // itself.
        point.distance = dist;
        point.x = x;
        point.y = scaled[1];

        return point;
    }

    public final void updateLayoutBounds() {
        // The plot leaves the vertical margin and the base offset free below the profile.
        plotHeight = getHeight() - verticalMargin - baseOffset;
        plotWidth = getWidth();

        float secondaryRatio = 0;
        if(secondaryArea != null) {
            if(mainArea == null)
                secondaryRatio = 1.0f;
            else
                secondaryRatio = secondaryArea.width()/mainArea.width();
        }

        // When the secondary profile is absent or under 5% of the main width, the marker sits at
        // the right end, so the width shrinks by its full icon width; for example, a 24 px
        // half-width on a 1080 px view leaves 1032.
        if (userPosition && secondaryRatio < 0.05f)
            plotWidth -= 2 * userPositionOffset;
        viewRect.set(0, 0, plotWidth, plotHeight);
        dirty = true;

        updateFillPaths();

        invalidate();
    }

    public final void setSecondaryData(float[] delta, float[] height, int start) {
        // The secondary line starts at lastValue, so it continues from where the main profile
        // ends.
        buildPath(secondaryLinePath, delta, height, start, lastValue);
        secondaryFillPath.set(secondaryLinePath);

        if(secondaryArea == null)
            secondaryArea = new RectF();

        secondaryFillPath.computeBounds(secondaryArea, true);

        // A secondary line with no width gets no fill and does not trigger a fill rebuild.
        if(secondaryArea.width() > 0) {
            secondaryFillPath.lineTo(secondaryArea.right, secondaryArea.top);
            secondaryFillPath.lineTo(0, secondaryArea.top);
            secondaryFillPath.close();

            updateFillPaths();
        }

        dirty = true;
    }

    /**
     * Collects size points from start by following getNextCoordinate in the given direction, sets
     * them as the secondary profile, and returns the elevation range as {min, max}. Without
     * coordinates, the range stays {Integer.MAX_VALUE, Integer.MIN_VALUE}.
     */
    public final int[] setTrail(NavigateTrail trail, int start, int size, boolean reverse) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        ArrayList<WlLocation> coords = trail==null || trail.getTrail()==null ? null : trail.getTrail().lazyCoordinates();
        if (coords != null) {
            distances = new float[size];
            elevations = new float[size];

            trailStart = start;

            int counts = 0;
            int last = -1;
            int current = start;
            // Each index comes from getNextCoordinate, so the walk relies on it to return valid
            // indices for size steps.
            while (counts < size) {
                WlLocation element = coords.get(current);
                // The first point has no predecessor, so distances[0] stays 0, which buildPath
                // ignores anyway.
                if (last >= 0)
                    distances[counts] = (float) GeoUtils.distance(coords.get(last), element);
                elevations[counts] = (float) element.getAltitude();

                min = (int)Math.min(min, elevations[counts]);
                max = (int)Math.max(max, elevations[counts]);

                last = current;
                current = trail.getNextCoordinate(current, reverse);
                counts++;

            }

            setSecondaryData(distances, elevations, 0);
        } else {
            setSecondaryData(new float[ 0], new float[0], 0);
        }

        updateLayoutBounds();
        return new int[]{min, max};
    }

    public Observable<float[]> getUserPositionObservable() {
        PublishSubject<float[]> subject = userPositionSubject;
        // Throws until setDrawUserPosition(true) has created the subject.
        Objects.requireNonNull(subject);
        return subject.hide();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Content bounds join the main area with the secondary area shifted right by the main
        // length, giving one rectangle in profile units.
        if (dirty) {
            dirty = false;

            if (mainArea != null || secondaryArea != null) {
                if (mainArea != null) {
                    contentRect.set(mainArea);
                    if (secondaryArea != null)
                        contentRect.union(mainArea.right + secondaryArea.left, secondaryArea.top, mainArea.right + secondaryArea.right, secondaryArea.bottom);
                } else {
                    contentRect.set(secondaryArea);
                }

                // fill is too thin
                if (contentRect.height() < 100)
                    contentRect.bottom = contentRect.top + 100;

                // user position is enabled, and profile is too tiny
                if (userPosition && (secondaryArea == null || secondaryArea.width() == 0) && contentRect.width() < 1000) {
                    contentRect.right = contentRect.left + 1000;
                }

                // FILL stretches each axis on its own, then the flip about half the plot height
                // puts high elevations at the top, and the translate moves everything down by the
                // base offset.
                matrix.setRectToRect(contentRect, viewRect, Matrix.ScaleToFit.FILL);
                matrix.postScale(1, -1, 0, plotHeight * 0.5f);
                matrix.postTranslate(0, baseOffset);

                fullPath.transform(matrix, fullPathScaled);
                mainFillPath.transform(matrix, mainFillScaled);

                secondaryFillScaled.set(secondaryFillPath);
                secondaryLineScaled.set(secondaryLinePath);
                // Secondary paths are copied before being offset, so the unshifted originals stay
                // valid for the next rebuild.
                if (mainArea != null) { // Secondary starts at 0, so it is shifted to follow the main path
                    secondaryFillScaled.offset(mainArea.right, 0);
                    secondaryLineScaled.offset(mainArea.right, 0);
                }
                secondaryFillScaled.transform(matrix);
                secondaryLineScaled.transform(matrix);
                if (mainArea != null) {
                    secondaryFillScaled.offset(-1, 0);
                    secondaryLineScaled.offset(-1, 0);
                }

                // Publish the user position on screen
                if (userPosition) {
                    // With a main profile, the marker sits on its last point; otherwise it sits at
                    // the start of the secondary profile.
                    if (mainArea != null && mainArea.width() > 0) {
                        matrix.mapPoints(userPositionPoint, new float[]{mainArea.right, lastValue});
                        userPositionSubject.onNext(userPositionPoint);
                    } else if (secondaryArea != null) {
                        float elevation;
                        // The elevation comes from the last recorded fix; without one, the middle
                        // of the secondary range keeps the marker inside the plot.
                        if (LocationRecorder.getLastFix() != null)
                            elevation = (float) LocationRecorder.getLastFix().getAltitude();
                        else if(secondaryArea != null) // centered on secondary area/elevation area
                            elevation = (secondaryArea.top + secondaryArea.bottom)/2.0f;
                        else
                            elevation = 0;

                        matrix.mapPoints(userPositionPoint, new float[]{0, elevation});
                        userPositionSubject.onNext(userPositionPoint);
                    }
                }
            }
        }

        // Fills are drawn first, so the two lines drawn last stay on top.
        canvas.drawPath(secondaryFillScaled, fillPaint);
        canvas.drawPath(mainFillScaled, fillPaint);

        // Band along the bottom edge, filled across the full width below the profile.
        float y = getHeight() - (1 + 1) - verticalMargin;
        if (userPosition && (secondaryArea == null || secondaryArea.width() == 0)) {
            // Extends the fill from the marker to the right edge, over the room that
            // updateLayoutBounds kept free for the icon.
            canvas.drawRect(userPositionPoint[0], userPositionPoint[1], getWidth(), y, fillPaint); // Fill from the user position to the right edge
        }
        canvas.drawRect(0, y, getWidth(), getHeight(), fillPaint);

        canvas.drawPath(secondaryLineScaled, greyPaint);
        canvas.drawPath(fullPathScaled, strokePaint);


        // Callbacks run after the profile is drawn, on every frame.
        if (listeners != null) {
            for (DrawCallback c : listeners) {
                c.draw();
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateLayoutBounds();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Layout bounds and the gradient both depend on the pixel height, so both are rebuilt
        // here.
        updateLayoutBounds();

        // The gradient runs from the top to the bottom of the view in screen pixels and is clamped
        // outside that range.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), getContext().getResources().getColor(R.color.profile_gradient_top),
                getContext().getResources().getColor(R.color.profile_gradient_bottom), Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    public interface DrawCallback {
        void draw();
    }

    public void setDrawUserPosition(boolean drawUserPosition) {
        this.userPosition = drawUserPosition;

        if (drawUserPosition && userPositionOffset == 0) { // Get user marker icon width, to be used as offset for profile view width
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Only the image bounds are decoded, so the marker's width is read without loading its
            // pixels.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.location_user, bitmapOptions);
            // Half the marker width is kept because the icon is centred on the user position.
            userPositionOffset = bitmapOptions.outWidth * 0.5f;
            userPositionSubject = PublishSubject.create();
        }

        updateLayoutBounds();
    }
}
