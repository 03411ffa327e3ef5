/*
 * Shows one user's profile and a single action button whose label and click follow detailType:
 * accept a pending request, open the apply-message page, or confirm and delete a friend. The
 * Bundle constructor fills friend_id, friend_num and detailType before initView, which builds the
 * views, binds a FriendDetailPresenter and asks it for the user. The presenter answers through
 * showInformation, showToastShort or detailPageFinish, and each of these closes the loading
 * spinner. FriendRefreshBean events arrive on the main thread, recompute detailType from the
 * friend cache and relabel the button until viewDestroy unsubscribes.
 */
package com.neusoft.qdriveauto.friend.frienddetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.LoadUserPicUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.applymessage.ApplyMessageView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.utils.CaCheUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FriendDetailView extends BaseLayoutView implements FriendDetailContract.View {
    @ViewInject(R.id.ctv_title)
    public CustomTitleView ctv_title;
    @ViewInject(R.id.iv_portrait)
    public ImageView iv_portrait;
    @ViewInject(R.id.tv_detail_name)
    public TextView tv_detail_name;
    @ViewInject(R.id.tv_detail_id)
    public TextView tv_detail_id;
    @ViewInject(R.id.tv_detail_sex)
    public TextView tv_detail_sex;
    @ViewInject(R.id.tv_detail_address)
    public TextView tv_detail_address;
    @ViewInject(R.id.tv_detail_accept)
    public TextView tv_detail_accept;
    @ViewInject(R.id.tv_apply_content)
    public EditText tv_apply_content;
    private FriendDetailContract.Presenter mPresenter;
    private CustomDialog customDialog;
    private int friend_id;
    private String friend_num;
    // 详情页类型：1 隐藏按钮  2 好友(删除)  3 待接受  4 可添加
    private int detailType;

    private CustomLoadingDialog loadingDialog;

    /**
     * Without a Bundle, friend_id and detailType stay 0 and friend_num stays null; type 0 matches
     * no switch case, so the button keeps the layout's label and tapping it does nothing.
     */
    public FriendDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The extras are read before initView because initView uses detailType for the button and
     * passes all three values to the presenter; missing keys give -1, an empty string and -1.
     */
    public FriendDetailView(Context context,Bundle data) {
        super(context,data);
        friend_id = data.getInt("USER_ID",-1);
        friend_num = data.getString("USER_NUM","");
        detailType = data.getInt("USER_TYPE",-1);
        initView(context);
    }


    public FriendDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(FriendDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }
    private void initView(Context context){
        inflate(context, R.layout.layout_friend_frienddetail,this);
        MyXUtils.initViewInject(this);
        // The new presenter is not stored here; mPresenter is assigned only through setPresenter,
        // and the call at the end of initView needs it set by then.
        new FriendDetailPresenter(this);
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ctv_title.setTitle("详细资料");
        loadingDialog = new CustomLoadingDialog(getViewContext());
        // The spinner stays up until showInformation, detailPageFinish or showToastShort dismisses
        // it, or the search finds no user.
        loadingDialog.showCustomDialog();

        if(detailType == 1)
            tv_detail_accept.setVisibility(GONE);

        // The apply-message box only displays text: with no key listener and no focus it cannot be
        // edited.
        tv_apply_content.setFocusableInTouchMode(false);
        tv_apply_content.setKeyListener(null);
        tv_apply_content.setClickable(false);
        tv_apply_content.setFocusable(false);
        tv_apply_content.setKeyListener(null);

        // Type 1 already hid the button above; types 4, 2 and 3 get their labels here, and other
        // values keep the layout text.
        switch (detailType){
            case 4:
                tv_detail_accept.setText("添加好友");
                break;
            case 2:
                tv_detail_accept.setText("删除好友");
                break;
            case 3:
                tv_detail_accept.setText("接受");
                break;
        }

        mPresenter.getUserInformation(friend_id,friend_num,detailType);
    }
    @Override
    public void showInformation(DBUserBean user){
        LoadUserPicUtils.loadFriendImage(mContext,user,iv_portrait);
        tv_detail_name.setText(user.getNickname());
        tv_detail_name.setSelected(true);
        tv_detail_id.setText(user.getUserNum());
        tv_detail_address.setText(StringUtils.isEmpty(user.getCity())?"未知":user.getCity());
        String sex;
        // Code 1 gives 男, 0 gives 未知, and any other value, such as 2 or -1, gives 女.
        switch (user.getUserSex()){
            case 1:
                sex = "男";
                break;
            case 0:
                sex = "未知";
                break;
            default:
                sex = "女";
                break;
        }
        tv_detail_sex.setText(sex);
        if(StringUtils.isEmpty(user.getApplyContent())){
            tv_apply_content.setVisibility(GONE);
        }else{
            tv_apply_content.setVisibility(VISIBLE);
            tv_apply_content.setText(user.getApplyContent());
        }
        if(detailType == 1)
            tv_detail_accept.setVisibility(GONE);
        else
            tv_detail_accept.setVisibility(VISIBLE);
        loadingDialog.dismissCustomDialog();
    }
    @Override
    public void detailPageFinish() {
        loadingDialog.dismissCustomDialog();
        pageBack();
    }

    @Event(R.id.tv_detail_accept)
    private void tv_detail_accept(TextView textView){
        switch (detailType){
            case 3:
                // 接受好友请求
                loadingDialog.showCustomDialog();
                mPresenter.applyFriend(friend_id);
                break;
            case 4:
                // 申请添加好友
                Bundle bundle = new Bundle();
                bundle.putInt("FRIEND_ID",friend_id);
                addViewToPage(Construct.getPageNum(),new ApplyMessageView(getViewContext(),bundle),true);
                break;
            case 2:
                // 删除好友
                if(customDialog == null)
                    customDialog = new CustomDialog(getViewContext());
                customDialog.setTitle("是否确认删除该好友？");
                customDialog.setConfirmText("删除");
                customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                    @Override
                    public void onConfirmClickListener() {
                        loadingDialog.showCustomDialog();
                        mPresenter.delFriend(friend_id);
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
                customDialog.showCustomDialog();
                break;
        }
    }

    @Override
    public void showToastShort(String s) {
        // Closing the spinner here lets a message end the loading state started in initView or by
        // the button.
        super.showToastShort(s);
        loadingDialog.dismissCustomDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriendApply(FriendRefreshBean refreshBean) {
        if(CaCheUtils.Friend.getUserFriend(friend_id) != null){
            detailType = 2;
        }else if (detailType == 2){
            detailType = 4;
        }
        switch (detailType){
            case 3:
                // 接受好友请求
                tv_detail_accept.setText("接受");
                break;
            case 4:
                // 申请添加好友
                tv_detail_accept.setText("添加好友");
                break;
            case 2:
                // 删除好友
                tv_detail_accept.setText("删除好友");
                break;
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // This pairs with the register in initView so a destroyed page stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}
