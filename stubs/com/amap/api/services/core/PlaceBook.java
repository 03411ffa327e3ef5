// Stand-in for the AMap place servers: the small place file assets/amap_places.txt they answer from.
package com.amap.api.services.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the AMap place servers behind search, tips, geocode, district, weather, location addresses and
 * offline maps: they answer from the small place file assets/amap_places.txt.
 */
public final class PlaceBook {
    public static final String FILE = "amap_places.txt";

    /** A country, province, city or district of the file. */
    public static final class District {
        public final String level, adcode, citycode, name, parent, pinyin, jianpin;
        public final double lat, lng;
        public final long packageBytes;

        District(String[] f) {
            level = f[1];
            adcode = f[2];
            citycode = "-".equals(f[3]) ? "" : f[3];
            name = f[4];
            parent = f[5];
            lat = Double.parseDouble(f[6]);
            lng = Double.parseDouble(f[7]);
            pinyin = f.length > 8 ? f[8] : "";
            jianpin = f.length > 9 ? f[9] : "";
            packageBytes = f.length > 10 ? Long.parseLong(f[10]) : 0;
        }
    }

    /** A point of interest of the file. */
    public static final class Place {
        public final String id, name, typecode, type, adcode, address;
        public final double lat, lng;

        Place(String[] f) {
            id = f[1];
            name = f[2];
            typecode = f[3];
            type = f[4];
            adcode = f[5];
            lat = Double.parseDouble(f[6]);
            lng = Double.parseDouble(f[7]);
            address = f[8];
        }
    }

    private static PlaceBook book;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final List<District> districts = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    private final Map<String, String[]> weather = new HashMap<>();

    private PlaceBook() {
    }

    /** The file's places, read once; an unreadable file gives an empty book. */
    public static synchronized PlaceBook get(Context context) {
        if (book == null) {
            book = new PlaceBook();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getApplicationContext().getAssets().open(FILE), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] f = line.split("\t");
                    if ("D".equals(f[0])) book.districts.add(new District(f));
                    else if ("P".equals(f[0])) book.places.add(new Place(f));
                    else if ("W".equals(f[0])) book.weather.put(f[1], java.util.Arrays.copyOfRange(f, 2, f.length));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return book;
    }

    /** Runs an answer on the main thread, later, as the servers' replies arrive. */
    public static void answer(Runnable reply) {
        MAIN.post(reply);
    }

    public District district(String adcode) {
        for (District d : districts) if (d.adcode.equals(adcode)) return d;
        return null;
    }

    public District parent(District d) {
        return d == null ? null : district(d.parent);
    }

    /** The district that a place or district belongs to at the given level, or null. */
    public District up(String adcode, String level) {
        for (District d = district(adcode); d != null; d = parent(d)) {
            if (d.level.equals(level)) return d;
        }
        return null;
    }

    /** The lowest-level district whose centre is nearest to the point. */
    public District nearestDistrict(double lat, double lng) {
        District best = null;
        double bestDistance = Double.MAX_VALUE;
        for (District d : districts) {
            if (!"district".equals(d.level)) continue;
            double m = distance(lat, lng, d.lat, d.lng);
            if (m < bestDistance) {
                bestDistance = m;
                best = d;
            }
        }
        return best;
    }

    /** "Province City District", the names above and at the adcode, without repeats. */
    public String fullName(String adcode) {
        List<String> names = new ArrayList<>();
        for (District d = district(adcode); d != null && !"country".equals(d.level); d = parent(d)) {
            if (names.isEmpty() || !names.get(0).equals(d.name)) names.add(0, d.name);
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(n);
        return sb.toString();
    }

    /** Districts named by the keyword ("北京" finds 北京市); a city named as its province is left out. */
    public List<District> findDistricts(String keyword) {
        List<District> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String key = keyword.trim();
        for (District d : districts) {
            if ("country".equals(d.level)) continue;
            if (d.name.equals(key) || d.name.startsWith(key) && d.name.length() - key.length() <= 1) {
                District parent = parent(d);
                if (parent == null || !found.contains(parent) || !parent.name.equals(d.name)) found.add(d);
            }
        }
        return found;
    }

    /** Places whose name, type or address holds the keyword, or whose typecode a numeric keyword names. */
    public List<Place> findPlaces(String keyword) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String key = keyword.trim();
        String code = key.matches("\\d{6}") ? key.replaceAll("(00)+$", "") : null;
        for (Place p : places) {
            boolean hit = code != null ? p.typecode.startsWith(code)
                    : p.name.contains(key) || p.type.contains(key) || p.address.contains(key);
            if (hit) found.add(p);
        }
        return found;
    }

    /** Places within the radius in metres, nearest first. */
    public List<Place> placesAround(final double lat, final double lng, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : places) if (distance(lat, lng, p.lat, p.lng) <= radius) found.add(p);
        sortByDistance(found, lat, lng);
        return found;
    }

    public static void sortByDistance(List<Place> list, final double lat, final double lng) {
        Collections.sort(list, (a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
    }

    /** The city holding the adcode, or the city with that name, when the file has its weather. */
    public District weatherCity(String cityOrAdcode) {
        if (cityOrAdcode == null) return null;
        District city = up(cityOrAdcode, "city");
        if (city == null) {
            for (District d : findDistricts(cityOrAdcode)) {
                city = "city".equals(d.level) ? d : firstChildCity(d);
                if (city != null) break;
            }
        }
        return city != null && weather.containsKey(city.adcode) ? city : null;
    }

    /** The weather of a city: weather and temperature now, then one "day,night,..." field per forecast day. */
    public String[] weather(District city) {
        return weather.get(city.adcode);
    }

    private District firstChildCity(District d) {
        if ("district".equals(d.level)) return parent(d);
        for (District c : districts) if ("city".equals(c.level) && c.parent.equals(d.adcode)) return c;
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
