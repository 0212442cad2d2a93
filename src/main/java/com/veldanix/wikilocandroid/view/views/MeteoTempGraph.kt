/*
 * Draws two temperature curves for a forecast, daily minimums and daily maximums, each in its own
 * color. Setting weatherForecast rebuilds both cached paths against the forecast's overall minimum
 * and maximum and requests a redraw. onDraw only strokes those paths, or draws two flat
 * placeholder lines when there is no forecast.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.sync.dailyMaxTemps
import app.sync.dailyMinTemps
import app.sync.maxTemperature
import app.sync.minTemperature
import com.veldanix.dtomobile.WeatherForecast
import com.veldanix.wikilocandroid.R

class MeteoTempGraph @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val minPaint: Paint
    private val maxPaint: Paint
    private val placeholderPaint: Paint
    private val minPath = Path()
    private val maxPath = Path()

    var weatherForecast: WeatherForecast? = null
        set(value) {
            field = value
            // Rewinding first means a null forecast, or one that buildPath skips, leaves the paths
            // empty instead of keeping the previous curves.
            minPath.rewind()
            maxPath.rewind()
            value?.let {
                buildPath(minPath, it.dailyMinTemps(), it.minTemperature(), it.maxTemperature())
                buildPath(maxPath, it.dailyMaxTemps(), it.minTemperature(), it.maxTemperature())
            }
            invalidate()
        }

    private val strokeWidth: Float

    init {
        strokeWidth = context.resources.getDimension(R.dimen.temperatureWidth)

        maxPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.SQUARE
            strokeJoin = Paint.Join.ROUND
            isAntiAlias = true
            strokeWidth = this@MeteoTempGraph.strokeWidth
            color = ResourcesCompat.getColor(context.resources, R.color.tempMax, null)
        }
        // Copying maxPaint carries over stroke style, cap, join, antialiasing and width, so only
        // the color differs between the three paints.
        minPaint = Paint(maxPaint).apply {
            color = ResourcesCompat.getColor(context.resources, R.color.tempMin, null)
        }
        placeholderPaint = Paint(maxPaint).apply {
            color = ResourcesCompat.getColor(context.resources, R.color.meteoPlaceHolder, null)
        }
    }


    // Spreads the values across the view width and scales them between min and max,
    // keeping half a stroke of margin at the top and bottom.
    private fun buildPath(path: Path, temperatures: List<Double>, min: Double?, max: Double?) {
        if (min == null || max == null || temperatures.size <= 1) return

        // Example: width 300 with five values gives itemWidth 60. The first point sits at
        // paddingLeft, the last at 300 minus paddingRight, and index 2 at 2.5 * 60 = 150.
        val itemWidth = width.toFloat() / temperatures.size
        val delta = (max - min).toFloat()
        val tempGap = (height.toFloat() - 2 * strokeWidth)
        // When max equals min, delta is 0 and scale is 0, so every point lands on the bottom line
        // and nothing is divided by zero.
        val scale = if (delta > 0) tempGap / delta else 0f

        temperatures.forEachIndexed { index, temp ->
            val x = when (index) {
                0 -> paddingLeft.toFloat()
                (temperatures.size - 1) -> width - paddingRight.toFloat()
                else -> (index + 0.5f) * itemWidth
            }
            // Y grows downward, so higher temperatures get smaller y. Example: height 100,
            // strokeWidth 4, min 10, max 30 gives tempGap 92 and scale 4.6, so 30 maps to y 4 and
            // 10 to y 96.
            val y = (tempGap - (temp - min) * scale).toFloat() + strokeWidth
            if (index == 0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (weatherForecast != null) {
            canvas.drawPath(minPath, minPaint)
            canvas.drawPath(maxPath, maxPaint)
        } else {
            val minX = paddingLeft.toFloat()
            val maxX = width - paddingRight.toFloat()
            // The placeholder lines sit at 15% and 85% of the view height.
            canvas.drawLine(minX, 0.15f * height, maxX, 0.15f * height, placeholderPaint)
            canvas.drawLine(minX, 0.85f * height, maxX, 0.85f * height, placeholderPaint)
        }
    }
}
