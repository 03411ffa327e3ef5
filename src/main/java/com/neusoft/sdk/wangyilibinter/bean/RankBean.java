package com.neusoft.sdk.wangyilibinter.bean;

/**
 * Envelope of /music/rank/list; data is the JSON text of a RankListBean array.
 */
public class RankBean extends BaseBean {
}
