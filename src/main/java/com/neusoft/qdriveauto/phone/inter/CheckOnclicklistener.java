/*
 * Callback that receives the SortBean that was clicked.
 */
package com.neusoft.qdriveauto.phone.inter;

import com.neusoft.qdriveauto.phone.bean.SortBean;

/**
 * 查询点击后的回调接口
 */

public interface CheckOnclicklistener {
    void OnClick(SortBean onclickSortBean);
}
