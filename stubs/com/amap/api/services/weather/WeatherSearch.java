// Stand-in for AMap's weather server: answers from the place file assets/amap_places.txt.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * AMap's weather server: the live weather or the forecast of a city from the place file; the
 * answer comes later on the main thread, with no result for a city the file does not know.
 */
public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }

    private final Context context;
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
        this.context = context;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        PlaceBook book = PlaceBook.get(context);
        final WeatherSearchQuery asked = query;
        PlaceBook.District city = book.weatherCity(asked == null ? null : asked.city);
        String[] weather = city == null ? null : book.weather(city);
        if (asked != null && asked.type == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
            final LocalWeatherForecastResult result = weather == null ? null
                    : new LocalWeatherForecastResult(new LocalWeatherForecast(city.name, days(weather)));
            PlaceBook.answer(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onWeatherForecastSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            });
            return;
        }
        final LocalWeatherLiveResult result = weather == null ? null
                : new LocalWeatherLiveResult(new LocalWeatherLive(weather[0], weather[1]));
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onWeatherLiveSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * The forecast dates come from the device's calendar, starting today and adding one day per
     * entry. The entries are the place-file weather from its third item on, and each needs seven
     * comma-separated fields. AMap's server sends dates of its own.
     */
    private static List<LocalDayWeatherForecast> days(String[] weather) {
        List<LocalDayWeatherForecast> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        for (int i = 2; i < weather.length; i++) {
            String[] d = weather[i].split(",");
            days.add(new LocalDayWeatherForecast(format.format(day.getTime()), d[0], d[1], d[2], d[3], d[4], d[5], d[6]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
