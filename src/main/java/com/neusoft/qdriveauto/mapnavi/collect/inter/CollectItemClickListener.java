package com.neusoft.qdriveauto.mapnavi.collect.inter;

import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;

/**
 * 收藏页面：点击事件监听器
 */

public interface CollectItemClickListener {
    /**
     * Item点击事件监听器
     */
    void onItemClick(CollectBean bean, int position);

    /**
     * 复选框点击事件监听器
     */
    void onItemCheckBocClick(CollectBean bean, boolean isSelect);

}
