package app.maps;

import android.graphics.Canvas;

/**
 * Marker whose bitmap is drawn rotated by {@link #bearing} degrees around its centre.
 */
public final class BearingMarkerLayer extends xo.b_2 {

    /**
     * Degrees, applied around the bitmap centre.
     */
    public float bearing;
    public no.e transform;

    public BearingMarkerLayer(jo.b_2 tap) {
        super(null, tap, 0);
        no.c_2 gf = no.c_2.b;
        transform = new no.e();
    }

    @Override
    public synchronized final void c(lo.a_2 drawHelper, byte drawZoomLevel, jo.c_2 target, lo.g_2 viewCenter) {
        lo.c_2 tapContext = n();
        jo.b_2 request = m();
        if ((tapContext == null) || (request == null)) {
            return;
        }
        // Skip bitmaps that have already been recycled
        if (request.toString().contains(" is recycled")) {
            return;
        }
        long mapSize = a4.b_2.z(drawZoomLevel, e.t());
        double cx = a4.b_2.O(tapContext.n, mapSize);
        double cy = a4.b_2.M(tapContext.e, mapSize);

        int queryX = request.getWidth() / 2;
        int queryY = request.getHeight() / 2;
        // Unlike RotatableMarkerLayer, no pixel offset is added here.
        int left = (int) (cx - viewCenter.e - queryX);
        int top = (int) (cy - viewCenter.n - queryY);
        int right = left + request.getWidth();
        int bottom = top + request.getHeight();
        lo.h_2 pixelRect = new lo.h_2(left, top, right, bottom);
        no.b_2 canvasTarget = (no.b_2) target;
        lo.h_2 viewRect = new lo.h_2(0.0, 0.0, canvasTarget.l(), canvasTarget.k());
        // Nothing is drawn when the bitmap rectangle falls outside the canvas.
        if (!viewRect.a(pixelRect)) {
            return;
        }

        transform.a();
        // Converting to radians and back leaves the bearing in degrees, as preRotate expects.
        float radians = (float) Math.toRadians(bearing);
        // The pivot uses integer division: left 180 and right 221 give x 200, dropping half a
        // pixel.
        transform.a.preRotate((float) Math.toDegrees(radians), (float) ((right + left) / 2), (float) ((top + bottom) / 2));
        transform.b(left, top);
        Canvas canvas = canvasTarget.a_5;
        canvas.drawBitmap(((no.a_2) request).a, transform.a, canvasTarget.b);
    }
}
