/*
 * Shows a user's or a friend's avatar as a circle. An uploaded icon URL is used when there is one;
 * otherwise a preset picture is chosen by the stored head-portrait number. Both branches go
 * through ImageLoaderUtils.loadFriend, so each image is round.
 */
package com.neusoft.qdriveauto;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.UserUtils;

/**
 * 头像加载: 有上传的头像用头像, 否则用选择的预置头像
 */
public class LoadUserPicUtils {

    public static void loadUserImage(Context context, ImageView view) {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        // With no signed-in user info, nothing is loaded and the view keeps its current image.
        if (userInfo == null) {
            return;
        }
        load(context, userInfo.getUserIcon(), userInfo.getHeadPortraitNum(), view);
    }

    public static void loadFriendImage(Context context, DBUserBean user, ImageView view) {
        load(context, user.getUserIcon(), user.getHeadPortraitNum(), view);
    }

    private static void load(Context context, String userIcon, int headPortraitNum, ImageView view) {
        // An empty or null icon means the user never uploaded one, so MAppUtil.getLocationHead
        // maps the preset number to its picture.
        if (!StringUtils.isEmpty(userIcon)) {
            ImageLoaderUtils.with(context).loadFriend(userIcon).into(view);
        } else {
            ImageLoaderUtils.with(context).loadFriend(MAppUtil.getLocationHead(headPortraitNum)).into(view);
        }
    }
}
