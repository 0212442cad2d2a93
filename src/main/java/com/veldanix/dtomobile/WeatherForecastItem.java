package com.veldanix.dtomobile;

public class WeatherForecastItem {

    private long date;
    private double tempMax;
    private double tempMin;
    private String icon;
    private String fallbackIcon;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFallbackIcon() {
        return fallbackIcon;
    }

    public void setFallbackIcon(String fallbackIcon) {
        this.fallbackIcon = fallbackIcon;
    }
}
