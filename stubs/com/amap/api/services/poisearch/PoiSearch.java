// Stand-in for AMap's POI search server: answers from the place file assets/amap_places.txt.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's POI search: keyword or typecode search over the place file, within a circle when one is
 * set, a page at a time; the answer comes later on the main thread.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        /**
         * Nothing in this stub calls this, and the stub has no searchPOIIdAsyn; AMap calls it with
         * the answer to searchPOIIdAsyn.
         */
        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public Query(String keyword, String category) {
            this(keyword, category, "");
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return same(keyword, q.keyword) && same(category, q.category) && same(city, q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return (String.valueOf(keyword) + category + city).hashCode() * 31 + pageNum;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        PlaceBook book = PlaceBook.get(context);
        List<PlaceBook.Place> found = new ArrayList<>();
        // An around search without a keyword takes every place in its circle.
        boolean around = bound != null && (query.keyword == null || query.keyword.trim().isEmpty());
        for (PlaceBook.Place p : around ? book.places : book.findPlaces(query.keyword)) {
            boolean inCategory = query.category == null || query.category.isEmpty() || p.type.contains(query.category)
                    || p.typecode.startsWith(query.category);
            boolean inCity = query.city == null || query.city.isEmpty() || book.fullName(p.adcode).contains(query.city);
            boolean inBound = bound == null || PlaceBook.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                    p.lat, p.lng) <= bound.radius;
            if (inCategory && inCity && inBound) found.add(p);
        }
        if (bound != null && bound.distanceSort) {
            PlaceBook.sortByDistance(found, bound.center.getLatitude(), bound.center.getLongitude());
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            PlaceBook.Place p = found.get(i);
            int distance = bound == null ? -1 : (int) PlaceBook.distance(bound.center.getLatitude(),
                    bound.center.getLongitude(), p.lat, p.lng);
            page.add(new PoiItem(p, distance));
        }
        final PoiResult result = new PoiResult(query, page);
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
