/*
 * Shows the walkie-talkie talk state as two panels that replace each other: a speaking panel with
 * a microphone animation or a five-step volume indicator plus a prompt line, and a listening panel
 * with the other party's head image and text. Every constructor inflates the layout and binds the
 * views through init, so the public methods are usable right after construction. updateVol and
 * startChat switch to the speaking side, and both setWalkieUser overloads switch to the listening
 * side. Most setters compare against the current state first, so repeated calls with the same
 * values do not reset views or reload images.
 */
package com.neusoft.qdriveauto.friend.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.ViewInject;

/**
 * customized  view 讲话动画
 */
public class SpeakView extends BaseLayoutView {
    /**
     * The annotated views are filled by MyXUtils.initViewInject in init, after inflation, so they
     * stay null until init has run.
     */
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.fl_vol)
    FrameLayout fl_vol;
    @ViewInject(R.id.iv_vol0)
    ImageView iv_vol0;
    @ViewInject(R.id.iv_vol1)
    ImageView iv_vol1;
    @ViewInject(R.id.iv_vol2)
    ImageView iv_vol2;
    @ViewInject(R.id.iv_vol3)
    ImageView iv_vol3;
    @ViewInject(R.id.iv_vol4)
    ImageView iv_vol4;
    @ViewInject(R.id.tv_speak_content)
    TextView tv_speak_content;
    @ViewInject(R.id.iv_mic)
    ImageView iv_mic;
    @ViewInject(R.id.ll_speak)
    LinearLayout ll_speak;
    @ViewInject(R.id.ll_listen)
    LinearLayout ll_listen;
    /**
     * Holds the five volume images in level order 0 to 4, so a level number is used directly as
     * the index.
     */
    private ImageView[] volumeArray;
    /**
     * Assigned only in playGrabMicAnim, so stopGrabMicAnim must not run before playGrabMicAnim has
     * run at least once, or anim is still null.
     */
    private AnimationDrawable anim;

    public SpeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SpeakView(Context context, AttributeSet circularImg) {
        super(context, circularImg);
        init(context);
    }

    public SpeakView(Context context) {
        super(context);
        init(context);
    }

    public SpeakView(Context context, Bundle arguments) {
        super(context, arguments);
        init(context);
    }

    /**
     * The layout must be inflated before injection so the ids can be found, and the array is built
     * after injection so it holds the bound views rather than nulls.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_speak_view, this);
        MyXUtils.initViewInject(this);
        volumeArray = new ImageView[]{iv_vol0, iv_vol1, iv_vol2, iv_vol3, iv_vol4};
    }

    /**
     * 更新音量
     */
    public void updateVol(int vol) {
        // vol must be 0 to 4, since it indexes volumeArray directly; any other value throws
        // ArrayIndexOutOfBoundsException. Showing a volume level also leaves the listening panel
        // and replaces the microphone animation with the indicator.
        if (isListenShow()) {
            hideListen();
        }
        if (iv_mic.getVisibility() != View.GONE) {
            iv_mic.setVisibility(View.GONE);
        }
        if (fl_vol.getVisibility() != View.VISIBLE) {
            fl_vol.setVisibility(View.VISIBLE);
        }
        if (volumeArray[vol].getVisibility() != View.VISIBLE) {
            volumeArray[vol].setVisibility(View.VISIBLE);
        }
        // Only the current level stays visible: for vol 2, iv_vol2 is shown and iv_vol0, iv_vol1,
        // iv_vol3 and iv_vol4 are set to GONE.
        for (int i = 0; i < volumeArray.length; i++) {
            if (i == vol) {
                if (volumeArray[i].getVisibility() != View.VISIBLE) {
                    volumeArray[i]
                            .setVisibility(View.VISIBLE);
                }
            } else {
                if (volumeArray[i].getVisibility() != View.GONE) {
                    volumeArray[i].setVisibility(View.GONE);
                }
            }
        }
        // The default prompt is written only when the line is empty, so text set earlier through
        // setContentText is not overwritten on every volume update.
        if (TextUtils.isEmpty(tv_speak_content.getText())) {
            setContentText("点击对讲机按钮停止说话");
        }
    }

    /**
     * 开始说话时候，麦克风的动画
     */
    public void playGrabMicAnim() {
        iv_mic.setVisibility(View.VISIBLE);
        fl_vol.setVisibility(View.GONE);
        // A fresh drawable is fetched and started on each call, and it replaces the previous one
        // held in anim.
        anim = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.grab_mic);
        iv_mic.setImageDrawable(anim);
        anim.start();
    }

    public void stopGrabMicAnim() {
        iv_mic.setVisibility(View.GONE);
        fl_vol.setVisibility(View.VISIBLE);
        // Only level 0 is made visible here; the other level images keep whatever visibility the
        // last updateVol left them with.
        iv_vol0.setVisibility(View.VISIBLE);
        anim.stop();
    }

    /**
     * 设置聊天上的显示文字
     */
    public void setContentText(CharSequence text) {
        // Skips setText when the text is unchanged. Both the current text and the argument are
        // compared as strings, so a null text throws.
        if (!tv_speak_content.getText().toString().equals(text.toString())) {
            tv_speak_content.setText(text);
        }
    }

    /**
     * 设置对讲机打开之后对方的信息
     *
     * @param resourceId 图片资源id
     * @param show       显示的文字
     */
    public void setWalkieUser(int resourceId, String show) {
        if (isSpeakShow()) {
            hideSpeak();
        }
        if (!isListenShow()) {
            showListen();
        }
        // The tag on tv_content stores the key of the last head image, here the resource id as a
        // string, so the same id is not applied again on each call.
        if (tv_content.getTag() == null || !tv_content.getTag().toString().equals(String.valueOf(resourceId))) {
            iv_head.setImageResource(resourceId);
            tv_content.setTag(String.valueOf(resourceId));
        }
        if (!tv_content.getText().toString().equals(show)) {
            tv_content.setText(show);
        }

    }
    /***
     * 设置对讲机打开之后对方的信息
     * @param url 图片地址
     * @param show 显示的文字
     */
    public void setWalkieUser(String url, String show) {
        if (isSpeakShow()) {
            hideSpeak();
        }
        if (!isListenShow()) {
            showListen();
        }
        // Shares the same tag with the resource-id overload, so switching between a URL and an id
        // reloads the image. While a URL loads, or if it fails, the w0 image is shown.
        if (tv_content.getTag() == null || !tv_content.getTag().toString().equals(url)) {
            ImageLoaderUtils.with(mContext)
                    .placeholder(R.mipmap.w0)
                    .error(R.mipmap.w0)
                    .loadFriend(url)
                    .intoMark(iv_head);
            tv_content.setTag(url);
        }
        if (!tv_content.getText().toString().equals(show)) {
            tv_content.setText(show);
        }
    }


    /**
     * 对讲机打开成功
     */
    public void startChat() {
        // updateVol(0) hides the listening panel and shows the lowest volume level before the
        // speaking panel is made visible.
        updateVol(0);
        showSpeak();
        setContentText("点击对讲机按钮停止说话");
    }

    /**
     * 主动停止对讲
     */
    public void stopChat() {
        // Only the speaking panel is hidden; the listening panel is not shown again here.
        hideSpeak();
        setContentText("点击对讲机按钮停止说话");
    }

    public boolean isSpeakShow() {
        return ll_speak.getVisibility() == View.VISIBLE;
    }

    public boolean isListenShow() {
        return ll_listen.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏对讲
     */
    public void hideSpeak() {
        ll_speak.setVisibility(View.GONE);
    }

    /**
     * 隐藏接听
     */
    public void hideListen() {
        ll_listen.setVisibility(View.GONE);
    }

    /**
     * 显示对讲
     */
    public void showSpeak() {
        ll_speak.setVisibility(View.VISIBLE);
    }

    /**
     * 显示接听
     */
    public void showListen() {
        ll_listen.setVisibility(View.VISIBLE);
    }
}
