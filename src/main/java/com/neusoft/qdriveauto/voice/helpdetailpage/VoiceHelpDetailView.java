/*
 * Help-detail page that inflates its layout, creates its presenter, injects the title and list
 * views, and then sets the title and fills the list with the help phrases for one VoiceHelpType.
 * Every constructor ends in initView, where the order matters. The presenter must register through
 * setPresenter before initTitle reads mPresenter, and view injection must follow inflation. Only
 * the constructor that takes a type sets mType before initView; the other constructors leave it
 * null.
 */
package com.neusoft.qdriveauto.voice.helpdetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voice.helpdetailpage.adapter.VoiceHelpDetailAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.ViewInject;

public class VoiceHelpDetailView extends BaseLayoutView implements VoiceHelpDetailContract.View {
    private VoiceHelpDetailContract.Presenter mPresenter;

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.lv_voice_help_detail)
    private ListView lv_voice_help_detail;

    private VoiceHelpDetailAdapter adapter;

    private VoiceHelpType mType;

    public VoiceHelpDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * mType is set before initView because both the title and the adapter read it there.
     */
    public VoiceHelpDetailView(Context context, VoiceHelpType type) {
        super(context);
        this.mType = type;
        initView(context);
    }

    public VoiceHelpDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceHelpDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(VoiceHelpDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_voice_help_detail, this);
        // The presenter's constructor calls setPresenter(this), which fills mPresenter; the new
        // instance is not kept anywhere else.
        new VoiceHelpDetailPresenter(this);

        MyXUtils.initViewInject(this);

        initTitle();

        adapter = new VoiceHelpDetailAdapter(getViewContext(), mType);
        lv_voice_help_detail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initTitle() {
        ctv_title.setTitle(mPresenter.getTitle(getViewContext(), mType));
    }

    /**
     * Each value selects both the title suffix in the model and the string array in the detail
     * adapter.
     */
    public enum VoiceHelpType {
        TYPE_NAVI,
        TYPE_MUSIC,
        TYPE_FRIEND,
        TYPE_PHONE;
    }
}
