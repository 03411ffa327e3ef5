/*
 * A general title bar with a back icon, a title, and an optional right-hand text button and icon.
 * The back icon calls pageBack by default until setBackListener replaces that handler. Each
 * right-hand control is shown only when there is content for it: the text when the string isn't
 * empty, the icon when the drawable isn't null. Setting the text or icon also attaches its click
 * listener.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomTitleView extends BaseLayoutView{


    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;


    public CustomTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context,R.layout.custom_title_view,this);
        MyXUtils.initViewInject(this);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        iv_right = (ImageView) this.findViewById(R.id.iv_right);
        // Default back action; setBackListener overrides it.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageBack();
            }
        });
    }

    public void setBackListener(OnClickListener listener){
        iv_back.setOnClickListener(listener);
    }
    
    public void setBackHidden() {
    	// INVISIBLE rather than GONE keeps the icon's space in the layout, so the title doesn't
    	// shift.
    	iv_back.setVisibility(INVISIBLE);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    public void setRightText(String text,OnClickListener listener){
        // Empty text only hides the view; the earlier text and listener stay attached to the
        // hidden view.
        if (StringUtils.isEmpty(text)){
            tv_right.setVisibility(GONE);
        }else {
            tv_right.setVisibility(VISIBLE);
            tv_right.setText(text);
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * Only the color changes; visibility still depends on setRightText having been given non-empty
     * text.
     */
    public void setRightTextColor(ColorStateList colors) {
        tv_right.setTextColor(colors);
    }

    public void setRightTextColor(int colors) {
        tv_right.setTextColor(colors);
    }

    public void setRightTextEnable(boolean enable) {
        // A disabled view ignores clicks, so the listener from setRightText stops firing until it
        // is enabled again.
        tv_right.setEnabled(enable);
    }

    public void setRightText(String text, int textColor, OnClickListener listener){
        if (StringUtils.isEmpty(text)){
            tv_right.setVisibility(GONE);
        }else {
            // Same as the two-argument version, except that the color is applied too, and only
            // when the text is non-empty.
            tv_right.setTextColor(textColor);
            tv_right.setVisibility(VISIBLE);
            tv_right.setText(text);
            tv_right.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题栏右侧图标
     * @param image 图标
     * @param listener 点击监听
     */
    public void setRightImage(Drawable image, OnClickListener listener) {
        // A null drawable hides the icon and returns early, leaving the old image and listener in
        // place.
        if (image == null) {
            iv_right.setVisibility(GONE);
            return;
        }
        iv_right.setVisibility(VISIBLE);
        iv_right.setImageDrawable(image);
        iv_right.setOnClickListener(listener);
    }
}
