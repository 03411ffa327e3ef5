package com.neusoft.qdriveauto.friend.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdrivezeusbase.utils.SpanUtils;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.StringUtils;

public class BaseFriendAdapterUtils {


    /**
     * 处理 好友列表/其他 适配器的相同逻辑
     */
    public static void doSameWork(BaseViewHolder baseViewHolder, String nickName, String userIcon, int headNumber, Context mContext) {
        // Avatar priority is icon URL, then local portrait, then the new-friend icon.
        load(baseViewHolder, userIcon, headNumber, mContext);

        if (!StringUtils.isEmpty(nickName)) {
            baseViewHolder.setText(R.id.tv_friendname, nickName);
        } else {
            baseViewHolder.setText(R.id.tv_friendname, "");
        }

    }

    /**
     * New-friend variant where the name view shows two lines: the nickname, then the apply message
     * below it.
     */
    public static void doSameWork(BaseViewHolder baseViewHolder, String nickName, String applayMsg, String userIcon, int headNumber,
        Context mContext) {

        TextView viewById = baseViewHolder.getView(R.id.tv_friendname);
        //适配新好友昵称区域
        viewById.setMaxEms(100);
        // A maximum of 100 ems with exactly two lines makes room for the nickname line plus the
        // apply-message line.
        viewById.setLines(2);

        load(baseViewHolder, userIcon, headNumber, mContext);

        if (!StringUtils.isEmpty(nickName)) {

            // appendLine ends the nickname with a line break, and the colour and size 15 settings
            // apply to the apply-message span that follows.
            CharSequence spannableString = new SpanUtils().appendLine(nickName)
                .append(applayMsg)
                .setForegroundColor(ContextCompat.getColor(QDContext.getInstance().getApp(), R.color.white_50))
                .setFontSize(15, true)
                .create();

            // When the nickname is empty, the apply message is dropped too and the view is
            // cleared.
            baseViewHolder.setText(R.id.tv_friendname,spannableString);
        } else {
            baseViewHolder.setText(R.id.tv_friendname, "");
        }
    }

    /**
     * Here a portrait number of 0 is treated as a local portrait because the test is >= 0, unlike
     * BaseFriendAdapter's > 0; only negative numbers fall back to the new-friend icon.
     */
    private static void load(BaseViewHolder baseViewHolder, String item, int headPhone, Context mContext) {
        //数据添加
        if (!StringUtils.isEmpty(item)) {
            //有网络头像,
            ImageLoaderUtils.with(mContext).loadFriend(item).into((ImageView) baseViewHolder.getView(R.id.iv_friendportrait));
        } else if (headPhone >= 0) {
            //无网络头像,则加载缺省头像
            ImageLoaderUtils.with(mContext).loadFriend(MAppUtil.getLocationHead(headPhone)).into((ImageView) baseViewHolder.getView(R.id.iv_friendportrait));
        } else {
            ImageLoaderUtils.with(mContext).loadFriend(R.mipmap.icon_newfriend).into((ImageView) baseViewHolder.getView(R.id.iv_friendportrait));
        }
    }
}
