package com.neusoft.qdriveauto.mine.passwordlogin;

/**
 * 密码登录模型类
 */
public class PasswordLoginModel {

}
