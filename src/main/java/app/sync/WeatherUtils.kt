/*
 * Extension helpers for weather forecasts. They take temperature extremes across all forecast
 * entries and map icon names to drawable resources.
 */
package app.sync

import com.veldanix.dtomobile.WeatherForecast
import com.veldanix.dtomobile.WeatherIcon
import com.veldanix.dtomobile.WeatherIcon.*
import com.veldanix.wikilocandroid.R

import kotlin.math.max
import kotlin.math.min

fun WeatherForecast.dailyMaxTemps(): List<Double> =
    forecasts.map { hour -> hour.tempMax }

fun WeatherForecast.dailyMinTemps(): List<Double> =
    forecasts.map { hour -> hour.tempMin }

/**
 * Takes the highest value of both lists. For example, tempMax [20, 25] and tempMin [10, 12] give
 * 25. An empty forecast list gives -100000.0.
 */
fun WeatherForecast.maxTemperature(): Double =
    max((dailyMaxTemps().maxOrNull() ?: -100000.0), (dailyMinTemps().maxOrNull() ?: -100000.0))

/**
 * Same idea for the lowest value: the lists above give min(20, 10) = 10. An empty list gives
 * 100000.0.
 */
fun WeatherForecast.minTemperature(): Double =
    min((dailyMaxTemps().minOrNull() ?: 100000.0), (dailyMinTemps().minOrNull() ?: 100000.0))

fun String?.iconResource(): Int? {
    // a missing name is reported like an unknown one
    val icon = try {
        // A null name throws on !! and an unknown name throws from enumValueOf. Both are caught
        // and end as a null resource.
        enumValueOf<WeatherIcon>(this!!)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
    return icon.iconResource()
}

private fun WeatherIcon?.iconResource(): Int? = when (this) {
    CLEAR -> R.drawable.wf01d
    PARTLY_CLOUDY -> R.drawable.wf02d
    CLOUDY -> R.drawable.wf03d
    VERY_CLOUDY -> R.drawable.wf04d
    DRIZZLE -> R.drawable.wf10d
    RAIN -> R.drawable.wf09d
    THUNDERSTORM -> R.drawable.wf11d
    SNOW -> R.drawable.wf13d
    FOG -> R.drawable.wf50d
    NO_DATA, null -> null
}
