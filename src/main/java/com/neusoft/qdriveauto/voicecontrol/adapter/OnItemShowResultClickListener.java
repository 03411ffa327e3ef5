/*
 * Callback contract for a result list: three methods report which of three shown entries was
 * picked and two report paging forward or back, each receiving an int position.
 */
package com.neusoft.qdriveauto.voicecontrol.adapter;

public interface OnItemShowResultClickListener {
    /**
     * 选中的第一个
     */
    void selectedOneOnItemClickListener(int position);

    /**
     * 选中的第二个
     */
    void selectedTwoOnItemClickListener(int position);

    /**
     * 选中的第三个
     */
    void selectedThreeOnItemClickListener(int position);

    /**
     * 下一页
     */
    void nextPageOnItemClickListener(int position);

    /**
     * 上一页
     */
    void prePageOnItemClickListener(int position);
}
