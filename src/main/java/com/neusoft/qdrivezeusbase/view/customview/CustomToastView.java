/*
 * A view that shows a single line of toast text in a small inflated layout. The constructors
 * inflate the layout and look up the text view, and setToast replaces its text each time it is
 * called.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomToastView extends BaseLayoutView{

    private TextView tv_toast;

    public CustomToastView(Context context) {
        super(context);
        initView(context);
    }

    public CustomToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.custom_toast_layout,this);
        MyXUtils.initViewInject(this);
        // Looked up once after inflation; setToast relies on this lookup having run in the
        // constructor.
        tv_toast = (TextView) this.findViewById(R.id.tv_toast);
    }

    public void setToast(String text){
        // Overwrites the previous message rather than appending to it.
        tv_toast.setText(text);
    }
}
