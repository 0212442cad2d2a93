/*
 * Sends Rx emissions into WaypointDetailFragment views according to caseId: case 0 shows or hides
 * the edit button from the ownership stream, and any other case moves the media gallery to the
 * emitted position.
 */
package app.waypoint;

import android.view.View;
import io.reactivex.functions.Consumer;

public final class WaypointDetailObserver implements Consumer {
    public final int caseId;
    public final WaypointDetailFragment fragment;

    public WaypointDetailObserver(WaypointDetailFragment waypointDetailFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = waypointDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 0:
                boolean visible = ((Boolean) obj).booleanValue();
                // GONE, so a hidden button takes no space.
                this.fragment.editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            default:
                Integer num = (Integer) obj;
                // The position comes from the TrailViewModel gallery stream that
                // WaypointDetailBinder subscribes to in its photo branch.
                this.fragment.mediaGallery.setPosition(num);
                break;
        }
    }
}
