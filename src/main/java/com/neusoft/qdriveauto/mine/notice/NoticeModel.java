/*
 * Placeholder model for the message screen, with no state and no behaviour.
 */
package com.neusoft.qdriveauto.mine.notice;

/**
 * Description:我的消息模型类
 */

public class NoticeModel {

    public NoticeModel(){

    }
}
