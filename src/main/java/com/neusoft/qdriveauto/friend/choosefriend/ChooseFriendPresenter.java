/*
 * Drives the friend selection screen in the three modes set by type. choosePersonType loads the
 * candidate list for the mode from CaCheUtils, clears every isChoose flag and hands the list to
 * the view. Later calls receive the view's list back, count the flags, apply the 20-member cap
 * outside removal mode, and update the confirm count and select-all text. requestChoose collects
 * the chosen users and either edits the local list of a group still being created or sends an add
 * or delete request, reporting through chooseChangeState.
 */
package com.neusoft.qdriveauto.friend.choosefriend;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendPresenter implements ChooseFriendContract.Presenter {
    private ChooseFriendView mChooseFriendView;

    /**
     * 1：创建群聊的时候
     * 2：邀请朋友加群
     * 3：查看成员踢人
     */
    private int type;
    /**
     * 如果是创建群聊的的时候，groupId为-1
     * 否则就是实际的群Id
     */
    private int groupId;


    /**
     * Members currently cached for groupId; it is read once in the constructor and used only to
     * size groupHasPersonNum.
     */
    private List<DBUserBean> nowInGroupUserList;
    /**
     * Starting head count for the 20-member cap. In create mode it is one more than the cached
     * list, so 4 cached members give 5; in the other modes it equals the list size.
     */
    private int groupHasPersonNum;

    public ChooseFriendPresenter(ChooseFriendView mChooseFriendView, int type, int groupId) {
        if (mChooseFriendView!=null){
            this.mChooseFriendView=mChooseFriendView;
            this.mChooseFriendView.setPresenter(this);
        }
        this.type=type;
        this.groupId=groupId;
        //获取群里人数
        nowInGroupUserList=CaCheUtils.Group.getNowInGroupUserList(groupId);
        if (type==1){
            groupHasPersonNum=nowInGroupUserList.size()+1;
        }else {
            groupHasPersonNum=nowInGroupUserList.size();
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void requestChoose(List<DBUserBean> mDatas) {
        //储存选中用户的id
        List<Integer> chooseUserIds = new ArrayList<>();
        List<DBUserBean> chooseUserBeans = new ArrayList<>();
        // Ids go to the network calls and whole beans go to the local list updates; both lists
        // keep the on-screen order.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChoose()){
                chooseUserIds.add(mDatas.get(i).getUserId());
                chooseUserBeans.add(mDatas.get(i));
            }
        }
        if (type==1){
            // Create mode sends no request: the chosen users are appended to the cached list for
            // the new group, and success is reported at once on the calling thread.
            CaCheUtils.Group.addCurrentGroupUserList(chooseUserBeans);
            mChooseFriendView.chooseChangeState(true,"");

        }else if (type==2){
            ChooseFriendModel.addGroupUsers(groupId, chooseUserIds, new CallbackListener<GroupBean>() {
                @Override
                public void onFailure(int i, final String s) {
                    // Results are posted before touching the view. This branch posts with
                    // HandlerUtils, while the removal callbacks use the view's own post.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mChooseFriendView.chooseChangeState(false,s);
                        }
                    });

                }

                @Override
                public void onSuccess(GroupBean groupBean) {
                    mChooseFriendView.post(new Runnable() {
                        @Override
                        public void run() {
                            mChooseFriendView.chooseChangeState(true,"");

                        }
                    });
                }
            });

        }else if (type==3){
            //创建群的时候，踢人
            if (groupId==-1){
                // A groupId of -1 marks a group still being created, so removal only edits the
                // local list through DBUtils and succeeds at once.
                DBUtils.Group.delCurrentGroupUserList(chooseUserBeans);
                mChooseFriendView.chooseChangeState(true,"");
            }else {
                // For an existing group, the chosen ids go to the server; the result comes back
                // through chooseChangeState, carrying the server message on failure.
                ChooseFriendModel.delGroupUsers(groupId, chooseUserIds, new CallbackListener2() {
                    @Override
                    public void onFailure(int i, final String s) {
                        mChooseFriendView.post(new Runnable() {
                            @Override
                            public void run() {
                                mChooseFriendView.chooseChangeState(false,s);
                            }
                        });
                    }
                    @Override
                    public void onSuccess() {
                        mChooseFriendView.post(new Runnable() {
                            @Override
                            public void run() {
                                mChooseFriendView.chooseChangeState(true,"");
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void choosePersonType() {
        // The friend list is used only to pick the empty-view state in modes 1 and 2: 0 when the
        // user has no friends, otherwise 1. Mode 3 always passes 2.
        List<DBUserBean> allFriendList=CaCheUtils.Friend.getUserFriendList();
        //如果是创建群聊
        if (type==1){
            List<DBUserBean> chooseFriendList=new ArrayList<>();
            // The candidates are copied into a new ArrayList, but the beans inside are shared and
            // their flags are reset below. The addAll result is only logged.
            ChatLog.e("choosePersonType===addAll" + chooseFriendList.addAll(CaCheUtils.Group.getAddCreateGroupUserList()));
            if (allFriendList.size()==0) {
                mChooseFriendView.setEmptyView(0);
            }else {mChooseFriendView.setEmptyView(1);}
            for (int i = 0; i < chooseFriendList.size(); i++) {
                chooseFriendList.get(i).setChoose(false);
            }
            mChooseFriendView.setNewDate(chooseFriendList);
        }else if (type==2){//如果是邀请新成员
            if (allFriendList.size()==0){ mChooseFriendView.setEmptyView(0);}else {mChooseFriendView.setEmptyView(1);}
            List<DBUserBean> chooseFriendList=CaCheUtils.Group.getAddGroupUserList(groupId);
            for (int i = 0; i < chooseFriendList.size(); i++) {
                chooseFriendList.get(i).setChoose(false);
            }
            mChooseFriendView.setNewDate(chooseFriendList);

        }else if (type==3){//如果是群成员踢人
            List<DBUserBean> chooseFriendList=CaCheUtils.Group.getNowInGroupUserList(groupId);
            //1、先删除 自己的Bean
            int removeIndex=-1;
            for (int i = 0; i < chooseFriendList.size(); i++) {
                // Scans the whole list and keeps the last index whose id matches the signed-in
                // user, so the user cannot pick themself for removal. With no match, nothing is
                // removed.
                if (chooseFriendList.get(i).getUserId()==UserUtils.getInstance().getUserInfo().getUserId()) {
                    removeIndex=i;
                }
            }
            if (removeIndex!=-1){
                chooseFriendList.remove(removeIndex);
            }
            mChooseFriendView.setEmptyView(2);
            for (int i = 0; i < chooseFriendList.size(); i++) {
                chooseFriendList.get(i).setChoose(false);
            }
            mChooseFriendView.setNewDate(chooseFriendList);
        }

    }

    @Override
    public void updateChooseState(List<DBUserBean> mDatas) {
        // Counts the isChoose flags. With groupHasPersonNum 15, 5 chosen gives 20, which is still
        // within the cap, so the count and select-all text update; with 6 chosen, nothing on
        // screen changes.
        int num=0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChoose()) {
                num++;
            }
        }
        // Removal mode has no cap: the count always shows, all chosen gives
        // updateRightText(true,true), and a partly chosen non-empty list gives (false,true).
        if (type==3) {
            //选中的人数
            mChooseFriendView.updateSureText(num);
            //判断是否是全选状态，否则是清空状态
            if (mDatas.size()==num){
                mChooseFriendView.updateRightText(true,true);
            }else {
                //正常状态下
                if (mDatas.size()<=0){
                    mChooseFriendView.updateRightText(false,false);
                }else {
                    mChooseFriendView.updateRightText(false,true);
                }
            }
        }else {
            //如果当前人数+选中人数不超过群人数上限
            if (groupHasPersonNum + num <= 20) {
                //选中的人数
                mChooseFriendView.updateSureText(num);
                //判断是否是全选状态，否则是清空状态
                updateRightTextState(mDatas, num);
            }
        }

    }

    @Override
    public boolean canChoose(List<DBUserBean> mDatas) {
        // The cap test here is strict. With groupHasPersonNum 15, it returns true while 4 are
        // chosen (19) and false once 5 are chosen (20). Removal mode always returns true.
        int num=0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChoose()) {
                num++;
            }
        }
        if (type==3){return true;}
        if (num + groupHasPersonNum < 20){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Passes (true,true) when num equals the list size; otherwise a non-empty list gets
     * (false,true).
     */
    private void updateRightTextState(List<DBUserBean> mDatas, int num) {
        if (mDatas.size()==num){
            mChooseFriendView.updateRightText(true,true);
        }else {
            //正常状态下
            if (mDatas.size()<=0){
                mChooseFriendView.updateRightText(false,false);
            }else {
                mChooseFriendView.updateRightText(false,true);
            }
        }
    }

    @Override
    public boolean allChoose(List<DBUserBean> mDatas) {
        if (type==3){
            // Removal mode ticks everything without any cap, then refreshes the list, the count
            // and the select-all text.
            int length = mDatas.size();
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChoose(true);
            }
            mChooseFriendView.setNewDate(mDatas);
            //选中的人数
            mChooseFriendView.updateSureText(length);
            updateRightTextState(mDatas, length);
            return true;
        }else {
            // length is the head count after adding every candidate. With 15 in the group and 6
            // candidates, 21 exceeds 20, so nothing is ticked, a toast is shown and false is
            // returned. With 5 candidates, all are ticked and the confirm count shows 20 - 15 = 5.
            int length = mDatas.size() + groupHasPersonNum;
            if (length <= 20) {
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setChoose(true);
                }
                mChooseFriendView.setNewDate(mDatas);
                //选中的人数
                mChooseFriendView.updateSureText(length - groupHasPersonNum);
                updateRightTextState(mDatas, length - groupHasPersonNum);
                return true;
            } else {
                mChooseFriendView.showToastShort("很抱歉，群成员已超20人上限");
                return false;
            }
        }

    }

    @Override
    public boolean allNoChoose(List<DBUserBean> mDatas) {
        // Clears every flag and resets the count to 0 in every mode without any cap check; the
        // return value is always false.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setChoose(false);
        }
        mChooseFriendView.setNewDate(mDatas);
        //选中的人数
        mChooseFriendView.updateSureText(0);
        updateRightTextState(mDatas, 0);

        return false;
    }
}
