package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.veldanix.wikilocandroid.R

/**
 * Draws 4 corners square and change their color according to the state of QR detection.
 * If the QR is valid it takes the primary color, if not red, while detecting a translucent white
 */
class QRCameraSquareView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        val TAG = QRCameraSquareView::class.java.simpleName
    }
    enum class DetectionState {
        DETECTING,
        VALID_QR,
        INVALID_QR
    }

    val strokePaint: Paint = Paint()
    val path: Path = Path()

    init {
        setColor(DetectionState.DETECTING)
        strokePaint.strokeWidth = resources.getDimension(R.dimen.qr_square_width)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.SQUARE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.isAntiAlias = true
    }

    /**
     * Draw the path for this QR Square
     *
     * @param canvas Canvas onto which to draw the paths
     */
    override fun onDraw(canvas: Canvas)
    {
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Update path so the next draw operation will draw this behaviour path.
     * This path draws 4 corners in a square. Like this: ⌜ ⌝
     *                                                   ⌞ ⌟
     *
     * @param w Current width of this view.
     * @param h Current height of this view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        path.reset()

        // The square's side is 2 * length, half the view width, and each arm is length / 2. For w
        // = 400 and h = 600: length = 100, offsets 100 and 200, giving corners at (100,200) to
        // (300,400).
        val length = w * 0.25f
        // h only centres the square vertically. Its size comes from the width alone.
        val xOffset = w/2 - length
        val yOffset = h/2 - length
        val items = arrayOf(0, 2)
        items.forEach { i ->
            items.forEach { j->
                path.moveTo(length * i + xOffset + (1 - i) * length/2, length*j + yOffset)
                // For i = 0 the arm runs left toward the outer edge; for i = 2 it runs right.
                path.rLineTo((i-1) * length/2, 0.toFloat())
                path.rLineTo(0.toFloat(), (1-j) * length/2)
            }
        }
    }

    fun setColor (state : DetectionState){
        // Changing the paint alone does not redraw the view. Going back to VISIBLE makes it redraw
        // with the new color.
        visibility=View.INVISIBLE
        when (state){
            DetectionState.DETECTING ->  strokePaint.color=Color.argb((.8*255).toInt(), 255, 255, 255)
            DetectionState.VALID_QR ->  strokePaint.color= ResourcesCompat.getColor(resources, R.color.colorPrimary,null)
            DetectionState.INVALID_QR ->  strokePaint.color=ResourcesCompat.getColor(resources, R.color.colorRed,null)
        }
        visibility=View.VISIBLE
    }
}
