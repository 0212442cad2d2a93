/*
 * Draws a QR-scanning overlay: a translucent fill over the whole view, with a square hole cut in
 * the centre and four corner brackets stroked around it. onSizeChanged rebuilds the hole rectangle
 * and the bracket path on each size change. onDraw paints them in order: fill, hole, brackets.
 * setState changes only the bracket colour: translucent white while detecting, the primary colour
 * for a valid code, red for an invalid one.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.veldanix.wikilocandroid.R
import kotlin.math.roundToInt

class QRViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val strokePaint = Paint()
    private val clearPaint = Paint()

    private val framePath = Path()
    private val frameBounds = Rect()

    init {
        setState(ViewfinderState.DETECTING)
        strokePaint.strokeWidth = context.resources.getDimension(R.dimen.qr_square_width)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.SQUARE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.isAntiAlias = true

        clearPaint.style = Paint.Style.FILL
        // DST_OUT erases whatever was already drawn where the rectangle's opaque fill lands; it is
        // used for the hole.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    enum class ViewfinderState {
        DETECTING,
        VALID_QR,
        INVALID_QR
    }

    fun setState(state: ViewfinderState) {
        // The round trip always leaves the view VISIBLE, whatever it was before.
        visibility = View.INVISIBLE
        when (state) {
            // An alpha of 204 out of 255 is about 80% opaque white.
            ViewfinderState.DETECTING -> strokePaint.color = Color.argb(204, 255, 255, 255)
            ViewfinderState.VALID_QR -> strokePaint.color = ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            ViewfinderState.INVALID_QR -> strokePaint.color = ResourcesCompat.getColor(resources, R.color.colorRed, null)
            else -> {}
        }
        visibility = View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        // The order matters: clearing after the brackets would erase the parts of them inside the
        // hole.
        canvas.drawColor(ResourcesCompat.getColor(resources, R.color.translucentStatusBar, null))
        canvas.drawRect(frameBounds, clearPaint)
        canvas.drawPath(framePath, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        framePath.reset()
        frameBounds.setEmpty()
        // Example with w = 1000 and h = 1600: squareSize is 500, the arm lengths are 250 and 125,
        // frameLeft is 250 and frameTop is 550. The square is centred and spans x 250..750 and y
        // 550..1050.
        val squareSize = w * .5F
        val frameCornerWidth = squareSize * .5F
        val frameCornerHeight = frameCornerWidth * .5F
        val frameLeft = (w / 2) - frameCornerWidth
        val frameTop = (h / 2) - frameCornerWidth
        for (cornerX in arrayListOf(0, 2)) {
            for (cornerY in arrayListOf(0, 2)) {
                // cornerX and cornerY are 0 or 2 and pick the left/right and top/bottom corners.
                // Each bracket starts 125 along the edge, draws a horizontal arm to the corner,
                // then a vertical arm inward. For the top-left corner in the example above, it
                // runs (375,550) → (250,550) → (250,675).
                framePath.moveTo(frameLeft + (frameCornerWidth * cornerX) + (frameCornerHeight * (1 - cornerX)), frameTop + (frameCornerWidth * cornerY))
                framePath.rLineTo(frameCornerHeight * (cornerX - 1), 0F)
                framePath.rLineTo(0F, frameCornerHeight * (1 - cornerY))
            }
        }
        // The hole is the same square the brackets surround, rounded to whole pixels.
        frameBounds.set(frameLeft.roundToInt(), frameTop.roundToInt(), (frameLeft + squareSize).roundToInt(), (frameTop + squareSize).roundToInt())
    }
}
