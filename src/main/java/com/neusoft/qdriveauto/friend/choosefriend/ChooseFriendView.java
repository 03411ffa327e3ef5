/*
 * Lists friends in a two-column grid so the user can tick members for a group, and sends the
 * chosen list to the presenter. The Bundle constructor reads GROUP_TYPE, GROUP_ID and
 * GROUP_FROM_TYPE before init() builds the presenter, so the presenter sees them. Checkbox taps go
 * through the presenter's canChoose and updateChooseState, and the presenter calls back
 * updateSureText and updateRightText. The title bar's 全选 and 确定 buttons lead to allChoose,
 * allNoChoose or requestChoose. The result comes back in chooseChangeState, which closes the
 * loading dialog opened in onClick and returns to a page picked by chooseType, groupId and
 * fromType.
 */
package com.neusoft.qdriveauto.friend.choosefriend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.creategroup.CreateGroupView;
import com.neusoft.qdriveauto.friend.editgroup.EditGroupView;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomChoosePersonView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 选择好友页面
 */

public class ChooseFriendView extends BaseLayoutView implements ChooseFriendContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private ChooseFriendContract.Presenter mPresenter;

    /**
     * 标题栏
     */
    @ViewInject(R.id.ctv_title)
    public CustomChoosePersonView titleView;

    @ViewInject(R.id.rv_choose)
    private RecyclerView rv_choose;
    private ChooseFriendAdapter mAdapter;
    /**
     * Read from GROUP_TYPE; decides which empty view is set and, in chooseChangeState, whether to
     * return to the create-group page.
     */
    private int chooseType = 0;
    private int groupId = 0;
    /**
     * Stays -1 unless the Bundle constructor sets it; only 1001 sends the result back with a plain
     * pageBack().
     */
    protected int fromType = -1;

    /**
     * Created on the first tap of 确定 and reused after that; chooseChangeState dismisses it.
     */
    private CustomLoadingDialog loadingDialog;

    public ChooseFriendView(Context context) {
        super(context);
        init(context);

    }

    public ChooseFriendView(Context context, Bundle args) {
        super(context, args);
        chooseType = args.getInt("GROUP_TYPE", 0);
        groupId = args.getInt("GROUP_ID", 0);
        fromType = args.getInt("GROUP_FROM_TYPE", -1);
        init(context);
    }

    public ChooseFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All constructors end here, but only the Bundle one sets chooseType, groupId and fromType
     * first; the others build the presenter with 0, 0.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_choose_user, this);
        MyXUtils.initViewInject(this);
        new ChooseFriendPresenter(this, chooseType, groupId);

        titleView.setTitle("选择成员");
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_choose.setLayoutManager(manager);
        // The adapter must exist before setEmptyView, which attaches its empty view to mAdapter.
        mAdapter = new ChooseFriendAdapter(null);
        // Types 1, 2 and 3 all get empty view 1 ("暂无可添加好友"); any other type gets no empty view.
        if (chooseType == 1) {
            setEmptyView(1);
        } else if (chooseType == 2) {

            setEmptyView(1);
        } else if (chooseType == 3) {

            setEmptyView(1);
        }
        rv_choose.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // mPresenter is only assigned in setPresenter, so the presenter built above must have
        // called it before this line runs.
        mPresenter.choosePersonType();
    }

    @Override
    public void viewResume() {
        super.viewResume();
    }

    @Override
    public void setPresenter(ChooseFriendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * When the list is empty, the select-all and confirm labels are set to empty text; otherwise
     * they show 全选 and 确定.
     */
    @Override
    public void setNewDate(List<DBUserBean> data) {
        ChatLog.e("ChooseFriendView===List<DBUserBean>" + data.size());
        mAdapter.setNewData(data);
        if (data.size() == 0) {
            titleView.setRightText("", this);
            titleView.setSureText("", this);
        } else {
            titleView.setRightText("全选", this);
            titleView.setSureText("确定", this);
        }
    }


    @Override
    public void updateSureText(int chooseSize) {
        titleView.updateSureText(chooseSize);
    }

    @Override
    public void allButtonEnable(boolean state) {
    }

    @Override
    public void sureButtonEnable(boolean state) {

    }

    @Override
    public void updateRightText(boolean allChoose, boolean create) {
        if (allChoose) {
            titleView.updateRightText("全不选", create);
        } else {
            titleView.updateRightText("全选", create);
        }
    }

    /**
     * Only valid after onClick has created loadingDialog. On success the result Bundle carries
     * EDIT_TYPE 1003.
     */
    @Override
    public void chooseChangeState(boolean state, String message) {
        loadingDialog.dismissCustomDialog();
        if (state) {
            Bundle bundle = new Bundle();
            bundle.putInt("EDIT_TYPE", 1003);
            setResultParam(bundle);
            // chooseType 1 or groupId -1 returns to CreateGroupView; otherwise fromType 1001 goes
            // back one page and any other value returns to EditGroupView.
            if (chooseType == 1 || groupId == -1) {// 根据传入的chooseType确认是不是要添加好友
                pageBack(CreateGroupView.class);
            } else {
//判断从那个页面添加成员
                if (fromType == 1001) {
                    pageBack();
                } else {
                    pageBack(EditGroupView.class);
                }


            }
        } else {
            showToastShort(message);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cb_choose) {
            // Ticking an unticked item first asks canChoose with the whole list; unticking is
            // always allowed.
            if (mAdapter.getData().get(position).isChoose() == false) {
                if (mPresenter.canChoose(mAdapter.getData())) {
                    mAdapter.getData().get(position).setChoose(!mAdapter.getData().get(position).isChoose());
                    mPresenter.updateChooseState(mAdapter.getData());
                } else {
                    mAdapter.getData().get(position).setChoose(mAdapter.getData().get(position).isChoose());
                    // The refused item is redrawn so the checkbox shows as unticked again.
                    mAdapter.notifyItemChanged(position);
                    showToastShort("很抱歉，群成员已超20人上限");
                }

            } else {
                mAdapter.getData().get(position).setChoose(!mAdapter.getData().get(position).isChoose());
                mPresenter.updateChooseState(mAdapter.getData());
            }


        } else if (view.getId() == R.id.iv_friendportrait) {
            Bundle bundle = new Bundle();
            bundle.putInt("USER_ID", mAdapter.getData().get(position).getUserId());
            bundle.putString("USER_NUM", mAdapter.getData().get(position).getUserNum());
            int userType = UserUtils.getInstance().getUserType(mAdapter.getData().get(position).getUserId());
            // A user type of 3 is passed to the detail page as 4; every other type is passed
            // unchanged.
            bundle.putInt("USER_TYPE", userType == 3 ? 4 : userType);
            addViewToPage(Construct.getPageNum(), new FriendDetailView(getViewContext(), bundle), true);

        }
    }

    @Override
    public void setEmptyView(int emptyType) {


        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_common, null);
        ImageView iv_pic = (ImageView) emptyView.findViewById(R.id.iv_pic);
        TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_content);
        iv_pic.setImageResource(R.mipmap.icon_blank_nofriendlist);
        mAdapter.setEmptyView(emptyView);

        // The text is set after the view is attached, which still works because the adapter holds
        // this same view; values other than 0 to 2 keep the layout's default text.
        if (emptyType == 0) {
            tv_content.setText("您还没有任何好友");
        } else if (emptyType == 1) {
            tv_content.setText("暂无可添加好友");
        } else if (emptyType == 2) {
            tv_content.setText("暂无可删除成员");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // The label both shows and stores the toggle state: 全选 selects all, and any other text
            // (全不选) clears all.
            if (titleView.getRightText().equals("全选")) {
                mPresenter.allChoose(mAdapter.getData());
            } else {
                mPresenter.allNoChoose(mAdapter.getData());
            }

        } else if (v.getId() == R.id.tv_sure) {
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(getViewContext());
            }
            loadingDialog.showCustomDialog();
            mPresenter.requestChoose(mAdapter.getData());
        }
    }
}
