/*
 * Shows the signed-in user's phone number and linked WeChat, Weibo and QQ accounts, lets the user
 * unlink one of those three, and opens the password and phone-number pages. Tapping a linked row
 * opens a one-item list dialog and then a confirm dialog; confirming stores the account kind in
 * type and asks the presenter to unlink it. The presenter's success callback sends a message to
 * handler, which reads type to choose the row to reset to the unlinked text, while a failure shows
 * a toast. The presenter built in initView registers itself through setPresenter, so presenter is
 * set before any tap can reach it.
 */
package com.neusoft.qdriveauto.mine.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.changephone.ChangePhoneView;
import com.neusoft.qdriveauto.mine.personinfo.utils.ListDialog;
import com.neusoft.qdriveauto.mine.setpassword.SetPasswordView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.utils.UserUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方账号设置界面
 */
public class AccountView extends BaseLayoutView implements AccountContract.View{
    private static final String TAG = "zed";
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    //手机号，微信，微博，QQ，密码
    @ViewInject(R.id.tv_account_phone_number)
    private TextView tv_account_phone_number;


    @ViewInject(R.id.tv_account_wechat)
    private TextView tv_account_wechat;
    @ViewInject(R.id.tv_account_weibo)
    private TextView tv_account_weibo;
    @ViewInject(R.id.tv_account_qq)
    private TextView tv_account_qq;
    @ViewInject(R.id.iv_arrow_wechat)
    private ImageView iv_arrow_wechat;
    @ViewInject(R.id.iv_arrow_weibo)
    private ImageView iv_arrow_weibo;
    @ViewInject(R.id.iv_arrow_qq)
    private ImageView iv_arrow_qq;

    @ViewInject(R.id.cl_account_wechat)
    private ConstraintLayout cl_account_wechat;
    @ViewInject(R.id.cl_account_weibo)
    private ConstraintLayout cl_account_weibo;
    @ViewInject(R.id.cl_account_qq)
    private ConstraintLayout cl_account_qq;
    @ViewInject(R.id.cl_account_password)
    private ConstraintLayout cl_account_password;

    //动态维护界面变化
    private int type = -1;
    /**
     * Built in initView on the thread that constructs the view, so its callback runs on that
     * thread's Looper even when the unlink result arrives on another thread.
     */
    private Handler handler;
    /**
     * Holds the list dialog shown last, so a new tap can dismiss it before building a replacement;
     * each of the three account click handlers reassigns it.
     */
    private  ListDialog ld;//自定义的弹出框
    /**
     * Snapshot taken once in setPersonInfo; it stays null when UserUtils has no user, and then the
     * three account click handlers do nothing.
     */
    private UserInfo userInfo;
    private AccountContract.Presenter presenter;

    /**
     * Called from the AccountPresenter constructor during initView; a later call replaces the
     * presenter that the three confirm buttons use.
     */
    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every constructor runs the same initView after the superclass constructor, so each path gets
     * the layout, presenter, injected fields and handler.
     */
    public AccountView(Context context) {
        super(context);
        initView(context);
    }

    public AccountView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);

    }
    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化视图
     * @param context
     */
    private void initView(Context context) {
        // Inflation must come before MyXUtils.initViewInject, which resolves the annotated ids
        // among the inflated children; otherwise the fields stay null.
        inflate(context, R.layout.layout_mine_account,this);
        // The instance is not kept here; its constructor hands itself back through setPresenter.
        new AccountPresenter(this);
        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_account_setting));
        // Runs after injection because it writes into the injected TextViews and ImageViews.
        setPersonInfo(context);
        handler =new Handler(new Handler.Callback(){

            @Override
            public boolean handleMessage(Message message) {

                // type is 1, 2 or 3 as set by a confirm button, matching WX_TYPE, WB_TYPE and
                // QQ_TYPE; with the initial -1 no row changes. For example, confirming on the
                // Weibo row sets type to 2, so a success message rewrites tv_account_weibo and
                // hides its arrow.
                if(type==1){
                    tv_account_wechat.setText(getViewContext().getString(R.string.text_mine_account_unbend));
                    iv_arrow_wechat.setVisibility(View.INVISIBLE);
                }else if(type==2){
                    tv_account_weibo.setText(getViewContext().getString(R.string.text_mine_account_unbend));
                    iv_arrow_weibo.setVisibility(View.INVISIBLE);
                }else if(type==3){
                    tv_account_qq.setText(getViewContext().getString(R.string.text_mine_account_unbend));
                    iv_arrow_qq.setVisibility(View.INVISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run afterwards as well.
                return false;
            }
        });
    }

    /**
     * 设置用户信息
     * @param context
     */
    private void setPersonInfo(Context context) {
        // Only non-empty values are written, and each account's arrow is shown only when its
        // nickname is present; empty rows keep the layout's text and arrow visibility.
        if(UserUtils.getInstance().getUserInfo()!=null){
            userInfo = UserUtils.getInstance().getUserInfo();
            if(!StringUtils.isEmpty(userInfo.getPhoneNumber())){
                tv_account_phone_number.setText(userInfo.getPhoneNumber());
            }
            if(!StringUtils.isEmpty(userInfo.getWxNickname())){
                tv_account_wechat.setText(userInfo.getWxNickname());
                iv_arrow_wechat.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.isEmpty(userInfo.getNickNameSinawb())){
                tv_account_weibo.setText(userInfo.getNickNameSinawb());
                iv_arrow_weibo.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.isEmpty(userInfo.getNickNameQq())){
                tv_account_qq.setText(userInfo.getNickNameQq());
                iv_arrow_qq.setVisibility(View.VISIBLE);
            }

        }
    }

    @Event(R.id.cl_account_password)
    private void passwordOnClick(ConstraintLayout constraintLayout){
        // Opens the password page through the base class's addViewToPage; the phone-number row
        // below uses the same call with ChangePhoneView.
        addViewToPage(6, new SetPasswordView(getViewContext()),true);
    }
    @Event(R.id.cl_account_phone_number)
    private void phoneNumOnClick(ConstraintLayout constraintLayout){
        addViewToPage(6, new ChangePhoneView(getViewContext()),true);
    }

    /**
     * 微信
     * @param constraintLayout
     */
    @Event(R.id.cl_account_wechat)
    private void wechatOnClick(ConstraintLayout constraintLayout){
        // WeChat counts as linked when either wxId or the union id is non-empty, so a row that
        // shows a nickname without either id does nothing on tap.
        if(userInfo!=null && (!TextUtils.isEmpty(userInfo.wxId) || !TextUtils.isEmpty(userInfo.getWxUnionId()))){
            // Dismissing the previous list first means this view never shows two list dialogs at
            // once.
            if(ld!=null){
                ld.dismiss();
            }
            ld = new ListDialog.Builder(getViewContext()).setData(new String[]{"解绑"}).//设置显示的数据
            setCancelable(true).//设置按物理返回键是否能取消弹窗
                    setNegativeBtnShow(true).//设置是否显示消极按钮
                    setTextColor(getResources().getColor(R.color.unConnectedTextBlue)).
                    setTitle("微信账号").//设置弹窗标题
                    create();
            ld.show();

            // The list holds only the unlink entry, so any item index leads to the confirm dialog.
            ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                //点击了解绑按钮
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The list closes before the confirm dialog opens, leaving only the confirm
                    // dialog on screen.
                    ld.cancel();
                    CustomDialog dialog = new CustomDialog(getViewContext());
                    dialog.setTitle(getResources().getString(R.string.text_mine_account_if_unbend_wx));
                    dialog.setConfirmText(getResources().getString(R.string.text_mine_account_off_bend));
                    dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // type must be set before edit, because the success path reads it
                            // later through the handler to choose the row to reset.
                            type = 1;
                            presenter.edit(type);
                        }

                        // Cancelling leaves both type and the linked account untouched.
                        @Override
                        public void onCancelClickListener() {

                        }
                    });
                    dialog.showCustomDialog();
                }
            });

        }


    }
    /**
     * 微博
     * @param constraintLayout
     */
    @Event(R.id.cl_account_weibo)
    private void weiboOnClick(ConstraintLayout constraintLayout){
        // Weibo counts as linked only through openIdSinawb; unlike WeChat and QQ, there is no
        // union-id alternative.
        if(userInfo!=null && !TextUtils.isEmpty(userInfo.openIdSinawb)){
            if(ld!=null){
                ld.dismiss();
            }
            ld = new ListDialog.Builder(getViewContext()).setData(new String[]{"解绑"}).//设置显示的数据
            setCancelable(true).//设置按物理返回键是否能取消弹窗
                    setTextColor(getResources().getColor(R.color.unConnectedTextBlue)).
                    setTitle("微博账号").//设置弹窗标题
                    setNegativeBtnShow(true).//设置是否显示消极按钮
                    create();
            ld.show();

            ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ld.cancel();
                    CustomDialog dialog = new CustomDialog(getViewContext());
                    dialog.setTitle(getResources().getString(R.string.text_mine_account_if_unbend_wb));
                    dialog.setConfirmText(getResources().getString(R.string.text_mine_account_off_bend));
                    dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // 2 selects the Weibo row in handleMessage and the WB_TYPE branch in
                            // AccountModel.edit.
                            type = 2;
                            presenter.edit(type);
                        }

                        @Override
                        public void onCancelClickListener() {

                        }
                    });
                    dialog.showCustomDialog();
                }
            });

        }

    }

    //QQ
    @Event(R.id.cl_account_qq)
    private void qqOnClick(ConstraintLayout constraintLayout){
        // QQ counts as linked when either openIdQq or the QQ union id is non-empty.
        if(userInfo!=null && (!TextUtils.isEmpty(userInfo.openIdQq) || !TextUtils.isEmpty(userInfo.getQqUnionId()))){
            if(ld!=null){
                ld.dismiss();
            }
            ld = new ListDialog.Builder(getViewContext()).setData(new String[]{"解绑"}).//设置显示的数据
            setCancelable(true).//设置按物理返回键是否能取消弹窗
                    setTextColor(getResources().getColor(R.color.unConnectedTextBlue)).
                    setTitle("QQ账号").//设置弹窗标题
                    setNegativeBtnShow(true).//设置是否显示消极按钮
                    create();
            ld.show();

            ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ld.cancel();
                    CustomDialog dialog = new CustomDialog(getViewContext());
                    dialog.setTitle(getResources().getString(R.string.text_mine_account_if_unbend_qq));
                    dialog.setConfirmText(getResources().getString(R.string.text_mine_account_off_bend));
                    dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // 3 selects the QQ row in handleMessage and the QQ_TYPE branch in
                            // AccountModel.edit.
                            type = 3;
                            presenter.edit(type);
                        }

                        @Override
                        public void onCancelClickListener() {

                        }
                    });
                    dialog.showCustomDialog();
                }
            });
            ld.show();
        }
    }

    @Override
    public void onUnbendSuccess() {
        Log.e(TAG, "onUnbendSuccess");
        // The message carries no data; handleMessage chooses the row from the current value of
        // type alone.
        Message message = new Message();
        handler.sendMessage(message);
    }

    @Override
    public void onUnbendFailure(int code, final String message) {
        // Shows the message from the server's failure reply, on this view's thread. type keeps the
        // value of the failed attempt.
        post(new Runnable() {
            @Override
            public void run() {
                // Only the message text reaches the user; the error code is not shown.
                showToastShort(message);
            }
        });
    }
}
