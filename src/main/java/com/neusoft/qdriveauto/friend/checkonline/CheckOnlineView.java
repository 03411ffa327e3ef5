/*
 * Builds the member-status page: a two-column grid of members backed by CheckOnlineAdapter.
 * Creating the view shows a loading dialog and asks CheckOnlinePresenter for the member list. The
 * presenter later calls updateOnlineList, which reads the online member list from CaCheUtils, or
 * updateOnlineListonFailure; either path dismisses the dialog. Tapping a member opens
 * FriendDetailView on a new page with that member's id, number and type.
 */
package com.neusoft.qdriveauto.friend.checkonline;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.xutils.view.annotation.ViewInject;

public class CheckOnlineView extends BaseLayoutView implements CheckOnlineContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    private CheckOnlineContract.Presenter mPresenter;
    private CustomLoadingDialog loadingDialog;
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.rv_user_online)
    private RecyclerView recyclerView;
    private CheckOnlineAdapter mAdapter;
    public CheckOnlineView(Context context) {
        super(context);
        initView(context);
    }

    public CheckOnlineView(Context context, Bundle mArguments) {
        super(context, mArguments);
        initView(context);
    }

    public CheckOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_check_online, this);
        // The presenter only stores this reference at this point; the request is sent in the last
        // step, after ctv_title, recyclerView and loadingDialog exist.
        mPresenter = new CheckOnlinePresenter(this);
        // MyXUtils fills the @ViewInject fields here, so ctv_title and recyclerView must not be
        // used before this call.
        MyXUtils.initViewInject(this);
        loadingDialog=new CustomLoadingDialog(getViewContext());
        ctv_title.setTitle("查看成员");
        //配置recycleView
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext,2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with null data; the grid stays empty until updateOnlineList swaps in the cached
        // list with setNewData.
        mAdapter = new CheckOnlineAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // The dialog is shown before the request so that both presenter callbacks have a dialog to
        // dismiss.
        loadingDialog.showCustomDialog();
        mPresenter.getOnlinePerson();
    }

    @Override
    public void setPresenter(CheckOnlineContract.Presenter presenter) {
        this.mPresenter=presenter;
    }



    @Override
    public void updateOnlineList() {
        ChatLog.e("getZoneMemberList===onSuccess==updateOnlineList" + new Gson().toJson(CaCheUtils.Group.getOnlineMemberList()));
        mAdapter.setNewData(CaCheUtils.Group.getOnlineMemberList());
        loadingDialog.dismissCustomDialog();

    }

    @Override
    public void updateOnlineListonFailure() {
        loadingDialog.dismissCustomDialog();
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // CheckOnlineAdapter.convert reads the current user's id for every named row, so the page
        // leaves through pageBack once UserUtils has no user info.
        if (UserUtils.getInstance().getUserInfo()==null){
            pageBack();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putInt("USER_ID",mAdapter.getData().get(position).getUserId());
        bundle.putString("USER_NUM",mAdapter.getData().get(position).getUserNum());
        // A user type of 3 from UserUtils is passed to the detail page as 4; every other value is
        // passed unchanged.
        int userType = UserUtils.getInstance().getUserType(mAdapter.getData().get(position).getUserId());
        bundle.putInt("USER_TYPE",userType==3?4:userType);
        // Construct.getPageNum() supplies the page slot for the new FriendDetailView, which is
        // built with the bundle above.
        addViewToPage(Construct.getPageNum(),new FriendDetailView(getViewContext(),bundle),true);
    }
}
