// Stand-in for AMap's offline map manager: the place file's cities, fetched into the app's files.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.PlaceBook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * AMap's offline map manager: the provinces and cities of the place file, whose packages (that
 * city's lines of the file) are fetched one at a time into the app's files, with progress, pause,
 * stop, restart and removal reported to the listener on the main thread.
 */
public final class OfflineMapManager {
    static final int STATE_LOADING = 0;
    static final int STATE_UNZIP = 1;
    static final int STATE_WAITING = 2;
    static final int STATE_PAUSE = 3;
    static final int STATE_SUCCESS = 4;
    static final int STATE_STOP = 5;
    static final int STATE_NOT_DOWNLOADED = 6;
    static final int STATE_ERROR = -1;
    /**
     * Progress here is simulated rather than downloaded as in AMap: a timer adds STEP percent
     * every TICK_MS milliseconds. A package from 0 therefore takes ten ticks, about five seconds,
     * before it is unpacked.
     */
    private static final long TICK_MS = 500;
    private static final int STEP = 10;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    private final Context context;
    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();
    private final ArrayList<OfflineMapCity> cities = new ArrayList<>();
    private final ArrayList<OfflineMapCity> queue = new ArrayList<>();
    private OfflineMapCity current;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.listener = listener;
        // The provinces and cities come from the app's bundled place file here, not from AMap's
        // server list. A country-level entry becomes a province whose only city is itself.
        PlaceBook book = PlaceBook.get(this.context);
        for (PlaceBook.District d : book.districts) {
            if (!"country".equals(d.level) && !"province".equals(d.level)) continue;
            OfflineMapProvince province = new OfflineMapProvince();
            province.setProvinceName(d.name);
            province.setProvinceCode(d.adcode);
            province.setPinyin(d.pinyin);
            province.setJianpin(d.jianpin);
            ArrayList<OfflineMapCity> list = new ArrayList<>();
            for (PlaceBook.District c : book.districts) {
                if ("country".equals(d.level) ? c == d : "city".equals(c.level) && c.parent.equals(d.adcode)) {
                    OfflineMapCity city = new OfflineMapCity(c.name, c.citycode, c.adcode, c.pinyin, c.jianpin, c.packageBytes);
                    if (packageFile(city).exists()) {
                        city.setState(STATE_SUCCESS);
                        city.setCompleteCode(100);
                    }
                    list.add(city);
                    province.setSize(province.getSize() + city.getSize());
                }
            }
            province.setCityList(list);
            provinces.add(province);
            cities.addAll(list);
        }
    }

    public void setOnOfflineLoadedListener(final OfflineLoadedListener loadedListener) {
        // The callback is posted to the main thread at once, because the list is already built in
        // the constructor; AMap calls it only after checking its offline data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadedListener.onVerifyComplete();
            }
        });
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<>();
        for (OfflineMapProvince province : provinces) list.add(province.copy());
        return list;
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return copies(cities);
    }

    public OfflineMapCity getItemByCityCode(String code) {
        OfflineMapCity city = city(code);
        return city == null ? null : city.copy();
    }

    private OfflineMapCity city(String code) {
        for (OfflineMapCity city : cities) if (city.getCode().equals(code)) return city;
        return null;
    }

    private static ArrayList<OfflineMapCity> copies(ArrayList<OfflineMapCity> list) {
        ArrayList<OfflineMapCity> copies = new ArrayList<>();
        for (OfflineMapCity city : list) copies.add(city.copy());
        return copies;
    }

    /** Cities waiting, loading, unpacking, paused or stopped. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : cities) {
            int s = city.getState();
            if (s == STATE_LOADING || s == STATE_UNZIP || s == STATE_WAITING || s == STATE_PAUSE || s == STATE_STOP) list.add(city);
        }
        return copies(list);
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : cities) if (city.getState() == STATE_SUCCESS) list.add(city);
        return copies(list);
    }

    /** Provinces whose every city is downloaded. */
    public ArrayList<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<>();
        for (OfflineMapProvince province : provinces) {
            boolean all = !province.getCityList().isEmpty();
            for (OfflineMapCity city : province.getCityList()) all &= city.getState() == STATE_SUCCESS;
            if (all) list.add(province.copy());
        }
        return list;
    }

    public void downloadByProvinceName(String name) throws AMapException {
        for (OfflineMapProvince province : provinces) {
            if (province.getProvinceName().equals(name)) {
                for (OfflineMapCity city : province.getCityList()) enqueue(city);
                return;
            }
        }
        throw new AMapException("no offline map for province " + name);
    }

    public void downloadByCityCode(String code) throws AMapException {
        OfflineMapCity city = city(code);
        if (city == null) throw new AMapException("no offline map for city code " + code);
        enqueue(city);
    }

    /** Pauses the package being fetched; the others keep waiting. */
    public void pause() {
        if (current != null) {
            handler.removeCallbacks(tick);
            OfflineMapCity city = current;
            current = null;
            report(city, STATE_PAUSE);
        }
    }

    /** Stops every package that is waiting or being fetched. */
    public void stop() {
        handler.removeCallbacks(tick);
        if (current != null) report(current, STATE_STOP);
        current = null;
        for (OfflineMapCity city : queue) report(city, STATE_STOP);
        queue.clear();
    }

    /** Takes up again every paused or stopped package. */
    public void restart() {
        for (OfflineMapCity city : cities) {
            if (city.getState() == STATE_PAUSE || city.getState() == STATE_STOP) enqueue(city);
        }
    }

    /** Ends every fetch, reporting nothing more. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        current = null;
        queue.clear();
    }

    /** Removes a city's package by its name, or the packages of a province by its name. */
    public void remove(String name) {
        boolean found = false;
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getCity().equals(name) || province.getProvinceName().equals(name)) {
                    found = true;
                    queue.remove(city);
                    if (city == current) {
                        handler.removeCallbacks(tick);
                        current = null;
                    }
                    packageFile(city).delete();
                    city.setCompleteCode(0);
                    city.setState(STATE_NOT_DOWNLOADED);
                }
            }
        }
        final boolean success = found;
        final String removed = name;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(success, removed, success ? "" : "not found");
            }
        });
        next();
    }

    private void enqueue(OfflineMapCity city) {
        if (city.getState() == STATE_SUCCESS || city == current || queue.contains(city)) return;
        queue.add(city);
        report(city, STATE_WAITING);
        next();
    }

    private void next() {
        if (current != null || queue.isEmpty()) return;
        current = queue.remove(0);
        if (current.getcompleteCode() >= 100) current.setCompleteCode(0);
        report(current, STATE_LOADING);
        handler.postDelayed(tick, TICK_MS);
    }

    private void advance() {
        OfflineMapCity city = current;
        if (city == null) return;
        if (city.getcompleteCode() < 100) {
            city.setCompleteCode(Math.min(100, city.getcompleteCode() + STEP));
            report(city, STATE_LOADING);
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        report(city, STATE_UNZIP);
        current = null;
        report(city, writePackage(city) ? STATE_SUCCESS : STATE_ERROR);
        next();
    }

    private void report(final OfflineMapCity city, final int state) {
        city.setState(state);
        final int complete = city.getcompleteCode();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownload(state, complete, city.getCity());
            }
        });
    }

    private File packageFile(OfflineMapCity city) {
        return new File(new File(context.getFilesDir(), "amap_offline"), city.getAdcode() + ".txt");
    }

    /** The package of a city: the lines of the place file within it (for the overview, every district). */
    private boolean writePackage(OfflineMapCity city) {
        File file = packageFile(city);
        file.getParentFile().mkdirs();
        String prefix = city.getAdcode().length() >= 4 && !"000".equals(city.getCode()) ? city.getAdcode().substring(0, 4) : null;
        // The package is cut from the bundled place file in the app's assets, with no network
        // fetch. The kept lines are those whose code starts with the city's first four digits, or
        // every D line when there is no prefix. Any failure deletes the partly written file and
        // reports an error.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(PlaceBook.FILE), "UTF-8"));
             Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t");
                String adcode = f[0].equals("D") && f.length > 2 ? f[2] : f[0].equals("P") && f.length > 5 ? f[5]
                        : f[0].equals("W") && f.length > 1 ? f[1] : null;
                if (adcode != null && (prefix == null ? f[0].equals("D") : adcode.startsWith(prefix))) {
                    out.write(line);
                    out.write('\n');
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
