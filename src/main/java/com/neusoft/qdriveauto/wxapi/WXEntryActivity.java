/*
 * Receives WeChat SDK callbacks on an empty screen and passes the response to the login view that
 * was showing when the activity opened. onCreate records that LoginView, then hands the launching
 * intent to the shared API object, which calls back onReq or onResp on this activity. initWeiXin
 * creates and registers such an API object for an app id.
 */
package com.neusoft.qdriveauto.wxapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.login.LoginView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.view.BaseActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static String TAG = "wxentry";
    private OnWeChatResp onWeChatResp;
    private LoginView loginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // Set before handleIntent so it is set before any callback reaches onResp: the LoginView
        // on screen, which started the WeChat login.
        if (Construct.getCurrentView() instanceof LoginView) loginView = (LoginView) Construct.getCurrentView();
        MyApplication.getMyApplication().wxapi.handleIntent(getIntent(), this);
    }

    public void setOnWeChatResp(OnWeChatResp onWeChatResp) {
        this.onWeChatResp = onWeChatResp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static helper that does not touch this activity's state. registerApp is called on the new
     * object before it is returned.
     */
    public static IWXAPI initWeiXin(Context context, String appId) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId, true);
        iwxapi.registerApp(appId);
        return iwxapi;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // the response may carry the login auth code, so only the result code is logged
        Log.e(TAG, "resp errCode==" + baseResp.errCode);
        // finish() only schedules closing, so the forward below still runs. If no LoginView was on
        // screen at creation, the response is dropped after logging.
        finish();
        if (loginView != null) loginView.onResp(baseResp);
    }

    public interface OnWeChatResp {
        void onResp(BaseResp baseResp);
    }
}
