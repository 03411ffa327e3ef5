package com.neusoft.qdriveauto.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One clickable row of the mine page; the layout gives its label and icon.
 */
public class CustomMineItemView extends TextView {

    public CustomMineItemView(Context context) {
        super(context);
    }

    public CustomMineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
