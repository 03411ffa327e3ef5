/*
 * Callback for a tap on a search history row, with its position and entry.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi.inter;

import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;

public interface SearchPoiHistoryClickListener {
    void onItemClick(int position, SearchHistoryBean itemData);
}
