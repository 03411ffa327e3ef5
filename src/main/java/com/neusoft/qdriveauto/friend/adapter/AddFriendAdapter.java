/*
 * Binds each user of an add-friend list into the app-list item layout, relying entirely on the
 * inherited avatar and nickname binding with nothing added on top.
 */
package com.neusoft.qdriveauto.friend.adapter;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

public class AddFriendAdapter extends BaseFriendAdapter {

    public AddFriendAdapter(List<DBUserBean> data) {
        // The layout must contain the avatar and name view ids that the parent's convert looks up.
        super(R.layout.item_app_list_adapter, data);
    }

    @Override protected void convert(BaseViewHolder helper, DBUserBean item) {
        super.convert(helper, item);

    }
}
