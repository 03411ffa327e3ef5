/*
 * Hidden SDK settings screen: a password panel is shown first, and only a matching entry reveals
 * the settings panel. Settings go straight to QDPreferenceUtils as the user acts. The checkbox
 * toggles the netty file-log flag, and each radio choice saves a host and port pair, either a
 * QDriveNettyClient preset or the typed values. A separate button asks QDriveNettyClient for an IP
 * and shows either the answer or the error message.
 */
package com.neusoft.qdsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.qdsdk.chat.R;
import com.neusoft.qdsdk.netty.NettyCallBack;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.bean.IpBean;
import com.neusoft.qdsdk.utils.QDPreferenceUtils;
import com.neusoft.qdsdk.utils.StringUtils;

public class SettingSDKActivity extends Activity {
    private EditText et_password;
    private EditText et_ip;
    private EditText et_port;
    private TextView tv_ip;
    private CheckBox cb_log;
    private LinearLayout ll_password;
    private LinearLayout ll_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_sdk);
        ll_password=findViewById(R.id.ll_password);
        ll_setting=findViewById(R.id.ll_setting);
        et_password=findViewById(R.id.et_password);
        cb_log=findViewById(R.id.cb_log);
        // ll_setting is made visible only below, when the entered password matches.
        ll_password.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing. A non-matching entry also does nothing and shows no
                // message, so only an exact, case-sensitive match with the fixed string swaps the
                // panels.
                if(StringUtils.isEmpty(et_password.getText())){
                    return;
                }
                if(et_password.getText().toString().equals("yzs")){
                    ll_password.setVisibility(View.GONE);
                    ll_setting.setVisibility(View.VISIBLE);
                }
            }
        });
        // The checkbox starts from the stored flag, and each click writes the new checked state
        // back, so the stored flag follows the box.
        cb_log.setChecked(QDPreferenceUtils.isNettyFileLogOpen(
        ));
        cb_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_log.isChecked()){
                    QDPreferenceUtils.setNettyFileLogOpen(true);
                }else{
                    QDPreferenceUtils.setNettyFileLogOpen(false);
                }
            }
        });
        et_ip=findViewById(R.id.et_ip);
        et_port=findViewById(R.id.et_port);
        tv_ip=findViewById(R.id.tv_ip);
        RadioGroup rg=findViewById(R.id.rg);
        // Each selection immediately overwrites the saved IP and port. The three known radio ids
        // map to fixed QDriveNettyClient host and port constants.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i==R.id.rb_test){
                    QDPreferenceUtils.saveNettyIP(QDriveNettyClient.TEST_NETTY_HOST);
                    QDPreferenceUtils.saveNettyDK(QDriveNettyClient.TEST_NETTY_PORT);
                }else if(i==R.id.rb_zhengshi){
                    QDPreferenceUtils.saveNettyIP(QDriveNettyClient.NETTY_HOST);
                    QDPreferenceUtils.saveNettyDK(QDriveNettyClient.NETTY_PORT);
                }else if(i==R.id.rb_jy_test){
                    QDPreferenceUtils.saveNettyIP(QDriveNettyClient.JY_TEST_NETTY_HOST);
                    QDPreferenceUtils.saveNettyDK(QDriveNettyClient.JY_TEST_NETTY_PORT);

                }else{
                    // Any other radio id means a custom server. The fields are read only at the
                    // moment of selection, so later edits save nothing until the choice changes
                    // again. If either field is empty, nothing is saved.
                    if(!StringUtils.isEmpty(et_ip.getText()) && !StringUtils.isEmpty(et_port.getText())){
                        try {
                            // The port is parsed before anything is saved. A bad port such as
                            // "80a" throws before the IP is written, which leaves both stored
                            // values unchanged, while "8080" parses to 8080 and both values are
                            // saved.
                            int port = Integer.parseInt(et_port.getText().toString());
                            QDPreferenceUtils.saveNettyIP(et_ip.getText().toString());
                            QDPreferenceUtils.saveNettyDK(port);
                        } catch (NumberFormatException e) {
                            Toast.makeText(SettingSDKActivity.this, "Invalid port", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_getip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both results go through runOnUiThread, so the Toast and the TextView update run
                // on the main thread whichever thread delivers the callback.
                QDriveNettyClient.getInstance().getIp(new NettyCallBack<IpBean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingSDKActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(IpBean bean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_ip.setText(bean.getData());
                            }
                        });
                    }
                });
            }
        });
    }
}
