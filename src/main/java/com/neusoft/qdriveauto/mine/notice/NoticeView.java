/*
 * Layout-based message screen. Each of its four constructors runs initView, which inflates the
 * layout and creates a presenter that registers itself back through setPresenter. It then injects
 * the annotated title view and sets the title text.
 */
package com.neusoft.qdriveauto.mine.notice;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.ViewInject;

/**
 * Description:我的消息界面
 */

public class NoticeView extends BaseLayoutView implements NoticeContract.View {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    private NoticeContract.Presenter presenter;

    public NoticeView(Context context) {
        super(context);
        initView(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NoticeView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    @Override
    public void setPresenter(NoticeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initView(final Context context) {
        // The layout is inflated first because injection looks up R.id.ctv_title inside this
        // view's hierarchy.
        this.inflate(context, R.layout.layout_mine_notice, this);

        // The presenter is not kept here. Its constructor calls setPresenter, which stores it in
        // the presenter field.
        new NoticePresenter(this);

        //注入框架
        MyXUtils.initViewInject(this);

        // This must follow injection, because ctv_title is only assigned by
        // MyXUtils.initViewInject and would be null before it.
        ctv_title.setTitle(getResources().getString(R.string.text_mine_my_message));

    }
}
