/*
 * Disclaimer screen. Each constructor inflates layout_disclaimer, creates a presenter that
 * registers itself through setPresenter, injects the fields via xUtils and sets the title.
 * Clicking the agree text stores KEY_DISCLAIMER_READ as true in shared preferences if the checkbox
 * is ticked. It then hides the view and notifies the optional HideCallBack so the host can react.
 */
package com.neusoft.qdriveauto.disclaimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:首页作业 声明页view
 */
public class DisclaimerView extends BaseLayoutView implements DisclaimerContract.View{

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.cb_next_time)
    private CheckBox cb_next_time;

    private HideCallBack callBack;

    /**
     * Bound to mtv_agree through xUtils injection. The read flag is saved only when the box is
     * ticked, so an unticked box just hides the page this time.
     */
    @Event(value = {R.id.mtv_agree},type = TextView.OnClickListener.class)
    private void funAgree(TextView tv){

        if(cb_next_time.isChecked()){
            SharedPreferencesUtils.setParam(getViewContext(),
                    "KEY_DISCLAIMER_READ",true);
        }

        setVisibility(GONE);

        // The callback is optional; with none set, the view only hides itself.
        if(callBack!=null){
            callBack.hide();
        }
    }

    private DisclaimerContract.Presenter mPresenter;

    public DisclaimerView(Context context) {
        super(context);
        initView(context);
    }

    public DisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DisclaimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void setPresenter(DisclaimerContract.Presenter presenter) {
        this.mPresenter =presenter;
    }

    private void initView(Context context){

        // Inflation must come first, because injection looks up the annotated ids in this inflated
        // layout.
        inflate(context, R.layout.layout_disclaimer,this);
        new DisclaimerPresenter(this);

        // 绑定控件
        MyXUtils.initViewInject(this);
        // Must run after injection, because ctv_title stays null until MyXUtils fills it.
        initTitle();
    }

    private void initTitle(){

        ctv_title.setTitle(getViewContext().getResources().getString(R.string.text_disclaimer_title));
        ctv_title.setBackHidden();
    }


    public void setHideCallBack(HideCallBack callBack){
        this.callBack=callBack;
    }

    public interface HideCallBack{
        void hide();
    }
}
