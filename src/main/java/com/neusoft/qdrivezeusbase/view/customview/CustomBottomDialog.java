/*
 * Builds a bottom dialog panel from a layout holding a title and a cancel label, lets callers set
 * both texts, and shows or dismisses itself through the base class's dialog helpers. Each
 * constructor inflates the layout before the views are looked up, so the setters work only after
 * construction finishes.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomBottomDialog extends BaseLayoutView {
    private TextView tv_title;
    private TextView tv_cancel;
    private DialogClickListener mClickListener;

    public CustomBottomDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomBottomDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomBottomDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come first, because findViewById finds the child views only once the layout
     * is attached to this view.
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_bottom_dialog_layout, this);
        MyXUtils.initViewInject(this);

        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_cancel = (TextView) findViewById(R.id.tv_confirm_cancel);
    }

    public interface DialogClickListener {
        void onConfirmClickListener();
        void onCancelClickListener();
    }

    public void setPhoneNumber(String content) {
        tv_title.setText(content);
    }

    public void setCancelText(String content) {
        tv_cancel.setText(content);
    }

    /**
     * Passes this view itself as the dialog content.
     */
    public void showCustomDialog() {
        showDialog(this);
    }

    public void dismissCustomDialog() {
        dismissDialog();
    }
}
