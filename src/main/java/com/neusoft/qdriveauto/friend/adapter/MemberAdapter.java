package com.neusoft.qdriveauto.friend.adapter;

import android.widget.ImageView;

import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.RegexUtils;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.StringUtils;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<DBUserBean, BaseViewHolder> {
    /**
     * Whether the current user owns the group; this decides whether a delete slot can appear.
     */
    private boolean isMaster;
    /**
     * Defaults to false with the two-argument constructor, which then relies only on the member
     * count for the delete slot.
     */
    private boolean isCreate;

    public MemberAdapter(List<DBUserBean> data, boolean isMaster) {
        super(R.layout.item_member, data);
        this.isMaster = isMaster;
        // Inserts placeholders into the list super just stored, so the caller's list gains the
        // extra beans.
        setAddAndDel(mData);
    }

    public MemberAdapter(List<DBUserBean> data, boolean isMaster, boolean isCreate) {
        super(R.layout.item_member, data);
        this.isMaster = isMaster;
        this.isCreate = isCreate;
        setAddAndDel(mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBUserBean item) {
        if (item.getEditGroupType() == 1) {
            helper.setImageResource(R.id.iv_item_pic, R.drawable.cheyou_button_add);
            helper.setText(R.id.tv_item_membername, "");
        } else if (item.getEditGroupType() == 2) {
            helper.setImageResource(R.id.iv_item_pic, R.drawable.cheyou_button_delete);
            helper.setText(R.id.tv_item_membername, "");
        } else {
            ImageView iv_item_pic = helper.getView(R.id.iv_item_pic);
            String nickname = item.getNickname();
            // A nickname made only of digits and letters and longer than 7 characters gets a
            // full-width space appended. Other names are shown as they are.
            if (RegexUtils.isAllNumberAndLetter(nickname)) {
                if (nickname.length() > 7) {
                    nickname = nickname + "　";
                }
            }
            helper.setText(R.id.tv_item_membername, nickname);
            if (!StringUtils.isEmpty(item.getUserIcon())) {//获取网络头像加载
                ImageLoaderUtils.with(mContext).loadFriend(item.getUserIcon()).into(iv_item_pic);
            } else if (item.getHeadPortraitNum() >= 0) {//无网络头像，获取本地缺省头像
                ImageLoaderUtils.with(mContext).loadFriend(MAppUtil.getLocationHead(item.getHeadPortraitNum())).into(iv_item_pic);
            } else {
                ImageLoaderUtils.with(mContext).loadFriend(R.mipmap.ic_launcher).into(iv_item_pic);
            }
        }

    }

    @Override
    public void setNewData(List<DBUserBean> data) {
        // A null list is ignored, so the current rows stay on screen.
        if (data == null) {
            return;
        }
        // The placeholders are added to the caller's list before super takes it, so its size
        // counts them afterwards.
        setAddAndDel(data);
        super.setNewData(data);
    }

    private void setAddAndDel(List<DBUserBean> data) {
        //只有一个成员时，车主拥有 删除和添加，非车主只能添加
        if (isMaster && data.size() >= 1 && isCreate) {
            DBUserBean del = new DBUserBean();
            del.setEditGroupType(2);
            DBUserBean add = new DBUserBean();
            add.setEditGroupType(1);
            data.add(0, add);
            data.add(1, del);
        } else if (isMaster && data.size() > 1) {
            //车主 包含车主自己，上限为1.还有其他成员
            DBUserBean del = new DBUserBean();
            del.setEditGroupType(2);
            DBUserBean add = new DBUserBean();
            add.setEditGroupType(1);
            data.add(0, add);
            data.add(1, del);
        } else if (isMaster) {
            //车主
            DBUserBean add = new DBUserBean();
            add.setEditGroupType(1);
            data.add(0, add);
        } else {
            //车友
            DBUserBean add = new DBUserBean();
            add.setEditGroupType(1);
            data.add(0, add);
        }
    }


}
