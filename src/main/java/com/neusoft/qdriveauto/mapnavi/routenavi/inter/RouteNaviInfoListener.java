package com.neusoft.qdriveauto.mapnavi.routenavi.inter;

import android.graphics.Bitmap;

import com.neusoft.qdriveauto.mapnavi.routenavi.bean.MyGuideInfoBean;

/**
 * @description : 获取导航信息的时候的通知
 */

public interface RouteNaviInfoListener {
    /**
     * 导航信息更新回调
     */
    public void updateGuideInfo(MyGuideInfoBean info);

    /**
     * 更新电子眼限速回调
     */
    public void updateSpeedCameraInfo(int cameraSpeed);

    /**
     * 导航结束回调
     */
    public void naviEnd();

    /**
     * 显示路口放大图回调
     *
     * @param bigAddImg 路口放大图
     */
    public void showCross(Bitmap bigAddImg);

    /**
     * 隐藏路口放大图回调
     */
    public void hideCross();

    /**
     * 显示路口模型省略图回调
     */
    public void showModeCross(byte[] modelImgData);

    /**
     * 隐藏路口模型省略图回调
     */
    public void hideModeCross();
}
