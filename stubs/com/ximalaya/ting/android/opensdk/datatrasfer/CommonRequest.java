// Stand-in for the Ximalaya open SDK's CommonRequest: answers the catalogue queries (categories, albums, album tracks, the hot chart, search) from the data file assets/ximalaya/catalog.json instead of the Ximalaya server.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each public query passes a Query to answer. Under the instance lock, answer fails unless init
 * ran, parses the catalogue asset when none is loaded, and runs the query, then posts onSuccess or
 * onError to the main looper. Unlike the Ximalaya SDK, the read and search run on the calling
 * thread.
 */
public class CommonRequest {

    public static final String CATALOG_ASSET = "ximalaya/catalog.json";
    /** Answer codes of the stand-in server. */
    public static final int ERROR_NOT_INITIALISED = 1001;
    public static final int ERROR_BAD_PARAMS = 1002;
    public static final int ERROR_NOT_FOUND = 1003;

    private static CommonRequest instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private int defaultPagesize = 20;
    private JSONObject catalog;

    private CommonRequest() {
    }

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    /** Called once at start by the application; the secret is not checked by the stand-in. */
    public synchronized void init(Context context, String appSecret) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Page size of the following album, track, hot and search requests. */
    public synchronized void setDefaultPagesize(int pagesize) {
        if (pagesize > 0) {
            defaultPagesize = pagesize;
        }
    }

    /** Drops the loaded catalogue; the next request reads it again. */
    public static synchronized void release() {
        if (instance != null) {
            // Taking the instance lock as well keeps this from clearing the catalogue while answer
            // is running a query on it.
            synchronized (instance) {
                instance.catalog = null;
            }
        }
    }

    public static void getCategories(Map<String, String> params, final IDataCallBack<CategoryList> callBack) {
        getInstanse().answer(callBack, new Query<CategoryList>() {
            @Override
            public CategoryList run(CommonRequest r) throws Exception {
                JSONArray array = r.catalog.getJSONArray("categories");
                List<Category> categories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    categories.add(new Category(o.getLong("id"), o.getString("name")));
                }
                return new CategoryList(categories);
            }
        });
    }

    /** The albums of category_id, in the catalogue's ranking, one page. */
    public static void getAlbumList(final Map<String, String> params, final IDataCallBack<AlbumList> callBack) {
        getInstanse().answer(callBack, new Query<AlbumList>() {
            @Override
            public AlbumList run(CommonRequest r) throws Exception {
                long categoryId = parseId(params, "category_id");
                JSONArray array = r.catalog.getJSONArray("albums");
                List<Album> albums = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (o.getLong("category") == categoryId) {
                        albums.add(new Album(o.getLong("id"), o.getString("title"), o.optString("cover")));
                    }
                }
                return new AlbumList(r.page(albums, params));
            }
        });
    }

    /** The tracks of album_id in album order ("desc" reverses it), one page. */
    public static void getTracks(final Map<String, String> params, final IDataCallBack<TrackList> callBack) {
        getInstanse().answer(callBack, new Query<TrackList>() {
            @Override
            public TrackList run(CommonRequest r) throws Exception {
                long albumId = parseId(params, "album_id");
                JSONObject album = r.findAlbum(albumId);
                if (album == null) {
                    throw new QueryException(ERROR_NOT_FOUND, "no album " + albumId);
                }
                List<Track> tracks = r.tracksWhere(albumId, -1, null);
                if ("desc".equals(params.get("sort"))) {
                    Collections.reverse(tracks);
                }
                // This is ceiling division with at least one page: 45 tracks at page size 20 give
                // (45 + 19) / 20 = 3 pages, and an empty album gives 1.
                int pages = Math.max(1, (tracks.size() + r.defaultPagesize - 1) / r.defaultPagesize);
                return new TrackList(r.page(tracks, params), pages, pageOf(params), album.getString("title"));
            }
        });
    }

    /**
     * One page of category_id's chart: the catalogue's "hot" pages, cut to the page size; a page
     * past the chart, or a category without one, is empty.
     */
    public static void getHotTracks(final Map<String, String> params, final IDataCallBack<TrackHotList> callBack) {
        getInstanse().answer(callBack, new Query<TrackHotList>() {
            @Override
            public TrackHotList run(CommonRequest r) throws Exception {
                long categoryId = parseId(params, "category_id");
                JSONArray pages = r.catalog.getJSONObject("hot").optJSONArray(String.valueOf(categoryId));
                int page = pageOf(params);
                List<Track> tracks = new ArrayList<>();
                if (pages != null && page <= pages.length()) {
                    JSONArray ids = pages.getJSONArray(page - 1);
                    for (int i = 0; i < ids.length() && tracks.size() < r.defaultPagesize; i++) {
                        // A chart id that is missing from the tracks makes findTrack throw
                        // ERROR_NOT_FOUND, which fails the whole page.
                        tracks.add(r.findTrack(ids.getLong(i)));
                    }
                }
                return new TrackHotList(tracks);
            }
        });
    }

    /**
     * The tracks whose title, announcer or album title hold q (any case), within category_id when
     * it is given, one page.
     */
    public static void getSearchedTracks(final Map<String, String> params, final IDataCallBack<SearchTrackList> callBack) {
        getInstanse().answer(callBack, new Query<SearchTrackList>() {
            @Override
            public SearchTrackList run(CommonRequest r) throws Exception {
                String q = params.get("q");
                if (q == null || q.trim().isEmpty()) {
                    throw new QueryException(ERROR_BAD_PARAMS, "q is empty");
                }
                String category = params.get("category_id");
                // An absent or empty category_id means no category filter (-1), and a non-numeric
                // one fails with ERROR_BAD_PARAMS.
                long categoryId = category == null || category.isEmpty() ? -1 : parseId(params, "category_id");
                return new SearchTrackList(r.page(r.tracksWhere(-1, categoryId, q.trim()), params));
            }
        });
    }

    private interface Query<T> {
        T run(CommonRequest r) throws Exception;
    }

    private static class QueryException extends Exception {
        final int code;

        QueryException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Runs the query on the catalogue and answers on the main thread, as the network would. */
    private <T> void answer(final IDataCallBack<T> callBack, Query<T> query) {
        int code;
        String message;
        try {
            final T result;
            synchronized (this) {
                if (context == null) {
                    throw new QueryException(ERROR_NOT_INITIALISED, "CommonRequest is not initialised");
                }
                if (catalog == null) {
                    catalog = new JSONObject(readAsset(context, CATALOG_ASSET));
                }
                result = query.run(this);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(result);
                }
            });
            return;
        } catch (QueryException e) {
            code = e.code;
            message = e.getMessage();
        } catch (Exception e) {
            code = ERROR_BAD_PARAMS;
            message = String.valueOf(e.getMessage());
        }
        final int errorCode = code;
        final String errorMessage = message;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(errorCode, errorMessage);
            }
        });
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static long parseId(Map<String, String> params, String key) throws QueryException {
        try {
            return Long.parseLong(params.get(key).trim());
        } catch (Exception e) {
            throw new QueryException(ERROR_BAD_PARAMS, "bad " + key);
        }
    }

    private static int pageOf(Map<String, String> params) {
        try {
            // A missing, non-numeric or below-one page falls back to 1, so "0" and "x" both give
            // the first page.
            return Math.max(1, Integer.parseInt(params.get("page").trim()));
        } catch (Exception e) {
            return 1;
        }
    }

    private <T> List<T> page(List<T> all, Map<String, String> params) {
        // Page 3 at size 20 starts at index 40, so a list of 45 yields items 40 to 44 and a list
        // of 40 yields an empty page.
        int from = (pageOf(params) - 1) * defaultPagesize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + defaultPagesize)));
    }

    private JSONObject findAlbum(long albumId) throws Exception {
        JSONArray albums = catalog.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (albums.getJSONObject(i).getLong("id") == albumId) {
                return albums.getJSONObject(i);
            }
        }
        return null;
    }

    /** Tracks of one album (albumId >= 0), of one category (categoryId >= 0), holding a keyword. */
    private List<Track> tracksWhere(long albumId, long categoryId, String keyword) throws Exception {
        String word = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        JSONArray array = catalog.getJSONArray("tracks");
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            JSONObject album = findAlbum(o.getLong("album"));
            // A track whose album is not in the catalogue is skipped, and a negative albumId or
            // categoryId turns that filter off.
            if (album == null
                    || (albumId >= 0 && album.getLong("id") != albumId)
                    || (categoryId >= 0 && album.getLong("category") != categoryId)) {
                continue;
            }
            if (word != null && !(o.getString("title") + "\n" + o.getString("announcer") + "\n"
                    + album.getString("title")).toLowerCase(Locale.ROOT).contains(word)) {
                continue;
            }
            tracks.add(toTrack(o, album));
        }
        return tracks;
    }

    private Track findTrack(long trackId) throws Exception {
        JSONArray array = catalog.getJSONArray("tracks");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o.getLong("id") == trackId) {
                return toTrack(o, findAlbum(o.getLong("album")));
            }
        }
        throw new QueryException(ERROR_NOT_FOUND, "no track " + trackId);
    }

    private static Track toTrack(JSONObject o, JSONObject album) throws Exception {
        Track track = new Track();
        track.setKind("track");
        track.setDataId(o.getLong("id"));
        track.setTrackTitle(o.getString("title"));
        track.setDuration(o.getInt("duration"));
        track.setPlayUrl32(o.getString("url"));
        track.setDownloadUrl(o.getString("url"));
        String cover = album.optString("cover");
        track.setCoverUrlSmall(cover);
        track.setCoverUrlMiddle(cover);
        track.setCoverUrlLarge(cover);
        Announcer announcer = new Announcer();
        announcer.setNickname(o.getString("announcer"));
        track.setAnnouncer(announcer);
        return track;
    }
}
