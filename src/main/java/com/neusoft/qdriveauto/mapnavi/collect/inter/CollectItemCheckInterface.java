package com.neusoft.qdriveauto.mapnavi.collect.inter;

import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;

/**
 * 收藏页面：判断item是否处于选择状态
 */

public interface CollectItemCheckInterface {
    /**
     * 判断Item是否处于选择状态
     * true：选择；false：未选择
     */
    boolean isItemSelect(CollectBean bean);
}
