/*
 * Builds the "mine" screen. It inflates the layout, creates its own presenter, binds the injected
 * views and fills the header from the stored user. Each row click opens a child page by calling
 * addViewToPage with 6. Rows that need an account open the login page when no user info is stored.
 * The header is refreshed from EventBus login events, from viewResume and after logout, which goes
 * through the presenter and returns via logoutSuccess or logoutFailed. The view registers with
 * EventBus when it is built and unregisters in viewDestroy.
 */
package com.neusoft.qdriveauto.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.aboutus.AboutView;
import com.neusoft.qdriveauto.mine.account.AccountView;
import com.neusoft.qdriveauto.mine.feedback.FeedbackView;
import com.neusoft.qdriveauto.mine.login.LoginView;
import com.neusoft.qdriveauto.mine.notice.NoticeView;
import com.neusoft.qdriveauto.mine.offlinemapdata.OfflineMapDataView;
import com.neusoft.qdriveauto.mine.ownservice.ServiceView;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdriveauto.mine.setting.SettingView;
import com.neusoft.qdriveauto.mine.usehelp.UseHelpView;
import com.neusoft.qdriveauto.mine.view.CustomMineItemView;
import com.neusoft.qdriveauto.wifilink.LinkHelpView;
import com.neusoft.qdriveauto.wifilink.ShowLinkBean;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CircleImageView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的界面
 */

public class MineView extends BaseLayoutView implements MineContract.View{

    /**
     * Assigned by the MinePresenter constructor through setPresenter while initView runs.
     */
    private MineContract.Presenter presenter;
    /**
     * Fields marked ViewInject, and the Event handlers below, are bound by MyXUtils.initViewInject
     * after the layout is inflated.
     */
    @ViewInject(R.id.cl_mine_login)
    private ConstraintLayout cl_mine_login;
    @ViewInject(R.id.iv_mine_portrait)
    private CircleImageView iv_mine_portrait; //个人头像
    @ViewInject(R.id.tv_mine_name)
    private TextView tv_mine_name; //个人名
    @ViewInject(R.id.cl_link_offlinemap)
    private ConstraintLayout cl_link_offlinemap;
    @ViewInject(R.id.mine_use_link)
    private CustomMineItemView mine_use_link;
    @ViewInject(R.id.cl_link_setting)
    private ConstraintLayout cl_link_setting;
    @ViewInject(R.id.cl_account_setting)
    private ConstraintLayout cl_account_setting;
    @ViewInject(R.id.cl_feedback)
    private ConstraintLayout cl_feedback;
    @ViewInject(R.id.cl_aboutus)
    private ConstraintLayout cl_aboutus;
    @ViewInject(R.id.cl_service)
    private ConstraintLayout cl_service;
    @ViewInject(R.id.mine_btn_logout)
    private Button mine_btn_logout;
    @ViewInject(R.id.mine_miv_wifi)
    private CustomMineItemView mine_miv_wifi;
    @ViewInject(R.id.iv_message)
    private ImageView iv_message;
    TextView textView;
    @ViewInject(R.id.cl_use_help)
    private ConstraintLayout cl_use_help;

    /**
     * Shown once logout is confirmed and dismissed by either logout callback.
     */
    private CustomLoadingDialog customLoadingDialog;

    /**
     * Bundle read from getParam on each resume; it is checked for the KEY_GO_TO_LOGIN flag.
     */
    private Bundle mBundleParam = null;

    /**
     * All four constructors end in initView, so every creation path registers with EventBus and
     * builds the screen.
     */
    public MineView(Context context, Bundle bParam) {
        super(context, bParam);
        Log.e("hou", "MineView(Context context, Bundle bParam)");
        initView(context);
    }

    public MineView(Context context) {
        super(context);
        Log.e("hou", "MineView(Context context)");
        initView(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("hou", "MineView(Context context, @Nullable AttributeSet attrs)");
        initView(context);
    }

    public MineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e("hou", "MineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)");
        initView(context);
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The order matters. The layout is inflated before initViewInject binds fields to it, and
     * updateUserInfo runs only after the fields it writes are bound.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        inflate(context, R.layout.layout_mine, this);
        // The instance is not stored here, because its constructor calls setPresenter(this).
        new MinePresenter(this);
        MyXUtils.initViewInject(this);
        updateUserInfo();
        // Created at the end of setup, so it exists before any logout can be confirmed.
        customLoadingDialog = new CustomLoadingDialog(context);
        Log.e("hou", "MineView initView");
    }

    /**
     * 更新当前用户信息
     */
    private void updateUserInfo() {
        // Non-null user info counts as signed in. In that case the logout button is shown, along
        // with the nickname and an avatar.
        if (UserUtils.getInstance().getUserInfo() != null) {
            mine_btn_logout.setVisibility(VISIBLE);
            tv_mine_name.setText(UserUtils.getInstance().getUserInfo().getNickname());
            //判断是否有设置头像网络地址
            if (!StringUtils.isEmpty(UserUtils.getInstance().getUserInfo().getUserIcon())) {
                ImageLoaderUtils.with(mContext).loadFriend(UserUtils.getInstance().getUserInfo().getUserIcon()).into(iv_mine_portrait);
            } else {
                //判断是否选择自定义头像
                if (UserUtils.getInstance().getUserInfo().getHeadPortraitNum() >= 0) {
                    ImageLoaderUtils.with(mContext).loadFriend(MAppUtil.getLocationHead(UserUtils.getInstance().getUserInfo().getHeadPortraitNum())).into(iv_mine_portrait);
                } else {
                    //未设置头像
                    ImageLoaderUtils.with(getViewContext()).load(R.mipmap.setting_icon_image).placeholder(R.mipmap.setting_icon_image).setRound(true).into(iv_mine_portrait);
                }
            }
        } else {
            // GONE takes the logout button out of the layout while no user is stored.
            mine_btn_logout.setVisibility(GONE);
            tv_mine_name.setText(getString(R.string.text_mine_click_to_login));
            ImageLoaderUtils.with(getViewContext().getApplicationContext()).load(R.mipmap.setting_icon_image).into(iv_mine_portrait);
        }
    }

    /**
     * 登录点击事件
     *
     * @param view
     */
    @Event({R.id.cl_mine_login})
    private void loginOnClick(ConstraintLayout view) {
        // A signed-in user goes to the profile page, anyone else to the login page. viewResume and
        // needLogin make the same choice.
        if (UserUtils.getInstance().getUserInfo() != null) {
            addViewToPage(6, new PersonInfoView(getViewContext()), true);
        } else {
            addViewToPage(6, new LoginView(getViewContext()), true);
        }

    }

    @Event({R.id.cl_link_setting})
    private void linkOnClick(ConstraintLayout view) {
        addViewToPage(6, new SettingView(getViewContext()), true);
    }

    @Event({R.id.cl_account_setting})
    private void accountOnClick(ConstraintLayout view) {
        // Account settings also need a user; without one, the login page opens instead.
        if (UserUtils.getInstance().getUserInfo() != null) {
            addViewToPage(6, new AccountView(getViewContext()), true);
        } else {
            addViewToPage(6, new LoginView(getViewContext()), true);
        }
    }

    /**
     * 意见反馈
     *
     * @param view
     */
    @Event({R.id.cl_feedback})
    private void feedbackOnClick(ConstraintLayout view) {
        addViewToPage(6, new FeedbackView(getViewContext()), true);
    }

    /**
     * 关于我们
     *
     * @param view
     */
    @Event({R.id.cl_aboutus})
    private void aboutusOnClick(ConstraintLayout view) {
        addViewToPage(6, new AboutView(getViewContext()), true);
    }

    /**
     * 客服
     *
     * @param view
     */
    @Event({R.id.cl_service})
    private void serviceOnClick(ConstraintLayout view) {
        addViewToPage(6, new ServiceView(getViewContext()), true);
    }

    /**
     * 登出
     *
     * @param button
     */
    @Event({R.id.mine_btn_logout})
    private void logoutOnClick(Button button) {
        //退出登录
        CustomDialog customDialog = new CustomDialog(getViewContext());
        // The dialog asks for confirmation. Logout starts only from the confirm callback, and
        // cancel does nothing.
        customDialog.setTitle(getResources().getString(R.string.text_mine_if_logout));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                // The request is sent first, then the loading dialog is shown. logoutSuccess or
                // logoutFailed closes it.
                presenter.requestLogout();
                customLoadingDialog.showCustomDialog();
            }

            @Override
            public void onCancelClickListener() {
            }
        });
        customDialog.showCustomDialog();
    }

    @Event({R.id.mine_miv_wifi})
    private void noticeOnClick(CustomMineItemView button) {
        // When there is no link, posting ShowLinkBean leaves the link flow to its subscriber. When
        // linked, the dialog depends on the link mode.
        if (!MyApplication.isLink) {
            EventBus.getDefault().post(new ShowLinkBean());
        } else {
            CustomDialog customDialog = new CustomDialog(getViewContext());
            // 0: USB 互联, 1: Wi-Fi 互联
            if (LinkConfig.getInstance().getLinkMode() == 0) {
                // Single confirm button with empty callbacks, so this dialog only informs.
                customDialog.setConfirmSingle();
                customDialog.setTitle("当前使用USB互联方式,如使用Wi-Fi互联,请先断开USB数据线查看帮助页面,确认是否支持以及连接方法");
                customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                    @Override
                    public void onConfirmClickListener() {
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
                customDialog.showCustomDialog();

            } else if (LinkConfig.getInstance().getLinkMode() == 1) {
                customDialog.setTitle("确定要断开与xxx互联吗？");
                customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                    @Override
                    public void onConfirmClickListener() {
                        // Confirming stops the ScreenCaptureManager's network communication.
                        ScreenCaptureManager.getInstance(getViewContext()).stopNetworkCommunication();
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
                customDialog.showCustomDialog();
            }

        }
    }

    /**
     * Overloads noticeOnClick by parameter type; the message icon opens the notice page.
     */
    @Event({R.id.iv_message})
    private void noticeOnClick(ImageView button) {
        addViewToPage(6, new NoticeView(getViewContext()), true);
    }

    @Event({R.id.cl_use_help})
    private void useHelp(ConstraintLayout layout) {
        addViewToPage(6, new UseHelpView(getViewContext()), true);
    }

    /**
     * Opens link help through LinkHelpView.start with 0, rather than through addViewToPage.
     */
    @Event({R.id.mine_use_link})
    private void offlinemapOnClick(CustomMineItemView button) {
        LinkHelpView.start(this, 0);
    }

    /**
     * Opens the offline map data page; this overload differs from the previous one only by
     * parameter type.
     */
    @Event({R.id.cl_link_offlinemap})
    private void offlinemapOnClick(ConstraintLayout button) {
        addViewToPage(6, new OfflineMapDataView(getViewContext()), true);
    }



    /**
     * Runs on the main thread. Only a SUCCESS login code refreshes the header; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mineLoginState(LoginEventBean bean) {
        Log.e("hou", "MineView LoginEventBean");
        if (bean.getCode() == LoginEventBean.LoginEnum.SUCCESS) {
            //登录成功刷新数据
            updateUserInfo();
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Pairs with the register call in initView, so the destroyed view stops receiving login
        // and NeedLoginBean events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        Log.e("hou", "MineView viewResume");
        // The header is refreshed on every resume, so it matches the stored user.
        updateUserInfo();
        Log.e("hou", "MineView viewResume updateUserInfo");
        // KEY_GO_TO_LOGIN defaults to false when it is missing. When it is true, this routes to
        // the profile or login page the same way a header tap does.
        mBundleParam = getParam();
        if (mBundleParam != null) {
            Log.e("hou", "MineView viewResume mBundleParam.getBoolean ==" + mBundleParam.getBoolean("KEY_GO_TO_LOGIN", false));
            if (mBundleParam.getBoolean("KEY_GO_TO_LOGIN", false)) {
                if (UserUtils.getInstance().getUserInfo() != null) {
                    addViewToPage(6, new PersonInfoView(getViewContext()), true);
                } else {
                    addViewToPage(6, new LoginView(getViewContext()), true);
                    Log.e("hou", "MineView viewResume addViewToPage LoginView");
                }
            }
        }
    }

    @Override
    public void logoutSuccess() {
        // The loading dialog closes and a success toast shows. Then the login page is opened, and
        // the header is refreshed from whatever user info remains.
        customLoadingDialog.dismissCustomDialog();
        showToastShort(mContext.getString(R.string.text_mine_logout_success));
        addViewToPage(6, new LoginView(getViewContext()), true);
        updateUserInfo();
    }

    @Override
    public void logoutFailed(String message) {
        // The loading dialog closes and only the SDK message is shown.
        customLoadingDialog.dismissCustomDialog();
        showToastShort(message);
    }

    /**
     * A posted NeedLoginBean routes the same way as a header tap, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needLogin(NeedLoginBean event) {
        if (UserUtils.getInstance().getUserInfo() != null) {
            addViewToPage(6, new PersonInfoView(getViewContext()), true);
        } else {
            addViewToPage(6, new LoginView(getViewContext()), true);
        }
    }
}
