/*
 * Renders one selectable route-strategy item with an icon, a label and a selection indicator
 * image, all configured from XML attributes. Its selected flag is the only state.
 * setCustomSelected keeps the flag, the views' selected state and the indicator's visibility in
 * step, and isCustomSelected reads the flag back.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.ViewInject;

public class CustomNaviStrategyView extends BaseLayoutView {

    @ViewInject(R.id.cl_strategy_parent)
    private ConstraintLayout cl_strategy_parent;
    @ViewInject(R.id.iv_selected_icon)
    private ImageView iv_selected_icon;
    @ViewInject(R.id.iv_strategy_icon)
    private ImageView iv_strategy_icon;
    @ViewInject(R.id.tv_strategy_text)
    private TextView tv_strategy_text;

    private boolean customSelected = false;

    private String strLabel = "";
    private int iconId = -1;

    public CustomNaviStrategyView(Context context) {
        this(context, null);
    }

    public CustomNaviStrategyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because initView applies iconId, strLabel and
     * customSelected to the freshly inflated views.
     */
    public CustomNaviStrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttrs(context, attrs);
        initView(context);
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomNaviStrategyView);
        // 属性下标：0 图标，1 是否选中，2 文字
        customSelected = a.getBoolean(1, false);
        // Missing attributes fall back to text_empty for the label and ic_launcher for the icon.
        // recycle releases the TypedArray, and it must not be used afterwards.
        int resString = a.getResourceId(2, R.string.text_empty);
        strLabel = context.getResources().getString(resString);
        iconId = a.getResourceId(0, R.mipmap.ic_launcher);
        a.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_navi_setting_strategy_view, this);
        MyXUtils.initViewInject(this);

        iv_strategy_icon.setImageResource(iconId);
        tv_strategy_text.setText(strLabel);

        setCustomSelected(customSelected);
    }

    public void setCustomSelected(boolean selected) {
        customSelected = selected;
        cl_strategy_parent.setSelected(customSelected);
        iv_strategy_icon.setSelected(customSelected);
        // The indicator becomes INVISIBLE rather than GONE, so it keeps its space and the item's
        // layout does not shift when toggled.
        if (customSelected) {
            iv_selected_icon.setVisibility(VISIBLE);
        } else {
            iv_selected_icon.setVisibility(INVISIBLE);
        }
    }

    public boolean isCustomSelected() {
        return customSelected;
    }
}
