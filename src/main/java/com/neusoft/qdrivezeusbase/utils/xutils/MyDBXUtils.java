/*
 * Wraps the xUtils DbManager held by MyXUtils in static helpers that save, query, delete and
 * update rows, turning each DbException into a printed stack trace plus a false or null result.
 * Every helper fetches the manager through MyXUtils.getDbManager(), so MyXUtils.initXUtils must
 * have run first or these calls hit a null manager. The delete and update helpers first load the
 * whole table with findAll and use its emptiness to decide the result before touching any rows.
 */
package com.neusoft.qdrivezeusbase.utils.xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class MyDBXUtils {

    /**
     * @param classList 要保存的对象集合
     */
    public static boolean dbAdd(ArrayList classList) {

        // saveBindingId receives the whole list in one call, so an exception anywhere in it makes
        // the method report false for the batch.
        try {
            // 存储数据
            MyXUtils.getDbManager().saveBindingId(classList);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * @param msg msg对象
     */
    public static boolean dbAdd(Object msg) {
        // Wraps the single object in a one-element list so it goes through the same saveBindingId
        // path as the list overload.
        ArrayList classList = new ArrayList();
        classList.add(msg);
        try {
            // 存储数据
            MyXUtils.getDbManager().saveBindingId(classList);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * @param selector 构建的一个查询
     * @return 查询到的数据
     */
    public static List dbFind(Selector selector) {
        List dbList = null;
        try {
            dbList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }

        // An empty result is turned into null, so callers only need a null check and never receive
        // an empty list.
        if (null == dbList || dbList.size() == 0) {
            return null;
        }
        return dbList;
    }

    /**
     * @param whereBuilder 条件
     * @param table        表
     */
    public static boolean dbDelete(WhereBuilder whereBuilder, Class table) {
        try {
            // Returns true when the table is empty or the delete succeeds, and false on an
            // exception.
            List dbList = MyXUtils.getDbManager().findAll(table);
            if (null == dbList || dbList.size() == 0) {
                return true;
            }
            MyXUtils.getDbManager().delete(table, whereBuilder);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param whereBuilder 条件
     * @param table        表
     */
    public static boolean dbDeleteAll(WhereBuilder whereBuilder, Class table) {
        try {
            // Same steps and results as dbDelete: an empty table gives true without running the
            // delete, and the WhereBuilder still limits which rows are removed.
            List dbList = MyXUtils.getDbManager().findAll(table);
            if (null == dbList || dbList.size() == 0) {
                return true;
            }
            MyXUtils.getDbManager().delete(table, whereBuilder);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param whereBuilder 条件
     * @param table        表
     * @param dbUpdateData 更新的数据
     */
    public static boolean dbUpdate(WhereBuilder whereBuilder, Class table, HashMap<String, String> dbUpdateData) {
        try {
            List dbList = MyXUtils.getDbManager().findAll(table);
            // Unlike the delete helpers, an empty table counts as failure here and returns false,
            // because there is nothing to update.
            if (null == dbList || dbList.size() == 0) {
                return false;
            }
            // Copies each map entry into a KeyValue column assignment; for example {"name"->"a",
            // "age"->"3"} becomes two KeyValues applied to every row matching whereBuilder, in
            // HashMap iteration order.
            KeyValue[] keyValues = new KeyValue[dbUpdateData.size()];
            int index = 0;
            for (String key : dbUpdateData.keySet()) {
                keyValues[index] = new KeyValue(key, dbUpdateData.get(key));
                index++;
            }
            // 更新表数据
            MyXUtils.getDbManager().update(table, whereBuilder, keyValues);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @return db
     */
    public static DbManager getDbManager() {
        // Public route to the same shared manager, for database work the helpers above don't
        // cover, such as building the Selector passed to dbFind.
        return MyXUtils.getDbManager();
    }
}
