package app.maps;

import android.graphics.Canvas;

/**
 * Marker that is drawn rotated around its position when a rotation is set.
 */
public class RotatableMarkerLayer extends xo.b_2 {

    public float staticRotation = 0;
    /**
     * Used only when rotationEnabled is true. Otherwise staticRotation applies, and its default of
     * 0 takes the base drawing path.
     */
    public float rotation = 180;
    public boolean rotationEnabled = false;

    public RotatableMarkerLayer(lo.c_2 tapContext, jo.b_2 tap, int opacity) {
        super(tapContext, tap, opacity);
    }

    @Override
    public final void c(lo.a_2 drawHelper, byte drawZoomLevel, jo.c_2 target, lo.g_2 viewCenter) {
        float r = rotationEnabled ? rotation : staticRotation;
        // A zero angle uses the base class drawing unchanged.
        if (r == 0.0) {
            super.c(drawHelper, drawZoomLevel, target, viewCenter);
        } else {
            // If n() or m() returns null, nothing is drawn.
            if ((n() == null) || (m() == null)) {
                return;
            }
            try {
                long mapSize = a4.b_2.z(drawZoomLevel, e.t());
                double cx = a4.b_2.O(n().n, mapSize);
                double cy = a4.b_2.M(n().e, mapSize);

                int queryX = m().getWidth() / 2;
                int queryY = m().getHeight() / 2;
                int offsetX;
                synchronized (this) {
                    offsetX = this.u;
                }
                // Screen left edge: marker pixel minus view origin minus half width plus offset.
                // For example, cx 500, view 300, width 40 and offset 0 give 180.
                int left = (int) (cx - viewCenter.e - queryX + offsetX);
                int offsetY;
                synchronized (this) {
                    offsetY = this.w;
                }
                int top = (int) (cy - viewCenter.n - queryY + offsetY);
                int right = left + m().getWidth();
                int bottom = top + m().getHeight();
                lo.h_2 pixelRect = new lo.h_2(left, top, right, bottom);
                no.b_2 canvasTarget = (no.b_2) target;
                lo.h_2 viewRect = new lo.h_2(0.0, 0.0, canvasTarget.l(), canvasTarget.k());
                // Nothing is drawn when the bitmap rectangle falls outside the canvas.
                if (!viewRect.a(pixelRect)) {
                    return;
                }
                no.c_2 gf = no.c_2.b;
                Canvas canvas = canvasTarget.a_5;
                // save/restore keeps the rotation from reaching later drawing. The pivot is the
                // marker's screen point, not the bitmap corner.
                canvas.save();
                canvas.rotate(r, (float) (cx - viewCenter.e), (float) (cy - viewCenter.n));
                canvasTarget.c(m(), left, top);
                canvas.restore();
            } catch (Exception e) {
                super.c(drawHelper, drawZoomLevel, target, viewCenter);
            }
        }
    }
}
