/*
 * Shows a two-column grid of step pictures, with a title and a hint, for one phone brand chosen by
 * an int type read from the Bundle. start() builds that Bundle and adds the view to page 6. During
 * construction, init() inflates the layout and injects the views. chooseType() then sets the title
 * and hint as a side effect and returns the picture list that the adapter binds.
 */
package com.neusoft.qdriveauto.wifilink;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PhoneHostWifiHelpView extends BaseLayoutView {

    /**
     * Brand codes stored under TYPE. A Bundle without that key reads as 0, which is the first
     * code.
     */
    public static final int HUAWEI = 0;
    public static final int XIAMI = 1;
    public static final int OPPO = 2;
    public static final int VIVO = 3;

    private int type;

    private static final String TYPE = "TYPE";

    @ViewInject(R.id.rv_host_wifi_help)
    private RecyclerView recyclerView;
    /**
     * Each item is a drawable resource id, bound to one grid cell.
     */
    private BaseQuickAdapter<Integer, BaseViewHolder> adapter;

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;

    public PhoneHostWifiHelpView(Context context, Bundle bundle) {
        super(context, bundle);
        // getInt without a default returns 0 when the key is absent, which selects the first
        // brand.
        type = bundle.getInt(TYPE);
        init(context);
    }

    public static void start(BaseLayoutView baseLayoutView, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        baseLayoutView.addViewToPage(6, new PhoneHostWifiHelpView(baseLayoutView.getViewContext(), bundle), true);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_phone_host_wifi_help, this);
        MyXUtils.initViewInject(this);
        // chooseType() writes to the injected ctv_title and tv_hint, so it must run after
        // initViewInject().
        List<Integer> data = chooseType();
        // Two columns means six pictures fill three full rows, while five pictures give three rows
        // with a single picture in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_phone_host_wifi_help) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                // item is a mipmap id and is set directly as the image of iv_show.
                helper.setImageResource(R.id.iv_show, item);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);
    }

    /**
     * Returns the pictures in step order and sets the title and hint along the way. The four
     * brands supply six, four, five and four pictures. An unknown type matches no case, so the
     * list stays empty and both texts become empty strings, leaving an empty grid.
     */
    private List<Integer> chooseType() {
        List<Integer> data = new ArrayList<>();
        String title = "";
        String hint = "";
        switch (type) {
            case HUAWEI:
                data.add(R.mipmap.hw_pic1);
                data.add(R.mipmap.hw_pic2);
                data.add(R.mipmap.hw_pic3);
                data.add(R.mipmap.hw_pic4);
                data.add(R.mipmap.hw_pic5);
                data.add(R.mipmap.hw_pic6);
                title = "华为手机";
                hint = "步骤：在手机“设置”中找到“移动网络”-“移动网络共享”-“便携式WLAN热点”-“配置WLAN热点”-“AP频段”-“5GHz频段”";
                break;
            case XIAMI:
                data.add(R.mipmap.xm_pic1);
                data.add(R.mipmap.xm_pic2);
                data.add(R.mipmap.xm_pic3);
                data.add(R.mipmap.xm_pic4);
                title = "小米手机";
                hint = "步骤：在手机“设置”中找到“个人热点”-“设置WLAN热点”-“AP频段”-“5GHz频段”";
                break;
            case OPPO:
                data.add(R.mipmap.oppo_pic1);
                data.add(R.mipmap.oppo_pic2);
                data.add(R.mipmap.oppo_pic3);
                data.add(R.mipmap.oppo_pic4);
                data.add(R.mipmap.oppo_pic5);
                title = "OPPO手机";
                hint = "步骤：在手机“设置”中找到“其他无线连接”-“个人热点”-“个人热点设置”-“AP频段”-“5GHz频段”";
                break;
            case VIVO:
                data.add(R.mipmap.vivo_pic1);
                data.add(R.mipmap.vivo_pic2);
                data.add(R.mipmap.vivo_pic3);
                data.add(R.mipmap.vivo_pic4);
                title = "vivo手机";
                hint = "步骤：在手机“设置”中找到“个人热点”-“热点配置”-“AP频段”-“5GHz频段”";
                break;
        }
        ctv_title.setTitle(title);
        tv_hint.setText(hint);
        return data;
    }
}
