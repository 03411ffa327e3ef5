/*
 * Requests the zone member list through CheckOnlineModel and forwards the result to
 * CheckOnlineView. Both callbacks switch to the UI thread with HandlerUtils before touching the
 * view. On failure the view shows the server message as a toast and closes its loading dialog. On
 * success the view reloads from the cache, because onSuccess carries no data itself.
 */
package com.neusoft.qdriveauto.friend.checkonline;

import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.HandlerUtils;

public class CheckOnlinePresenter implements CheckOnlineContract.Presenter {

    private CheckOnlineView mCheckOnlineView;


    public CheckOnlinePresenter(CheckOnlineView checkOnlineView) {
        if(checkOnlineView != null) {
            this.mCheckOnlineView = checkOnlineView;
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void getOnlinePerson() {
        CheckOnlineModel.getGroupOnlinePerson(new CallbackListener2() {
            @Override
            public void onFailure(int i, final String s) {
                ChatLog.e("getZoneMemberList===onSuccess==onFailure");

                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast with the failure text s comes first; updateOnlineListonFailure
                        // then dismisses the loading dialog that the view opened before the
                        // request.
                        mCheckOnlineView.showToastShort(s);
                        mCheckOnlineView.updateOnlineListonFailure();
                    }
                });
            }

            @Override
            public void onSuccess() {
                ChatLog.e("getZoneMemberList===onSuccess==onSuccess");
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatLog.e("getZoneMemberList===onSuccess== mCheckOnlineView.post(");
                        // The fetched members are not passed here; the view reads them back from
                        // CaCheUtils.
                        mCheckOnlineView.updateOnlineList();
                    }
                });

            }
        });
    }
}
