/*
 * Draws one arrow glyph, rendered from a bundled font into a bitmap and rotated about the view's
 * centre by the normalized difference between azimuth and heading. Azimuth arrives smoothed
 * through updateAzimuth. Heading is set either directly or as the bearing from the current
 * location to a target. Each update recomputes that angle and invalidates only when it has moved
 * at least five degrees from the last drawn value. The bitmap is built on attach and recycled on
 * detach, so repaint requests while detached are skipped.
 */
package com.veldanix.wikilocandroid.compass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.veldanix.wikilocandroid.utils.AngleUtils;
import com.veldanix.wikilocandroid.R;

@SuppressWarnings("unused")
public final class CompassArrowView extends View {

    /**
     * The first constructor argument clears flags and the second sets them, so FILTER_SET enables
     * bitmap smoothing for the rotated draw and FILTER_REMOVE strips it again.
     */
    private static final PaintFlagsDrawFilter FILTER_SET =
            new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
    private static final PaintFlagsDrawFilter FILTER_REMOVE =
            new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);

    /**
     * The minimum diff on rotation required to repaint the compass
     */
    private static final float MINIMUM_ROTATION_DEGREES_FOR_REPAINT = 5;

    /**
     * Static, so shared by all instances; every attach that builds a bitmap overwrites them with
     * that bitmap's size.
     */
    private static int compassArrowWidth;
    private static int compassArrowHeight;

    // default arrow
    private static int arrow = 0;

    private Typeface font;

    private Location targetLoc = null;
    private float azimuth = 0;
    private float heading = 0;
    private float lastDrawingAzimuth;
    private float density;

    private Bitmap compassArrow;

    public CompassArrowView(Context context) {
        super(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
        density = context.getResources().getDisplayMetrics().density;
    }

    public CompassArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Runs on each attach, and the glyph is rendered only when no bitmap exists, which is always
     * the case after a detach. Text size scales with density: 18 at density 2 gives 36 px.
     */
    private void initializeResources() {
        if (arrow == 0) {
            // drawable resource id
            arrow = R.drawable.compass_arrow;
        }

        if (compassArrow == null) {
            compassArrow = textAsBitmap(font, "\u21E1", (int)(18 * density), Color.rgb(255,122,0));
            compassArrowWidth = compassArrow.getWidth();
            compassArrowHeight = compassArrow.getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recorded so updateDirection measures the threshold against what is actually on screen.
        final float rotationDegrees = calculateAzimuthRelative();
        this.lastDrawingAzimuth = rotationDegrees;

        canvas.setDrawFilter(FILTER_SET);

        final int pivotX = this.getWidth() / 2;
        final int pivotY = this.getHeight() / 2;
        final int destCompassX = (this.getWidth() - compassArrowWidth) / 2;
        final int destCompassY = (this.getHeight() - compassArrowHeight) / 2;

        // Rotating the canvas lets one prebuilt bitmap serve every angle; the second rotate
        // restores the canvas for later drawing.
        canvas.rotate(-rotationDegrees, pivotX, pivotY);
        canvas.drawBitmap(this.compassArrow, destCompassX, destCompassY, null);
        canvas.rotate(rotationDegrees, pivotX, pivotY);

        canvas.setDrawFilter(FILTER_REMOVE);
    }

    private float calculateAzimuthRelative() {
        // For example, azimuth 30 and heading 10 give 20 before normalizing.
        return AngleUtils.normalize(azimuth - heading);
    }

    private void updateDirection() {
        if (this.compassArrow == null || this.compassArrow.isRecycled()) {
            return;
        }

        // repaint only if the rotation has changed enough degrees
        final float currentRotation = calculateAzimuthRelative();
        // For example, if the arrow was last drawn at 20, a new value of 23 differs by 3 and is
        // skipped, while 26 differs by 6 and repaints.
        if (Math.abs(currentRotation - lastDrawingAzimuth) < MINIMUM_ROTATION_DEGREES_FOR_REPAINT) {
            return;
        }

        final int destCompassX = (getWidth() - compassArrowWidth) / 2;
        final int destCompassY = (getHeight() - compassArrowHeight) / 2;
        // Invalidates only the arrow's unrotated bounding rectangle, centred the same way onDraw
        // centres it.
        this.invalidate(destCompassX, destCompassY,
                destCompassX + compassArrowWidth, destCompassY + compassArrowHeight);
    }

    public Location getTargetLoc() {
        return targetLoc;
    }

    public void setTargetLoc(Location targetLoc) {
        this.targetLoc = targetLoc;
    }

    public void setTargetCoords(double latitude, double longitude) {
        final Location targetLoc = new Location("target");
        targetLoc.setLatitude(latitude);
        targetLoc.setLongitude(longitude);
        this.targetLoc = targetLoc;
    }

    public void updateAzimuth(float azimuth) {
        this.azimuth = AngleUtils.smoothUpdate(azimuth, this.azimuth);
        updateDirection();
    }

    public void updateHeading(float heading) {
        this.heading = heading;
        updateDirection();
    }

    public void updateCurrentCoords(Location currentLoc) {
        if (currentLoc == null || targetLoc == null) {
            return;
        }

        // Bearing in degrees east of true north; updateHeading writes the same field, so whichever
        // call came last sets the arrow.
        heading = currentLoc.bearingTo(targetLoc);
        updateDirection();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initializeResources();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets initializeResources rebuild it on the next attach, and makes
        // updateDirection skip repaints in the meantime.
        if (this.compassArrow != null) {
            this.compassArrow.recycle();
            // let the next attach create a fresh bitmap
            this.compassArrow = null;
        }
    }

    public Bitmap textAsBitmap(Typeface tf, String text, float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface( tf );
        // Example: an ascent of -28.3 and a descent of 7.4 give baseline 28 and height 35, and
        // measureText 20.6 gives width 21. Drawing at the baseline keeps the glyph inside the top
        // edge. An empty string gives width 0, which createBitmap rejects with an exception.
        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
}
