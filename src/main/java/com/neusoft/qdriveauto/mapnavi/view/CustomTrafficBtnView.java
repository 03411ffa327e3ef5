/*
 * Toggles the traffic layer on an AMap and persists the choice in SharedPreferences under
 * KEY_TRAFFIC, which defaults to false. setAMap applies the stored value to the map and the icon.
 * Each tap reads the value, inverts it, stores it, applies it to the map and swaps the icon.
 * setAMap must run before any tap, because the tap handler uses mAMap directly.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类的用途：底图交通情况显示控制
 */

public class CustomTrafficBtnView extends BaseLayoutView {
    @ViewInject(R.id.iv_traffic)
    private ImageView iv_traffic;

    @Event(R.id.iv_traffic)
    private void trafficOpenOrClose(ImageView iv) {
        // The stored value is read fresh on each tap, so other writers of KEY_TRAFFIC stay in sync
        // with the toggle.
        boolean param = (boolean) SharedPreferencesUtils
                .getParam(getViewContext(), "KEY_TRAFFIC", false);
        SharedPreferencesUtils.setParam(getViewContext(), "KEY_TRAFFIC", !param);
        mAMap.setTrafficEnabled(!param);
        // param holds the old state: false means traffic was just turned on, so the "on" icon is
        // shown.
        if (!param){
            //切换为开
            iv_traffic.setImageResource(R.drawable.selector_btn_traffic_on);
        }else{
            //切换为关
            iv_traffic.setImageResource(R.drawable.selector_btn_traffic_off);
        }
    }

    private AMap mAMap;

    public CustomTrafficBtnView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTrafficBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTrafficBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_traffic_btn_view, this);
        MyXUtils.initViewInject(this);
    }

    /**
     * The map is not checked for null here, unlike the location button. Calling again re-applies
     * the stored state to the new map.
     */
    public void setAMap(AMap mAMap) {
        this.mAMap = mAMap;
        //设置当前路况变更的状态
        boolean param = (boolean) SharedPreferencesUtils
                .getParam(getViewContext(), "KEY_TRAFFIC", false);
        mAMap.setTrafficEnabled(param);
        if (param) {
            //开启
            iv_traffic.setImageResource(R.drawable.selector_btn_traffic_on);
        } else {
            //关闭
            iv_traffic.setImageResource(R.drawable.selector_btn_traffic_off);
        }
    }
}
