/*
 * Binds each cached group member to the shared friend row layout for the member-status grid. After
 * the common name and avatar binding in BaseFriendAdapterUtils.doSameWork, convert shows the
 * status checkbox with the member's online state and toggles the master badge. It also highlights
 * the signed-in user's row by comparing each row's user id with the id in UserUtils' current user
 * info.
 */
package com.neusoft.qdriveauto.friend.checkonline;

import android.support.v4.content.ContextCompat;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.BaseFriendAdapterUtils;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

public class CheckOnlineAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {

    public CheckOnlineAdapter(List<DBUserBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBUserBean item) {
        //先做相同的操作
        BaseFriendAdapterUtils.doSameWork(helper, item.getNickname(), item.getUserIcon(), item.getHeadPortraitNum(),mContext);
        // The status checkbox serves only as an online indicator here: it is made visible on every
        // row and its checked state mirrors isOnLine.
        helper.setGone(R.id.cb_user_state,true);
        if (item.isMaster()){
            helper.setGone(R.id.iv_group_master,true);
        }else {
            helper.setGone(R.id.iv_group_master,false);
        }
        helper.setChecked(R.id.cb_user_state,item.isOnLine());
        if (!StringUtils.isEmpty(item.getNickname())){
            // Reached only when the nickname is non-empty. The signed-in user's row gets the
            // music_play_bar_color name and the mine icon; every other row gets white text with
            // the icon hidden.
            if (item.getUserId()== UserUtils.getInstance().getUserInfo().getUserId()){
                helper.setTextColor(R.id.tv_friendname, ContextCompat.getColor(mContext,R.color.music_play_bar_color));
                helper.setGone(R.id.iv_mine_group_icon,true);
            }else {
                helper.setTextColor(R.id.tv_friendname, ContextCompat.getColor(mContext,R.color.white));
                helper.setGone(R.id.iv_mine_group_icon,false);
            }
            helper.setText(R.id.tv_friendname,item.getNickname());
        }else {
            // An empty nickname gets the plain white style, a hidden icon and blank text without
            // the own-user check, so a recycled row that was highlighted is reset.
            helper.setTextColor(R.id.tv_friendname, ContextCompat.getColor(mContext,R.color.white));
            helper.setGone(R.id.iv_mine_group_icon,false);
            helper.setText(R.id.tv_friendname,"");
        }

    }
}
