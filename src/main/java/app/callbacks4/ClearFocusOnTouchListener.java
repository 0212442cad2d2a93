/*
 * Touch listener that clears focus from the activity's title field whenever the view it is
 * attached to is touched.
 */
package app.callbacks4;

import android.view.MotionEvent;
import android.view.View;

import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

public final class ClearFocusOnTouchListener implements View.OnTouchListener {

    public final SaveTrailActivity activity;

    public ClearFocusOnTouchListener(SaveTrailActivity saveTrailActivity) {
        activity = saveTrailActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (((SaveTrailOrWaypointActivity) activity).titleEditText.hasFocus())
            ((SaveTrailOrWaypointActivity) activity).titleEditText.clearFocus();
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
