/*
 * Keeps search history in the local database through MyDBXUtils, one SearchHistoryBean row per
 * saved key. Saving a key that is already stored refreshes its timeFlag to the current time
 * instead of adding another row. Reads order by timeFlag, so a refreshed key rises to the top, and
 * return at most 40 rows. Rows can be deleted singly by id or all together.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey;

import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyDBXUtils;

import java.util.HashMap;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * @FileName:com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyModel.java
 * @Description: search history model
 */
public class SearchKeyModel {

    /**
     * Caps only how many rows getSearchHistory returns; older rows stay stored.
     */
    private static final int MAX_HISTORY_NUM = 40;

    /**
     * save search key as history item
     */
    public static void saveSearchKey(String searchKey){
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSearchKey(searchKey);
        // timeFlag is the sort key for the history list, so a newly saved key starts at the top.
        searchHistoryBean.setTimeFlag(System.currentTimeMillis());
        saveHistory(searchHistoryBean);
    }

    /**
     * get history search item
     */
    public static List getSearchHistory(){
        Selector selector;
        List list = null;
        try {
            // Passing true sorts descending, newest timeFlag first. If a DbException is thrown,
            // list stays null, so callers can receive null as well as an empty list.
            selector = MyDBXUtils.getDbManager().selector(SearchHistoryBean.class).orderBy("timeFlag", true).limit(MAX_HISTORY_NUM);
            list = MyDBXUtils.dbFind(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * save history item
     */
    public static void saveHistory(SearchHistoryBean bean){
        Selector selector;
        List list = null;
        try {
            selector = MyDBXUtils.getDbManager().selector(SearchHistoryBean.class);
            // Existing rows are matched by searchKey, else by title. If both are empty there is
            // nothing to match on, so the item is added as a new row.
            if (!StringUtils.isEmpty(bean.getSearchKey())){
                selector = selector.where("searchKey", "=", bean.getSearchKey());
            }else if (!StringUtils.isEmpty(bean.getTitle())){
                selector = selector.where("title", "=", bean.getTitle());
            }else{
                MyDBXUtils.dbAdd(bean);
                return;
            }
            // If this select throws, list stays null and the code below adds the bean as a new
            // row.
            list = MyDBXUtils.dbFind(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            MyDBXUtils.dbAdd(bean);
        }else{
            // Every matching row is refreshed. Example: if the same key is stored in two rows,
            // both take the current time and no third row is added.
            for (int i = 0; i < list.size(); i++) {
                final WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("id", "=", String.valueOf(((SearchHistoryBean)list.get(i)).getId()));
                HashMap<String, String> keyValue = new HashMap<>();
                // The time is written as a string because the update takes a map of string values.
                keyValue.put("timeFlag", String.valueOf(System.currentTimeMillis()));
                MyDBXUtils.dbUpdate(whereBuilder, SearchHistoryBean.class, keyValue);
            }
        }
    }

    /**
     * clear history item
     */
    public static void clearHistory(){
        // An empty WhereBuilder puts no condition on the delete, so no row is excluded by it.
        MyDBXUtils.dbDelete(WhereBuilder.b(), SearchHistoryBean.class);
    }

    /**
     * remove one history item by id
     */
    public static void removeHistoryItem(SearchHistoryBean bean){
        WhereBuilder whereBuilder = WhereBuilder.b();
        // Only the id is matched, so the bean must be one read from the database with its id set.
        whereBuilder.and("id", "=", bean.getId());
        MyDBXUtils.dbDelete(whereBuilder, SearchHistoryBean.class);
    }
}
