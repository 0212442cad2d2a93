package maputil;

import androidx.dynamicanimation.animation.DynamicAnimation;

import app.misc.MapCameraHolder;

/**
 * Passes each step of the bearing spring to the holder's callback, when that callback can turn
 * the map.
 */
public final class MapCameraUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final MapCameraHolder holder;

    public MapCameraUpdateListener(MapCameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        if (holder.callback instanceof BearingTarget) {
            ((BearingTarget) holder.callback).setBearing(value);
        }
    }

    /**
     * A camera callback that turns the map to a bearing.
     */
    public interface BearingTarget extends MapCameraHolder.MapCameraCallback {
        void setBearing(float bearing);
    }
}
