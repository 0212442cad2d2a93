package com.veldanix.dtomobile;

import java.util.List;

public class WeatherForecast {

    private List<WeatherForecastItem> forecasts;

    public List<WeatherForecastItem> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<WeatherForecastItem> forecasts) {
        this.forecasts = forecasts;
    }
}
