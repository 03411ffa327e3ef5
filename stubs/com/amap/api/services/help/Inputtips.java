// Stand-in for AMap's input tips server: answers from the place file assets/amap_places.txt.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's input tips: a word naming a kind of place as such, then places and districts of the place
 * file whose names hold the typed words, the query's city first; the answer comes later on the main thread.
 */
public class Inputtips {
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        PlaceBook book = PlaceBook.get(context);
        String city = query.city == null ? "" : query.city;
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (PlaceBook.Place p : book.places) {
            if (query.keyword == null || query.keyword.isEmpty() || !p.name.contains(query.keyword)) continue;
            String district = book.fullName(p.adcode);
            Tip tip = new Tip(p.id, new LatLonPoint(p.lat, p.lng), p.adcode, p.address, district, p.name, p.typecode);
            (!city.isEmpty() && district.contains(city) ? inCity : elsewhere).add(tip);
        }
        for (PlaceBook.District d : book.findDistricts(query.keyword)) {
            PlaceBook.District parent = book.parent(d);
            String district = parent == null ? "" : book.fullName(parent.adcode);
            elsewhere.add(new Tip("", new LatLonPoint(d.lat, d.lng), d.adcode, "", district, d.name, ""));
        }
        final List<Tip> tips = new ArrayList<>();
        // A word that names a kind of place comes back first as a search word: no point, no district.
        for (PlaceBook.Place p : book.places) {
            if (query.keyword != null && !query.keyword.isEmpty() && p.type.contains(query.keyword)) {
                tips.add(new Tip("", null, "", "", "", query.keyword, ""));
                break;
            }
        }
        tips.addAll(inCity);
        if (!query.cityLimit || city.isEmpty()) tips.addAll(elsewhere);
        while (tips.size() > MAX_TIPS) tips.remove(tips.size() - 1);
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
