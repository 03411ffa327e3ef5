// Stand-in for AMap's LocalDayWeatherForecast: one day of a city's forecast; the date is yyyy-MM-dd.
package com.amap.api.services.weather;

/**
 * Unlike AMap's class, this stub gives no week day and no night wind power, only the eight values
 * passed in.
 */
public class LocalDayWeatherForecast {
    private final String date, dayWeather, nightWeather, dayTemp, nightTemp, dayWindDirection, nightWindDirection, dayWindPower;

    LocalDayWeatherForecast(String date, String dayWeather, String nightWeather, String dayTemp, String nightTemp,
                            String dayWindDirection, String nightWindDirection, String dayWindPower) {
        this.date = date;
        this.dayWeather = dayWeather;
        this.nightWeather = nightWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
        this.dayWindDirection = dayWindDirection;
        this.nightWindDirection = nightWindDirection;
        this.dayWindPower = dayWindPower;
    }

    public String getDate() {
        return date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getNightWindDirection() {
        return nightWindDirection;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }
}
