/*
 * Shows the usage-help page. The constructor inflates its layout into this view and lets MyXUtils
 * inject the title field. The title text is set only after that, because the field is null before
 * injection.
 */
package com.neusoft.qdriveauto.mine.usehelp;

import android.content.Context;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.ViewInject;

/**
 * 使用帮助: how to use the app, as text.
 */
public class UseHelpView extends BaseLayoutView {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    public UseHelpView(Context context) {
        super(context);
        inflate(context, R.layout.layout_mine_use_help, this);
        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_use_help));
    }
}
