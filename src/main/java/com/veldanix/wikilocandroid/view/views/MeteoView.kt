/*
 * Shows a seven-day weather forecast panel whose content depends on premium status: without
 * premium a prompt group is shown, and with it the temperature graph, day icons and min/max labels
 * are shown. Loading is lazy. The first time scrolledToVisible becomes true, weatherRequested is
 * set and loadForecast fetches the forecast for startPoint or idTrail through BaseDataProvider.
 * The result goes to tempGraph, and updateTemperatures fills the labels. The subscription's
 * disposal is kept in cancelForecast and run on detach, and reattaching asks again if a request
 * had been made. Once forecast is set, loadForecast does nothing.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.veldanix.dtomobile.Icoordinate
import com.veldanix.dtomobile.WeatherForecast
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.BaseDataProvider
import geo.UnitsPreferences
import meteo.MeteoDataProvider
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

class MeteoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val retryButton: Button
    val loadingProgress: ProgressBar
    private val noPremiumGroup: Group
    private val normalGroup: Group
    val tempGraph: MeteoTempGraph
    val dayImage0: ImageView
    val dayImage1: ImageView
    val dayImage2: ImageView
    val dayImage3: ImageView
    val dayImage4: ImageView
    val dayImage5: ImageView
    val dayImage6: ImageView
    val dayName0: TextView
    val dayName1: TextView
    val dayName2: TextView
    val dayName3: TextView
    val dayName4: TextView
    val dayName5: TextView
    val dayName6: TextView
    private val minTemp0: TextView
    private val minTemp1: TextView
    private val minTemp2: TextView
    private val minTemp3: TextView
    private val minTemp4: TextView
    private val minTemp5: TextView
    private val minTemp6: TextView
    private val maxTemp0: TextView
    private val maxTemp1: TextView
    private val maxTemp2: TextView
    private val maxTemp3: TextView
    private val maxTemp4: TextView
    private val maxTemp5: TextView
    private val maxTemp6: TextView
    private val degreesText: TextView

    val dayFormat: SimpleDateFormat

    /**
     * Set once the view has been scrolled into view. It gates fetching from the hasPremium setter
     * and from onAttachedToWindow.
     */
    private var weatherRequested: Boolean = false
    /**
     * Disposes the current subscription. It is set by loadForecast and cleared in
     * onDetachedFromWindow.
     */
    private var cancelForecast: (() -> Unit)? = null
    var hasPremium: Boolean = false
        set(value) {
            field = value
            // Any change of premium state clears the loading and retry indicators before choosing
            // which group to show. INVISIBLE keeps the hidden group's space in the layout.
            loadingProgress.visibility = View.GONE
            retryButton.visibility = View.GONE
            if (field) {
                noPremiumGroup.visibility = View.INVISIBLE
                normalGroup.visibility = View.VISIBLE
                forecast?.takeIf { weatherRequested }?.let { loadForecast(false) }
            } else {
                noPremiumGroup.visibility = View.VISIBLE
                normalGroup.visibility = View.INVISIBLE
            }
            // This still goes through loadForecast, which starts no request unless hasPremium is
            // true, so turning premium off never fetches.
            if (weatherRequested) {
                loadForecast(false)
            }
        }

    var forecast: WeatherForecast? = null
    var getPremiumClickedListener: View.OnClickListener? = null
    var startPoint: Icoordinate? = null
    var idTrail: Long? = null
    var scrolledToVisible: Boolean = false
        set(value) {
            field = value
            // Only the first true value triggers a request. Later toggles do nothing until the
            // retry button clears weatherRequested.
            if (value && !weatherRequested) {
                weatherRequested = true
                loadForecast(false)
            }
        }

    init {

        LayoutInflater.from(context).inflate(R.layout.view_meteo, this)

        val premiumButton: Button = findViewById(R.id.btMeteoPremium)
        val premiumImage: ImageView = findViewById(R.id.imgMeteoPremium)

        retryButton = findViewById(R.id.btMeteoRetry)
        loadingProgress = findViewById(R.id.pgMeteoLoading)
        noPremiumGroup = findViewById(R.id.groupNoPremium)
        normalGroup = findViewById(R.id.groupNormal)
        tempGraph = findViewById(R.id.vwTempGraph)

        dayImage0 = findViewById(R.id.imgDay0)
        dayImage1 = findViewById(R.id.imgDay1)
        dayImage2 = findViewById(R.id.imgDay2)
        dayImage3 = findViewById(R.id.imgDay3)
        dayImage4 = findViewById(R.id.imgDay4)
        dayImage5 = findViewById(R.id.imgDay5)
        dayImage6 = findViewById(R.id.imgDay6)

        degreesText = findViewById(R.id.txtDegrees)

        dayName0 = findViewById(R.id.txtDay0)
        dayName1 = findViewById(R.id.txtDay1)
        dayName2 = findViewById(R.id.txtDay2)
        dayName3 = findViewById(R.id.txtDay3)
        dayName4 = findViewById(R.id.txtDay4)
        dayName5 = findViewById(R.id.txtDay5)
        dayName6 = findViewById(R.id.txtDay6)

        maxTemp0 = findViewById(R.id.txtMax0)
        maxTemp1 = findViewById(R.id.txtMax1)
        maxTemp2 = findViewById(R.id.txtMax2)
        maxTemp3 = findViewById(R.id.txtMax3)
        maxTemp4 = findViewById(R.id.txtMax4)
        maxTemp5 = findViewById(R.id.txtMax5)
        maxTemp6 = findViewById(R.id.txtMax6)

        minTemp0 = findViewById(R.id.txtMin0)
        minTemp1 = findViewById(R.id.txtMin1)
        minTemp2 = findViewById(R.id.txtMin2)
        minTemp3 = findViewById(R.id.txtMin3)
        minTemp4 = findViewById(R.id.txtMin4)
        minTemp5 = findViewById(R.id.txtMin5)
        minTemp6 = findViewById(R.id.txtMin6)

        // One listener serves both the premium button and the premium image. It reads
        // getPremiumClickedListener at click time, so that listener may be assigned after
        // construction, and it reports this MeteoView as the clicked view.
        View.OnClickListener { getPremiumClickedListener?.onClick(this) }.also {
            premiumButton.setOnClickListener(it)
            premiumImage.setOnClickListener(it)
        }

        retryButton.setOnClickListener {
            retryButton.visibility = View.GONE
            loadingProgress.visibility = View.VISIBLE
            // Clearing weatherRequested lets a later scrolledToVisible = true request again.
            // loadForecast still returns early if a forecast is already loaded.
            weatherRequested = false
            loadForecast(false)
        }

        // Abbreviated weekday followed by the day of the month, in the device locale.
        dayFormat = SimpleDateFormat("EE d", Locale.getDefault())
    }

    // Requests the forecast only with premium, a start point or trail id, and no forecast loaded yet.
    fun loadForecast(reloadForecast: Boolean) {
        // idTrail counts only when positive, and null is treated as 0. Without startPoint, a null
        // or non-positive idTrail means no request.
        if (hasPremium && (startPoint != null || (idTrail ?: 0L) > 0L) && forecast == null) {

            retryButton.visibility = View.GONE
            loadingProgress.visibility = View.VISIBLE
            val point = startPoint
            // With reloadForecast true, -1 is passed instead of idTrail.
            val idObra: Long? = if (reloadForecast) -1 else idTrail

            val request = BaseDataProvider.fetchForLoggedUser(BaseDataProvider.ObservableSupplier { MeteoDataProvider.forecast(idObra, point) })
                    .subscribe({ weatherForecast ->
                        loadingProgress.visibility = View.GONE
                        // The result is stored before tempGraph and updateTemperatures read it. On
                        // error, only the retry button is left showing.
                        forecast = weatherForecast as WeatherForecast?
                        tempGraph.weatherForecast = forecast
                        updateTemperatures()
                    }, {
                        loadingProgress.visibility = View.GONE
                        retryButton.visibility = View.VISIBLE
                    })
            // Keeps the Rx subscription's dispose so that a detach can cancel an in-flight
            // request.
            cancelForecast = { request.dispose() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching asks again once a request had been made. With a forecast already loaded,
        // this does nothing.
        if (weatherRequested) {
            loadForecast(false)
        }
    }

    override fun onDetachedFromWindow() {
        cancelForecast?.invoke()
        cancelForecast = null
        super.onDetachedFromWindow()
    }

    fun updateTemperatures() {
        // Fahrenheit is chosen when the distance unit preference is miles, otherwise Celsius.
        val toFahr = UnitsPreferences.getInstance().distanceUnits.value == UnitsPreferences.LengthUnit.miles
        degreesText.text = if (toFahr) "ºF" else "ºC"

        // The unit label is updated even when no forecast is loaded. The values below need one.
        val forecast = forecast?.takeIf { this@MeteoView.forecast != null } ?: return

        val tempMaxColor = ResourcesCompat.getColor(context.resources, R.color.colorRed, null)
        val tempMinColor = ResourcesCompat.getColor(context.resources, R.color.colorBlue, null)

        val maxPortados = arrayOf(maxTemp0, maxTemp1, maxTemp2, maxTemp3, maxTemp4, maxTemp5, maxTemp6)
        // Reads forecasts entries 0 through 6, one per column, so the forecast must hold at least
        // seven days.
        for (i in 0..6) {
            var tempMax = forecast.forecasts[i].tempMax
            if (toFahr) {
                // Celsius to Fahrenheit: for example, 20 becomes 20 * 1.8 + 32 = 68, which is then
                // shown rounded to the nearest integer.
                tempMax = tempMax * 1.8 + 32.0
            }
            maxPortados[i].text = tempMax.roundToInt().toString()
            maxPortados[i].setTextColor(tempMaxColor)
        }
        val minPortados = arrayOf(minTemp0, minTemp1, minTemp2, minTemp3, minTemp4, minTemp5, minTemp6)
        for (i in 0..6) {
            var tempMin = forecast.forecasts[i].tempMin
            if (toFahr) {
                tempMin = tempMin * 1.8 + 32.0
            }
            minPortados[i].text = tempMin.roundToInt().toString()
            minPortados[i].setTextColor(tempMinColor)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
