package com.neusoft.qdrivezeusbase.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose background shows enabled and disabled states, with settable corner radii.
 */
public class StateButton extends Button {

    private final GradientDrawable background = new GradientDrawable();

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{0xFF5A6570, 0xFF1565C0, 0xFF1E88E5}));
        setBackground(background);
        setTextColor(0xFFFFFFFF);
    }

    /**
     * @param radii 8 values: top-left, top-right, bottom-right, bottom-left (x, y each)
     */
    public void setRadius(float[] radii) {
        background.setCornerRadii(radii);
    }
}
