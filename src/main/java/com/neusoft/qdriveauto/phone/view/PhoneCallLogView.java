/*
 * Displays the recent-calls list and switches among four panels: a loading spinner, an empty-log
 * message, a failure message with a reload button, and the list itself. Each constructor inflates
 * the layout, injects the annotated views and builds the list, starting in the loading state. The
 * presenter returns results through setCallLogData or setCallLogFailView. Both post their work to
 * the hosting Activity's UI thread, so they can be called from another thread as long as
 * getViewContext returns an Activity. setPresenter must run before a reload tap, a data delivery
 * or a row's call action, because each of those paths uses mPresenter.
 */
package com.neusoft.qdriveauto.phone.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.PhoneContract;
import com.neusoft.qdriveauto.phone.adapter.CallNumListner;
import com.neusoft.qdriveauto.phone.adapter.PhoneRecentAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 最近通话记录界面
 */
public class PhoneCallLogView extends BaseLayoutView implements PhoneContract.View, View.OnClickListener {
    @ViewInject(R.id.prg_recent)
    private ProgressBar prg_recent;
    @ViewInject(R.id.rv_recent)
    private RecyclerView rv_recent;
    @ViewInject(R.id.tv_call_log_empty)
    private TextView tv_no_callLog;
    @ViewInject(R.id.btn_call_log_reload)
    private Button btn_call_log_reload;
    @ViewInject(R.id.fail_call_log)
    private TextView tv_fail_call_log;
    private PhoneRecentAdapter mRecentAdapter;
    private PhoneContract.Presenter mPresenter;

    public PhoneCallLogView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneCallLogView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public PhoneCallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneCallLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(PhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_phone_call_log, this);
        MyXUtils.initViewInject(this);
        initRecentView(context);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reload shows the spinner first and then asks the presenter to fetch the call log
            // again. The result comes back through setCallLogData or setCallLogFailView.
            case R.id.btn_call_log_reload:
                switchView(6);
                mPresenter.getCallLog(getViewContext());
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
    }

    public void setCallLogFailView() {
        ((Activity) getViewContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchView(5);
            }
        });

    }

    public void setCallLogData(ArrayList<Map<String, Object>> callLog, HashMap<String, String> contacts) {
        Activity activity = (Activity) getViewContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list and an empty list both show the empty-log message, and in that case
                // the adapter's rows are left unchanged.
                if (callLog == null || callLog.size() == 0) {
                    switchView(1);
                } else {
                    // For a non-empty log, the presenter's refreshCallLog runs before the adapter
                    // receives the new rows and the list panel is shown.
                    mPresenter.refreshCallLog(getViewContext());
                    mRecentAdapter.setData(callLog);
                    mRecentAdapter.notifyDataSetChanged();
                    switchView(4);
                }

            }
        });
    }


    private void initRecentView(final Context context) {
        switchView(6);
        ArrayList<Map<String, Object>> mCallLogData = new ArrayList<>();
        // The adapter starts with an empty list that setCallLogData later replaces. Tapping a
        // row's number is forwarded to the presenter together with the construction context.
        mRecentAdapter = new PhoneRecentAdapter<>(getViewContext(), mCallLogData, new CallNumListner() {
            @Override
            public void call(String number) {
                mPresenter.callNumber(context, number);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_recent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recent.setAdapter(mRecentAdapter);
        btn_call_log_reload.setOnClickListener(this);
    }

    /**
     * state selects the visible panel: 6 is the spinner, 1 is the empty message, 5 is the failure
     * text plus the reload button, and 4 is the list. Every other widget is set to GONE, so
     * switchView(5) hides the list and the spinner while showing both the failure text and the
     * button.
     */
    private void switchView(int state) {
        rv_recent.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        prg_recent.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
        tv_no_callLog.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        tv_fail_call_log.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        btn_call_log_reload.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }


}
