/*
 * Provides a title bar with a back icon, a title and two optional text buttons, right and sure,
 * that callers configure. The back icon always calls the base class's pageBack. Each button setter
 * hides its button when StringUtils reports the text empty; otherwise it shows the button with the
 * text and click listener. The update methods change only the text and enabled state, leaving
 * visibility and listener as set before, and updateSureText(int) turns a selection count into the
 * sure button's label.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

/**
 * 可自定义左右两边按钮的title 默认返回为左边的
 */

public class CustomChoosePersonView extends BaseLayoutView {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_sure;

    public CustomChoosePersonView(Context context) {
        super(context);
        initView(context);
    }

    public CustomChoosePersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomChoosePersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_choose_person_view, this);
        MyXUtils.initViewInject(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageBack();
            }
        });
    }

    /**
     * INVISIBLE keeps the icon's space, so the title does not shift.
     */
    public void setBackHidden() {
        iv_back.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * GONE frees the button's space in the layout, and the listener is attached only when the text
     * is non-empty.
     */
    public void setRightText(String rightTitle, OnClickListener listener) {
        if (StringUtils.isEmpty(rightTitle)) {
            tv_right.setVisibility(GONE);
        } else {
            tv_right.setVisibility(VISIBLE);
            tv_right.setText(rightTitle);
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * Same as the two-argument form, but applies the colour before showing the button.
     */
    public void setRightText(String rightTitle, int color, OnClickListener listener) {
        if (StringUtils.isEmpty(rightTitle)) {
            tv_right.setVisibility(GONE);
        } else {
            tv_right.setTextColor(color);
            tv_right.setVisibility(VISIBLE);
            tv_right.setText(rightTitle);
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * Does not change visibility, so a button hidden by an empty setRightText stays hidden.
     */
    public void updateRightText(String title, boolean isEnable) {
        if (isEnable) {
            tv_right.setEnabled(true);
        } else {
            tv_right.setEnabled(false);
        }
        tv_right.setText(title);
    }

    public void setSureText(String text, int color, OnClickListener listener) {
        if (StringUtils.isEmpty(text)) {
            tv_sure.setVisibility(GONE);
        } else {
            tv_sure.setTextColor(color);
            tv_sure.setVisibility(VISIBLE);
            tv_sure.setText(text);
            tv_sure.setOnClickListener(listener);
        }
    }

    public void setSureText(String rightTitle, OnClickListener listener) {
        if (StringUtils.isEmpty(rightTitle)) {
            tv_sure.setVisibility(GONE);
        } else {
            tv_sure.setVisibility(VISIBLE);
            tv_sure.setText(rightTitle);
            tv_sure.setOnClickListener(listener);
        }
    }

    public void updateSureText(String title, boolean isEnable) {
        if (isEnable) {
            tv_sure.setEnabled(true);
        } else {
            tv_sure.setEnabled(false);
        }
        tv_sure.setText(title);
    }

    /**
     * Always labels the count, even zero; count 0 with isEnable true gives an enabled 确定(0).
     */
    public void updateSureText(int count, boolean isEnable) {
        updateSureText("确定(" + count + ")", isEnable);
    }

    /**
     * Chooses the label from the count: 3 gives an enabled 确定(3), while 0 or a negative count
     * gives a plain 确定 that is disabled.
     */
    public void updateSureText(int count) {
        if (count > 0) {
            updateSureText("确定(" + count + ")", true);
        } else {
            updateSureText("确定", false);
        }
    }

    /**
     * Returns the current label text whether or not the button is visible.
     */
    public String getRightText() {
        return tv_right.getText().toString();
    }
}
