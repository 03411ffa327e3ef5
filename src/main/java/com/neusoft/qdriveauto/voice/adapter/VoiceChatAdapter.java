/*
 * Shows a list of VoiceChatBean messages as a RecyclerView conversation. App messages get the
 * left-hand row layout and all other types get the right-hand one, chosen through getItemViewType.
 * Each bind sets the avatar, builds the message text (plain, with a colored setting suffix, or a
 * block of HTML hints), routes text taps to the listener given through setClassifyClickListener,
 * and adds a top margin to the first row only. inputFlag and animationFlag together decide whether
 * the last row blinks. setInputFlag does not notify the RecyclerView, so a change shows only when
 * that row is next bound.
 */
package com.neusoft.qdriveauto.voice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voice.bean.VoiceChatBean;
import com.neusoft.qdriveauto.voice.inter.VoiceChatClickListener;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class VoiceChatAdapter extends RecyclerView.Adapter {

    /**
     * Used to look up strings, colors and dimensions on every bind.
     */
    private final Context mContext;//上下文
    private LayoutInflater inflater;

    /**
     * Stored as passed, not copied, so the caller's later edits plus a notify call decide the rows
     * shown.
     */
    private ArrayList<VoiceChatBean> dataList;//要显示的信息

    /**
     * Must be set before any message text is tapped, because the click handler calls it directly.
     */
    private VoiceChatClickListener clickListener = null;//监听

    /**
     * While true, the last row's text blinks; set through setInputFlag.
     */
    private boolean inputFlag = false; //默认不输入信息
    /**
     * Set once the blink starts, so later rebinds of the last row do not build a new animation
     * while its holder still has one.
     * Only setInputFlag(false) clears it.
     */
    private boolean animationFlag = false; //默认不闪动

    public VoiceChatAdapter(Context mContext, ArrayList<VoiceChatBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_APP gets the left layout; TYPE_USER and any other type value get the right
        // layout.
        if (viewType == VoiceChatBean.TYPE_APP) {
            View view = inflater.inflate(R.layout.item_voice_chat_left, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_voice_chat_right, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyHolder instances.
        initHolder((MyHolder) holder, position);
    }

    private void initHolder(MyHolder holder, final int position) {
        // Final so the click listener below captures the bean and position of this bind.
        final VoiceChatBean tempBean = dataList.get(position);

        //配置头像
        if (tempBean.getType() == VoiceChatBean.TYPE_APP) {
            // App rows always show the launcher icon; user rows show their bitmap, or a default
            // icon when it is null.
            holder.iv_photo.setImageResource(R.mipmap.ic_launcher);
        } else {
            if (tempBean.getUserPhoto() == null) {
                holder.iv_photo.setImageResource(R.mipmap.voice_list_icon);
            } else {
                holder.iv_photo.setImageBitmap(tempBean.getUserPhoto());
            }
        }

        //配置文字
        if (tempBean.getClickType() == VoiceChatBean.CLICK_TYPE_HOME || tempBean.getClickType() == VoiceChatBean.CLICK_TYPE_WORK) {
            // The setting suffix is appended and then colored. For example, a 5-character message
            // plus a 2-character suffix gives 7 characters, and the span covers 5 to 7, so only
            // the suffix changes color.
            String tempSettingString = mContext.getResources().getString(R.string.text_voice_adapter_setting);
            String tempChatMsgString = tempBean.getStrChatMsg() + tempSettingString;
            SpannableStringBuilder tempBuilder = new SpannableStringBuilder(tempChatMsgString);
            ForegroundColorSpan settingColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_setting));
            tempBuilder.setSpan(settingColor, tempChatMsgString.length() - tempSettingString.length(), tempChatMsgString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_chat_msg.setText(tempBuilder);
        } else if (tempBean.getClickType() == 5) {
            // 点击类型5显示添加提示
            Spanned tempSpanned = Html.fromHtml("<font color='#888888'>" + mContext.getResources().getString(R.string.text_voice_add_clues1) + "</font>" + "<br>" +
                    mContext.getResources().getString(R.string.text_voice_add_clues2) + "<br>" +
                    mContext.getResources().getString(R.string.text_voice_add_clues3) + "<br>" +
                    mContext.getResources().getString(R.string.text_voice_add_clues4));
            // For click type 5 the bean's own text is not shown; the row shows four hint strings
            // on separate lines, with only the first in gray.
            holder.tv_chat_msg.setText(tempSpanned);
        } else {
            holder.tv_chat_msg.setText(tempBean.getStrChatMsg());
        }

        //点击事件
        holder.tv_chat_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bean's click type and the position captured when this row was last
                // bound.
                clickListener.onItemClickListener(tempBean.getClickType(), position);
            }
        });

        //第一个的上边距
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ((View) holder.iv_photo.getParent()).getLayoutParams();
        // Both branches write the margin because holders are recycled; a holder that once showed
        // row 0 would otherwise keep its extra top margin. The margin is applied to the avatar's
        // parent, the row root.
        if (position == 0) {
            params.topMargin = (int) mContext.getResources().getDimension(R.dimen.near_by_list_padding);
        } else {
            params.topMargin = 0;
        }
        ((View) holder.iv_photo.getParent()).setLayoutParams(params);


        //如果是最后一个，并且正在录音，则变化显示
        if (position == dataList.size() - 1) {
            // Only the last row can blink, and only while inputFlag is true.
            if (inputFlag) {
                // A new animation is built if the blink has not started yet, or if this holder has
                // none. That covers a recycled holder that now shows the last row.
                if (!animationFlag || holder.tv_chat_msg.getAnimation() == null) {
                    LogUtils.d("start voice animation");
                    animationFlag = true;
                    AnimationSet animationSet = new AnimationSet(true);
                    // Fades from full to 10% opacity over 1000 ms and repeats without end until
                    // cleared.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                    //设置动画持续时间
                    alphaAnimation.setDuration(1000);
                    //设置动画播放次数
                    alphaAnimation.setRepeatCount(Animation.INFINITE);
                    //添加动画加入动画集合
                    animationSet.addAnimation(alphaAnimation);
                    //启动动画
                    holder.tv_chat_msg.setAnimation(animationSet);
                }
            } else {
                LogUtils.d("stop voice animation");
                // Clearing the animation here stops the blink once input ends.
                holder.tv_chat_msg.clearAnimation();
            }
        } else {
            // Rows other than the last are cleared so that a recycled holder that blinked earlier
            // stops blinking.
            holder.tv_chat_msg.clearAnimation();
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type becomes the viewType that onCreateViewHolder uses to choose the layout.
        return this.dataList.get(position).getType();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.iv_photo)
        private ImageView iv_photo;

        @ViewInject(R.id.tv_chat_msg)
        private TextView tv_chat_msg;

        public MyHolder(View itemView) {
            super(itemView);
            MyXUtils.initViewInject(this, itemView);
        }
    }

    /**
     * The listener receives the tapped bean's click type and its row position.
     */
    public void setClassifyClickListener(VoiceChatClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Setting false also resets animationFlag, so the next true starts a fresh animation on the
     * last row.
     */
    public void setInputFlag(boolean inputFlag) {
        this.inputFlag = inputFlag;
        if (!inputFlag) {
            this.animationFlag = false;
        }
    }

    public boolean isInputFlag() {
        return inputFlag;
    }
}
