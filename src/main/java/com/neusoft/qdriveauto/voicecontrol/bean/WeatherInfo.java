/*
 * Carries one weather answer from the presenter to the view: the day and date asked for, the
 * recognised place, the city the weather service named, its live weather and its forecast days.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;

import java.util.List;

/**
 * 天气查询结果: the forecast days from today, the live weather, and which day was asked for
 * (0 today .. 3).
 */
public class WeatherInfo {

    /**
     * Which forecast day was asked for, 0 today up to 3, used as an index into the forecast list.
     */
    private int day;
    /** The asked date, "yyyy-MM-dd" or the recogniser's "yyyy-MM-dd,yyyy-MM-dd". */
    private String date;
    /**
     * Forecast days in order from today, as returned by the weather service; the day field indexes
     * into it.
     */
    private List<LocalDayWeatherForecast> localDayWeatherForecastList;
    /**
     * Current conditions, set from the live lookup that runs before the forecast.
     */
    private LocalWeatherLive weatherLive;
    private AQIBean aqiBean;
    /**
     * Set first to the city asked for, then replaced by the city the forecast result names.
     */
    private String cityName;
    /**
     * The place as recognised from speech, or the city when nothing more specific was heard.
     */
    private String areaName;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<LocalDayWeatherForecast> getLocalDayWeatherForecastList() {
        return localDayWeatherForecastList;
    }

    public void setLocalDayWeatherForecastList(List<LocalDayWeatherForecast> localDayWeatherForecastList) {
        this.localDayWeatherForecastList = localDayWeatherForecastList;
    }

    public LocalWeatherLive getWeatherLive() {
        return weatherLive;
    }

    public void setWeatherLive(LocalWeatherLive weatherLive) {
        this.weatherLive = weatherLive;
    }

    public AQIBean getAqiBean() {
        return aqiBean;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
