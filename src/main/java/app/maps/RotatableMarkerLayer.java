/*
 * Draws a marker that can be rotated about its geographic position, taking the angle from the
 * selection state. When the chosen angle is 0, it defers to the plain Marker drawing. Otherwise it
 * computes the bitmap box itself, rotates the Android canvas in degrees and draws the bitmap,
 * falling back to the plain drawing if anything throws.
 */
package app.maps;

import android.graphics.Canvas;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rectangle;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * Marker that is drawn rotated around its position when a rotation is set.
 */
public class RotatableMarkerLayer extends Marker {

    public float bearing = 0;
    /**
     * Used only when selected is true. Otherwise bearing applies, and its default of
     * 0 takes the base drawing path.
     */
    public float rotation = 180;
    public boolean selected = false;

    public RotatableMarkerLayer(LatLong tapContext, Bitmap tap, int opacity) {
        super(tapContext, tap, 0, opacity);
    }

    @Override
    public final void draw(BoundingBox drawHelper, byte drawZoomLevel, org.mapsforge.core.graphics.Canvas target, Point viewCenter) {
        // A selected marker uses rotation, which defaults to 180, so it is drawn upside down
        // unless that is changed; an unselected one uses bearing.
        float r = selected ? rotation : bearing;
        if (r == 0.0) {
            super.draw(drawHelper, drawZoomLevel, target, viewCenter);
        } else {
            if ((getLatLong() == null) || (getBitmap() == null)) {
                return;
            }
            try {
                long mapSize = MercatorProjection.getMapSize(drawZoomLevel, displayModel.getTileSize());
                double cx = MercatorProjection.longitudeToPixelX(getLatLong().longitude, mapSize);
                double cy = MercatorProjection.latitudeToPixelY(getLatLong().latitude, mapSize);

                int queryX = getBitmap().getWidth() / 2;
                int queryY = getBitmap().getHeight() / 2;
                int offsetX;
                synchronized (this) {
                    offsetX = getHorizontalOffset();
                }
                // With cx 500, viewCenter.x 400, a 30-pixel-wide bitmap and a horizontal offset of
                // 5, left is 500 - 400 - 15 + 5 = 90.
                int left = (int) (cx - viewCenter.x - queryX + offsetX);
                int offsetY;
                synchronized (this) {
                    offsetY = getVerticalOffset();
                }
                int top = (int) (cy - viewCenter.y - queryY + offsetY);
                int right = left + getBitmap().getWidth();
                int bottom = top + getBitmap().getHeight();
                Rectangle pixelRect = new Rectangle(left, top, right, bottom);
                Rectangle viewRect = new Rectangle(0.0, 0.0, target.getWidth(), target.getHeight());
                if (!viewRect.intersects(pixelRect)) {
                    return;
                }
                Canvas canvas = AndroidGraphicFactory.getCanvas(target);
                canvas.save();
                // The pivot is the marker's position on the canvas, not the bitmap centre, so a
                // non-zero offset swings the bitmap around that point. save and restore keep the
                // rotation from affecting later drawing on the same canvas.
                canvas.rotate(r, (float) (cx - viewCenter.x), (float) (cy - viewCenter.y));
                target.drawBitmap(getBitmap(), left, top);
                canvas.restore();
            } catch (Exception e) {
                super.draw(drawHelper, drawZoomLevel, target, viewCenter);
            }
        }
    }
}
