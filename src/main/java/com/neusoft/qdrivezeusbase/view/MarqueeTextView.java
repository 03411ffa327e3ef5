/*
 * Single-line TextView that scrolls its text as a marquee without needing real focus. Every
 * constructor applies the marquee settings, and setMarqueeNum later changes how many times the
 * scroll repeats.
 */
package com.neusoft.qdrivezeusbase.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Marquee(跑马灯)的Textview
 *
 */

public class MarqueeTextView extends AppCompatTextView {

    /**
     * -1 passed to setMarqueeRepeatLimit repeats the marquee indefinitely until setMarqueeNum sets
     * a count.
     */
    private int marqueeNum = -1;

    public MarqueeTextView(Context context) {
        super(context);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr();
    }

    /**
     * 跑马灯的次数 （最大值 Integer.MAX_VALUE）
     *
     * @param num
     */
    public void setMarqueeNum(int num) {
        marqueeNum = num;
        setMarqueeRepeatLimit(marqueeNum);
    }

    /**
     * Marquee scrolling needs MARQUEE ellipsizing on a single line, and isFocused below supplies
     * the focus it also requires.
     */
    private void setAttr() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }

    // 始终视为获得焦点，使跑马灯滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
