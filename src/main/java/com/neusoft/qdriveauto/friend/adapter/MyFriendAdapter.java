package com.neusoft.qdriveauto.friend.adapter;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

public class MyFriendAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {


    public MyFriendAdapter(List<DBUserBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override protected void convert(BaseViewHolder helper, DBUserBean item) {
        BaseFriendAdapterUtils.doSameWork(helper, item.getNickname(), item.getUserIcon(), item.getHeadPortraitNum(),mContext);

        // The marker's visibility flag is the inverse of isRead, set on every bind so recycled
        // rows follow the current item.
        helper.setGone(R.id.iv_no_red,!item.isRead());



    }

}
