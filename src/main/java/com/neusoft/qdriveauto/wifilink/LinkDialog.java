/*
 * Runs the device search-and-connect dialog. It asks ScreenCaptureManager to search in hotspot or
 * WUGAN mode, lists the devices reported back through WifiConnectCallback, and connects either the
 * one the user taps or, on a first launch, the one matching the stored history. A search starts
 * from initView when the AUTO_LINK preference is set, or from startSearch. A Handler runs the
 * delayed dialog show (message 0) and the 20-second search timeout (message 1). The fields
 * isFirst, rememberLink and linkCanche are shared across calls: dismissDialog clears isFirst, a
 * tap or auto reconnect fills linkCanche, and saveLinkHistory copies it into rememberLink and
 * LINK_HISTORY.
 */
package com.neusoft.qdriveauto.wifilink;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.wificonnection.WifiConnectCallback;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.button.StateButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LinkDialog extends BaseLayoutView implements BaseQuickAdapter.OnItemClickListener, WifiConnectCallback {

    @ViewInject(R.id.fl_link_dialog)
    private FrameLayout fl_link_dialog;
    @ViewInject(R.id.iv_dialog_help)
    private ImageView iv_dialog_help;
    @ViewInject(R.id.tv_dialog_title)
    private TextView tv_dialog_title;
    @ViewInject(R.id.rv_link)
    private RecyclerView rv_link;
    @ViewInject(R.id.tv_refresh)
    private StateButton tv_refresh;
    @ViewInject(R.id.tv_cancel)
    private StateButton tv_cancel;
    @ViewInject(R.id.pb_dialog_loading)
    private ProgressBar pb_title_loading;
    private LinkAdapter linkAdapter;
    private MyHandler handler;
    /**
     * Holds the device most recently sent to connectDevice, whether by a tap or by auto reconnect.
     * saveLinkHistory persists whatever it holds at that moment.
     */
    private SearchDevice linkCanche;
    private boolean isSearching = false;
    /**
     * These mode values are passed to changeWifiConnectedMode, and type uses them to choose the
     * title, the hint text and the help page.
     */
    private final int WUGAN_LINK = 1;
    private final int WIFI_LINK = 0;
    /**
     * type starts as WIFI_LINK and is re-read from the WUGAN_LINK preference on every
     * startFindWifi.
     */
    int type = WIFI_LINK;
    /**
     * Only the two-argument constructor can set this. While it is true, the search waits for
     * AUTO_LINK, shows the dialog after a delay and reconnects automatically; dismissDialog clears
     * it.
     */
    private boolean isFirst;

    public LinkDialog(Context context) {
        super(context);
        initView(context);
    }

    public LinkDialog(Context context, boolean isFirst) {
        super(context);
        // This is assigned before initView because initView may already call startFindWifi, which
        // branches on isFirst.
        this.isFirst = isFirst;
        initView(context);
    }

    public LinkDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Field initialisers such as type and newlist have already run by the time a constructor
     * reaches this call, because they run right after super().
     */
    private void initView(Context context) {
        Log.e("LinkDialog", "initView");
        inflate(context, R.layout.layout_dialog_link, this);
        MyXUtils.initViewInject(this);
        // The no-argument Handler binds to the Looper of the constructing thread, so the delayed
        // show and the timeout run on that thread.
        handler = new MyHandler();
        linkAdapter = new LinkAdapter();

        rv_link.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty view is all the user sees while the list is empty, so every searching, hint
        // and timeout message is written into it.
        emptyView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setTextColor(ContextCompat.getColor(mContext, R.color.link_wifi_hint));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setGravity(Gravity.CENTER);
        linkAdapter.setEmptyView(emptyView);
        linkAdapter.setOnItemClickListener(this);
        tv_cancel.setRadius(new float[]{0, 0, 0, 0, 0, 0, 24, 24});
        tv_refresh.setRadius(new float[]{0, 0, 0, 0, 24, 24, 0, 0});
        // LINK_HISTORY holds the Gson JSON of the last saved device. An empty value leaves
        // rememberLink null, which turns auto reconnect off.
        String history = (String) SharedPreferencesUtils.getParam(mContext, "LINK_HISTORY", "");
        if (!StringUtils.isEmpty(history)) {
            SearchDevice bean = new Gson().fromJson(history, SearchDevice.class);
            linkAdapter.setRememberBean(bean);
            rememberLink = bean;
        }
        rv_link.setAdapter(linkAdapter);
        // Only AUTO_LINK starts a search at construction; otherwise nothing searches until
        // startSearch is called.
        if ((Boolean) SharedPreferencesUtils.getParam(mContext, "AUTO_LINK", false))
            startFindWifi();
    }

    /**
     * The dialog registers itself as the callback before switching mode, so replies from
     * ScreenCaptureManager come to this dialog. true maps to WUGAN_LINK (1) and false to WIFI_LINK
     * (0).
     */
    private void link(boolean isWugan) {
        ScreenCaptureManager.getInstance(mContext).setWifiConnectCallback(this);
        ScreenCaptureManager.getInstance(mContext).changeWifiConnectedMode(isWugan ? WUGAN_LINK : WIFI_LINK);
    }

    /**
     * Opens help page 1 for hotspot mode or page 2 for WUGAN mode, then closes the dialog. Closing
     * also clears the list and cancels pending handler messages.
     */
    @Event(R.id.iv_dialog_help)
    private void help(ImageView iv) {
        if (type == WIFI_LINK) {
            LinkHelpView.start(this, 1);
        } else if (type == WUGAN_LINK) {
            LinkHelpView.start(this, 2);
        }
        dismissCustomDialog();
    }


    // Swallows clicks on the dialog area without closing it
    @Event(2131230983)
    private void frameLayout(FrameLayout fl) {
    }

    /**
     * Closes the dialog and, only when LinkConfig reports link mode 1, sends message 1 to
     * MainActivity's handler if that handler exists.
     */
    @Event(R.id.tv_cancel)
    private void cancel(TextView tv) {
        dismissCustomDialog();
        if (LinkConfig.getInstance().getLinkMode() == 1) {
            if (MainActivity.myHandler != null) {
                MainActivity.myHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Refresh stays disabled until the timeout message or linkWifi's Wi-Fi-off branch enables it
     * again, so repeated taps cannot start overlapping searches.
     */
    @Event(R.id.tv_refresh)
    private void refresh(TextView tv) {
        tv_refresh.setEnabled(false);
        startSearch();
    }

    private Runnable stopSearchRunnable;
    private Runnable showDialogRunnable;
    TextView emptyView;

    /**
     * Timing on a first launch with AUTO_LINK: the search starts at 0 s, message 0 shows the
     * dialog at 3 s if it is not already up, and message 1 ends the search at 20 s. In every other
     * case the dialog shows at once and only the 20 s timeout is posted.
     */
    private void startFindWifi() {
        type = (boolean) SharedPreferencesUtils.getParam(mContext, "WUGAN_LINK", false) ? WUGAN_LINK : WIFI_LINK;
        if (type == WIFI_LINK) {
            tv_dialog_title.setText("热点连接");
        } else if (type == WUGAN_LINK) {
            tv_dialog_title.setText("无感连接");
        }
        emptyView.setText("正在搜索中...");
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        stopSearchRunnable = new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };

        // When isFirst is set and AUTO_LINK is off, this branch does nothing: no search, no dialog
        // and no timeout.
        if (isFirst) {
            if ((boolean) SharedPreferencesUtils.getParam(mContext, "AUTO_LINK", false)) {
                linkWifi();
                handler.postDelayed(showDialogRunnable, TimeUnit.SECONDS.toMillis(3));
                handler.postDelayed(stopSearchRunnable, TimeUnit.SECONDS.toMillis(20));
            }
        } else {
            linkWifi();
            handler.postDelayed(stopSearchRunnable, TimeUnit.SECONDS.toMillis(20));
            showCustomDialog();
        }
    }

    /**
     * With Wi-Fi enabled or enabling, both modes search. With Wi-Fi off, only hotspot mode still
     * searches. WUGAN mode instead ends at once with the hint, hides the loading bar and enables
     * refresh, as the timeout would; the 20 s timeout posted earlier still fires later and writes
     * the same text again.
     */
    private void linkWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)) {
            boolean wuganLink = (boolean) SharedPreferencesUtils.getParam(mContext, "WUGAN_LINK", false);
            link(wuganLink);
        } else {
            boolean wuganLink = (boolean) SharedPreferencesUtils.getParam(mContext, "WUGAN_LINK", false);
            if (!wuganLink) {
                link(wuganLink);
            } else {
                if (type == WIFI_LINK) {
                    emptyView.setText("请确认车机已连接手机热点");
                } else if (type == WUGAN_LINK) {
                    emptyView.setText("请确认手机和车机Wi-Fi已打开");
                }
                pb_title_loading.setVisibility(View.INVISIBLE);
                tv_refresh.setEnabled(true);
            }
        }
    }

    /**
     * The old list is cleared first so stale devices are not shown during the new search, then the
     * title loading bar is made visible before searching.
     */
    public void startSearch() {
        linkAdapter.setNewData(null);
        pb_title_loading.setVisibility(View.VISIBLE);
        startFindWifi();
    }

    /**
     * Passing null removes every pending callback and message on the handler, which cancels both
     * the 3 s show and the 20 s timeout.
     */
    public void stopLink() {
        linkAdapter.setNewData(null);
        handler.removeCallbacksAndMessages(null);
    }

    public void showCustomDialog() {
        showDialog(this);
    }

    /**
     * This goes through the overridden dismissDialog, so isFirst is cleared before pending work
     * stops. replyConnectSuccess calls dismissDialog directly, so its handler messages stay
     * queued.
     */
    public void dismissCustomDialog() {
        dismissDialog();
        stopLink();
    }

    /**
     * Shows the tapped row's own loading bar, keeps the device in linkCanche for saveLinkHistory,
     * and asks ScreenCaptureManager to connect; success comes back through replyConnectSuccess.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        View progressBar = adapter.getViewByPosition(rv_link, position, R.id.pb_item_loading);
        progressBar.setVisibility(VISIBLE);
        linkCanche = (SearchDevice) linkAdapter.getData().get(position);
        ScreenCaptureManager.getInstance(getViewContext().getApplicationContext()).connectDevice((SearchDevice) linkAdapter.getData().get(position));
        Log.e("WifiDirectManager", "onItemClick===" + new Gson().toJson(linkAdapter.getData().get(position)));
    }

    /**
     * The dismissal is posted to the view's queue so that it runs on the UI thread whichever
     * thread delivers this callback. The empty SearchDevice is posted on EventBus for its
     * subscribers, separately from the dismissal.
     */
    @Override
    public void replyConnectSuccess() {
        MyApplication.isLinkWifi = true;
        Log.e("WifiDirectManager", "LinkDialog======replyConnectSuccess");
        post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
        EventBus.getDefault().post(new SearchDevice());
    }

    List<SearchDevice> newlist = new ArrayList<>();

    @Override
    public void replayDeviceList(List<SearchDevice> list) {
        // The list is copied before posting, so changes the caller later makes to its own list
        // cannot alter what the UI thread shows.
        final List<SearchDevice> received = new ArrayList<>(list);
        post(new Runnable() {
            @Override
            public void run() {
                // newlist is one reused instance that is cleared and refilled for each reply, so
                // each reply replaces the previous list rather than adding to it.
                newlist.clear();
                newlist.addAll(received);
                if (newlist.size() == 0) {
                    Log.e("WifiDirectManager", "replayDeviceList===" + 0);
                } else {
                    Log.e("WifiDirectManager", "replayDeviceList===" + newlist.size());
                }
                linkAdapter.setNewData(newlist);
                if (isFirst) {
                    // Auto reconnect needs rememberLink, read from LINK_HISTORY in initView or set
                    // by saveLinkHistory. A device matches on name, UUID and resource id, and only
                    // the first match is connected.
                    if (rememberLink == null) return;
                    for (int i = 0; i < newlist.size(); i++) {
                        if (rememberLink.getDeviceName().equals(newlist.get(i).getDeviceName())
                                && rememberLink.getDeviceUUID().equals(newlist.get(i).getDeviceUUID())&& rememberLink.getResourceId()== newlist.get(i).getResourceId()) {
                            linkCanche = newlist.get(i);
                            ScreenCaptureManager.getInstance(getViewContext()).connectDevice(newlist.get(i));//链接车机
                            break;
                        }
                    }
                }
            }
        });
    }

    SearchDevice rememberLink;

    /**
     * Keeps memory and storage in step: rememberLink serves later replies to this dialog, and the
     * JSON in LINK_HISTORY serves the next initView.
     */
    public void saveLinkHistory() {
        rememberLink = linkCanche;
        SharedPreferencesUtils.setParam(mContext, "LINK_HISTORY", new Gson().toJson(linkCanche));
    }


    /**
     * Message 0 shows the dialog unless it is already up. Message 1 is the search timeout: it
     * writes the current mode's hint into the empty view, hides the title loading bar and enables
     * refresh again.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isDialogShow())
                    showCustomDialog();
            } else if (msg.what == 1) {
                if (type == WIFI_LINK) {
                    emptyView.setText("请确认车机已连接手机热点");
                } else if (type == WUGAN_LINK) {
                    emptyView.setText("请确认手机和车机Wi-Fi已打开");
                }
                pb_title_loading.setVisibility(View.INVISIBLE);
                tv_refresh.setEnabled(true);
            }

        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
    }


    /**
     * Every dismissal clears isFirst. Later searches then show the dialog at once, and incoming
     * device lists no longer trigger auto reconnect.
     */
    @Override
    public void dismissDialog() {
        isFirst = false;
        super.dismissDialog();
    }
}
