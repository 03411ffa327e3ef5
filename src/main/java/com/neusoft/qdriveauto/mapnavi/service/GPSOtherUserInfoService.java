/*
 * Keeps AMap markers in step with the GPS positions of other users pushed by GpsUtils. Once
 * started, the service registers itself as a GpsInterface. Each list from showUserGps is posted to
 * a Handler created on the main thread, which calls refreshMarker to add, move or destroy markers
 * so the map follows the latest list, minus the signed-in user. Markers are only drawn after a
 * client binds and passes a map through MyBinder.setAMap. userInfoMap, keyed by user id, is the
 * state shared between refreshes and the binder.
 */
package com.neusoft.qdriveauto.mapnavi.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.bean.MyUserInfoBean;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.gps.GpsInterface;
import com.neusoft.qdsdk.gps.GpsUtils;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSOtherUserInfoService extends Service implements GpsInterface {
    private static float testNum;
    /**
     * Length of one marker slide in milliseconds; step is the delay between animation frames, so
     * one slide takes about 2500 / 16 ≈ 156 frames.
     */
    private static final long duration = 2500L;
    private static final long step = 16L;

    private AMap mAMap = null;
    /**
     * Null until the first refresh and again after clearUserInfoMap; refreshMarker uses null to
     * choose its initial-build branch.
     */
    private HashMap<Integer, MyUserInfoBean> userInfoMap = null;
    private MyHandler myHandler = null;
    private MyBinder myBinder;

    @Override
    public IBinder onBind(Intent intent) {
        myBinder = new MyBinder();
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("GPSOtherUserInfoService onCreate");
        // Created in onCreate, which runs on the main thread, so GPS lists handed to showUserGps
        // are processed on that thread's looper.
        myHandler = new MyHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The isBinding check keeps repeated start commands from registering this service with
        // GpsUtils more than once.
        if (!GpsUtils.getInstance().isBinding(this)) {
            GpsUtils.getInstance().addGpsInterface(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GpsUtils.getInstance().isBinding(this)) {
            GpsUtils.getInstance().removeGpsInterface(this);
        }
    }

    @Override
    public void showUserGps(List<UserInfo> userInfoList) {
        // Hands the list to myHandler instead of touching markers on the caller's thread.
        Message message = new Message();
        message.obj = userInfoList;
        if (myHandler != null) {
            myHandler.sendMessage(message);
        }
    }

    private void refreshMarker(List<UserInfo> userInfoList) {
        // First refresh after a reset: every user except the signed-in one gets a new marker and
        // an entry keyed by user id.
        if (userInfoMap == null) {
            userInfoMap = new HashMap<>();
            for (int i = 0; i < userInfoList.size(); i++) {
                UserInfo tempBean = userInfoList.get(i);
                UserInfo selfInfo = UserUtils.getInstance().getUserInfo();
                if (selfInfo != null && tempBean.getUserId() == selfInfo.getUserId()) {
                } else {
                    MyUserInfoBean myInfoBean = new MyUserInfoBean();
                    myInfoBean.setUserInfo(tempBean);
                    myInfoBean.setMarker(addMarkerToMap(tempBean));
                    userInfoMap.put(Integer.valueOf(tempBean.getUserId()), myInfoBean);
                }
            }
        } else {
            // Later refreshes move each user still present from the old map into tempMap, so
            // whatever remains in userInfoMap afterwards is a user missing from this list. For
            // example, with old users {1, 2} and list [2, 3], user 2 is moved, user 3 gets a new
            // marker, and user 1's marker is destroyed below.
            HashMap<Integer, MyUserInfoBean> tempMap = new HashMap<>();
            for (int i = 0; i < userInfoList.size(); i++) {
                UserInfo tempBean = userInfoList.get(i);
                UserInfo selfInfo = UserUtils.getInstance().getUserInfo();
                if (selfInfo != null && tempBean.getUserId() == selfInfo.getUserId()) {
                } else {
                    if (userInfoMap.containsKey(tempBean.getUserId())) {
                        MyUserInfoBean oldBean = userInfoMap.remove(Integer.valueOf(tempBean.getUserId()));
                        tempMap.put(tempBean.getUserId(), oldBean);
                        // A null marker means the entry was created while no map was set, so a
                        // marker is added now instead of animated.
                        if (oldBean.getMarker() == null) {
                            oldBean.setMarker(addMarkerToMap(tempBean));
                        } else {
                            // moveMarker captures the old UserInfo as its start point, so it must
                            // run before setUserInfo replaces it.
                            moveMarker(oldBean.getMarker(), oldBean.getUserInfo(), tempBean);
                            oldBean.setUserInfo(tempBean);
                        }
                    } else {
                        MyUserInfoBean tempInfoBean = new MyUserInfoBean();
                        tempInfoBean.setUserInfo(tempBean);
                        tempInfoBean.setMarker(addMarkerToMap(tempBean));
                        tempMap.put(tempBean.getUserId(), tempInfoBean);
                    }
                }
            }

            // Entries left here belong to users absent from the latest list; their markers are
            // destroyed before the map is swapped for tempMap.
            if (userInfoMap.size() > 0) {
                for (Map.Entry<Integer, MyUserInfoBean> entry : userInfoMap.entrySet()) {
                    delMarker(entry.getValue().getMarker());
                }
            }
            userInfoMap.clear();
            userInfoMap = tempMap;
        }

    }


    private Marker addMarkerToMap(UserInfo userBean) {
        // Without a map, users are still tracked, but with a null marker that a later refresh
        // fills in.
        if (mAMap == null) {
            return null;
        } else {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng((double) userBean.getLatitude(),
                    (double) userBean.getLongitude()));
            // Centers the icon on the user's coordinate; the default bitmap shows until
            // setIconResource swaps in the custom view.
            markerOption.anchor(0.5f, 0.5f);
            markerOption.icon(getBitmapDes());
            final Marker marker = mAMap.addMarker(markerOption);
            // An isMaster value of 1 selects the leader layout.
            setIconResource(1 == userBean.isMaster, userBean.getUserIcon(), userBean.getHeadPortraitNum(), marker);
            return marker;
        }
    }

    private void moveMarker(final Marker marker, final UserInfo oldUserBean, final UserInfo newUserBean) {
        if (mAMap == null) {
            return;
        } else {
            // Slides the marker linearly from the old coordinate to the new one over duration.
            // Each frame sets t = elapsed / 2500, capped at 1, so at 1250 ms t = 0.5 and the
            // marker sits halfway. The frame where t reaches 1 lands exactly on the new position
            // and posts no further frame. The Handler binds to the calling thread's looper, which
            // is the main one when reached through MyHandler.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final double tLon = newUserBean.getLongitude() - oldUserBean.getLongitude();
            final double tLat = newUserBean.getLatitude() - oldUserBean.getLatitude();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = (SystemClock.uptimeMillis() - start);
                    float t = Math.min(1f, elapsed / (float) duration);

                    double lng = oldUserBean.getLongitude() + tLon * t;
                    double lat = oldUserBean.getLatitude() + tLat * t;
                    marker.setPosition(new LatLng(lat, lng));
                    if (t < 1.0) {
                        // Post again 16ms later.日，千万注意不能陷入了死循环
                        handler.postDelayed(this, step);
                    }
                }
            });
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so messages still queued do not keep a destroyed service reachable; they are
         * dropped once it has been collected.
         */
        private final WeakReference<GPSOtherUserInfoService> mService;

        public MyHandler(GPSOtherUserInfoService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            GPSOtherUserInfoService theService = mService.get();
            if (theService != null) {
                if (msg.obj != null) {
                    theService.refreshMarker((List<UserInfo>) msg.obj);
                }
                super.handleMessage(msg);
            }
        }
    }


    private void delMarker(Marker marker) {
        if (marker != null) {
            marker.destroy();
        }
    }

    private BitmapDescriptor getBitmapDes() {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.map_user_icon_normal));
    }

    private void setIconResource(boolean isLeader, String iconUrl, int headPortraitNum, final Marker marker) {
        final View markerView;
        // Leader and normal users use different marker layouts. The icon image is loaded into
        // iv_user_icon, and the whole view is then rendered onto the marker.
        if (isLeader) {
            markerView = View.inflate(getApplication(), R.layout.custom_map_user_icon_leader, null);
        } else {
            markerView = View.inflate(getApplication(), R.layout.custom_map_user_icon_normal, null);
        }

        ImageView iv_user_icon = (ImageView) markerView.findViewById(R.id.iv_user_icon);
        // With an icon URL, the marker is updated on both success and error, so a failed load
        // still renders the layout view. Without a URL, the image comes from headPortraitNum, and
        // a failed load leaves the default bitmap from getBitmapDes.
        if (!TextUtils.isEmpty(iconUrl)) {
            ChatLog.e("GPS===iconUrl");
            ImageLoaderUtils.with(getApplication())
                    .load(iconUrl)
                    .setListener(new ImageLoaderUtils.ImageRequestListener() {
                        @Override
                        public void onError() {
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        }

                        @Override
                        public void onSuccess() {
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        }
                    })
                    .intoMark(iv_user_icon);
        } else {
            ChatLog.e("GPS===headPortraitNum");
            ImageLoaderUtils.with(getApplication())
                    .load(MAppUtil.getLocationHead(headPortraitNum))
                    .setListener(new ImageLoaderUtils.ImageRequestListener() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        }
                    })
                    .intoMark(iv_user_icon);
        }
    }

    public class MyBinder extends Binder {
        public void setAMap(AMap aMap) {
            // Existing markers belong to the previous map, so they are destroyed first. With
            // userInfoMap null, the next refresh rebuilds all markers on the new map.
            if (userInfoMap != null) {
                clearUserInfoMap();
            }
            mAMap = aMap;
        }
        public void clearUserInfoMap() {
            // Destroys every marker and nulls the map, so the next refresh starts from the
            // initial-build branch.
            if (userInfoMap != null) {
                for (Map.Entry<Integer, MyUserInfoBean> entry : userInfoMap.entrySet()) {
                    MyUserInfoBean tempBean = entry.getValue();
                    delMarker(tempBean.getMarker());
                }
                userInfoMap.clear();
                userInfoMap = null;
            }
        }
    }
}
