/*
 * Handles view clicks for three screens. $switch chooses the action, and $this and $other hold the
 * two captured objects, whose types depend on the mode. Mode 0 flips a favorite-list row's toggle
 * and reports the new state to the FavoriteListsAdapter listener as an add or a remove. Mode 1
 * passes a user to a TalteDex listener. Any other mode returns the gallery's selected picture
 * paths to the caller and finishes PicturesGalleryActivity.
 */
package app.favorites;

import android.content.Intent;
import android.view.View;

import app.maps.ui.PicturesGalleryAdapter;

import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.view.activities.PicturesGalleryActivity;

import java.util.List;

import taltedex.TalteDexAdapter;

// Click listener shared by several screens; $switch selects which action runs.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Sets what $this and $other hold. Mode 0 holds a view holder and an adapter, mode 1 a
     * listener and a user, and any other value a gallery adapter and an activity.
     */
    public final int $switch;
    public final Object $this;
    public final Object $other;

    @Override
    public final void onClick(final View view) {
        switch ($switch) {
            case 0: {
                final FavoriteListsAdapter.ListViewHolder viewHolder = (FavoriteListsAdapter.ListViewHolder) this.$this;
                final FavoriteListsAdapter adapter = (FavoriteListsAdapter) this.$other;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
                // The toggle is flipped before it is read again, so the isChecked test below sees
                // the new state. For example, clicking an unchecked row checks it and calls
                // onAddToList.
                viewHolder.getFavoriteToggle().setChecked(!viewHolder.getFavoriteToggle().isChecked());

                // When there is no position, nothing is reported, but the toggle stays flipped.
                Number num = viewHolder.getItemPosition();
                if (num != null) {
                    int position = num.intValue();
                    List<TrailListDb> trailLists2 = adapter.getTrailLists();
                    if (trailLists2 != null) {
                        // The position indexes the adapter's current list. List.get throws
                        // IndexOutOfBoundsException when the position is past its end.
                        TrailListDb trailListDb = trailLists2.get(position);
                        if (trailListDb != null) {
                            if (viewHolder.getFavoriteToggle().isChecked()) {
                                FavoriteListsAdapter.TrailListActionListener trailListActionListener = adapter.getListener();
                                // When no listener is set, the click only changes the toggle's
                                // checked state.
                                if (trailListActionListener != null) {
                                    trailListActionListener.onAddToList(trailListDb);
                                }
                            } else {
                                FavoriteListsAdapter.TrailListActionListener trailListActionListener2 = adapter.getListener();
                                if (trailListActionListener2 != null) {
                                    trailListActionListener2.onRemoveFromList(trailListDb);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final TalteDexAdapter.TalteDexListener listener = (TalteDexAdapter.TalteDexListener) this.$this;
                final UserDb user = (UserDb) this.$other;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "$listener");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user, "$user");
                // Passes the user captured when the listener was built, not anything read from the
                // clicked view.
                listener.onUserClicked(user);
                return;
            }
            default: {
                PicturesGalleryAdapter adapter = (PicturesGalleryAdapter) this.$this;
                final PicturesGalleryActivity activity = (PicturesGalleryActivity) this.$other;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "$adapter");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent();
                // The selected paths go under the "extraPaths" key of an otherwise empty Intent.
                intent.putStringArrayListExtra("extraPaths", adapter.getSelectedPictures());
                // RESULT_OK with this Intent hands the paths back to the activity that started the
                // gallery for a result, and finish then returns control to it.
                activity.setResult(android.app.Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
    }

    /**
     * The second argument is stored in $other whatever the mode, so callers must pass objects in
     * the order their mode casts them.
     */
    public ClickHandler(final Object this$0, final Object viewHolder, final int switch$) {
        this.$switch = switch$;
        this.$this = this$0;
        this.$other = viewHolder;
    }

}
