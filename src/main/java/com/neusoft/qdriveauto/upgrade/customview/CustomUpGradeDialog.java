/*
 * Shows an upgrade prompt with a title, body text, a confirm text button and a cancel image.
 * Callers fill it through the setters, register a DialogClickListener and then call
 * showCustomDialog(). Both buttons close the dialog before notifying the listener, so the listener
 * runs with the dialog already gone.
 */
package com.neusoft.qdriveauto.upgrade.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomUpGradeDialog extends BaseLayoutView {
    private TextView mine_upgrade_text_title;
    private TextView mine_text_upgrade_sure;
    private ImageView mine_image_upgrade_cancel;
    private TextView mine_upgrade_content;
    private DialogClickListener mClickListener;
    public CustomUpGradeDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomUpGradeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomUpGradeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        inflate(mContext, R.layout.custom_upgrade_dialog_layout, this);
        MyXUtils.initViewInject(this);
        mine_upgrade_text_title = (TextView) findViewById(R.id.mine_upgrade_text_title);
        mine_text_upgrade_sure  = (TextView) findViewById(R.id.mine_text_upgrade_sure);
        mine_image_upgrade_cancel = (ImageView) findViewById(R.id.mine_image_upgrade_cancel);
        mine_upgrade_content = (TextView)findViewById(R.id.mine_upgrade_content);
    }

    /**
     * The shown code attaches no click handlers until this is called. Each click dismisses first
     * and then calls the listener passed here. A null listener is stored without complaint and
     * only throws when a button is clicked.
     */
    public void setDialogOnClickListener(DialogClickListener mClickListener){
        this.mClickListener = mClickListener;
        mine_text_upgrade_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                mClickListener.onConfirmClickListener();
            }
        });

        mine_image_upgrade_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                mClickListener.onCancelClickListener();
            }
        });
    }


    /**
     * 设置标题内容
     * @param title
     */
    public void setTitle(String title) {
        mine_upgrade_text_title.setText(title);
    }

    /**
     * 设置标题内容加粗
     */
    public void setTitleBold() {
        // Only this setter checks for a null view; the others rely on initView() having found
        // every id in the inflated layout.
        if (null!=mine_upgrade_text_title){
            // Fake bold thickens the strokes of the current typeface rather than switching to a
            // bold font.
            mine_upgrade_text_title.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * 设置正文内容
     * @param upgrade_content
     */
    public void setUpGradeContent(String upgrade_content) {
        mine_upgrade_content.setText(upgrade_content);
    }

    /**
     * 设置确定按钮内容
     * @param confirm_btn_text
     */
    public void setConfirmText(String confirm_btn_text) {
        mine_text_upgrade_sure.setText(confirm_btn_text);
    }

    /**
     * 设置确定按钮内容文字颜色
     * @param color
     */
    public void setConfirmTextColor(int color) {
        mine_text_upgrade_sure.setTextColor(color);
    }

    /**
     * 弹窗
     */
    public void showCustomDialog() {
        showDialog(this);
    }

    /**
     * Closes the dialog without calling either listener method.
     */
    public void dismissCustomDialog() {
        dismissDialog();
    }

    /**
     * Each method is invoked only after dismissDialog() has already run.
     */
    public interface DialogClickListener{
        public void onConfirmClickListener();

        public void onCancelClickListener();
    }

}
