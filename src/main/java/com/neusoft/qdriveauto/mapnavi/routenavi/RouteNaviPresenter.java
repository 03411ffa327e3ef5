/*
 * Connects RouteNaviView to RouteNaviModel. The constructor registers itself as the view's
 * presenter, most methods pass straight to the model's static helpers, and the lock listener
 * forwards map lock changes back to the view. shareTrip builds a TripPo for the destination held
 * in RouteNaviService.calcEndBean, sends it to the user's group and posts a toast with the
 * outcome.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi;

import android.content.Context;

import com.amap.api.navi.AMapNaviView;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.MapNaviViewCallBackListener;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.netty.po.GpsPo;
import com.neusoft.qdsdk.netty.po.TripPo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

public class RouteNaviPresenter implements RouteNaviContract.Presenter{

    private RouteNaviView mRouteNaviView;

    /**
     * With a null view nothing is registered and mRouteNaviView stays null. The lock callbacks
     * below call it unchecked, while the shareTrip callbacks test for null.
     */
    public RouteNaviPresenter(RouteNaviView routeNaviView) {
        if(null!=routeNaviView){
            this.mRouteNaviView = routeNaviView;
            this.mRouteNaviView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void setNaviMapOptions(Context context, AMapNaviView aMapNaviView) {
        RouteNaviModel.setNaviMapOptions(context, aMapNaviView);
    }

    @Override
    public void setMapNaviViewListener(AMapNaviView aMapNaviView) {
        RouteNaviModel.setMapNaviViewListener(aMapNaviView, new MapNaviViewCallBackListener() {
            @Override
            public void onLockMap() {
                mRouteNaviView.onLockMap();
            }

            @Override
            public void onUnLockMap() {
                mRouteNaviView.onUnLockMap();
            }
        });
    }

    @Override
    public void setStrategy(boolean calcCongestionCondition, boolean calcChargesCondition, boolean calcAvoidHighSpeedCondition, boolean calcHighSpeedCondition) {
        RouteNaviModel.setStrategy(calcCongestionCondition,calcChargesCondition, calcAvoidHighSpeedCondition, calcHighSpeedCondition);
    }

    @Override
    public void setTraffic(boolean isEnable, AMapNaviView aMapNaviView) {
        RouteNaviModel.setTraffic(isEnable, aMapNaviView);
    }

    @Override
    public void setDayNight(int dayNight, AMapNaviView aMapNaviView) {
        RouteNaviModel.setDayNightType(dayNight, aMapNaviView);
    }

    @Override
    public void setVoiceType(int voiceType) {
        RouteNaviModel.setVoiceType(voiceType);
    }

    /**
     * Returns silently unless a user is logged in, has a group id above 0 and is that group's
     * master; only then is the trip sent.
     */
    @Override
    public void shareTrip() {
        if (UserUtils.getInstance().getUserInfo() == null) {
            return;
        }
        if (UserUtils.getInstance().getGroupId() <= 0) {
            return;
        }

        // The group comes from the local cache by id, and the master check below dereferences it
        // directly.
        GroupBean groupBean = CaCheUtils.Group.getGroup(UserUtils.getInstance().getGroupId());
        if (UserUtils.getInstance().getUserInfo().getUserId() != groupBean.getGroupMasterId()) {
            return;
        }

        TripPo tripPo = new TripPo();
        // The destination text falls back from the end point's title to its address and then to a
        // fixed placeholder, so it is never empty.
        String destination;
        if (StringUtils.isEmpty(RouteNaviService.calcEndBean.getTitle())) {
            if (StringUtils.isEmpty(RouteNaviService.calcEndBean.getAddress())) {
                destination = "未知";
            } else {
                destination = RouteNaviService.calcEndBean.getAddress();
            }
        } else {
            destination = RouteNaviService.calcEndBean.getTitle();
        }
        // The end point's longitude and latitude are passed as strings, together with the sender's
        // user id.
        GpsPo gpsPo = new GpsPo("",
                String.valueOf(RouteNaviService.calcEndBean.getLongitude()),
                String.valueOf(RouteNaviService.calcEndBean.getLatitude()),
                UserUtils.getInstance().getUserInfo().getUserId());
        tripPo.setGpsPo(gpsPo);
        tripPo.setNickname(UserUtils.getInstance().getUserInfo().getNickname());
        tripPo.setDestination(destination);
        tripPo.setGroupId(UserUtils.getInstance().getGroupId());

        // Both callbacks hand the toast to the view with post, so it runs on the view's UI thread
        // whichever thread reports the result.
        QDNettyUtils.Group.shareTrip(tripPo, new CallbackListener2() {
            @Override
            public void onFailure(int code, final String message) {
                if (mRouteNaviView != null) {
                    mRouteNaviView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the failure message as given; the code argument is ignored.
                            mRouteNaviView.showToastShort(message);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (mRouteNaviView != null) {
                    mRouteNaviView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Fixed success text confirming that the destination was sent.
                            mRouteNaviView.showToastShort("目的地发送成功");
                        }
                    });
                }
            }
        });
    }
}
