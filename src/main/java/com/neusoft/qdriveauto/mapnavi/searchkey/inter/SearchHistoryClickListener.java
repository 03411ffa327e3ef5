/*
 * Callbacks for the search-history list: tapping or long-pressing an entry, and tapping the
 * trailing clear row.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey.inter;

import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;

public interface SearchHistoryClickListener {

    public void onItemClick(int position, SearchHistoryBean bean);

    public void onItemLongClick(int position, SearchHistoryBean bean);

    public void onRemoveClick();

}
