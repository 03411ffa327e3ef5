/*
 * Builds a help page for one of three link types, choosing the title, picture, step text and hint
 * text from an int type read from a Bundle before the layout is filled. start() switches the main
 * view to page 5, adds or resumes a MineView on page 6, and then adds a new help view to that same
 * page. Only the hot-spot type shows a clickable line, which opens HostWifiHelpView on page 6.
 */
package com.neusoft.qdriveauto.wifilink;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.ViewInject;

public class LinkHelpView extends BaseLayoutView {

    @ViewInject(R.id.custom_title)
    private CustomTitleView custom_title;
    @ViewInject(R.id.tv_content_step)
    private TextView tv_content_step;
    @ViewInject(R.id.tv_content_hint)
    private TextView tv_content_hint;
    @ViewInject(R.id.tv_content_click)
    private TextView tv_content_click;
    @ViewInject(R.id.iv_help)
    private ImageView iv_help;

    /**
     * Type codes passed to start(). A Bundle without the TYPE key reads as USB.
     */
    public static final int USB = 0;
    public static final int HOST_WIFI = 1;
    public static final int WIFI = 2;
    private int type;
    private static final String TYPE = "TYPE";

    /**
     * The main view is cast to MainPageView, so this throws ClassCastException if the main view is
     * of another class. The MineView is added or resumed on page 6 before the help view is added
     * to the same page.
     */
    public static void start(BaseLayoutView baseLayoutView, int type) {
        ((MainPageView) Construct.getMainView()).changePage(5);
        baseLayoutView.addOrResumeMainViewToPage(6, MineView.class, null, true);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        LinkHelpView linkHelpView = new LinkHelpView(baseLayoutView.getViewContext(), bundle);
        baseLayoutView.addViewToPage(6, linkHelpView, true);
    }

    /**
     * Constructors that take no Bundle never set type, so it stays 0 and init() shows the USB
     * help.
     */
    public LinkHelpView(Context context) {
        super(context);
        init(context);
    }

    public LinkHelpView(Context context, Bundle bundle) {
        super(context, bundle);
        // type must be set before init() runs, because init() reads it to choose the content.
        type = bundle.getInt(TYPE, USB);
        init(context);
    }

    public LinkHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_link_help, this);
        // Fills the @ViewInject fields from the inflated layout, so it must come after inflate()
        // and before any field is used.
        MyXUtils.initViewInject(this);
        if (type == USB) {
            custom_title.setTitle("USB连接");
            iv_help.setImageResource(R.mipmap.mine_pic_usb);
            // The click line is hidden here and made visible in the hot-spot branch, so each
            // branch sets its visibility explicitly.
            tv_content_click.setVisibility(GONE);
            tv_content_step.setText(getString(R.string.link_usb_step));
            tv_content_hint.setText(getString(R.string.link_usb_hint));
        } else if (type == HOST_WIFI) {
            custom_title.setTitle("热点连接");
            iv_help.setImageResource(R.mipmap.mine_pic_wifi);
            tv_content_click.setVisibility(VISIBLE);
            tv_content_step.setText(getString(R.string.link_host_wifi_step));
            tv_content_hint.setText(getString(R.string.link_host_wifi_hint));
            // Only this branch attaches a listener. In the other branches the hidden line has
            // none.
            tv_content_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addViewToPage(6, new HostWifiHelpView(getViewContext()), true);
                }
            });
        } else {
            // any other type is shown as the WIFI help
            custom_title.setTitle("无感连接");
            iv_help.setImageResource(R.mipmap.mine_pic_hotspot);
            tv_content_click.setVisibility(GONE);
            tv_content_step.setText(getString(R.string.link_wifi_step));
            tv_content_hint.setText(getString(R.string.link_wifi_hint));
        }
    }
}
