/*
 * Shows a general message dialog with a title, an optional body text and either a confirm and
 * cancel pair or one confirm button. Texts and colours are set on the views directly. Confirm text
 * and colour go to both confirm buttons, so either form looks the same. After
 * setDialogOnClickListener, every button closes the dialog through the base class and then calls
 * the listener, with both confirm buttons reporting onConfirmClickListener.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomDialog extends BaseLayoutView {
    private TextView tv_confirm_single;
    private ConstraintLayout cl_button;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_context;
    private DialogClickListener mClickListener;

    public CustomDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Views are looked up after inflate so they are found in the custom_dialog_layout just added.
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_dialog_layout, this);
        MyXUtils.initViewInject(this);

        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_context = (TextView) findViewById(R.id.tv_dialog_context);
        cl_button = (ConstraintLayout) findViewById(R.id.cl_button);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm_single = (TextView) findViewById(R.id.tv_confirm_single);
    }

    /**
     * Switches to single-button mode; INVISIBLE keeps the pair's space, so the dialog height does
     * not change.
     */
    public void setConfirmSingle() {
        cl_button.setVisibility(INVISIBLE);
        tv_confirm_single.setVisibility(VISIBLE);
    }

    /**
     * The listener must be non-null because each click calls it without a check, and a later call
     * replaces all three handlers.
     */
    public void setDialogOnClickListener(final DialogClickListener mClickListener) {
        this.mClickListener = mClickListener;

        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes before notifying, so listener code runs after dismissal has been
                // requested.
                dismissDialog();
                mClickListener.onConfirmClickListener();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                mClickListener.onCancelClickListener();
            }
        });
        tv_confirm_single.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                mClickListener.onConfirmClickListener();
            }
        });
    }

    public interface DialogClickListener {
        void onConfirmClickListener();

        void onCancelClickListener();
    }

    public void setTitle(String content) {
        tv_title.setText(content);
    }

    /**
     * Makes the body visible as well as setting its text, so calling this is what makes a body
     * line appear.
     */
    public void setContext(String content) {
        tv_context.setVisibility(VISIBLE);
        tv_context.setText(content);
    }

    /**
     * Uses the paint's fake bold, which thickens the current typeface's strokes rather than
     * switching to a bold font.
     */
    public void setTitleBold(){
        if(tv_title!=null){
            tv_title.getPaint().setFakeBoldText(true);
        }
    }

    public void setConfirmText(String content) {
        tv_confirm.setText(content);
        tv_confirm_single.setText(content);
    }

    public void setCancelText(String content) {
        tv_cancel.setText(content);
    }

    public void setCancelTextColor(int color) {
        tv_cancel.setTextColor(color);
    }

    /**
     * Colours both confirm buttons, matching setConfirmText.
     */
    public void setConfirmTextColor(int color) {
        tv_confirm.setTextColor(color);
        tv_confirm_single.setTextColor(color);
    }

    public void showCustomDialog() {
        showDialog(this);
    }

    public void dismissCustomDialog() {
        dismissDialog();
    }
}
