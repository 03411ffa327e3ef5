/*
 * Lists pending friend requests from the CaCheUtils apply cache, with a placeholder when there are
 * none, and lets the user agree to one or open the applicant's detail page. Tapping a row's add
 * button shows a spinner and calls the presenter, which later calls updateAddFriendState or
 * showToastShort; both close the spinner. The list is reloaded from the cache on resume, after
 * each successful agreement and on every FriendRefreshBean event, which arrives between initView
 * and viewDestroy.
 */
package com.neusoft.qdriveauto.friend.newfriend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.NewFriendAdapter;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class NewFriendView extends BaseLayoutView implements NewFriendContract.View,BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener{
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.rv_newfriend)
    private RecyclerView rv_newFriend;
    private NewFriendAdapter mAdapter;
    private NewFriendContract.Presenter mPresenter;
    private CustomLoadingDialog loadingDialog;
    TextView emtpy_tv;
    ImageView emtpy_iv;

    public NewFriendView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    public NewFriendView(Context context) {
        super(context);
        initView(context);
    }
    public NewFriendView(Context context, Bundle data){
        super(context,data);
        initView(context);
    }

    public NewFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(NewFriendContract.Presenter presenter) {
        mPresenter = presenter;
    }


    private void initView(Context context){
        inflate(context, R.layout.layout_friend_newfriend,this);
        MyXUtils.initViewInject(this);
        // Unlike FriendDetailView, this registers with no isRegistered check, so initView must run
        // only once per instance.
        EventBus.getDefault().register(this);
        // The presenter binds itself through setPresenter while it is constructed, so mPresenter
        // is ready before any tap.
        new NewFriendPresenter(this);

        ctv_title.setTitle(getResources().getString(R.string.new_friend));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getViewContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_newFriend.setLayoutManager(layoutManager);

        // Later refreshes call replaceData with a new read of this same cache.
        mAdapter = new NewFriendAdapter(CaCheUtils.ApplyFriend.getUserFriendApplyList());
        // The adapter shows this placeholder, with its own picture and text, while the list is
        // empty.
        View emptyView = LayoutInflater.from(getViewContext()).inflate(R.layout.layout_empty_common,null);
        emtpy_iv = emptyView.findViewById(R.id.iv_pic);
        emtpy_tv = emptyView.findViewById(R.id.tv_content);
        emtpy_tv.setText("暂无好友申请");
        emtpy_iv.setImageResource(R.mipmap.icon_blank_friendlist);
        rv_newFriend.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add button reacts. The spinner is created on the first tap, which is why
        // showToastShort and updateAddFriendState check it for null, and the row's FriendApplyVo
        // supplies the applicant id.
        if(view.getId() == R.id.tv_add_btn){
            if(loadingDialog == null)
                loadingDialog = new CustomLoadingDialog(getViewContext());
            loadingDialog.showCustomDialog();
            mPresenter.agreeAddFriend(((FriendApplyVo)mAdapter.getData().get(position)).getFromUserId());
        }
    }

    @Override
    public void showToastShort(String msg) {
        // The spinner is closed here too, so a failed agreement ends the loading state.
        super.showToastShort(msg);
        if(loadingDialog != null)
            loadingDialog.dismissCustomDialog();
    }

    @Override
    public void updateAddFriendState() {
        if(loadingDialog != null)
            loadingDialog.dismissCustomDialog();
        // The whole list is rebuilt from the cache instead of editing the tapped row.
        mAdapter.replaceData(CaCheUtils.ApplyFriend.getUserFriendApplyList());
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // The cache is reread whenever the page resumes.
        mAdapter.replaceData(CaCheUtils.ApplyFriend.getUserFriendApplyList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendChange(FriendRefreshBean refreshBean) {
        mAdapter.replaceData(CaCheUtils.ApplyFriend.getUserFriendApplyList());
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // This matches the unconditional register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("USER_ID",((FriendApplyVo)mAdapter.getData().get(position)).getFromUserId());
        bundle.putString("USER_NUM",((FriendApplyVo)mAdapter.getData().get(position)).getUserNum());
        bundle.putInt("USER_TYPE",UserUtils.getInstance().getUserType(((FriendApplyVo)mAdapter.getData().get(position)).getFromUserId()));
        addViewToPage(5,new FriendDetailView(getViewContext(),bundle),true);
    }
}
