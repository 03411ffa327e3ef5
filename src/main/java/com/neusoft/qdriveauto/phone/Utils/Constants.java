package com.neusoft.qdriveauto.phone.Utils;

/**
 * 常量
 */

public class Constants {
    /**View状态**/
    public static final int VIEW_EMPTY = 1;//无数据状态
    /**
     * Contacts page state codes. PhoneView branches on VIEW_LOADING and VIEW_NORMAL, so values
     * must stay distinct.
     */
    public static  final int VIEW_EDIT = 2;//编辑状态
    public static final int VIEW_ADDING = 3;//正在添加状态
    public static final int VIEW_NORMAL = 4;//普通状态
    public static final int VIEW_ABNORMAL = 5;//非正常状态 即获取联系人失败
    public static final int VIEW_LOADING = 6;//获取联系人时的过度序列
}
