/*
 * DiffUtil callback over two DBUserBean lists. Rows match by user id, and a matched row counts as
 * unchanged only when its last-message time and read flag are equal.
 */
package com.neusoft.qdriveauto.friend;

import android.support.v7.util.DiffUtil;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

/**
 * 描述:消息编辑页面的数据与页面适配器的对比的回调类
 */

public class DiffCallBack extends DiffUtil.Callback {

    private List<DBUserBean> mOldDatas, mNewDatas;

    public DiffCallBack(List<DBUserBean> oldDatas, List<DBUserBean> newDatas) {

        this.mOldDatas = oldDatas;
        this.mNewDatas = newDatas;
    }

    @Override
        public int getOldListSize() {

            // A null list counts as size 0, so going from null to a full list yields only inserts.
            return mOldDatas != null ? mOldDatas.size() : 0;

        }

        @Override
        public int getNewListSize() {

            return mNewDatas != null ? mNewDatas.size() : 0;
        }


        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {

            // Ids are compared by their String.valueOf text, so equal values match whatever type
            // getUserId returns.
            return String.valueOf(mOldDatas.get(oldItemPosition).getUserId()).equals(String.valueOf(mNewDatas.get(newItemPosition).getUserId()));

        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {

            DBUserBean oldData = mOldDatas.get(oldItemPosition);
            DBUserBean newData = mNewDatas.get(newItemPosition);

            // No other field is compared, so changes elsewhere in the bean do not mark the row as
            // changed.
            if (!String.valueOf(oldData.getLast_message_createTime()).equals(String.valueOf(newData.getLast_message_createTime()))) {

                return false;
            }

            if (oldData.isRead() != newData.isRead()) {

                return false;
            }

            return true;
        }
}
