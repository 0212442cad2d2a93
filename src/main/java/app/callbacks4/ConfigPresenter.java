package app.callbacks4;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.tasks.TaskRunnable;

import com.veldanix.wikilocandroid.view.activities.ConfigActivity;

/**
 * Gestures on the settings screen's version text: a long press starts the diagnostics e-mail
 * (TaskRunnable kind 6).
 */
public final class ConfigPresenter extends GestureDetector.SimpleOnGestureListener {
    public final ConfigActivity activity;

    public ConfigPresenter(ConfigActivity activity) {
        this.activity = activity;
    }

    /** Taken, so the detector receives the rest of the gesture. */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        new TaskRunnable(this, 6).run();
    }
}
