package com.neusoft.qdriveauto.friend.adapter;

import android.graphics.Color;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {
    public GroupAdapter(List<GroupBean> data) {
        super(R.layout.item_cheyou_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        // Serializes and logs the whole bean on every bind.
        ChatLog.e("GroupAdapter==GroupBean"+new Gson().toJson(item));

        //判断是否是车主
        if (item.isMaster()) {
            // The owner mark's visibility flag follows isMaster. Both branches set it, which
            // matters because rows are recycled.
            helper.setGone(R.id.iv_mastericon, true);

        } else {
            helper.setGone(R.id.iv_mastericon, false);
        }

        //判断是否是当前所在的车友群
        if (item.getGroupId() == UserUtils.getInstance().getGroupId() && UserUtils.getInstance().getGroupId() > 0) {
            //是当前车友群，字体颜色设置蓝色
            helper.setTextColor(R.id.tv_groupname, Color.parseColor("#009aff"));//车友群名字
            helper.setTextColor(R.id.tv_groupid, Color.parseColor("#009aff"));//口令号
            helper.setTextColor(R.id.tv_online_num, Color.parseColor("#009aff"));//人数
            helper.setBackgroundRes(R.id.constraint_group, R.mipmap.bg_cheyoulocal);//背景图片改变
            // The current group shows online members over the total, e.g. "在线:3/10"; other groups
            // show only the total, e.g. "总人数:10".
            helper.setText(R.id.tv_online_num, "在线:" + item.getInGroupCount() + "/" + item.getTotalCount());

        } else {
            //不是当前车友群，白色字体
            helper.setTextColor(R.id.tv_groupname, Color.parseColor("#ffffff"));//车友群名字
            helper.setTextColor(R.id.tv_groupid, mContext.getResources().getColor(R.color.white_70));//口令号
            helper.setTextColor(R.id.tv_online_num, mContext.getResources().getColor(R.color.white_70));//人数
            helper.setBackgroundRes(R.id.constraint_group, R.drawable.bg_cheyou_group_nor);//背景
            helper.setText(R.id.tv_online_num, "总人数:" + item.getTotalCount());
        }

        //判断车友群是否过期--> 过期则显示灰色
        if (item.isRemove()) {
            // A removed group dims the settings icon to 30% opacity but still registers it for
            // clicks below.
            helper.setAlpha(R.id.iv_set, 0.3F);
            helper.setTextColor(R.id.tv_groupname, mContext.getResources().getColor(R.color.white_70));//车友群名字
            helper.setTextColor(R.id.tv_groupid, mContext.getResources().getColor(R.color.white_70));//口令号
            // Hides the count and the owner mark. Non-expired rows re-show the count below, so a
            // recycled expired row does not stay hidden.
            helper.setGone(R.id.tv_online_num,false);//总人数
            helper.setGone(R.id.iv_mastericon,false);

        } else {
            helper.setAlpha(R.id.iv_set, 1);
            helper.setVisible(R.id.tv_online_num, true);
        }

        // A null group name becomes an empty string so that a recycled row's old name is cleared.
        helper.setText(R.id.tv_groupname, item.getGroupName()==null ? "" : item.getGroupName() );
        helper.setText(R.id.tv_groupid, "口令号:" + item.getGroupNumber());
        helper.addOnClickListener(R.id.iv_set);
        ChatLog.e("口令号:"+item.getGroupNumber());

    }
}
