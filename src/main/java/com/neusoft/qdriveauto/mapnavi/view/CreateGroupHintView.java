/*
 * Shows a timed hint with a seconds countdown, then hides itself. Each constructor inflates the
 * layout into this view and binds the annotated fields. After that, setHintText fills the message,
 * and show() makes the view visible and starts the shared timer. The timer's ticks rewrite the
 * countdown text, and its finish sets the view to GONE, so a caller only needs setHintText
 * followed by show().
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CreateGroupHintView extends BaseLayoutView {
    @ViewInject(R.id.rl_create_hint)
    private RelativeLayout rl_create_hint;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    /**
     * Bound by xUtils to taps on the root layout; the body is empty.
     */
    @Event(R.id.rl_create_hint)
    private void onClick(RelativeLayout rl){

    }
    public CreateGroupHintView(Context context) {
        super(context);
        init(context);
    }

    public CreateGroupHintView(Context context, Bundle bundle) {
        super(context, bundle);
        init(context);
    }

    public CreateGroupHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreateGroupHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation has to come before initViewInject, because injection looks up the ids inside the
     * layout that was just added.
     */
    private void init(Context context){
        inflate(context, R.layout.layout_hint_create_group,this);
        MyXUtils.initViewInject(this);
    }
    public void show(){
        this.setVisibility(View.VISIBLE);
        timer.start();
    }
    /**
     * Counts down 3400 ms with a 200 ms tick interval; the hint stays visible until onFinish runs.
     */
    CountDownTimer timer = new CountDownTimer(3400,200) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 3400 ms gives 3, 2999 ms gives 2 and 999 ms
            // gives 0.
            long setText = millisUntilFinished/1000;
            Log.e("CountDownTimer","millisUntilFinished=="+millisUntilFinished+"setText=="+setText);
            // At 400 ms or less the text is forced to "0s" for the last ticks before onFinish.
            if (millisUntilFinished>400){
                tv_time.setText(setText+"s");
            }else {
                tv_time.setText("0s");
            }
        }

        @Override
        public void onFinish() {
            setVisibility(View.GONE);
        }
    };
    /**
     * The resource string's format arguments receive the group name first and the ID second, in
     * that order.
     */
    public void setHintText(String mGroupName,int mGroupID){
        String text = String.format(getResources().getString(R.string.create_group_hint), mGroupName, mGroupID);
        tv_hint.setText(text);
    }
}
