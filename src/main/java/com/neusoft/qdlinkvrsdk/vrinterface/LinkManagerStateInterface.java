package com.neusoft.qdlinkvrsdk.vrinterface;

/**
 * 此接口目的是展示 导航，专注地图模块也需要使用到
 * <p>
 * 每个VR SDK应用都需要展示下VR连接状态，以方便导航、其他应用模块也需要判断VR状态
 */
public interface LinkManagerStateInterface {
    // 返回连接状态
    boolean isLink();
}
