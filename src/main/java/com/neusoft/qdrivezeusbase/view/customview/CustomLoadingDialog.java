/*
 * Shows a loading dialog with a message and a close icon. The icon becomes visible only when
 * setDialogCloseBtnOnClickListener is called. Clicking it closes the dialog through the base class
 * and then notifies the listener.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomLoadingDialog extends BaseLayoutView {
    private TextView tv_loading;
    private ImageView iv_close;

    public CustomLoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomLoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_loading_dialog_layout, this);
        MyXUtils.initViewInject(this);

        tv_loading = (TextView) findViewById(R.id.tv_loading);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * The listener must be non-null because the click calls it without a check, and calling again
     * replaces the earlier listener.
     */
    public void setDialogCloseBtnOnClickListener(final DialogLoadingClickListener listener) {
        iv_close.setVisibility(VISIBLE);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closing.
                dismissDialog();
                listener.onCloseClickListener();
            }
        });
    }

    public interface DialogLoadingClickListener {
        void onCloseClickListener();
    }

    /**
     * Sets the loading message text.
     */
    public void setTitle(String content) {
        tv_loading.setText(content);
    }

    public void showCustomDialog() {
        showDialog(this);
    }

    public void dismissCustomDialog() {
        dismissDialog();
    }
}
