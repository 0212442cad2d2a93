/*
 * Animates a heading from one angle to another the shorter way round, reporting each intermediate
 * angle to a callback over 300 ms. One ValueAnimator and its update listener are built on the
 * first rotateTo and reused, so each call overwrites the listener's start, span and direction.
 */
package app.misc;

import android.animation.ValueAnimator;

import geo.GeoUtils;

public final class RotationAnimator {
    public ValueAnimator animator;
    public RotationUpdateListener listener;
    public final RotationCallback callback;
    public RotationAnimator(RotationCallback callback) {
        this.callback = callback;
    }

    public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public float startAngle;
        public float rotationSpan;
        public float direction;

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Any exception thrown by the callback is caught and ignored for that frame.
            try {
                if (RotationAnimator.this.callback == null) {
                    return;
                }

                float fraction = valueAnimator.getAnimatedFraction();
                // The angle is not wrapped to 0..360: start 350, span 20 and a direction of +1 end
                // at 370.
                float angle = this.startAngle + this.direction * fraction * this.rotationSpan;
                RotationAnimator.this.callback.onRotationChanged(angle);
            } catch (Exception ignored) {}
        }
    }

    @FunctionalInterface
    public interface RotationCallback {
        void onRotationChanged(float angle);
    }

    public final void rotateTo(float startAngle, float endAngle) {
        float endDeg = (endAngle + 360.0f) % 360.0f;

        if (animator == null) {
            animator = new ValueAnimator();
            listener = new RotationUpdateListener();
            animator.addUpdateListener(listener);
        }

        // Both angles are brought into 0..360 for inputs of -360 or more. For the span below,
        // start 350 and end 10 give |340 - 180| = 160, and 180 - 160 = 20 degrees.
        startAngle = (startAngle + 360.0f) % 360.0f;
        // shortest angular distance between both headings
        listener.rotationSpan = 180.0f - Math.abs(Math.abs(startAngle - endDeg) - 180.0f);
        listener.direction = GeoUtils.rotationDirection(startAngle, endDeg);
        listener.startAngle = startAngle;

        // The animator only runs a fraction from 0 to 1; the listener turns it into an angle.
        animator.setFloatValues(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.start();
    }
}
