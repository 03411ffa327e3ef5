/*
 * Shows the add-friend search screen: a title edit box, a custom on-screen keyboard whose 搜索 key
 * starts a search, and a result list backed by AddFriendAdapter. Focusing the edit box hides the
 * list and shows the keyboard. Pressing the search key hides the keyboard, shows a loading dialog
 * and asks the presenter to search. The presenter's callbacks close the dialog and either fill the
 * list or show a toast. Tapping a row opens a friend detail page, and tapping the add button opens
 * an apply-message page. EventBus registration happens during setup and is undone in viewDestroy.
 */
package com.neusoft.qdriveauto.friend.addfriend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.applymessage.ApplyMessageView;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdriveauto.friend.view.KeyboardView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleEditNoMicTextView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加好友
 */

public class AddFriendView extends BaseLayoutView implements AddFriendContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnFocusChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Set by AddFriendPresenter's constructor through setPresenter while initView runs, so it is
     * ready before any search click.
     */
    private AddFriendContract.Presenter mPresenter;
    @ViewInject(R.id.cev_title)
    private CustomTitleEditNoMicTextView ctv_title;
    @ViewInject(R.id.rv_add_friend)
    private RecyclerView rv_add_friend;
    @ViewInject(R.id.keyboard)
    private KeyboardView keyboardView;
    private AddFriendAdapter mAdapter;
    /**
     * Created on the first search click. searchResult and searchResultFailure dismiss it, and both
     * are reached only after such a click.
     */
    private CustomLoadingDialog loadingDialog;
    @ViewInject(R.id.rl_add_friend)
    private RelativeLayout rl_add_friend;


    public AddFriendView(Context context) {
        super(context);
        initView(context);
    }

    public AddFriendView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public AddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void setPresenter(AddFriendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Every constructor calls this. Inflation must come before MyXUtils.initViewInject so the
     * injected fields can be found in the inflated layout.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_friend_addfriend, this);
        MyXUtils.initViewInject(this);
        // EventBus throws on a second registration of the same subscriber, so registration happens
        // only when not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new AddFriendPresenter(this);
        ctv_title.setEditTextHintStr("请输入用户手机号/ID");
        keyboardView.setEditText(ctv_title.getEt_search_key());
        // The keyboard's search key is routed to this view's onClick, which starts the search.
        keyboardView.joinOnClick("搜索", this);
        LinearLayoutManager manager = new LinearLayoutManager(getViewContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_add_friend.setLayoutManager(manager);
        // Starts with no data; the empty view is attached later, on the first result.
        mAdapter = new AddFriendAdapter(null);
        rv_add_friend.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        ctv_title.getEditText().setOnFocusChangeListener(this);
        // Editing the key hides results from the previous search until the next one returns.
        ctv_title.setSearchClickListener(new CustomTitleEditNoMicTextView.SearchClickListener() {
            @Override
            public void searchKeyChange(String searchKey) {
                if (rv_add_friend.getVisibility() != GONE) {
                    rv_add_friend.setVisibility(GONE);
                }

            }
        });
        // Tapping the background closes the keyboard and moves focus to the title, taking it away
        // from the edit box.
        rl_add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView.getVisibility() == VISIBLE) {
                    keyboardView.setVisibility(GONE);
                    ctv_title.setFocusable(true);
                    ctv_title.setFocusableInTouchMode(true);
                    ctv_title.requestFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One dialog is created lazily and reused for every later search.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getViewContext());
        }
        keyboardView.setVisibility(GONE);
        ChatLog.e("onFocusChange========clearFocus");
        // Moving focus to the title takes it from the edit box, so a later tap on the box fires
        // onFocusChange again and reshows the keyboard.
        ctv_title.setFocusable(true);
        ctv_title.setFocusableInTouchMode(true);
        ctv_title.requestFocus();
        loadingDialog.showCustomDialog();
        // The raw text is sent untrimmed; an empty box still sends an empty key.
        mPresenter.requestSearch(ctv_title.getEt_search_key().getText().toString());
    }

    @Override
    public void searchResult(List<DBUserBean> result) {
        rv_add_friend.setVisibility(VISIBLE);
        // Called on the UI thread through the presenter's post. A null result, from the empty
        // outcome, clears the list.
        loadingDialog.dismissCustomDialog();
        mAdapter.setNewData(result);
        // The empty view is built only once: the first search builds it and later searches reuse
        // it.
        if (mAdapter.getEmptyView() == null) {
            //此页面默认数据为空显示
            View emptyView = LayoutInflater.from(getViewContext()).inflate(R.layout.layout_empty_common, null);
            ImageView iv_pic = emptyView.findViewById(R.id.iv_pic);
            TextView tv_content = emptyView.findViewById(R.id.tv_content);
            tv_content.setText("抱歉，搜索不到此ID/手机号");
            iv_pic.setImageResource(R.mipmap.team_icon_blank_search);
            mAdapter.setEmptyView(emptyView);
        }
        if (rv_add_friend.getVisibility() != VISIBLE) {
            rv_add_friend.setVisibility(VISIBLE);
        }
    }

    @Override
    public void searchResultFailure(String message) {
        // The list keeps its previous visibility and data; only the dialog closes and the message
        // is shown.
        loadingDialog.dismissCustomDialog();
        showToastShort(message);
    }

    /**
     * Reached only through add buttons, which the adapter registers for non-friend rows other than
     * your own. Only user types 3 and 4 open ApplyMessageView, carrying FRIEND_ID; other types do
     * nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        int type = UserUtils.getInstance().getUserType(mAdapter.getData().get(position).getUserId());
        if (type == 4 || type == 3) {
            bundle.putInt("FRIEND_ID", mAdapter.getData().get(position).getUserId());
            addViewToPage(5, new ApplyMessageView(getViewContext(), bundle), true);
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
    }

    /**
     * Registered on the title's edit text only. Gaining focus swaps the result list for the
     * keyboard, and losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ChatLog.e("onFocusChange========");
            rv_add_friend.setVisibility(GONE);
            keyboardView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void viewPause() {
        super.viewPause();
        if (keyboardView != null) {
            keyboardView.setVisibility(GONE);
        }
    }

    /**
     * 收到刷新好友数据的请求
     * 刷新当前的好友数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriendApply(FriendRefreshBean dbUserBean) {
        // Re-binding the same list makes convert run again, so each add button reflects the
        // updated friend store.
        mAdapter.replaceData(mAdapter.getData());
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Pairs with the registration in initView, so a destroyed view stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        int type = UserUtils.getInstance().getUserType(mAdapter.getData().get(position).getUserId());
        bundle.putInt("USER_ID", mAdapter.getData().get(position).getUserId());
        bundle.putString("USER_NUM", mAdapter.getData().get(position).getUserNum());
        bundle.putInt("USER_TYPE", type);
        addViewToPage(5, new FriendDetailView(getViewContext(), bundle), true);
    }
}
