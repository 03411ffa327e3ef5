/*
 * TextView whose background is a GradientDrawable built from RoundTextView attributes: fill
 * colour, corner radius and an optional border. The one- and two-argument constructors chain into
 * the three-argument one, so every construction path installs the drawable, and setBackgroungColor
 * later recolours that same drawable.
 */
package com.neusoft.qdrivezeusbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.neusoft.qdrivezeusbase.R;

/**
 * 带圆角背景色的TextView
 */
public class ColorTextView extends AppCompatTextView {

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        if (ta != null) {
            // Defaults when an attribute is absent: no border, black border colour, square corners
            // and white fill.
            int borderWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtvBorderWidth, 0);
            int borderColor = ta.getColor(R.styleable.RoundTextView_rtvBorderColor, Color.BLACK);
            float radius = ta.getDimension(R.styleable.RoundTextView_rtvRadius, 0);
            int bgColor = ta.getColor(R.styleable.RoundTextView_rtvBgColor, Color.WHITE);

            ta.recycle();

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(radius);
            // A zero width draws no stroke, so the border colour only matters once a width is set.
            if (borderWidth > 0) {
                drawable.setStroke(borderWidth, borderColor);
            }
            setBackground(drawable);
        }
    }

    public void setBackgroungColor(int color) {
        // The cast holds only while the background is still a GradientDrawable such as the one set
        // in the constructor; any other background throws ClassCastException.
        GradientDrawable gd = (GradientDrawable) getBackground();
        gd.setColor(color);
    }
}
