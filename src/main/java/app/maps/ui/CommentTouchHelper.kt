/*
 * Lets a comment row be swiped left but never dragged, and moves only the holder's foreground
 * layout rather than the whole item. While a swipe is active, onChildDraw lifts the foreground
 * above the other visible children and saves its original elevation in a view tag. When the
 * gesture ends, clearView restores that elevation and resets the offsets. A finished swipe is
 * passed to the adapter's listener together with the holder, so the listener decides what the
 * swipe does. Holders that are not comment holders are ignored by all three callbacks.
 */
package app.maps.ui

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import com.veldanix.wikilocandroid.R

class CommentTouchHelper : ItemTouchHelper(CommentTouchHelper.CommentTouchCallback()) {

    /**
     * Zero drag flags and LEFT as the only swipe direction, so right swipes and drags never start.
     */
    class CommentTouchCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        /**
         * No move is ever accepted; the zero drag flags already stop drags from starting.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        /**
         * Reverses what onChildDraw set up. It puts back the saved elevation and clears the tag so the next
         * drag captures a fresh value. It also zeroes the offset.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder is CommentsAdapter.CommentHolder) {
                val foregroundView = viewHolder.foreground

                val tag = foregroundView.getTag(R.id.item_touch_helper_previous_elevation)
                // The tag is set only by onChildDraw, so a view that was never lifted keeps its
                // current elevation.
                if (tag != null && tag is Float) {
                    ViewCompat.setElevation(foregroundView, tag)
                }

                // Clearing the tag lets the next swipe on this recycled view capture a fresh
                // original elevation.
                foregroundView.setTag(R.id.item_touch_helper_previous_elevation, null)
                foregroundView.translationX = 0f
                foregroundView.translationY = 0f
            }
        }

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            if (viewHolder is CommentsAdapter.CommentHolder) {
                val foregroundView = viewHolder.foreground

                // The null-tag check saves the elevation once per gesture. Without it, every frame
                // would save the already raised value, and clearView would restore that value
                // instead of the original one.
                if (isCurrentlyActive && foregroundView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    val originalElevation = ViewCompat.getElevation(foregroundView)
                    var maxElevation = 0f

                    // Scans the visible children for the highest elevation. Example: siblings at
                    // 2f and 4f lift the foreground to 5f, so it draws above both.
                    for (i in 0 until recyclerView.childCount) {
                        val childView = recyclerView.getChildAt(i)

                        if (childView != foregroundView) {
                            val childElevation = ViewCompat.getElevation(childView)
                            if (childElevation > maxElevation) {
                                maxElevation = childElevation
                            }
                        }
                    }

                    ViewCompat.setElevation(foregroundView, maxElevation + 1f)
                    foregroundView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
                }

                // Runs on every frame, including the settle animation after release, so the
                // foreground follows the finger and then the animation.
                foregroundView.translationX = dX
                foregroundView.translationY = dY
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder is CommentsAdapter.CommentHolder) {
                // A holder with no bound comment drops the swipe without calling the listener.
                viewHolder.comment?.let {
                    viewHolder.adapter.listener?.onCommentSwiped(it, viewHolder)
                }
            }
        }
    }
}
