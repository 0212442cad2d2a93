package meteo

import api.AuthenticatedApiClient
import com.veldanix.dtomobile.Icoordinate
import com.veldanix.dtomobile.WeatherForecast
import com.veldanix.dtomobile.WlCoordinate
import io.reactivex.Observable

/**
 * Weather forecast requests: by trail when a trail id (greater than 0) is given, otherwise for
 * the given point.
 */
object MeteoDataProvider {

    fun forecast(idTrail: Long?, point: Icoordinate?): Observable<WeatherForecast> {
        if (idTrail != null && idTrail > 0L) {
            return AuthenticatedApiClient.getService().getTrailWeather(idTrail)
        }
        if (point == null) {
            return Observable.error(IllegalArgumentException("a forecast needs a trail or a point"))
        }
        val coordinate = WlCoordinate(point.latitude, point.longitude)
        return AuthenticatedApiClient.getService().getWeatherForecast(coordinate)
    }
}
