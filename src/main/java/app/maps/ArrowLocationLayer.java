package app.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import app.misc.Constants;
import com.veldanix.wikilocandroid.R;

/**
 * Standard map marker for the user location
 */
public final class ArrowLocationLayer extends uo.a_2 {

    public float radius;
    public final BearingMarkerLayer arrowLayer;
    public final xo.a_2 circleLayer;

    public ArrowLocationLayer(Context context) {
        super();
        Resources res = context.getResources();
        jo.b_2 bitmap = no.c_2.a(e0.f_2.a_2.a(res, R.drawable.location_user_arrow, null));
        int[] rgba = Constants.COLOR_COMPONENTS;
        no.c_2 gf = no.c_2.b;
        // COLOR_COMPONENTS is read as alpha, red, green and blue, so it needs at least four
        // entries.
        int backgroundColor = Color.argb(rgba[0], rgba[1], rgba[2], rgba[3]);
        jo.q_2 style = jo.q_2.FILL;
        gf = no.c_2.b;
        no.f_2 circleLayerPaint = new no.f_2();
        circleLayerPaint.b(backgroundColor);
        circleLayerPaint.d(0);
        circleLayerPaint.p(style);
        arrowLayer = new BearingMarkerLayer(bitmap);
        // The circle starts with a null position and radius 0.0.
        circleLayer = new xo.a_2(null, 0.0F, circleLayerPaint, null);
    }

    @Override
    public synchronized final void c(lo.a_2 drawHelper, byte drawZoomLevel, jo.c_2 target, lo.g_2 viewCenter) {
        // The circle is drawn first, so the arrow is painted over it.
        circleLayer.c(drawHelper, drawZoomLevel, target, viewCenter);
        arrowLayer.c(drawHelper, drawZoomLevel, target, viewCenter);
    }

    @Override
    public final void f() {
        // Only the arrow layer receives f(), not the circle layer.
        arrowLayer.f();
    }
}
