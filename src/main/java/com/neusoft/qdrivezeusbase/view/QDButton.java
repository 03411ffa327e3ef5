/*
 * TextView used as a button that shows a pressed background colour while touched and switches back
 * to the transport colour on release or cancel.
 */
package com.neusoft.qdrivezeusbase.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.neusoft.qdrivezeusbase.R;

/**
 * 点击变色Button
 *
 */
public class QDButton extends AppCompatTextView {

    public QDButton(Context context) {
        super(context);
    }

    public QDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Pressed color shows while the finger is down or moving; ACTION_UP or ACTION_CANCEL
        // restores the transport color.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button_down));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transport));
        }
        // Passing the event on keeps normal click handling, as the colour change never consumes
        // it; other actions, such as a second pointer going down, leave the colour as it is.
        return super.onTouchEvent(event);
    }
}
