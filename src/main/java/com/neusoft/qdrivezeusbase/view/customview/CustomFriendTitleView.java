/*
 * Builds a title bar with a back icon, a two-option radio group and an optional right icon. The
 * back icon calls the base class's pageBack. The caller supplies the radio check listener and the
 * right icon's click handler, and supplying the handler is what makes the icon visible.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomFriendTitleView extends BaseLayoutView {
    private ImageView iv_back;
    private RadioGroup radioGroup;
    private RadioButton rb_left;
    private RadioButton rb_right;
    private ImageView iv_right;

    public CustomFriendTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CustomFriendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFriendTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_friend_title_view, this);
        MyXUtils.initViewInject(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        radioGroup = (RadioGroup) findViewById(R.id.rg_friends_title);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pageBack();
            }
        });
    }

    /**
     * INVISIBLE keeps the icon's space, so the radio group stays in place.
     */
    public void setBackHidden() {
        iv_back.setVisibility(INVISIBLE);
    }

    /**
     * Showing and wiring happen together, so the icon appears only once a handler exists.
     */
    public void setRightOnclick(OnClickListener listener) {
        iv_right.setVisibility(VISIBLE);
        iv_right.setOnClickListener(listener);
    }

    /**
     * A RadioGroup holds one listener, so this replaces any set before; it receives the checked
     * button's id.
     */
    public void setOncheckListener(RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(listener);
    }

}
