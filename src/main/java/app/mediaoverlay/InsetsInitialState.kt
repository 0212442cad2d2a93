/*
 * Snapshots a view's four padding values at construction. Later changes to the view's padding do
 * not alter the snapshot, and two snapshots are equal when all four values match.
 */
package app.mediaoverlay

import android.view.View

class InsetsInitialState(
    view: View
) {
    val paddingLeft = view.paddingLeft
    val paddingTop = view.paddingTop
    val paddingRight = view.paddingRight
    val paddingBottom = view.paddingBottom

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsInitialState) return false

        if (paddingLeft != other.paddingLeft) return false
        if (paddingTop != other.paddingTop) return false
        if (paddingRight != other.paddingRight) return false
        if (paddingBottom != other.paddingBottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Multiplying by 31 at each step makes order count; for example, paddings 1, 2, 3, 4 give
        // ((1*31+2)*31+3)*31+4 = 31810.
        var result = paddingLeft
        result = 31 * result + paddingTop
        result = 31 * result + paddingRight
        result = 31 * result + paddingBottom
        return result
    }

    override fun toString(): String {
        return "InsetsInitialState(paddingLeft=$paddingLeft, paddingTop=$paddingTop, paddingRight=$paddingRight, paddingBottom=$paddingBottom)"
    }
}
