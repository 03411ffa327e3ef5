// Stand-in for AMap's district search server: answers from the place file assets/amap_places.txt.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;

/**
 * AMap's district search: districts of the place file named by the keywords, with the districts
 * one level under them; the answer comes later on the main thread.
 */
public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Context context;
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
        this.context = context;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        PlaceBook book = PlaceBook.get(context);
        ArrayList<DistrictItem> items = new ArrayList<>();
        for (PlaceBook.District d : book.findDistricts(query == null ? null : query.keywords)) {
            DistrictItem item = item(d);
            for (PlaceBook.District child : book.districts) {
                if (child.parent.equals(d.adcode)) item.subDistrict.add(item(child));
            }
            items.add(item);
        }
        final DistrictResult result = new DistrictResult(items,
                new AMapException(AMapException.CODE_AMAP_SUCCESS, "success", ""));
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistrictSearched(result);
            }
        });
    }

    private static DistrictItem item(PlaceBook.District d) {
        return new DistrictItem(d.name, d.adcode, d.citycode, d.level, new LatLonPoint(d.lat, d.lng));
    }
}
