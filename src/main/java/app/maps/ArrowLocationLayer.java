/*
 * Draws the user-location marker as two stacked pieces: a filled circle in a fixed colour and an
 * arrow bitmap that BearingMarkerLayer can rotate. The constructor builds both, and draw paints
 * the circle first and the arrow second, so the arrow sits on top. Both sublayers are public, so
 * callers position them and set the circle radius and arrow bearing through them.
 */
package app.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import app.misc.Constants;
import androidx.core.content.res.ResourcesCompat;

import com.veldanix.wikilocandroid.R;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Circle;

/**
 * Standard map marker for the user location
 */
public final class ArrowLocationLayer extends Layer {

    public float heading;
    public final BearingMarkerLayer arrowLayer;
    public final Circle circleLayer;

    public ArrowLocationLayer(Context context) {
        super();
        Resources res = context.getResources();
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(ResourcesCompat.getDrawable(res, R.drawable.location_user_arrow, null));
        int[] rgba = Constants.COLOR_COMPONENTS;
        // The four components are passed to Color.argb in array order, so element 0 is used as the
        // alpha value.
        int backgroundColor = Color.argb(rgba[0], rgba[1], rgba[2], rgba[3]);
        Style style = Style.FILL;
        Paint circleLayerPaint = AndroidGraphicFactory.INSTANCE.createPaint();
        circleLayerPaint.setColor(backgroundColor);
        circleLayerPaint.setStrokeWidth(0);
        circleLayerPaint.setStyle(style);
        arrowLayer = new BearingMarkerLayer(bitmap);
        // The circle starts with no position and a radius of 0, so it covers no area until a
        // caller gives it both through circleLayer.
        circleLayer = new Circle(null, 0.0F, circleLayerPaint, null);
    }

    @Override
    public synchronized final void draw(BoundingBox drawHelper, byte drawZoomLevel, org.mapsforge.core.graphics.Canvas target, Point viewCenter) {
        circleLayer.draw(drawHelper, drawZoomLevel, target, viewCenter);
        arrowLayer.draw(drawHelper, drawZoomLevel, target, viewCenter);
    }

    @Override
    public final void onDestroy() {
        // Only the arrow layer receives onDestroy(), not the circle layer.
        arrowLayer.onDestroy();
    }
}
