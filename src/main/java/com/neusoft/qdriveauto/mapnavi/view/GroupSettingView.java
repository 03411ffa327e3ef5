/*
 * A group-trip settings panel shown over the map, which the caller toggles with showSetting and
 * hideSetting. It mirrors the stored mute flag and lets the user add members, capped at 20. It can
 * also list online members, fetch the group destination invitation, leave the group, or go back to
 * the friend page. Network calls show a shared loading dialog and post their result back to the UI
 * thread before touching views, then switch the main page and push or resume the target view.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.FriendView;
import com.neusoft.qdriveauto.friend.checkonline.CheckOnlineView;
import com.neusoft.qdriveauto.friend.choosefriend.ChooseFriendView;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.netty.vo.TripPushVo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GroupSettingView extends BaseLayoutView {

    @ViewInject(R.id.ll_group_setting)
    private LinearLayout ll_group_setting;
    @ViewInject(R.id.fl_group_setting)
    private FrameLayout fl_group_setting;
    @ViewInject(R.id.iv_group_setting_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_mute)
    private CheckBox tv_mute;
    @ViewInject(R.id.tv_destination)
    private TextView tv_destination;
    @ViewInject(R.id.tv_add_group_friends)
    private TextView tv_add_group_friends;

    @ViewInject(R.id.tv_look_member)
    private TextView tv_look_member;
    @ViewInject(R.id.tv_exit_group)
    private TextView tv_exit_group;
    @ViewInject(R.id.tv_return_qd)
    private TextView tv_return_qd;
    /**
     * Built again for each successful destination fetch; it holds the most recent invitation
     * dialog.
     */
    CustomDialog customDialog;
    /**
     * Created lazily on the first network action and reused by both the destination and exit-group
     * requests.
     */
    private CustomLoadingDialog loadingDialog;


    public GroupSettingView(Context context) {
        super(context);
        init(context);
    }

    public GroupSettingView(Context context, Bundle bundle) {
        super(context, bundle);
        init(context);
    }

    public GroupSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_map_group_setting_dialog, this);
        MyXUtils.initViewInject(this);
        // Sets the checkbox from the stored mute flag, not from its layout default.
        tv_mute.setChecked(UserUtils.isMute());
    }

    @Event(value = {R.id.ll_group_setting, R.id.fl_group_setting, R.id.iv_group_setting_back})
    private void settingBGOnClick(View view) {
        // A tap on the panel itself does nothing, so the panel stays open. Taps on the outer frame
        // or the back icon close it.
        switch (view.getId()) {
            case R.id.ll_group_setting:
                break;
            default:
                hideSetting();
                break;
        }
    }


    /**
     * 添加群成员
     */
    @Event(value = {R.id.tv_add_group_friends})
    private void addFriends(View view) {
        List<EnterGroupUserBean> dbGroupUserList = CaCheUtils.Group.getEnterGroupUserList();
        // A null cached list counts as room to add. With 20 or more cached members, only a toast
        // is shown.
        if (dbGroupUserList != null && dbGroupUserList.size() >= 20) {
            showToastShort("很抱歉，群成员已超20人上限");
        } else {
            Bundle bundle = new Bundle();
            // These three values tell ChooseFriendView to add people to the current group. The
            // type code is 2 and the source code is 1001.
            bundle.putInt("GROUP_TYPE", 2);
            bundle.putInt("GROUP_ID", UserUtils.getInstance().getGroupId());
            bundle.putInt("GROUP_FROM_TYPE", 1001);
            addViewToPage(0, new ChooseFriendView(getViewContext(), bundle), true);
        }
    }


    @Event(value = {R.id.tv_look_member})
    private void tv_look_member(View view) {
        addViewToPage(0, new CheckOnlineView(getViewContext()), true);
    }

    /**
     * 切换静音
     */
    @Event(value = {R.id.tv_mute})
    private void tv_mute(View view) {
        // Toggles from the stored flag rather than the checkbox. The checkbox flips itself on
        // click, so it is then forced to match the new stored value.
        boolean mute = UserUtils.isMute();
        tv_mute.setChecked(!mute);
        UserUtils.setMute(!mute);
    }

    /**
     * 获取目的地并显示邀请对话框
     */
    @Event(value = {R.id.tv_destination})
    private void tv_destination(View view) {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getViewContext());
        }

        // Shown before the request starts; every callback path dismisses it.
        loadingDialog.showCustomDialog();
        QDNettyUtils.Group.getTripTermini(UserUtils.getInstance().getGroupId(), new CallbackListener<TripPushVo>() {
            @Override
            public void onFailure(int code, String msg) {
                // The callback may arrive off the UI thread, so view and dialog work is posted to
                // this view's thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        showToastShort(msg);
                    }
                });
            }

            @Override
            public void onSuccess(TripPushVo tripPushVo) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        customDialog = new CustomDialog(getViewContext());
                        customDialog.setTitle("目的地邀请");
                        customDialog.setTitleBold();
                        customDialog.setCancelText("忽略");
                        customDialog.setConfirmText("前往");
                        // The dialog text is the inviter's nickname followed by the destination
                        // name.
                        customDialog.setContext(tripPushVo.getNickname() + " 邀请您去: " + tripPushVo.getDestination());
                        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                            @Override
                            public void onConfirmClickListener() {
                                MyPoiBean myPoiBean = new MyPoiBean();
                                // The coordinates arrive as strings and are parsed to doubles. The
                                // result is used as the navigation end point.
                                myPoiBean.setLongitude(Double.parseDouble(tripPushVo.getGpsPo().getLog()));
                                myPoiBean.setLatitude(Double.parseDouble(tripPushVo.getGpsPo().getLat()));
                                myPoiBean.setAddress(tripPushVo.getDestination());
                                Bundle bundle = new Bundle();
                                // This flag and the POI tell MapNaviView to plan a route to the
                                // POI as the end station.
                                bundle.putBoolean("KEY_NAVIGATION_PLANNING_END_STATION", true);
                                bundle.putSerializable("KEY_MAP_NAVIGATION_MAIN_POI", myPoiBean);
                                ((MainPageView) getMainView()).changePage(1);
                                // Switches the main page to index 1 first, then opens or resumes
                                // MapNaviView with the bundle.
                                addOrResumeMainViewToPage(0, MapNaviView.class, bundle, false, true, true);
                            }

                            @Override
                            public void onCancelClickListener() {
                            }
                        });
                        customDialog.showCustomDialog();
                    }
                });
            }
        });
    }


    @Event(value = {R.id.tv_exit_group})
    private void tv_exit_group(View view) {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getViewContext());
        }

        loadingDialog.showCustomDialog();
        QDNettyUtils.Group.leaveGroup(new CallbackListener2() {
            @Override
            public void onSuccess() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        // After leaving the group, the panel is hidden before moving to the friend
                        // page. This way it is not left visible if the map view is resumed later.
                        hideSetting();
                        ((MainPageView) getMainView()).changePage(4);
                        // Same navigation as tv_return_qd: main page 4, then FriendView opened or
                        // resumed at index 5.
                        addOrResumeMainViewToPage(5, FriendView.class, new Bundle(), false, true, true);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissCustomDialog();
                        showToastShort(msg);
                    }
                });
            }
        });
    }

    /**
     * Returns to the friend page without leaving the group.
     */
    @Event(value = {R.id.tv_return_qd})
    private void tv_return_qd(View view) {
        ((MainPageView) getMainView()).changePage(4);
        addOrResumeMainViewToPage(5, FriendView.class, new Bundle(), false, true, true);
    }

    public void showSetting() {
        setVisibility(VISIBLE);
    }


    /**
     * Re-reads the mute flag, since it may have changed while the panel was off screen.
     */
    public void onResume() {
        tv_mute.setChecked(UserUtils.isMute());
    }

    public void hideSetting() {
        setVisibility(GONE);
    }
}
