/*
 * Provides a map button that centres the camera on the user's position, and keeps the AMap
 * my-location layer and a user-avatar marker up to date. setAMap installs the location style, a
 * location-change listener and a gesture listener. The first location fix stores the position in
 * mLatLong, optionally animates the camera to it and draws the marker; later fixes only overwrite
 * the stored coordinates. A tap checks GPS, restores follow mode if configured, flies to the
 * stored position and reports it through BackToCarListener. Touching the map switches to a follow
 * mode that no longer recentres, and long presses are forwarded to the listener.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.interconnection.ConnectSuccessBean;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.bean.OpenGpsBean;
import com.neusoft.qdrivezeusbase.utils.GpsUtil;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CustomLocationBtnView extends BaseLayoutView {
    @ViewInject(R.id.iv_location)
    private ImageView iv_location;

    /**
     * If GPS is off, the tap only shows the enable-location dialog and does nothing else.
     */
    @Event(R.id.iv_location)
    private void locationBack(ImageView iv) {
        if (!GpsUtil.isOPen(mContext)) {
            showHintDialog();
            return;
        }
        // onDown switches the style to FOLLOW_NO_CENTER. In follow-car mode this puts FOLLOW back,
        // so the camera tracks the user again after the tap.
        if (followCar) {
            MyLocationStyle mStyle = mAMap.getMyLocationStyle();
            mStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
            mAMap.setMyLocationStyle(mStyle);
        }
        backToCar();
        // The listener gets the same bean that later location fixes update in place, not a
        // snapshot of it.
        if (backToCarListener != null && mLatLong != null) {
            backToCarListener.locationPositionCallBack(mLatLong);
        }
    }
    CustomDialog customDialog;
    /**
     * A new dialog is built on every call. Confirm posts an OpenGpsBean on the default EventBus
     * for a subscriber to handle; cancel does nothing.
     */
    private void showHintDialog() {
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("需要打开系统定位开关");
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                EventBus.getDefault().post(new OpenGpsBean());
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    /**
     * Controls whether the first location fix animates the camera to the user.
     */
    private boolean backToCar = true;
    /**
     * Selects between the FOLLOW and FOLLOW_NO_CENTER location types, both at setup and when the
     * button is tapped.
     */
    private boolean followCar = false;
    private AMap mAMap;
    /**
     * Stays null until the first fix arrives; backToCar and updateUserIcon return early while it
     * is null.
     */
    private MyLatLongBean mLatLong = null;

    public CustomLocationBtnView(Context context) {
        super(context);
        initView(context);
    }

    public CustomLocationBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLocationBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the only constructor that subscribes to EventBus; viewDestroy unregisters.
        EventBus.getDefault().register(this);
        initView(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectSuccess(ConnectSuccessBean bean) {
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_location_btn_view, this);
        MyXUtils.initViewInject(this);
    }

    @Override
    public void viewDestroy() {
        EventBus.getDefault().unregister(this);
        super.viewDestroy();
    }

    /**
     * Each overload stores its flags before calling addLocationToMapView, because that method
     * reads followCar and backToCar. A null map stores the field but installs nothing.
     */
    public void setAMap(AMap aMap) {
        this.mAMap = aMap;
        if (mAMap != null) {
            addLocationToMapView();
        }
    }

    public void setAMap(AMap aMap, boolean backToCar) {
        this.mAMap = aMap;
        this.backToCar = backToCar;
        if (mAMap != null) {
            addLocationToMapView();
        }
    }

    public void setAMap(AMap aMap, boolean backToCar, boolean followCar) {
        this.mAMap = aMap;
        this.backToCar = backToCar;
        this.followCar = followCar;
        if (mAMap != null) {
            addLocationToMapView();
        }
    }

    /**
     * Each call replaces the map's style, its location listener and its gesture listener. mLatLong
     * is not reset, so after the first fix the first-fix path never runs again.
     */
    private void addLocationToMapView() {
        MyLocationStyle mStyle = new MyLocationStyle();
        if (followCar) {
            mStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        } else {
            mStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        }
        mStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1));
        // A zero stroke width draws the accuracy circle as a fill only, with no outline.
        mStyle.strokeWidth(0f);
        mStyle.radiusFillColor(getResources().getColor(R.color.color_map_icon_radius));
        mStyle.showMyLocation(true);
        mAMap.setMyLocationStyle(mStyle);
        mAMap.setMyLocationEnabled(true);

        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only the first fix creates the bean, optionally recentres the camera and builds
                // the marker. Later fixes mutate the coordinates and leave the marker where it was
                // drawn.
                if (mLatLong == null) {
                    mLatLong = new MyLatLongBean();
                    mLatLong.setLatitude(location.getLatitude());
                    mLatLong.setLongitude(location.getLongitude());
                    if (backToCar) {
                        backToCar();
                    }
                    updateUserIcon();
                } else {
                    mLatLong.setLatitude(location.getLatitude());
                    mLatLong.setLongitude(location.getLongitude());
                }

            }
        });

        /**
         * 设置地图手势监听事件
         */
        mAMap.setAMapGestureListener(new AMapGestureListener() {
            /**
             * 按下时切换为不移动中心点的跟随模式
             * @param x
             * @param y
             */
            @Override
            public void onDown(float x, float y) {
                // Any touch stops the camera from being pulled back to the user, so the user can
                // pan the map freely. A tap on the location button restores FOLLOW when followCar
                // is set.
                MyLocationStyle mStyle = mAMap.getMyLocationStyle();
                mStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
                mAMap.setMyLocationStyle(mStyle);
            }

            @Override
            public void onUp(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onScroll(float v, float v1) {

            }

            /**
             * 长按触发
             * @param x
             * @param y
             */
            @Override
            public void onLongPress(float x, float y) {
                // Forwards screen coordinates, not map coordinates, to the listener.
                if (backToCarListener != null){
                    backToCarListener.onMapLongPress(x,y);
                }
            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });

    }

    /**
     * No-op until a position is known. Otherwise it animates to zoom 18 with tilt 0 and bearing 0.
     */
    private void backToCar() {
        if (mLatLong == null) {
            return;
        }
        LatLng latLng = new LatLng(mLatLong.getLatitude(), mLatLong.getLongitude());
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 0,0));
        mAMap.animateCamera(update);
    }
    /**
     * 更新用户图标
     */
    Marker mUserMarker = null;

    /**
     * Redraws the avatar marker at the stored position. With no logged-in user, or no known
     * position, it only removes the existing marker.
     */
    public void updateUserIcon() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            int groupId = UserUtils.getInstance().getGroupId();
            // Holds the master ID of the current group, or -1 when groupId is 0 or the group is
            // not cached. A real user ID never matches -1, so the user then gets the normal
            // layout.
            int groupLevel = -1;
            if (UserUtils.getInstance().getGroupId() != 0 && CaCheUtils.Group.getGroup(groupId) != null) {
                groupLevel = CaCheUtils.Group.getGroup(groupId).getGroupMasterId();
            }
            // The old marker is removed before the position check, so a missing position leaves no
            // marker on the map.
            if (mUserMarker != null) {
                mUserMarker.remove();
            }
            if (mLatLong == null) {
                return;
            }
            MarkerOptions markerOptions = new MarkerOptions();//初始化markerOptions
            markerOptions.position(new LatLng(mLatLong.getLatitude(), mLatLong.getLongitude()));//设置位置
            // The anchor puts the location at the horizontal centre and 60% down the icon.
            markerOptions.anchor(0.5f, 0.6f);//设置锚点
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_user_icon_normal)));//指定定位位图
            // The marker is added first with a plain bitmap, because the loader callbacks below
            // replace its icon through mUserMarker.
            mUserMarker = mAMap.addMarker(markerOptions);//将markerOption添加到AMap上
            final View iconView;
            // Users whose ID equals the group master ID get the leader layout.
            if (userInfo.getUserId() == groupLevel) {
                iconView = View.inflate(getContext().getApplicationContext(), R.layout.custom_map_user_icon_leader, null);//加载自定义view
            } else {
                iconView = View.inflate(getContext().getApplicationContext(), R.layout.custom_map_user_icon_normal, null);//加载自定义view
            }
            ImageView iv = (ImageView) iconView.findViewById(R.id.iv_user_icon);

            // The avatar loads into the inflated view. On success or error, the marker icon is
            // rebuilt by rendering that view, so a failed load still shows the placeholder avatar.
            ImageLoaderUtils.with(getContext()).load(userInfo.getUserIcon()).placeholder(R.mipmap.user_icon_default).error(R.mipmap.user_icon_default).setListener(new ImageLoaderUtils.ImageRequestListener() {
                @Override
                public void onSuccess() {
                    mUserMarker.setIcon(BitmapDescriptorFactory.fromView(iconView));
                }

                @Override
                public void onError() {
                    mUserMarker.setIcon(BitmapDescriptorFactory.fromView(iconView));
                }
            }).intoMark(iv);
            mUserMarker.setIcon(BitmapDescriptorFactory.fromPath(userInfo.getUserIcon()));
        } else {
            if (mUserMarker != null) {
                mUserMarker.remove();
            }
        }
    }

    public void setBtnDrawable(int resourceId) {
        iv_location.setImageResource(resourceId);
    }

    private BackToCarListener backToCarListener = null;

    public void setBackToCarListener(BackToCarListener backToCarListener) {
        this.backToCarListener = backToCarListener;
    }

    /**
     * Callback for the host. Long presses arrive as screen x and y, and position reports arrive
     * after a button tap once a location is known.
     */
    public interface BackToCarListener {

        void onMapLongPress(float logX,float logY);

        void locationPositionCallBack(MyLatLongBean mLatLong);
    }
}
