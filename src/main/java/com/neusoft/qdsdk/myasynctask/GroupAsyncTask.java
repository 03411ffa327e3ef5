/*
 * Loads the ordered group list from CaCheUtils off the main thread and hands it to a TaskCallBack
 * on the main thread.
 */
package com.neusoft.qdsdk.myasynctask;

import android.os.AsyncTask;

import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.utils.CaCheUtils;

import java.util.List;

public class GroupAsyncTask extends AsyncTask<Integer, Integer, List<GroupBean>> {

    private TaskCallBack<List<GroupBean>> callBack;

    /**
     * The callback must be non-null, because onPostExecute calls it without a check.
     */
    public GroupAsyncTask(TaskCallBack<List<GroupBean>> callBack) {
        this.callBack = callBack;
    }

    /**
     * The Integer parameters are ignored.
     */
    @Override
    protected List<GroupBean> doInBackground(Integer... params) {
        return CaCheUtils.Group.getOrderGroupList();
    }

    @Override
    protected void onPostExecute(List<GroupBean> list) {
        super.onPostExecute(list);
        callBack.onFinish(list);
    }
}
