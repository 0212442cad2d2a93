/*
 * Builds a vertical LinearGradient for a ShapeDrawable by splitting the color stops into parallel
 * color and position arrays.
 */
package app.misc

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.view.View

// Vertical gradient over the full height of the view
class GradientShaderFactory(
    private val view: View,
    private val colorStops: Array<ColorStop>,
) : ShapeDrawable.ShaderFactory() {

    override fun resize(width: Int, height: Int): Shader {
        // Uses the view's current height instead of the height passed to resize, so a view of
        // height 0 gives a gradient of zero length.
        val viewHeight = view.height.toFloat()
        val colors = colorStops.map { it.color }.toIntArray()
        val stops = colorStops.map { it.stop }.toFloatArray()
        return LinearGradient(
            0f,
            0f,
            0f,
            viewHeight,
            colors,
            stops,
            Shader.TileMode.REPEAT,
        )
    }
}
