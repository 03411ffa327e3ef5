package com.neusoft.qdriveauto.friend.adapter;

import android.widget.ImageView;

import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.StringUtils;

import java.util.List;

public abstract class BaseFriendAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {
    
    /**
     * Overwritten on every bind, so it only refers to the avatar of the row bound most recently.
     */
    protected ImageView iv_head;

    public BaseFriendAdapter(int layoutResId, List<DBUserBean> data) {
        super(layoutResId, data);
    }

    @Override protected void convert(final BaseViewHolder helper, DBUserBean item) {
        iv_head = helper.getView(R.id.iv_friendportrait);
        // Registering the avatar as a child click lets the screen tell avatar taps apart from row
        // taps.
        helper.addOnClickListener(R.id.iv_friendportrait);
        //数据添加
        if (!StringUtils.isEmpty(item.getUserIcon())) {
            //有网络头像,
            ImageLoaderUtils.with(mContext).loadFriend(item.getUserIcon()).into(iv_head);
        } else if (item.getHeadPortraitNum() > 0) {
            //无网络头像,则加载缺省头像
            ImageLoaderUtils.with(mContext).loadFriend(MAppUtil.getLocationHead(item.getHeadPortraitNum())).into(iv_head);
        }else{
            // Reached when there is no icon URL and the portrait number is zero or negative; zero
            // counts as having no local portrait here.
            ImageLoaderUtils.with(mContext).loadFriend(R.mipmap.icon_newfriend).into(iv_head);
        }

        // An empty nickname sets an empty string rather than skipping the call, so a recycled row
        // does not keep the previous user's name.
        if (!StringUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_friendname, item.getNickname());
        } else {
            helper.setText(R.id.tv_friendname, "");
        }
    }
}
