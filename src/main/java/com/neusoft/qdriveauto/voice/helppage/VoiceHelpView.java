/*
 * Custom layout for the voice help menu: it inflates its layout, creates its own presenter,
 * injects its title and click handlers, then opens a detail page for whichever help row is tapped.
 * A tap goes from itemClick to goHelpDetail, which builds a VoiceHelpDetailView of the matching
 * help type and adds it to the page.
 */
package com.neusoft.qdriveauto.voice.helppage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voice.helpdetailpage.VoiceHelpDetailView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class VoiceHelpView extends BaseLayoutView implements VoiceHelpContract.View {
    /**
     * Set by the VoiceHelpPresenter constructor, which calls setPresenter back during initView.
     */
    private VoiceHelpContract.Presenter mPresenter;

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @Override
    public void setPresenter(VoiceHelpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public VoiceHelpView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters here: inflating first puts ctv_title into this view before injection looks it
     * up, and the title can be set only after injection has filled that field. Creating the
     * presenter here means every constructor ends with mPresenter set.
     */
    private void initView(Context context){
        inflate(context, R.layout.layout_voice_help,this);
        new VoiceHelpPresenter(this);
        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getViewContext().getResources().getString(R.string.text_voice_help_title));
    }

    private void goHelpDetail(int viewId){
        // Ids outside the four rows match no case and do nothing; the cases differ only in the
        // help type they pass.
        switch (viewId){
            case R.id.ll_navi:
                VoiceHelpDetailView voiceNavi = new VoiceHelpDetailView(getViewContext(), VoiceHelpDetailView.VoiceHelpType.TYPE_NAVI);
                addViewToPage(4,voiceNavi,true);
                break;
            case R.id.ll_music:
                VoiceHelpDetailView voiceMusic = new VoiceHelpDetailView(getViewContext(), VoiceHelpDetailView.VoiceHelpType.TYPE_MUSIC);
                addViewToPage(4,voiceMusic,true);
                break;
            case R.id.ll_phone:
                VoiceHelpDetailView voicePhone = new VoiceHelpDetailView(getViewContext(), VoiceHelpDetailView.VoiceHelpType.TYPE_PHONE);
                addViewToPage(4,voicePhone,true);
                break;
            case R.id.ll_friend:
                VoiceHelpDetailView voiceFriend = new VoiceHelpDetailView(getViewContext(), VoiceHelpDetailView.VoiceHelpType.TYPE_FRIEND);
                addViewToPage(4,voiceFriend,true);
                break;
        }
    }

    @Event({R.id.ll_navi,R.id.ll_music,R.id.ll_friend,R.id.ll_phone})
    private void itemClick(View view){
        goHelpDetail(view.getId());
    }
}
