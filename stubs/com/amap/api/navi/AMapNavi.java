// Stand-in for AMap's navigation engine: straight routes between the points, emulated or device-located drive.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.enums.SoundQuality;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AMap's navigation engine. Routes run straight between the given points (there is no road data);
 * lengths and times are worked out from them; asked for several routes, it also finds one by way of
 * a place of the place file near the way. Navigation follows the selected route either by
 * emulation at the set speed or by Android's location fixes, and reports the car's place, the
 * guidance left and the arrival to the listeners on the main thread. The inner voice is a speaker
 * that is not rebuilt: its settings are kept and the guidance text is handed to the listeners.
 */
public class AMapNavi {
    private static final int NAVI_GPS = 1;
    private static final int NAVI_EMULATOR = 2;
    /** Average speed used for the time a route takes, metres per second (40 km/h). */
    private static final double ROUTE_SPEED = 40 / 3.6;
    /** A route by way of a place takes the ring road: 70 km/h, a light every 2 km (streets: every 500 m). */
    private static final double RING_SPEED = 70 / 3.6;
    private static final int STREET_LIGHT_METRES = 500, RING_LIGHT_METRES = 2000;
    /** A place is on the way when going by it makes the route 5 % to 60 % longer. */
    private static final double MIN_DETOUR = 1.05, MAX_DETOUR = 1.6;
    private static final int AVOID_CONGESTION = 1, AVOID_HIGHWAY = 2, AVOID_COST = 4, HIGHWAY_FIRST = 8, MULTIPLE_ROUTES = 16;
    private static final double ARRIVED_METRES = 30;
    private static final double OFF_ROUTE_METRES = 200;
    private static final int ERROR_NO_ROUTE = 2;
    /** Guidance icons: keep straight on, a waypoint ahead, the destination ahead. */
    private static final int ICON_STRAIGHT = 9, ICON_WAYPOINT = 10, ICON_END = 15;

    private static AMapNavi instance;
    private static boolean ttsPlaying;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    final List<AMapNaviView> views = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int nextRouteId = 1;
    AMapNaviPath selected;
    private boolean useInnerVoice;
    private SoundQuality soundQuality;
    private int broadcastMode = 2;
    private boolean speaking = true;
    private int emulatorSpeed = 60;
    private int naviType;
    private double progress;
    private int passedWaypoints;
    NaviLatLng carPosition;
    float carBearing;
    private AMapLocationClient gps;
    private final Runnable emulatorStep = new Runnable() {
        @Override
        public void run() {
            if (naviType != NAVI_EMULATOR || selected == null) return;
            moveTo(progress + emulatorSpeed / 3.6);
            if (naviType == NAVI_EMULATOR) handler.postDelayed(this, 1000);
        }
    };

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi(context);
        return instance;
    }

    /** Another voice is playing: the inner voice holds its guidance meanwhile. */
    public static void setTtsPlaying(boolean playing) {
        ttsPlaying = playing;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setUseInnerVoice(boolean use) {
        useInnerVoice = use;
    }

    public void setSoundQuality(SoundQuality quality) {
        soundQuality = quality;
    }

    /** 1: brief guidance, 2: detailed guidance. */
    public void setBroadcastMode(int mode) {
        broadcastMode = mode;
    }

    public void startSpeak() {
        speaking = true;
    }

    public void stopSpeak() {
        speaking = false;
    }

    /** Emulated speed in km/h. */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /** A strategy number that holds the wishes. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? AVOID_CONGESTION : 0) | (avoidHighway ? AVOID_HIGHWAY : 0) | (avoidCost ? AVOID_COST : 0)
                | (prioritiseHighway ? HIGHWAY_FIRST : 0) | (multipleRoute ? MULTIPLE_ROUTES : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            fail();
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        points.add(to.get(to.size() - 1));
        int wayPointCount = wayPoints == null ? 0 : wayPoints.size();
        if ((strategy & MULTIPLE_ROUTES) == 0 || wayPointCount > 0) return route(points, wayPointCount);
        return routes(points.get(0), points.get(1), strategy);
    }

    /**
     * The straight route through the streets and, when a place of the file lies near the way, one by
     * way of it on the ring road; the strategy orders them: the fastest first, the shortest first when
     * the ring road is to be avoided, the fewest lights first against congestion, the ring road first
     * when asked.
     */
    private boolean routes(NaviLatLng from, NaviLatLng to, int strategy) {
        double direct = distance(from, to);
        if (direct < 1) {
            fail();
            return false;
        }
        List<AMapNaviPath> found = new ArrayList<>();
        found.add(path(java.util.Arrays.asList(from, to), ROUTE_SPEED, STREET_LIGHT_METRES));
        PlaceBook.Place via = null;
        double best = MAX_DETOUR;
        for (PlaceBook.Place p : PlaceBook.get(context).places) {
            NaviLatLng at = new NaviLatLng(p.lat, p.lng);
            double ratio = (distance(from, at) + distance(at, to)) / direct;
            if (ratio >= MIN_DETOUR && ratio < best) {
                best = ratio;
                via = p;
            }
        }
        if (via != null) found.add(path(java.util.Arrays.asList(from, new NaviLatLng(via.lat, via.lng), to), RING_SPEED, RING_LIGHT_METRES));
        final boolean ringFirst = (strategy & HIGHWAY_FIRST) != 0;
        final boolean shortest = (strategy & (AVOID_HIGHWAY | AVOID_COST)) != 0;
        final boolean fewestLights = (strategy & AVOID_CONGESTION) != 0;
        java.util.Collections.sort(found, (a, b) -> ringFirst ? b.getCoordList().size() - a.getCoordList().size()
                : shortest ? a.getAllLength() - b.getAllLength()
                : fewestLights ? a.getLightList().size() - b.getLightList().size()
                : a.getAllTime() - b.getAllTime());
        paths.clear();
        final int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = nextRouteId++;
            paths.put(ids[i], found.get(i));
        }
        selected = found.get(0);
        progress = 0;
        updateViews();
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onCalculateRouteSuccess(new AMapCalcRouteResult(ids, 0));
                l.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }

    /** A path through the points at the speed, with a light every so many metres along it. */
    private static AMapNaviPath path(List<NaviLatLng> points, double speed, int lightMetres) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) length += distance(points.get(i - 1), points.get(i));
        List<NaviLatLng> lights = new ArrayList<>();
        double start = 0;
        int next = lightMetres;
        for (int i = 1; i < points.size(); i++) {
            double seg = distance(points.get(i - 1), points.get(i));
            for (; next < start + seg; next += lightMetres) lights.add(along(points.get(i - 1), points.get(i), (next - start) / seg));
            start += seg;
        }
        String label = points.size() > 2 ? "环路" : "街道";
        return new AMapNaviPath(new ArrayList<>(points), 0, (int) length, (int) (length / speed), label, lights);
    }

    /** The same route again from the car (or the old start) through its points not yet passed to the end, at its pace. */
    public boolean reCalculateRoute(int strategy) {
        if (selected == null) {
            fail();
            return false;
        }
        List<NaviLatLng> old = selected.getCoordList();
        List<NaviLatLng> points = new ArrayList<>();
        boolean driving = carPosition != null && naviType != 0;
        points.add(driving ? carPosition : old.get(0));
        int next = driving ? nextPoint(old) : 1;
        int waypointsLeft = selected.getWayPointCount() - (naviType != 0 ? passedWaypoints : 0);
        points.addAll(old.subList(next, old.size()));
        passedWaypoints = 0;
        return route(points, waypointsLeft, selected.getAllLength() / (double) selected.getAllTime(), selected.getLabels());
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    public boolean selectRouteId(int id) {
        AMapNaviPath path = paths.get(id);
        if (path == null) return false;
        selected = path;
        progress = 0;
        updateViews();
        return true;
    }

    /** 1: by the device's location fixes, 2: emulated. */
    public boolean startNavi(int type) {
        if (selected == null) return false;
        stopNavi();
        naviType = type;
        progress = 0;
        passedWaypoints = 0;
        carPosition = selected.getCoordList().get(0);
        final int started = type;
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onStartNavi(started);
            }
        });
        speak("开始导航，全程" + selected.getAllLength() / 1000 + "公里");
        if (type == NAVI_EMULATOR) {
            handler.postDelayed(emulatorStep, 1000);
        } else {
            gps = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(1000);
            option.setNeedAddress(false);
            gps.setLocationOption(option);
            gps.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation fix) {
                    if (fix.getErrorCode() == 0) onFix(fix.getLatitude(), fix.getLongitude());
                }
            });
            gps.startLocation();
        }
        updateViews();
        return true;
    }

    public void stopNavi() {
        naviType = 0;
        handler.removeCallbacks(emulatorStep);
        if (gps != null) {
            gps.stopLocation();
            gps = null;
        }
    }

    // ---- the engine ----

    private interface Event {
        void to(AMapNaviListener l);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) event.to(l);
            }
        });
    }

    private void fail() {
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onCalculateRouteFailure(new AMapCalcRouteResult(null, ERROR_NO_ROUTE));
                l.onCalculateRouteFailure(ERROR_NO_ROUTE);
            }
        });
    }

    private boolean route(List<NaviLatLng> points, int wayPointCount) {
        return route(points, wayPointCount, ROUTE_SPEED, "推荐");
    }

    private boolean route(List<NaviLatLng> points, int wayPointCount, double speed, String label) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) length += distance(points.get(i - 1), points.get(i));
        if (length < 1) {
            fail();
            return false;
        }
        final int id = nextRouteId++;
        paths.clear();
        paths.put(id, new AMapNaviPath(points, wayPointCount, (int) length, (int) (length / speed), label, new ArrayList<NaviLatLng>()));
        selected = paths.get(id);
        progress = 0;
        updateViews();
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onCalculateRouteSuccess(new AMapCalcRouteResult(new int[]{id}, 0));
                l.onCalculateRouteSuccess(new int[]{id});
            }
        });
        return true;
    }

    /** A device fix: the nearest place on the route is where the car is; far from the route, the route is made again. */
    private void onFix(double lat, double lng) {
        if (selected == null) return;
        List<NaviLatLng> c = selected.getCoordList();
        double best = Double.MAX_VALUE, bestProgress = 0, start = 0;
        for (int i = 1; i < c.size(); i++) {
            NaviLatLng a = c.get(i - 1), b = c.get(i);
            double seg = distance(a, b);
            double t = 0;
            if (seg > 0) {
                double bx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
                double by = b.getLatitude() - a.getLatitude();
                double px = (lng - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
                double py = lat - a.getLatitude();
                t = Math.max(0, Math.min(1, (px * bx + py * by) / (bx * bx + by * by)));
            }
            NaviLatLng on = along(a, b, t);
            double off = PlaceBook.distance(lat, lng, on.getLatitude(), on.getLongitude());
            if (off < best) {
                best = off;
                bestProgress = start + seg * t;
            }
            start += seg;
        }
        if (best > OFF_ROUTE_METRES) {
            carPosition = new NaviLatLng(lat, lng);
            post(new Event() {
                @Override
                public void to(AMapNaviListener l) {
                    l.onReCalculateRouteForYaw();
                }
            });
            reCalculateRoute(0);
            return;
        }
        moveTo(bestProgress);
    }

    /** The index of the first point of these (the selected route's) that lies ahead of the car. */
    private int nextPoint(List<NaviLatLng> c) {
        double start = 0;
        for (int i = 1; i < c.size() - 1; i++) {
            start += distance(c.get(i - 1), c.get(i));
            if (progress <= start) return i;
        }
        return c.size() - 1;
    }

    /** Puts the car at this many metres along the selected route and reports it. */
    private void moveTo(double metres) {
        List<NaviLatLng> c = selected.getCoordList();
        double total = selected.getAllLength();
        progress = Math.min(metres, total);
        int next = nextPoint(c);
        double start = 0;
        for (int i = 1; i < next; i++) start += distance(c.get(i - 1), c.get(i));
        double seg = distance(c.get(next - 1), c.get(next));
        carPosition = along(c.get(next - 1), c.get(next), seg <= 0 ? 1 : Math.min(1, (progress - start) / seg));
        carBearing = bearing(c.get(next - 1), c.get(next));
        final int waypointsPassed = next - 1;
        while (passedWaypoints < waypointsPassed && passedWaypoints < selected.getWayPointCount()) {
            final int index = passedWaypoints++;
            post(new Event() {
                @Override
                public void to(AMapNaviListener l) {
                    l.onArrivedWayPoint(index);
                }
            });
        }
        double toNext = Math.max(0, distance(carPosition, c.get(next)));
        double left = total - progress;
        boolean end = next == c.size() - 1;
        double speed = naviType == NAVI_EMULATOR ? emulatorSpeed / 3.6 : ROUTE_SPEED;
        final NaviInfo info = new NaviInfo(end ? ICON_END : next <= selected.getWayPointCount() ? ICON_WAYPOINT : ICON_STRAIGHT,
                (int) toNext, end ? "终点" : next <= selected.getWayPointCount() ? "途经点" + next : placeAt(c.get(next)), (int) left,
                (int) (left * selected.getAllTime() / total));
        final AMapNaviLocation location = new AMapNaviLocation(carPosition, carBearing, (float) speed);
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onLocationChange(location);
                l.onNaviInfoUpdate(info);
            }
        });
        updateViews();
        if (left <= ARRIVED_METRES) arrive();
    }

    private void arrive() {
        final boolean emulated = naviType == NAVI_EMULATOR;
        handler.removeCallbacks(emulatorStep);
        naviType = 0;
        if (gps != null) {
            gps.stopLocation();
            gps = null;
        }
        speak("到达目的地");
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                if (emulated) l.onEndEmulatorNavi();
                else l.onArriveDestination();
            }
        });
    }

    private void speak(final String text) {
        if (!useInnerVoice || !speaking || ttsPlaying) return;
        post(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onGetNavigationText(text);
            }
        });
    }

    /** The name of the place of the place file that a route goes by at this point. */
    private String placeAt(NaviLatLng point) {
        for (PlaceBook.Place p : PlaceBook.get(context).places) {
            if (p.lat == point.getLatitude() && p.lng == point.getLongitude()) return p.name;
        }
        return null;
    }

    private void updateViews() {
        for (AMapNaviView view : new ArrayList<>(views)) view.onEngineUpdate();
    }

    boolean isNavigating() {
        return naviType != 0;
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return PlaceBook.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    private static NaviLatLng along(NaviLatLng a, NaviLatLng b, double t) {
        return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
    }

    private static float bearing(NaviLatLng a, NaviLatLng b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        return (float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
    }
}
