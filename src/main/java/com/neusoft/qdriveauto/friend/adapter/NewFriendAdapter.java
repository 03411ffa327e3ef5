package com.neusoft.qdriveauto.friend.adapter;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.utils.CaCheUtils;

import java.util.List;

/**
 * 新朋友 适配器
 */

public class NewFriendAdapter extends BaseQuickAdapter<FriendApplyVo, BaseViewHolder> {
    public NewFriendAdapter(List<FriendApplyVo> data) {
        super(R.layout.item_new_friend, data);
    }

    /**
     * Both button branches set background, text, colour and enabled state, so a recycled row never
     * keeps the other state.
     */
    @Override protected void convert(BaseViewHolder helper, FriendApplyVo item) {
        BaseFriendAdapterUtils.doSameWork(helper, item.getNickName(),item.getApplyContent(),item.getUserIcon(),item.getHeadPortraitNum(),mContext);
        TextView viewById = helper.getView(R.id.tv_add_btn);
        ChatLog.e("getFromUserId"+item.getFromUserId()+"toUserId"+item.getToUserId());
        // Looks up the requester's id (fromUserId), not toUserId, in the friend cache.
        if (CaCheUtils.Friend.isHaveThisFriend(item.getFromUserId())) {
            viewById.setBackground(null);
            viewById.setText("已添加");
            viewById.setTextColor(ContextCompat.getColor(mContext,R.color.white_50));
            // Disabled, and no child click is registered in this branch, so an already-added
            // request gives no accept callback.
            viewById.setEnabled(false);

        } else {
            ColorStateList color = mContext.getResources().getColorStateList(R.color.selector_button_title_textcolor);
            viewById.setBackgroundResource(R.drawable.selector_button_sure_num);
            viewById.setTextColor(color);
            viewById.setText("接受");
            viewById.setEnabled(true);
            // Only accept-state rows register the button, so the screen's child click handler
            // receives taps on "接受".
            helper.addOnClickListener(R.id.tv_add_btn);

        }


    }
}
