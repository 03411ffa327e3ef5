package com.neusoft.qdriveauto.mine.ownservice;

/**
 * 车主服务模型层
 */
public class ServiceModel {
}
