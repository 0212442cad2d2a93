/*
 * Draws a marker bitmap centred on its geographic position and rotated by the bearing field. draw
 * converts the position to pixels at the current zoom and skips the bitmap when it lies outside
 * the canvas. Otherwise it rebuilds the shared transform matrix and paints the bitmap through it.
 */
package app.maps;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rectangle;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * Marker whose bitmap is drawn rotated by {@link #bearing} degrees around its centre.
 */
public final class BearingMarkerLayer extends Marker {

    public float bearing;
    public org.mapsforge.core.graphics.Matrix transform;

    public BearingMarkerLayer(Bitmap tap) {
        super(null, tap, 0, 0);
        transform = AndroidGraphicFactory.INSTANCE.createMatrix();
    }

    @Override
    public synchronized final void draw(BoundingBox drawHelper, byte drawZoomLevel, org.mapsforge.core.graphics.Canvas target, Point viewCenter) {
        LatLong tapContext = getLatLong();
        Bitmap request = getBitmap();
        if ((tapContext == null) || (request == null)) {
            return;
        }
        // Skip bitmaps that have already been recycled
        if (request.toString().contains(" is recycled")) {
            return;
        }
        long mapSize = MercatorProjection.getMapSize(drawZoomLevel, displayModel.getTileSize());
        double cx = MercatorProjection.longitudeToPixelX(tapContext.longitude, mapSize);
        double cy = MercatorProjection.latitudeToPixelY(tapContext.latitude, mapSize);

        int queryX = request.getWidth() / 2;
        int queryY = request.getHeight() / 2;
        // Centre the bitmap on the point: with cx 1000, viewCenter.x 900 and a 40-pixel-wide
        // bitmap, left is 1000 - 900 - 20 = 80 and right is 120.
        int left = (int) (cx - viewCenter.x - queryX);
        int top = (int) (cy - viewCenter.y - queryY);
        int right = left + request.getWidth();
        int bottom = top + request.getHeight();
        Rectangle pixelRect = new Rectangle(left, top, right, bottom);
        Rectangle viewRect = new Rectangle(0.0, 0.0, target.getWidth(), target.getHeight());
        // Nothing is drawn when the bitmap's box does not overlap the canvas rectangle.
        if (!viewRect.intersects(pixelRect)) {
            return;
        }

        // The matrix is reused on every draw; without the reset, the rotations and translations of
        // earlier draws would accumulate.
        transform.reset();
        // The matrix rotates by radians around the bitmap centre.
        float radians = (float) Math.toRadians(bearing);
        transform.rotate(radians, (float) ((right + left) / 2), (float) ((top + bottom) / 2));
        transform.translate(left, top);
        target.drawBitmap(request, transform);
    }
}
