/*
 * Static helpers that store favourite places (CollectBean rows) through MyDBXUtils and xUtils
 * query builders. saveCollect inserts a place or refreshes the timeFlag of rows that already match
 * it. checkCollect tests by title and address, and getCollectList reads one type newest first. The
 * delete methods OR together one clause per item. There is no shared state, and each call runs its
 * own query, so calls need no particular order.
 */
package com.neusoft.qdriveauto.mapnavi.collect;

import android.content.Context;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyDBXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CollectModel {

    /**
     * name method: saveCollect
     *
     * @Param : context bean
     * @Return : void
     * @Description : 保存收藏（已存在时只更新 timeFlag）
     */

    public static void saveCollect(Context context, CollectBean bean) {
        // If the query throws DbException, list stays null and the check below treats that as no
        // match, so the bean is inserted.
        List<CollectBean> list = null;
        // A placeholder title is filled in before the lookup, so the match and any stored row both
        // use that same title.
        if (StringUtils.isEmpty(bean.getTitle())) {
            bean.setTitle(context.getResources().getString(R.string.text_location_nothing));
        }
        try {
            // The match key is title, address and type together, so the same place saved under
            // another type becomes a separate row.
            list = MyDBXUtils.dbFind(
                    MyDBXUtils.getDbManager()
                            .selector(CollectBean.class)
                            .where("title", "=", bean.getTitle())
                            .and("address", "=", bean.getAddress())
                            .and("type", "=", bean.getType()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if( list == null || list.size() == 0){
            MyDBXUtils.dbAdd(bean);
        }else{
            // Every matching row is updated, duplicates included, and only timeFlag changes; the
            // other values in bean are not written.
            for(int i = 0; i< list.size(); i++){
                WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("id","=", String.valueOf(list.get(i).getId()));
                HashMap<String, String> dataMap = new HashMap<String, String>();
                // Re-saving stamps the current millis, which moves the row to the front of
                // getCollectList's newest-first order.
                dataMap.put("timeFlag", String.valueOf(System.currentTimeMillis()));
                MyDBXUtils.dbUpdate(whereBuilder,CollectBean.class,dataMap);
            }
        }
    }

    /**
     * name method: checkCollect
     *
     * @Param : bean
     * @Return : boolean
     * @Description : 检查是否已经收藏
     */

    public static boolean checkCollect( CollectBean bean) {
        // If the query throws, list stays null and the method returns false.
        List<CollectBean> list = null;
        try {
            // Unlike saveCollect, type is not part of the match, so a row of any type with the
            // same title and address counts.
            list = MyDBXUtils.dbFind(
                    MyDBXUtils.getDbManager()
                            .selector(CollectBean.class)
                            .where("title", "=", bean.getTitle())
                            .and("address", "=", bean.getAddress()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if( list == null || list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * name method: deleteCollect
     *
     * @Param : list ( type = CollectBean )
     * @Return : void
     * @Description : 按 title 和 address 删除收藏
     */

    public static void deleteCollect(ArrayList<CollectBean> list){
        // Each item adds (title = t AND address = a), and the clauses are ORed together. For two
        // beans A and B that gives (A.title AND A.address) OR (B.title AND B.address). Type is
        // ignored, so rows of every type with those values are removed.
        WhereBuilder upper = WhereBuilder.b();
        for(int i = 0; i< list.size(); i++){
            WhereBuilder under = WhereBuilder.b();
            under.and("title","=", list.get(i).getTitle());
            under.and("address","=",  list.get(i).getAddress());
            upper.or(under);
        }
        MyDBXUtils.dbDelete(upper,CollectBean.class);
    }

    /**
     * Same OR pattern keyed on id, so only the exact selected rows are removed even when titles
     * and addresses repeat.
     */
    public static void deleteCollectById(ArrayList<CollectBean> list){
        WhereBuilder upper = WhereBuilder.b();
        for(int i = 0; i< list.size(); i++){
            WhereBuilder under = WhereBuilder.b();
            under.and("id","=", list.get(i).getId());
            upper.or(under);
        }
        MyDBXUtils.dbDelete(upper,CollectBean.class);
    }

    /**
     * Wraps one bean in a list and uses the title-and-address delete.
     */
    public static void deleteCollect(CollectBean collectBean){
        ArrayList<CollectBean> list = new ArrayList<>();
        list.add(collectBean);
        deleteCollect(list);
    }

    /**
     * name method: getCollectList
     *
     * @Param : type 收藏类型
     * @Return : List<CollectBean>
     * @Description : 按类型查询收藏，按 timeFlag 倒序
     */

    public static List<CollectBean> getCollectList(int type){

        // If the query throws, this empty list is what gets returned.
        List<CollectBean> list = new ArrayList<CollectBean>();
        try {
            // The where clause fixes type, so ordering by type changes nothing; the effective
            // order is timeFlag descending, newest first.
            list = MyDBXUtils.dbFind(
                    MyDBXUtils.getDbManager()
                            .selector(CollectBean.class)
                            .where("type", "=", type)
                            .orderBy("type",true)
                            .orderBy("timeFlag",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
