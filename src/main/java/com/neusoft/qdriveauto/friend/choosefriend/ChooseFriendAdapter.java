/*
 * Binds friends or group members to the shared friend row for the selection screen. After the
 * common binding, it shows the cb_choose checkbox with the item's isChoose flag. It registers
 * child clicks on both the checkbox and the portrait, so the hosting view's
 * OnItemChildClickListener receives both.
 */
package com.neusoft.qdriveauto.friend.choosefriend;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.BaseFriendAdapterUtils;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

public class ChooseFriendAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {

    public ChooseFriendAdapter(List<DBUserBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBUserBean item) {
        BaseFriendAdapterUtils.doSameWork(helper,item.getNickname(), item.getUserIcon(), item.getHeadPortraitNum(),mContext);
        helper.setGone(R.id.cb_choose,true);
        helper.setChecked(R.id.cb_choose,item.isChoose());
        helper.addOnClickListener(R.id.cb_choose);
        helper.addOnClickListener(R.id.iv_friendportrait);
    }
}
