/*
 * Binds each searched user into an item_add_friend row. BaseFriendAdapterUtils fills the shared
 * name, number and avatar fields, and then convert picks one of three states for the add button.
 * The signed-in user's own row gets a blank button. A user already in the local friend store gets
 * the "已添加" label. Anyone else gets an add icon whose clicks go to the adapter's child-click
 * listener.
 */
package com.neusoft.qdriveauto.friend.addfriend;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.BaseFriendAdapterUtils;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class AddFriendAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {

    /**
     * The list may be null, as AddFriendView passes null until the first search result arrives.
     */
    public AddFriendAdapter(List<DBUserBean> data) {
        super(R.layout.item_add_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBUserBean item) {
        TextView tv_add_btn = helper.getView(R.id.tv_add_btn);
        tv_add_btn.setVisibility(View.VISIBLE);
        // Rows are recycled, so visibility and any old click listener are reset before a state is
        // chosen for this user.
        tv_add_btn.setOnClickListener(null);
        BaseFriendAdapterUtils.doSameWork(helper, item.getNickname(), "ID:\b" + item.getUserNum(), item.getUserIcon(), item.getHeadPortraitNum(), mContext);
        // Looks the user up in the local friend store; a null result is treated as "not yet a
        // friend".
        DBUserBean friendBean = DBUtils.User.getMyFriendBean(item.getUserId());
        // Compares user ids with the signed-in account, so a search for your own number shows
        // neither icon nor label.
        if (UserUtils.getInstance().getUserInfo().getUserId() == item.getUserId()) {
            tv_add_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_add_btn.setText("");
        } else {
            if (friendBean != null) {
                tv_add_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_add_btn.setText("已添加");
                // The text state uses 20dp bottom padding, while the icon state below uses 15dp on
                // every side.
                tv_add_btn.setPadding(DensityUtil.dip2px(15f), DensityUtil.dip2px(15f), DensityUtil.dip2px(15f), DensityUtil.dip2px(20f));
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.btn_add_friend);
                tv_add_btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_add_btn.setText("");
                // Only this branch registers the button, so only non-friend, non-self rows can
                // reach AddFriendView.onItemChildClick.
                helper.addOnClickListener(R.id.tv_add_btn);
                tv_add_btn.setPadding(DensityUtil.dip2px(15f), DensityUtil.dip2px(15f), DensityUtil.dip2px(15f), DensityUtil.dip2px(15f));
            }
        }
    }
}
