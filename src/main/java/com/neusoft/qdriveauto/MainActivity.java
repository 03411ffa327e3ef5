/*
 * Main screen of the app and the hub through which the rest of it reaches the UI thread. onCreate
 * registers with EventBus, builds the main view, starts screen capture and Wi-Fi connection, binds
 * the phone service, listens for language changes and checks for an app update. It then creates
 * the static myHandler, which timers and the static checkLinkAppDownload use to get dialogs and
 * capture actions onto the main thread. The link-package flow compares a locally saved package's
 * MD5 with the server's checksum and, when they differ, offers a download whose metadata is stored
 * in shared preferences under the car type. The activity also handles back-key exit, photo
 * results, call and GPS requests, and runtime permissions.
 */
package com.neusoft.qdriveauto;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.neu.ssp.mirror.screencap.utils.MiUtil;
import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.qdriveauto.interconnection.ConnectActivity;
import com.neusoft.qdriveauto.interconnection.MConstants;
import com.neusoft.qdriveauto.interconnection.QdriveConnService;
import com.neusoft.qdriveauto.listener.LanguageChangeListener;
import com.neusoft.qdriveauto.mapnavi.bean.OpenGpsBean;
import com.neusoft.qdriveauto.mine.personinfo.utils.PictureUtil;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;
import com.neusoft.qdriveauto.phone.inter.PhoneStateInfoListener;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdriveauto.upgrade.CustomPushLinkPackageToCar;
import com.neusoft.qdriveauto.upgrade.bean.UpGradeBean;
import com.neusoft.qdriveauto.upgrade.customview.CustomUpGradeDialog;
import com.neusoft.qdriveauto.upgrade.update.MD5Generator;
import com.neusoft.qdriveauto.upgrade.update.UpdateUtils;
import com.neusoft.qdriveauto.upgrade.updateinterface.CheckLinkAppResultCallBack;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpGradeCallBack;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpGradeLinkCallBack;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.PermissionUtil;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.myinterface.FileCallBackInter;
import com.neusoft.qdrivezeusbase.utils.okhttp.OkHttpUtils;
import com.neusoft.qdrivezeusbase.view.BaseActivity;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdsdk.bean.eventbusbean.SyncEventBean;
import com.neusoft.qdsdk.utils.InitUtils;
import com.orhanobut.logger.Logger;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the TakePhoto result and permission-invoke listener, and as a language listener
 * registered with the application.
 */
public class MainActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, LanguageChangeListener {

    /**
     * Single listener slot: each setOnActivityResultReturn call replaces the previous one, and
     * onActivityResult passes it every result whatever the request code.
     */
    private OnActivityResultReturn onActivityResultReturn;

    //通话界面
    private final PhoneStateInfoListener mMainPhoneStateListener = new PhoneStateInfoListener() {
        @Override
        public void callLogChange() {
        }

        @Override
        public void state(final int state) {
            if (state == 866) {
                if (!MiUtil.isBackground(MainActivity.this)) {
                    ScreenCaptureManager.getInstance(MainActivity.this).changeInApp();
                }
            }
        }
    };

    /**
     * Null until onServiceConnected runs; initService binds only while it is still null.
     */
    private PhoneService.MyBinder phoneBinder;

    /**
     * The binder arrives asynchronously after bindService, so the listener is attached here and
     * not in initService.
     */
    private ServiceConnection connPhoneState = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            phoneBinder.setPhoneMainStateInfoListener(null);
            phoneBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            phoneBinder = (PhoneService.MyBinder) service;
            phoneBinder.setPhoneMainStateInfoListener(mMainPhoneStateListener);
        }
    };

    /**
     * Created lazily by getTakePhoto; use that getter rather than the field.
     */
    private TakePhoto takePhoto;
    private OnTakeSuccess onTakeSuccess;
    //申请权限需要
    private InvokeParam invokeParam;

    /**
     * Assigned in onCreate and returned by getInstance for callers that have no activity
     * reference.
     */
    private static MainActivity mainActivity;
    private UpGradeBean myUpGradeBean = null;
    /**
     * Timer and task are owned by showCustomUpdateDialog and cancelCustomUpdateDialog; both reset
     * them to null after cancelling.
     */
    private Timer myTimer;
    private TimerTask myTimerTask;
    private ViewGroup viewGroup;
    private FrameLayout fl_launch;
    private View v_launch;
    private View v_launch2;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * is always more than 2000 ms later, so it only shows the toast.
     */
    private long mExitTime = 0;
    private ConstraintLayout cl_parent;

    /**
     * Created at the end of onCreate on the main thread, so its messages run on the main looper;
     * Timer threads and checkLinkAppDownload post here to reach the UI.
     */
    public static Handler myHandler;
    /**
     * Replaced by a new dialog each time message 260 arrives with arg1 0.
     */
    public static CustomPushLinkPackageToCar customLoadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("wwwwwq","MainActivity onCreate()");
        // EventBus is registered before the view is built, so sticky events already posted are
        // delivered during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_main);
        mainActivity = this;
        // Hands the page container and parent layout to the base class; resetMainView later
        // attaches views to that parent.
        setMainView(findViewById(R.id.layout_main_page_view));
        setMainLayout((ViewGroup) findViewById(R.id.cl_parent));
        initConnectView();
        addSoftInputListener();
        initService();
        initListener();
        // Server selector that checkLinkAppDownload passes to checkLinkAppOrListVersion. It is
        // read before the update check because that callback can lead straight into
        // checkLinkAppDownload.
        Constants.changeServer = (Integer) SharedPreferencesUtils.getParam(MainActivity.this,"key_save_change_server",0);
        // isUpGrade 0 with a bean keeps the bean and starts polling until a page can host the
        // dialog. Any other result, when link mode is -1, runs the link-package check with the
        // last saved factory name and car type, using showType 2 so a needed download raises a
        // dialog.
        UpdateUtils.getInstance(MainActivity.this).checkNewVersion(UpdateUtils.getVersionName(MainActivity.this), new UpGradeCallBack() {
            @Override
            public void isNeedUpGrade(int isUpGrade, UpGradeBean upGradeBean) {
                Log.e("testwang","isUpGrade:"+isUpGrade);
                if (isUpGrade == 0 && upGradeBean != null) {//可升级
                    myUpGradeBean = upGradeBean;
                    showCustomUpdateDialog();
                } else {
                    //无需升级，未连接时检测车联安装包
                    if(ConnectionLinkManager.getCurrentLinkMode() == -1){
                        String saveFactoryName = (String) SharedPreferencesUtils.getParam(MainActivity.this, "key_save_factory_name", "");
                        String saveCarType = (String) SharedPreferencesUtils.getParam(MainActivity.this, "key_save_car_type", "");
                        checkLinkAppDownload(MainActivity.this, saveFactoryName, saveCarType, 2, new CheckLinkAppResultCallBack() {
                            @Override
                            public void checkLinkAppResult(int isDownLoadLinkApp, int isNeedHint) {

                            }
                        });
                    }
                }
            }
        });
        // Message codes: 1 exits screen capture on cl_parent, 3 stops network communication, 257
        // shows the app upgrade dialog for myUpGradeBean, 258 shows the link-package dialog from a
        // bundle, 259 runs the link check for a factory and car type, and 260 with arg1 0 shows
        // the push-loading dialog.
        myHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ScreenCaptureManager.getInstance(MainActivity.this).exitScreenCapture(cl_parent);
                        break;
                    case 3:
                        ScreenCaptureManager.getInstance(MainActivity.this).stopNetworkCommunication();
                        break;
                    case 257://升级提示
                        showUpgradeDialog(MainActivity.this, myUpGradeBean);
                        break;
                    case 258:
                        // These keys must match the ones checkLinkAppDownload puts into the
                        // bundle; missing keys fall back to empty strings.
                        Bundle data = msg.getData();
                        if(data != null){
                            String linkUrl = data.getString("linkUrl","");
                            String packagetName = data.getString("packagetName","");
                            String currVersion = data.getString("currVersion","");
                            String linkSize = data.getString("linkSize","");
                            String downloadPath = data.getString("downloadPath","");
                            String carType = data.getString("carType","");
                            String linkCheck = data.getString("linkCheck","");
                            showUpgradeDialog(MainActivity.this,linkUrl,downloadPath,packagetName,carType,currVersion,linkSize,linkCheck);
                        }
                        break;
                    case 259:
                        Bundle postData = msg.getData();
                        if(postData != null){
                            // Link check for the factory name and car type sent by the sender of
                            // message 259, again with showType 2 so a needed download posts 258
                            // back to this handler.
                            String qdriveFactoryName = postData.getString("qdriveFactoryName","");
                            String qdriveCarType = postData.getString("qdriveCarType","");
                            Log.e("testwang","link connected: qdriveFactoryName:"+qdriveFactoryName+",qdriveCarType:"+qdriveCarType);
                            checkLinkAppDownload(MainActivity.this,qdriveFactoryName, qdriveCarType, 2, new CheckLinkAppResultCallBack() {
                                @Override
                                public void checkLinkAppResult(int isDownLoadLinkApp, int isNeedHint) {

                                }
                            });
                        }
                        break;
                    case 260:
                        Log.e("testwang","MainAcitivty myHandler != null 0x00104");
                        if(msg.arg1 == 0){
                            Log.e("testwang","MainAcitivty myHandler != null 0x00104 case 0");
                            customLoadingDialog = new CustomPushLinkPackageToCar(MainActivity.this);
                            MainActivity.customLoadingDialog.showCustomDialog();

                        }
                        break;
                }
                // Returning false tells Handler the message was not consumed, so
                // Handler.handleMessage also runs after this callback.
                return false;
            }
        });
    }

    /**
     * 定时检测页面是否就绪,就绪后弹出升级提示
     */
    public void showCustomUpdateDialog() {
        // Any earlier poll is cancelled first, so at most one polling task is active at a time.
        if (myTimer != null) {
            myTimer.purge();
            myTimer.cancel();
            myTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }

        myTimer = new Timer();
        // Runs on the Timer's own thread, first after 3000 ms and then every 3000 ms. For example,
        // if a page becomes available at 5 s, the 3 s run sees null and the 6 s run posts 257.
        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e("testwang","showCustomUpdateDialog run()");
                if (Construct.getLayoutPage() != null) {
                    Log.e("testwang","showCustomUpdateDialog run() Construct.getLayoutPage() != null");
                    // The dialog is not shown directly here; posting 257 moves that work onto the
                    // main thread through myHandler.
                    Message message = new Message();
                    message.what = 257;
                    myHandler.sendMessage(message);
                    // Cancelling the Timer from inside its own task lets this run finish and stops
                    // every later run, so the prompt is posted once.
                    cancelCustomUpdateDialog();
                }else{
                    Log.e("testwang","showCustomUpdateDialog run() Construct.getLayoutPage() == null");
                }
            }
        };
        myTimer.schedule(myTimerTask, 3000, 3000);
    }

    /**
     * Repeated calls do nothing extra, because each object is null-checked and then set to null.
     */
    public void cancelCustomUpdateDialog(){
        Log.e("testwang","cancelCustomUpdateDialog()");
        if (myTimer != null) {
            myTimer.purge();
            myTimer.cancel();
            myTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }

    private void initConnectView() {
        // Starts screen capture bound to this activity class and the main view, then Wi-Fi
        // connection, after setting the notification id the link manager is to use.
        cl_parent = findViewById(R.id.cl_parent);
        ConnectionLinkManager.setNotificationId(MConstants.notificationId);
        ScreenCaptureManager.getInstance(this).startScreenCapture(MainActivity.class, (ViewGroup) Construct.getMainView());
        ScreenCaptureManager.getInstance(this).startWifiConnect(this);
    }

    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Adds the rebuilt main view to the parent layout and ignores any exception addView throws, so
     * a view that cannot be attached leaves the layout as it was.
     */
    @Override
    protected void resetMainView(View mainView){
        super.resetMainView(mainView);
        try {
            getLayoutParent().addView(mainView);
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: language listener, EventBus, screen capture, the connection
        // service, the audio SDK singletons, pages, and last the phone-service binding made in
        // initService.
        super.onDestroy();
        MyApplication.getMyApplication().removeLanguageChangeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.e("wwwwwww","MainActivity onDestroy");
        ScreenCaptureManager.getInstance(this).stopScreenCapture();
        stopService(new Intent(MainActivity.this, QdriveConnService.class));
        XmPlayerManager.release();
        CommonRequest.release();
        destroyPage();
        unbindService(connPhoneState);
    }

    private void initService() {
        // With BIND_AUTO_CREATE the service is created if it is not running; phoneBinder is filled
        // in later by onServiceConnected.
        if (phoneBinder == null) {
            Intent phoneService = new Intent(this, PhoneService.class);
            bindService(phoneService, connPhoneState, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume MainActivity");
        // Each return to the foreground tells screen capture the app is in front again.
        ScreenCaptureManager.getInstance(this).changeInApp();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps the real implementation in a proxy from TakePhotoInvocationHandler, so calls
            // first pass through invoke() for the permission check. It is built once and reused.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The custom listener gets the result first, then TakePhoto, which needs it to finish pick
        // or capture flows.
        if (onActivityResultReturn != null) onActivityResultReturn.onResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        Log.e("wwwwwq","MainActivity onActivityResult requestCode:"+requestCode);
    }

    //点击返回键退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: close an open dialog, then step back in the page
        // stack, then the two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BaseLayoutView.isDialogShow()) {
                Log.e("wwwwwq","onKeyDown ===111");
                Construct.getCurrentView().dismissDialog();
                return true;
            }
            if(Construct.pageBack()){
                Log.e("wwwwwq","onKeyDown ===222");
                return true;
            }

            // Exit needs two presses within 2000 ms. A press at 10000 with mExitTime 0 gives 10000
            // > 2000, so it shows the toast and stores 10000; a press at 11500 gives 1500 and
            // exits. The toast says unlink when a link mode is active, and exit otherwise.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                if(ConnectionLinkManager.getCurrentLinkMode() != -1){
                    BaseLayoutView.showToastShort(MainActivity.this,getResources().getString(R.string.unlink_next_time));
                }else{
                    BaseLayoutView.showToastShort(MainActivity.this,getResources().getString(R.string.exit_next_time));
                }
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                Log.e("wwwwwq","onKeyDown ===555");
                // Before the process is ended, pages, view state, the audio SDKs, the music view,
                // screen capture and the connection service are released.
                InitUtils.getInstance().exitApp();
                Construct.clearViewMap();
                Construct.setCurrentView(null);
                XmPlayerManager.release();
                CommonRequest.release();
                if(MusicConstant.qqMusicView != null){
                    MusicConstant.qqMusicView.onPause();
                }
                ScreenCaptureManager.getInstance(this).stopScreenCapture();
                stopService(new Intent(MainActivity.this, QdriveConnService.class));
                System.exit(0);
                Logger.e("InitUtils.getInstance().exitApp()");
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void setOnActivityResultReturn(OnActivityResultReturn onActivityResultReturn) {
        this.onActivityResultReturn = onActivityResultReturn;
    }

    /**
     * Callers register it with setOnActivityResultReturn to receive every activity result.
     */
    public interface OnActivityResultReturn {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * App-update dialog titled from the bean's version. Confirm downloads with the bean's URL and
     * checksum through the application context. Cancel, when link mode is -1, runs the same
     * saved-settings link check as the no-upgrade branch of onCreate, so declining the update
     * still leads to the link-package check.
     */
    private void showUpgradeDialog(final Context context , final UpGradeBean upGradeBean){
        final CustomUpGradeDialog customUpGradeDialog = new CustomUpGradeDialog(context);
        customUpGradeDialog.setTitle("V" + upGradeBean.getVersion() + "版本更新啦!");
        customUpGradeDialog.setUpGradeContent(upGradeBean.getDetailInfo());
        customUpGradeDialog.setDialogOnClickListener(new CustomUpGradeDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                customUpGradeDialog.dismissDialog();
                UpdateUtils.onlyDownLoadFile(upGradeBean.getUrl(), upGradeBean.getApk_check(), MainActivity.this.getApplicationContext());
            }

            @Override
            public void onCancelClickListener() {
                customUpGradeDialog.dismissDialog();
                if(ConnectionLinkManager.getCurrentLinkMode() == -1){
                    String saveFactoryName = (String) SharedPreferencesUtils.getParam(MainActivity.this, "key_save_factory_name", "");
                    String saveCarType = (String) SharedPreferencesUtils.getParam(MainActivity.this, "key_save_car_type", "");
                    checkLinkAppDownload(MainActivity.this, saveFactoryName, saveCarType, 2, new CheckLinkAppResultCallBack() {
                        @Override
                        public void checkLinkAppResult(int isDownLoadLinkApp, int isNeedHint) {

                        }
                    });
                }

            }
        });
        customUpGradeDialog.showCustomDialog();
    }

    /**
     * Link-package dialog, shown through message 258 on the main thread. Only confirm starts
     * downloadLinkPackage; cancel just dismisses.
     */
    private void showUpgradeDialog(final Context context , final String url ,final String path, final String fileName,final String carType, final String currVersion,
                                   final String linkSize,final String linkCheck){
        final CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(context.getResources().getString(R.string.car_upgrade_detail));
        customDialog.setCancelText(context.getResources().getString(R.string.upgrade_cancel));
        customDialog.setConfirmText(context.getResources().getString(R.string.upgrade));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                customDialog.dismissDialog();
                downloadLinkPackage(context,url,path,fileName,carType,currVersion,linkSize,linkCheck);
            }

            @Override
            public void onCancelClickListener() {
                customDialog.dismissDialog();
            }
        });
        customDialog.showCustomDialog();

    }

    private void downloadLinkPackage(final Context context , String url ,String path, final String fileName, final String carType, final String currVersion,
                                     final String linkSize,final String linkCheck){
        // POST download into path as fileName. The four values saved on success are what later
        // checks use to find and verify the package.
        OkHttpUtils.postRequestDownloadFileWithJSON(url, null, null,
                path, fileName, new FileCallBackInter() {

                    @Override
                    public void inProgress(long currentSize, long totalSize, int percent) {
                        Log.e("testwang", "inProgress 下载中 。。。");
                    }

                    @Override
                    public void onError(int id) {
                        Log.e("testwang", "onError 下载错误");
                        // The toast is posted to the main looper, so it shows on the UI thread
                        // whichever thread runs this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getResources().getString(R.string.errordownload), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("testwang", "onResponse 完成");
                        // Preferences are keyed by car type plus a suffix, so car type "X1" stores
                        // "X1PackageName", "X1Version" and so on. checkLinkAppDownload reads
                        // "PackageName" to build the local file path.
                        SharedPreferencesUtils.setParam(context,carType+"PackageName",fileName);
                        SharedPreferencesUtils.setParam(context,carType+"Version",currVersion);
                        SharedPreferencesUtils.setParam(context,carType+"LinkSize",linkSize);
                        SharedPreferencesUtils.setParam(context,carType+"LinkCheck",linkCheck);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getResources().getString(R.string.finishdownload), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        Log.e("testwang","onBefore 下载之前");
                        // This toast is shown directly, with no main-looper post, unlike onError
                        // and onResponse.
                        Toast.makeText(context, context.getResources().getString(R.string.startdownload), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * @param showType 为 2 时需要下载则弹出对话框
     */
    public static void checkLinkAppDownload(final Context context, String finalFactoryName, final String finalCarType, final int showType, final CheckLinkAppResultCallBack checkLinkAppResultCallBack){
        Log.e("testwang","last save factoryName:"+finalFactoryName+",save carType:"+finalCarType);
        if(TextUtils.isEmpty(finalFactoryName) || TextUtils.isEmpty(finalCarType)){
            checkLinkAppResultCallBack.checkLinkAppResult(3,0);//参数有误
            return;
        }
        String path = UpdateUtils.getInstance(context).CheckSaveLocalPath(context);
        Log.e("testwang","current factoryName carType:path:" +path);
        // Layout is <save path>/linkCar/<factory>/<carType>/<saved package name>. With no saved
        // name, the empty default makes localPath the car-type directory itself.
        final String localPathNoName = path + File.separator + "linkCar" + File.separator + finalFactoryName + File.separator + finalCarType;
        final String localPath = localPathNoName + File.separator + SharedPreferencesUtils.getParam(context,finalCarType+"PackageName","");
        final File file = new File(localPath);

        // The file and path are computed before the server call and captured by the callback, so
        // the comparison uses the state at call time.
        UpdateUtils.getInstance(context).checkLinkAppOrListVersion(Constants.changeServer,finalFactoryName, finalCarType, new UpGradeLinkCallBack() {
            @Override
            public void linkUpGradeBean(int isNetWork, UpGradeBean upGradeBean) {
                Log.e("testwang","checkLinkAppOrListVersion isSuccess:"+isNetWork);
                if(isNetWork == 0) {
                    int needUpGrade;
                    if (file.exists()) {
                        Log.e("testwang", "true true true");
                        //存在安装包，需要检验MD5值是否正确
                        try {
                            String closePath = MD5Generator.getMD5EncryptedFile(localPath);
                            // No download is needed only when both checksums are non-empty and
                            // equal. A missing file, a mismatch or any exception while hashing all
                            // mean a fresh download.
                            if (!"".equals(closePath) && !"".equals(upGradeBean.getApk_check()) && upGradeBean.getApk_check().equals(closePath)) {
                                //无需下载安装apk
                                needUpGrade = 0;
                            } else {
                                //MD5验证失败，重新下载进行安装
                                needUpGrade = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //MD5验证异常，重新下载进行安装
                            needUpGrade = 1;
                        }
                    } else {
                        Log.e("testwang", "false false false");
                        needUpGrade = 1;
                    }
                    if (needUpGrade == 0) {
                        checkLinkAppResultCallBack.checkLinkAppResult(1, 1);
                    } else {
                        checkLinkAppResultCallBack.checkLinkAppResult(0, 0);
                        // Only showType 2 posts message 258 with the server's URL, name, version,
                        // size and checksum, plus the download directory. Other values report
                        // through the callback alone.
                        if(showType == 2) {
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putString("linkUrl", upGradeBean.getUrl());
                            data.putString("packagetName", upGradeBean.getPackageName());
                            data.putString("currVersion", upGradeBean.getVersion());
                            data.putString("linkSize", upGradeBean.getSize());
                            data.putString("downloadPath", localPathNoName);
                            data.putString("carType", finalCarType);
                            data.putString("factoryName", finalFactoryName);
                            data.putString("linkCheck", upGradeBean.getApk_check());
                            message.what = 258;
                            message.setData(data);
                            myHandler.sendMessage(message);
                        }
                    }
                }else if(isNetWork == 1){
                    checkLinkAppResultCallBack.checkLinkAppResult(1,0);
                }else{
                    checkLinkAppResultCallBack.checkLinkAppResult(2,0);
                }
            }
        });

    }


    /**
     * Sticky, so an event posted before registration still arrives. Removing it stops it from
     * being delivered again when an activity registers later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void syncEvent(SyncEventBean bean) {
        SyncEventBean stickyEvent = EventBus.getDefault().getStickyEvent(SyncEventBean.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    //通话
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void callPhone(final BaiduResultBean bean) {
        PermissionUtil.requestPermission(this, new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getNumber()));
                // The permission is checked again before startActivity, and the method returns
                // without calling if it is not granted.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // changeInApp is scheduled 700 ms after the call activity starts, on this thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScreenCaptureManager.getInstance(MainActivity.this).changeInApp();
                    }
                },700);
                startActivity(intent);
            }

            @Override
            public void onRefusePermission() {
                ((BaseLayoutView) Construct.getMainView()).showToastShort("请在设置中打开拨打电话权限！");
            }
        }, Manifest.permission.CALL_PHONE);
    }

    //拍照
    public void setOnTakeSuccess(OnTakeSuccess onTakeSuccess) {
        this.onTakeSuccess = onTakeSuccess;
    }

    public interface OnTakeSuccess {
        void onSuccess(String base64Img);
    }

    @Override
    public void languageChange(String change) {
        // Rebuilds the main view on each language change through resetMainView.
        resetMainView(null);
    }


    public void startUsbConnectActivity() {
        // Link mode is set to 1 before ConnectActivity starts; NEW_TASK allows starting it outside
        // a normal task flow.
        LinkConfig.getInstance().setLinkMode(1);
        Intent intent = new Intent();
        intent.setClass(this, ConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Non-sticky, so only SearchDevice events posted while registered start the USB connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startUsbConnect(SearchDevice device) {
        startUsbConnectActivity();

    }

    @Override
    public void takeSuccess(TResult tResult) {
        // A null result or a null string from PictureUtil ends without calling the receiver.
        // Otherwise the compressed image file is turned into the string passed to onSuccess.
        if (tResult == null) return;
        Log.e("hou", "tResult.getImage().getCompressPath()==" + tResult.getImage().getCompressPath());
        String imgStr = PictureUtil.GetImageStr(tResult.getImage().getCompressPath());
        if (imgStr == null) return;
        onTakeSuccess.onSuccess(imgStr);
    }

    @Override
    public void takeFail(TResult tResult, String s) {
        Log.i("hou", "takeFail:" + s);
    }

    @Override
    public void takeCancel() {
        Log.i("hou", "takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before each call. On WAIT the parameter is kept so the
        // call can be replayed once permission results arrive.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) this.invokeParam = invokeParam;
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionManager, which resumes the stored invokeParam through this
        // activity.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    private void initListener() {
        // Paired with removeLanguageChangeListener in onDestroy.
        MyApplication.getMyApplication().addLanguageChangeListener(this);
    }

    //开启gps
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openGps(OpenGpsBean bean) {
        // Opens the system location settings with request code 0. The return goes through
        // onActivityResult to both the custom listener and TakePhoto.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }

}
