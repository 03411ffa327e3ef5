/*
 * Shows the user's chosen apps in a two-row horizontal grid and lets the user edit that choice.
 * Loading runs on a worker thread through the presenter and fills three lists: all apps, the
 * chosen set framed by the friend entry and add button, and the copy that normal mode shows. The
 * add button switches the adapter to edit mode over all apps, where toggles are queued as pending
 * adds and deletes. The finish button writes those queues through the presenter and returns to the
 * shown list. A package broadcast receiver updates the lists when apps are installed or removed.
 */
package com.neusoft.qdriveauto.otherapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.FriendView;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdriveauto.otherapp.adapter.AppListAdapter;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdriveauto.otherapp.inter.AppClickListener;
import com.neusoft.qdriveauto.otherapp.service.BootReceiver;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OtherAppView extends BaseLayoutView implements OtherAppContract.View, AppClickListener {

    @ViewInject(R.id.rv_app_list)
    private RecyclerView rv_app_list;

    @ViewInject(R.id.tv_app_add_finish)
    private TextView tv_app_add_finish;

    private AppListAdapter adapter;

    private OtherAppContract.Presenter mPresenter;

    private HashMap<String, ArrayList<MyAppInformationBean>> appDataMap = new HashMap<>();
    private ArrayList<MyAppInformationBean> appDataAllList = new ArrayList<>();
    /**
     * The friend entry, the chosen apps and the add button.
     */
    private ArrayList<MyAppInformationBean> appDataSelectList = new ArrayList<>();
    /**
     * Apps toggled on during the current edit; they are stored when the finish button is pressed.
     */
    private ArrayList<MyAppInformationBean> appNeedAddList = new ArrayList<>();
    /**
     * Apps toggled off during the current edit; they are deleted by package name on finish.
     */
    private ArrayList<MyAppInformationBean> appNeedDelList = new ArrayList<>();
    /**
     * Copy of the chosen list that normal mode shows. It follows appDataSelectList only on load
     * and on finish. This same object is handed to the adapter and is only cleared and refilled,
     * never replaced.
     */
    private ArrayList<MyAppInformationBean> appDataShowList = new ArrayList<>();

    private CustomLoadingDialog customLoadingDialog;

    /**
     * Registered once in initAppList and unregistered in viewDestroy.
     */
    private BroadcastReceiver installedReceiver = null;

    public OtherAppView(Context context) {
        super(context);
        initView(context);
    }

    public OtherAppView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public OtherAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(OtherAppContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_other_app, this);
        // The presenter registers itself through setPresenter, so mPresenter is set before
        // initAppList uses it.
        OtherAppPresenter otherAppPresenter = new OtherAppPresenter(this);
        // Injection must run before initAppList, which uses rv_app_list and tv_app_add_finish.
        MyXUtils.initViewInject(this);

        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        // Stays up until the worker-thread load finishes and dismisses it.
        customLoadingDialog.showCustomDialog();

        initAppList();
    }

    /**
     * 更新完成按钮
     */
    @Event(R.id.tv_app_add_finish)
    private void appAddFinish(final TextView view) {

        appDataShowList.clear();
        appDataShowList.addAll(appDataSelectList);

        // Deletes run before adds, so a package found in both queues ends up stored.
        for(int i=0; i<appNeedDelList.size(); i++) {
            mPresenter.deleteAppInfo(appNeedDelList.get(i));
        }

        for(int i=0; i<appNeedAddList.size(); i++) {
            mPresenter.addAppInfo(appNeedAddList.get(i));
        }

        tv_app_add_finish.setVisibility(INVISIBLE);
        adapter.setEditFlag(false);
        adapter.setDataList(appDataShowList);
        adapter.notifyDataSetChanged();
        rv_app_list.scrollToPosition(0);
    }

    /**
     * 获取应用列表数据
     */
    private void initAppList() {

        // The null check keeps a single receiver per view.
        if(installedReceiver == null) {
            installedReceiver = new BootReceiver();
            ((BootReceiver)installedReceiver).setBootCallBackListener(new BootReceiver.BootCallBackListener() {
                @Override
                public void addApp(MyAppInformationBean beans) {
                    // A newly installed app joins only the all-apps list, not the chosen list.
                    appDataAllList.add(beans);
                    refreshAppList();
                }

                @Override
                public void deleteApp(MyAppInformationBean bean) {
                    // Matches by package name, removes the app from both lists and the database,
                    // then breaks so iteration stops right after the removal.
                    for(MyAppInformationBean myAppInformationBean : appDataAllList) {
                        if(myAppInformationBean.getPackageName().equals(bean.getPackageName())) {
                            appDataAllList.remove(myAppInformationBean);
                            appDataSelectList.remove(myAppInformationBean);
                            mPresenter.deleteAppInfo(myAppInformationBean);
                            refreshAppList();
                            break;
                        }
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them.
            filter.addDataScheme("package");
            getViewContext().registerReceiver(installedReceiver, filter);
        }

        tv_app_add_finish.setVisibility(INVISIBLE);
        // The package scan and the database read run off the UI thread; the list updates, the
        // refresh and the dialog dismissal go back to it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, ArrayList<MyAppInformationBean>> loadedMap = mPresenter.getAllAppData();
                ((MainActivity)getViewContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the all and chosen lists with the model's lists; the broadcast
                        // callbacks read these fields, so later installs and removals act on the
                        // new lists.
                        appDataMap = loadedMap;
                        appDataAllList = appDataMap.get(OtherAppModel.KEY_ALL_APP);
                        appDataSelectList = appDataMap.get(OtherAppModel.KEY_SELECT_APP);
                        // Clearing and refilling, rather than reassigning, keeps the adapter
                        // pointed at the list object it was given.
                        appDataShowList.clear();
                        appDataShowList.addAll(appDataSelectList);
                        refreshAppList();
                        if(customLoadingDialog != null) {
                            customLoadingDialog.dismissCustomDialog();
                        }
                    }
                });

            }
        });
        // The adapter is built while the load is still running, with an empty shown list; the
        // UI-thread update later fills that list and refreshes.
        adapter = new AppListAdapter(getViewContext(), appDataShowList);
        adapter.setEditFlag(false);
        adapter.setAppClickListener(this);
        rv_app_list.setAdapter(adapter);
        // Two spans in a horizontal grid give two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_app_list.setLayoutManager(layoutManager);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Pending adds and deletes from an unfinished edit are discarded and their toggles undone.
        for(MyAppInformationBean bean : appNeedAddList) {
            bean.setSelected(false);
            appDataSelectList.remove(bean);
        }
        for(MyAppInformationBean bean : appNeedDelList) {
            bean.setSelected(true);
            appDataSelectList.add(appDataSelectList.size()-1, bean);
        }
        appNeedAddList.clear();
        appNeedDelList.clear();
        refreshAppList();
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();

        if(installedReceiver != null) {
            // Matches the registration in initAppList.
            getViewContext().unregisterReceiver(installedReceiver);
        }
        tv_app_add_finish.setVisibility(INVISIBLE);
        adapter.setEditFlag(false);
        adapter.setDataList(appDataShowList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appOnClickListener(String packageName) {
        // Returns null when the package has no launchable activity, and then nothing happens.
        Intent intent = getViewContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getMyApplication().startActivity(intent);
        checkScreenOn();

        //应用切添加管理
        ScreenCaptureManager.getInstance(getViewContext()).changeOutApp();
    }

    @Override
    public void appOnSelectedListener(MyAppInformationBean myAppInformationBean, int position) {

        if(myAppInformationBean.isSelected()) {
            myAppInformationBean.setSelected(false);
            // position indexes appDataAllList because edit mode shows that list.
            appDataAllList.get(position).setSelected(false);
            appDataSelectList.remove(myAppInformationBean);
            for(int i=0; i<appNeedAddList.size(); i++) {
                if(myAppInformationBean.getPackageName().equals(appNeedAddList.get(i).getPackageName())) {
                    appNeedAddList.remove(i);
                    break;
                }
            }
            // Cancels a pending add for the same package, then queues a delete.
            appNeedDelList.add(myAppInformationBean);
        } else {
            myAppInformationBean.setSelected(true);
            appDataAllList.get(position).setSelected(true);
            // Inserting before the last element keeps the add button at the end: [friend, A, add]
            // plus B gives [friend, A, B, add].
            appDataSelectList.add(appDataSelectList.size()-1, myAppInformationBean);
            for(int i=0; i<appNeedDelList.size(); i++) {
                if(myAppInformationBean.getPackageName().equals(appNeedDelList.get(i).getPackageName())) {
                    appNeedDelList.remove(i);
                    break;
                }
            }
            // Cancels a pending delete for the same package, then queues an add.
            appNeedAddList.add(myAppInformationBean);
        }

        // Only the toggled cell is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void addApp() {

        tv_app_add_finish.setVisibility(VISIBLE);
        adapter.setEditFlag(true);
        // Edit mode lists every third-party app so that any of them can be toggled.
        adapter.setDataList(appDataAllList);
        adapter.notifyDataSetChanged();
        rv_app_list.scrollToPosition(0);

    }

    @Override
    public void friendApp() {
        // A logged-in user gets a FriendView page. Otherwise a MineView page opens with
        // KEY_GO_TO_LOGIN set, and the main view changes page.
        if (UserUtils.getInstance().getUserInfo() != null){
            FriendView friendView = new FriendView(mContext);
            addViewToPage(5, friendView, true);
        }else {
            //未登录
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_GO_TO_LOGIN", true);
            addOrResumeMainViewToPage(6, MineView.class, bundle, false, true, true);
            Log.e("trace", "friendApp addOrResumeMainViewToPage");
            ((MainPageView) Construct.getMainView()).changePage(5);
        }
    }

    private void refreshAppList() {
        if(adapter != null) {
            // Picks the list for the current mode, so background updates never swap in the other
            // mode's list.
            if(adapter.isEditFlag()) {
                adapter.setDataList(appDataAllList);
            } else {
                adapter.setDataList(appDataShowList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void checkScreenOn() {
        PowerManager powerManager = (PowerManager) MyApplication.getMyApplication().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
        // The 10000 ms timeout caps how long the lock can be held, and the release follows right
        // away.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP
                ,this.getClass().getName());
        wakeLock.acquire(10000);
        wakeLock.release();
    }
}
