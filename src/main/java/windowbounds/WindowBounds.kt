/*
 * Snapshot of a Rect's four edges, copied as ints at construction, so later changes to the Rect
 * don't show here; equality, hashing and text all use those four values.
 */
package windowbounds

import android.graphics.Rect

class WindowBounds(rect: Rect) {
    @JvmField
    val left: Int = rect.left
    @JvmField
    val top: Int = rect.top
    @JvmField
    val right: Int = rect.right
    @JvmField
    val bottom: Int = rect.bottom

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a WindowBounds.
        if (javaClass != other?.javaClass) return false
        other as WindowBounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        return if (bottom != other.bottom) false else true
    }

    /**
     * Folds with multiplier 31: edges 1,2,3,4 give ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        // Edges 1,2,3,4 print as WindowBounds { [1,2,3,4] }.
        return StringBuilder().append(WindowBounds::class.java.simpleName).append(" { [").append(left).append(',').append(top).append(',').append(right).append(',').append(bottom).append("] }").toString()
    }
}
