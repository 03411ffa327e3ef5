/*
 * Binds a list of TalkBean messages to chat rows in a recycler adapter, with one layout holding
 * both a left-side friend bubble and a right-side own bubble. For each row, convert first decides
 * whether to show a time header by comparing the row's create time with the previous item in
 * getData(). It then shows the matching bubble for a voice or location message. Head images go
 * through loadHeadImage and voice bubble widths through setSpeakLong. Every row shares one layout,
 * so each branch hides or shows all related views explicitly rather than relying on a recycled
 * row's earlier state.
 */
package com.neusoft.qdriveauto.friend.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdsdk.utils.FileUtils;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.Date;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<TalkBean, BaseViewHolder> {

    /**
     * chat_type codes as used in convert: 1 text, 2 voice, 3 location.
     */
    private static  final  int CHARACTERS=1;
    private static  final  int VOICE=2;
    private static  final  int LOCATION=3;

    /**
     * Every row uses item_new_chat, which holds both the friend side and the own side; convert
     * chooses between them for each item.
     */
    public ChatAdapter(List<TalkBean> data) {
        super(R.layout.item_new_chat, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     *  说话类型 聊天文字 1 聊天语音 2  聊天位置 3
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, TalkBean item) {
        //处理时间显示问题，两条消息间隔超过５分钟，在顶部显示消息发送或接收时间
        //消息列表中的时间全部根据展示内容的那个人来，或在左侧或在右侧展示
       int  lastPosition = viewHolder.getAdapterPosition() - 1;
        ChatLog.e("==显示时间=="+viewHolder.getAdapterPosition());
        // Only rows after the first are compared with their predecessor; position 0 goes to the
        // else branch and always shows its time.
        if (lastPosition >= 0) {
            //判断与上一条消息是否间隔超过了5分钟
            long ms = item.getCreate_time() - getData().get(lastPosition).getCreate_time();
            // Integer division truncates to whole minutes: a gap of 299999 ms gives 4 and hides
            // the time, while 300000 ms gives 5 and shows it. A negative gap also hides it.
            long s = ms/(60*1000);
            if (s >= 5) {
                //大于５分钟，就显示时间，并处理发送状态
                if (item.getSpeak_per()==1) {//好友说话 显示在左侧
                    // Friend messages (speak_per 1) show their time on the left and hide the
                    // right-side time. setGone with true shows a view and with false removes it.
                    viewHolder.setGone(R.id.tv_chat_time_left,true);
                    viewHolder.setGone(R.id.tv_chat_time_right,false);
                    viewHolder.setText(R.id.tv_chat_time_left, ChatUtils.getTimeStringAutoShort2(new Date(item.getCreate_time()), true));
                }else {
                    // For own messages the send status decides the right-side view: 0 shows the
                    // progress bar and hides the time; 1 shows the time; -1 shows the failure
                    // icon, registered for child clicks, and hides the time. Any other value
                    // leaves these views as the recycled row had them.
                    if (item.getSynchronizationType()==0) {
                        viewHolder.setVisible(R.id.send_pb, true);
                        viewHolder.setGone(R.id.send_fail_iv, false);
                        viewHolder.setGone(R.id.tv_chat_time_right, false);
                    }
                    else if (item.getSynchronizationType()==1) {
                        viewHolder.setGone(R.id.send_pb, false);
                        viewHolder.setGone(R.id.send_fail_iv, false);
                        viewHolder.setGone(R.id.tv_chat_time_right, true);
                    } else if (item.getSynchronizationType()==-1) {
                        viewHolder.setGone(R.id.send_pb, false);
                        viewHolder.setVisible(R.id.send_fail_iv, true);
                        viewHolder.addOnClickListener(R.id.send_fail_iv);
                        viewHolder.setGone(R.id.tv_chat_time_right, false);
                    }
                    viewHolder.setGone(R.id.tv_chat_time_left, false);
                    viewHolder.setText(R.id.tv_chat_time_right, ChatUtils.getTimeStringAutoShort2(new Date(item.getCreate_time()), true));
                }
                ChatLog.e("==显示时间s > 5=="+viewHolder.getAdapterPosition());
            } else {//5分钟内，则隐藏时间和发送状态
                // Within five minutes the send progress and failure views are hidden as well, so
                // send status only appears on rows that carry a time header.
                viewHolder.setGone(R.id.send_pb, false);
                viewHolder.setGone(R.id.send_fail_iv, false);
                viewHolder.setGone(R.id.tv_chat_time_right, false);
                viewHolder.setGone(R.id.tv_chat_time_left, false);
                ChatLog.e("==显示时间s <= 5=="+viewHolder.getAdapterPosition());
            }

        } else {//第一条消息总是显示时间
            // Uses the same left or right and send-status rules as the five-minute branch above.
            if (item.getSpeak_per() == 1) {//好友说话 显示在左侧
                viewHolder.setGone(R.id.tv_chat_time_left, true);
                viewHolder.setGone(R.id.tv_chat_time_right, false);
                viewHolder.setText(R.id.tv_chat_time_left, ChatUtils.getTimeStringAutoShort2(new Date(item.getCreate_time()), true));
            } else {
                //同上
                if (item.getSynchronizationType() == 0) {
                    viewHolder.setVisible(R.id.send_pb, true);
                    viewHolder.setGone(R.id.send_fail_iv, false);
                    viewHolder.setGone(R.id.tv_chat_time_right, false);
                } else if (item.getSynchronizationType() == 1) {
                    viewHolder.setGone(R.id.send_pb, false);
                    viewHolder.setGone(R.id.send_fail_iv, false);
                    viewHolder.setGone(R.id.tv_chat_time_right,  true);
                } else if (item.getSynchronizationType() == -1) {
                    viewHolder.setGone(R.id.send_pb, false);
                    viewHolder.setVisible(R.id.send_fail_iv, true);
                    viewHolder.addOnClickListener(R.id.send_fail_iv);
                    viewHolder.setGone(R.id.tv_chat_time_right, false);
                }
                viewHolder.setGone(R.id.tv_chat_time_left, false);
                viewHolder.setText(R.id.tv_chat_time_right, ChatUtils.getTimeStringAutoShort2(new Date(item.getCreate_time()), true));
            }
            ChatLog.e("==显示时间tv_chat_time=="+viewHolder.getAdapterPosition());
        }

        // The content part repeats the side split: friend rows get their head from the cached
        // friend entry, own rows from the current user info.
        if (item.getSpeak_per() == 1) {//好友的对话数据
            viewHolder.addOnClickListener(R.id.iv_friend_head);
            DBUserBean userFriend = CaCheUtils.Friend.getUserFriend(item.getFriend_id());
            // A friend missing from the cache is passed as null, which makes loadHeadImage fall
            // back to the launcher icon.
            loadHeadImage(userFriend, userFriend == null ? null : userFriend.getUserIcon(), userFriend == null ? 0 : userFriend.getHeadPortraitNum(),(ImageView) viewHolder.getView(R.id.iv_friend_head));
            // Type 1 hides both bubbles, so text messages show only the time header and head area.
            if (item.getChat_type() == 1) {
                //文字消息暂不显示
                viewHolder.setGone(R.id.ll_my_chat, false);
                viewHolder.setGone(R.id.ll_friend_chat, false);
            } else if (item.getChat_type() == 2) {
                //语音
                viewHolder.setGone(R.id.ll_my_chat, false);
                viewHolder.setGone(R.id.ll_friend_location, false);
                viewHolder.setVisible(R.id.ll_friend_chat, true);
                viewHolder.setVisible(R.id.ll_friend_speak, true);
                //这里需要设置语音的长度
                setSpeakLong(viewHolder.getView(R.id.ll_friend_speak),item.getChat_time());
                // The length label is the chat time followed by two apostrophes, for example 7
                // gives 7''.
                viewHolder.setText(R.id.tv_friend_speak, item.getChat_time() + "''");
                viewHolder.addOnClickListener(R.id.ll_friend_speak);
                viewHolder.addOnLongClickListener(R.id.ll_friend_speak);
            } else if (item.getChat_type() == 3) {
                ImageView iv_friend_location = viewHolder.getView(R.id.iv_friend_location);
                viewHolder.setGone(R.id.ll_my_chat, false);
                viewHolder.setGone(R.id.ll_friend_speak, false);
                viewHolder.setVisible(R.id.ll_friend_chat, true);
                viewHolder.setVisible(R.id.ll_friend_location, true);
                //判断文件是否存在
                boolean fileExists = FileUtils.isFileExists(ChatUtils.CHAT_IMAGE_PATH + item.getChatId() + ".mp3");
                viewHolder.setText(R.id.tv_friend_location_title, item.getLocationName()+"("+item.getLocationAddress()+")");
                // Checks for an .mp3 named after the chat id under CHAT_IMAGE_PATH and creates
                // that directory if the file is missing; the map image itself is loaded from
                // getImagePath(chatId).
                if (!fileExists) {
                    //        文件不存在则创建文件夹
                    FileUtils.createOrExistsDir(ChatUtils.CHAT_IMAGE_PATH);
                }
                viewHolder.setText(R.id.tv_friend_location_title, item.getLocationName() +"("+item.getLocationAddress()+")");
                ChatLog.e("ChatUtils.getImagePath(item.getChatId())==" + ChatUtils.getImagePath(item.getChatId()));
                //加载位置图片
                ImageLoaderUtils.with(mContext).loadFriend(ChatUtils.getImagePath(item.getChatId())).into(iv_friend_location);
                viewHolder.addOnClickListener(R.id.ll_friend_location);
            }
            // The unread dot appears only for voice messages with is_read 0; location and text
            // rows always hide it.
            if (item.getIs_read() == 0&&item.getChat_type() == 2) {//未读消息
                viewHolder.setGone(R.id.iv_friend_no_read, true);
            } else {//显示消息已读
                viewHolder.setGone(R.id.iv_friend_no_read, false);
             }
        } else {//自己的对话数据
            viewHolder.addOnClickListener(R.id.iv_my_head);
          // The current user's info is read three times here, once for the object and once each
          // for the icon and the head number.
          loadHeadImage(UserUtils.getInstance().getUserInfo(), UserUtils.getInstance().getUserInfo().getUserIcon(), UserUtils.getInstance().getUserInfo().getHeadPortraitNum(),(ImageView) viewHolder.getView(R.id.iv_my_head));
            if (item.getChat_type() == 1) {//文字
                //文字消息暂不显示
                viewHolder.setGone(R.id.ll_friend_chat, false);
                viewHolder.setGone(R.id.ll_my_chat, false);
            } else if (item.getChat_type() == 2) {//语音
                viewHolder.setGone(R.id.ll_friend_chat, false);
                viewHolder.setGone(R.id.ll_my_location, false);
                viewHolder.setVisible(R.id.ll_my_chat, true);
                viewHolder.setVisible(R.id.ll_my_speak, true);
                //这里需要设置语音的长度
                setSpeakLong(viewHolder.getView(R.id.ll_my_speak),item.getChat_time());
                viewHolder.setText(R.id.tv_my_speak, item.getChat_time() + "''");
                viewHolder.addOnClickListener(R.id.ll_my_speak);
                // The progress bar is registered for child clicks as well as the voice bubble
                // itself.
                viewHolder.addOnClickListener(R.id.send_pb);
                viewHolder.addOnLongClickListener(R.id.ll_my_speak);
            } else if (item.getChat_type() == 3) {
                ImageView iv_my_location = viewHolder.getView(R.id.iv_my_location);
                viewHolder.setGone(R.id.ll_friend_chat, false);
                viewHolder.setGone(R.id.ll_my_speak, false);
                viewHolder.setVisible(R.id.ll_my_location, true);
                viewHolder.setVisible(R.id.ll_my_chat, true);
                viewHolder.setText(R.id.tv_my_location_title, item.getLocationName()+"("+item.getLocationAddress()+")");
                // Own location images are looked up by location id, while friend location images
                // use the chat id.
                ImageLoaderUtils.with(mContext).loadFriend(ChatUtils.getImagePath(item.getLocation_id())).into(iv_my_location);
                viewHolder.addOnClickListener(R.id.ll_my_location);
            }
        }
    }

    /**
     * Sets the bubble width from the duration in seconds: under 10 it is fixed at margin80, and
     * from 10 on each extra second adds margin4.
     */
    private void setSpeakLong(View view, int long_time) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (long_time<10) {
            layoutParams.width=(int) mContext.getResources().getDimension(R.dimen.margin80);
        }else {
            // For 15 seconds the width is margin80 plus 5 times margin4. margin80 is cast to int
            // before the sum, and the total is cast again.
            layoutParams.width=(int) (mContext.getResources().getDimension(R.dimen.margin4)*(long_time-10)+(int) mContext.getResources().getDimension(R.dimen.margin80));
        }
       view.setLayoutParams(layoutParams);

    }

    /**
     * Chooses the head image in this order: the icon URL if it is non-empty, otherwise the local
     * head picked by a non-negative headPortraitNum, otherwise the launcher icon. A null object
     * goes straight to the launcher icon.
     */
    private void loadHeadImage(Object object,String userIcon,int headPortraitNum,ImageView view) {
        if (object != null) {
            if (!StringUtils.isEmpty(userIcon)) {
                ImageLoaderUtils.with(mContext).loadFriend(userIcon).into(view);
            } else {
                    if (headPortraitNum >= 0) {
                        ImageLoaderUtils.with(mContext).loadFriend(MAppUtil.getLocationHead(headPortraitNum)).into(view);
                    } else {
                        ImageLoaderUtils.with(mContext).loadFriend(R.mipmap.ic_launcher).into(view);
                    }
            }
        } else {
            ImageLoaderUtils.with(mContext).loadFriend(R.mipmap.ic_launcher).into(view);
        }

    }

}
