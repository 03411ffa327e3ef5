/*
 * Help screen for hotspot connection. It inflates layout_host_wifi_help, binds its views and click
 * handlers through xUtils annotations, and sets the title. Each of its four tiles opens
 * PhoneHostWifiHelpView with a distinct index from 0 to 3.
 */
package com.neusoft.qdriveauto.wifilink;

import android.content.Context;
import android.support.constraint.ConstraintLayout;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HostWifiHelpView extends BaseLayoutView {
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.fl_xiaomi)
    private ConstraintLayout fl_xiaomi;
    @ViewInject(R.id.fl_huawei)
    private ConstraintLayout fl_huawei;
    @ViewInject(R.id.fl_oppo)
    private ConstraintLayout fl_oppo;
    @ViewInject(R.id.fl_vivo)
    private ConstraintLayout fl_vivo;

    public HostWifiHelpView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Injection must come after inflate so that the annotated ids exist, and setTitle must come
     * after injection because ctv_title is null until then.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_host_wifi_help, this);
        MyXUtils.initViewInject(this);
        ctv_title.setTitle("热点连接");
    }

    @Event(R.id.fl_xiaomi)
    private void fl_xiaomi(ConstraintLayout xiaomi){
        // The indexes do not follow tile order: this tile passes 1 and the next passes 0.
        // PhoneHostWifiHelpView decides what each index means.
        PhoneHostWifiHelpView.start(this,1);
    }

    @Event(R.id.fl_huawei)
    private void fl_huawei(ConstraintLayout huawei){
        PhoneHostWifiHelpView.start(this,0);
    }

    @Event(R.id.fl_oppo)
    private void fl_oppo(ConstraintLayout oppo){
        PhoneHostWifiHelpView.start(this,2);
    }
    @Event(R.id.fl_vivo)
    private void fl_vivo(ConstraintLayout vivo){
        PhoneHostWifiHelpView.start(this,3);
    }
}
