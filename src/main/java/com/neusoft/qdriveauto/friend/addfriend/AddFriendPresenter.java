/*
 * Runs the user search for AddFriendView. requestSearch hands the key to AddFriendModel and maps
 * each listener outcome to a view method, queued with the view's post so it runs on the UI thread.
 * A found user becomes a one-element list, and an empty result is passed on as null. The
 * constructor links itself to the view through setPresenter, so creating the presenter is all the
 * view does.
 */
package com.neusoft.qdriveauto.friend.addfriend;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.CallbackHasEmptyListener;

import java.util.ArrayList;
import java.util.List;

public class AddFriendPresenter implements AddFriendContract.Presenter {

    private AddFriendView mAddFriendView;

    /**
     * A null view leaves mAddFriendView unset; the view only ever passes itself.
     */
    public AddFriendPresenter(AddFriendView addFriendView) {
        if (addFriendView != null) {
            mAddFriendView = addFriendView;
            mAddFriendView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestSearch(String searchKey) {
        AddFriendModel.searchUser(searchKey, new CallbackHasEmptyListener<DBUserBean>() {
            @Override
            public void onFailure(int status, final String msg) {
                // The failure message goes straight to the view, which shows it as a toast.
                mAddFriendView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddFriendView.searchResultFailure(msg);
                    }
                });
            }

            @Override
            public void onSuccess(DBUserBean dbUserBean) {
                // The search answers with one bean, so the list always holds exactly one entry.
                final List<DBUserBean> dbUserBeanList = new ArrayList<>();
                dbUserBeanList.add(dbUserBean);
                mAddFriendView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddFriendView.searchResult(dbUserBeanList);
                    }
                });

            }

            @Override
            public void onEmpty() {
                mAddFriendView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null clears the adapter's data, so the list shows the "not found" empty
                        // view built in searchResult.
                        mAddFriendView.searchResult(null);
                    }
                });

            }
        });
    }
}
