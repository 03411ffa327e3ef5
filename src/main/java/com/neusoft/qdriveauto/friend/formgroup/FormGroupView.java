/*
 * Screen for joining a group by typed text, or for starting group creation. Focusing the text box
 * lifts the create-group block, fades out the tips image and slides a custom keyboard up from the
 * bottom. Tapping the background reverses these steps. The keyboard's join key submits the text
 * directly to the network helper, while the create button goes through the presenter and gets its
 * answer back in judgeCanCreateGroup. Both paths share one lazily built loading dialog, and each
 * network callback is moved to the UI thread before it touches views.
 */
package com.neusoft.qdriveauto.friend.formgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.creategroup.CreateGroupView;
import com.neusoft.qdriveauto.friend.view.KeyboardView;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FormGroupView extends BaseLayoutView implements View.OnFocusChangeListener,FormGroupContract.View ,View.OnClickListener{

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.edit_group)
    private EditText edit_group;
    @ViewInject(R.id.keyboard)
    private KeyboardView keyboardView;
    @ViewInject(R.id.iv_tips)
    private ImageView iv_tips;
    @ViewInject(R.id.rl_form_group)
    private RelativeLayout rl_form_group;
    @ViewInject(R.id.ll_create_group)
    private LinearLayout ll_create_group;

    private FormGroupContract.Presenter mPresenter;
    private CustomLoadingDialog loadingDialog;


    public FormGroupView(Context context) {
        super(context);
        init(context);
    }

    public FormGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FormGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FormGroupView(Context context, Bundle bundle){
        super(context, bundle);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.layout_form_group, this);
        MyXUtils.initViewInject(this);
        mPresenter = new FormGroupPresenter(this);
        keyboardView.setEditText(edit_group);
        ctv_title.setTitle("组队");
        edit_group.setOnFocusChangeListener(this);
        // The keyboard's join key calls onClick below, which submits the typed group text.
        keyboardView.joinOnClick(this);

        // A tap on the background collapses the keyboard only while it is showing.
        rl_form_group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView.getVisibility() == View.VISIBLE){
                    iv_tips.setVisibility(View.VISIBLE);
                    // Full opacity is restored because the fade run on focus leaves the tips image
                    // at alpha 0.
                    iv_tips.setAlpha(1);
                    keyboardView.setVisibility(GONE);
                    // Lowers the create-group block back to where it was before the lift.
                    AnimationUtil.setTranslateAnimation(ll_create_group, -100, 0);

                    // Moving focus to the title takes it away from the text box, so the next tap
                    // on the box fires onFocusChange again and reopens the keyboard.
                    ctv_title.setFocusable(true);
                    ctv_title.setFocusableInTouchMode(true);
                    ctv_title.requestFocus();
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled; the collapse is done by the background tap above.
        if (hasFocus) {
            // Lifts the create-group block 100 px; the background tap's move from -100 to 0 undoes
            // it.
            AnimationUtil.setTranslateAnimation(ll_create_group, 0,-100);
            iv_tips.setVisibility(View.GONE);
            AnimationUtil.setAlphaAnimation(iv_tips, 1, 0);
            keyboardView.setVisibility(View.VISIBLE);
            // The background stays disabled while the keyboard slides in, so a tap cannot collapse
            // it mid-slide; the listener enables it again when the 500 ms slide ends.
            rl_form_group.setEnabled(false);
            AnimationUtil.inFromBottomAnimation(keyboardView, keyboardView.getContext(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rl_form_group.setEnabled(true);
                }
            });
        }
    }

    /**
     * Bound by xUtils to the create-group button. The loading dialog is built on first use and
     * shared with onClick; the presenter's answer arrives in judgeCanCreateGroup, which dismisses
     * it.
     */
    @Event(R.id.btn_create_group)
    private void createGroup(Button btn){
        if (loadingDialog == null)
            loadingDialog = new CustomLoadingDialog(getViewContext());
        loadingDialog.showCustomDialog();
        mPresenter.judgeCanCreateGroup();
    }

    @Override
    public void setPresenter(FormGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void judgeCanCreateGroup(boolean canCreate, String errorMsg) {
        // The dialog exists here because createGroup built it before starting the check.
        loadingDialog.dismissCustomDialog();
        if (canCreate){
            // On success the create-group page is added; on failure the server's reason is shown
            // as a toast.
            addViewToPage(5, new CreateGroupView(getViewContext()), true);
        }else {
            showToastShort(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Blank input is turned away here with a toast, and no request is sent.
        if (StringUtils.isEmpty(edit_group.getText().toString())){
            showToastShort("无法提交为空的信息！");
            return;
        }

        if (loadingDialog == null)
            loadingDialog = new CustomLoadingDialog(getViewContext());

        loadingDialog.showCustomDialog();
        // Success is posted to this view and failure goes through HandlerUtils, so both reach the
        // UI thread before the dialog is touched; success closes this page, and failure shows the
        // server message.
        QDNettyUtils.Group.addGroup(edit_group.getText().toString(), new CallbackListener2() {
            @Override
            public void onSuccess() {
                FormGroupView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        pageBack();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        showToastShort(message);
                    }
                });
            }
        });
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Without a signed-in user, the page goes back to OtherAppView.
        if (UserUtils.getInstance().getUserInfo() == null)
            pageBack(OtherAppView.class);
    }
}
