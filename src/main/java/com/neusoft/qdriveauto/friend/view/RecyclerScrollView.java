/*
 * A ScrollView that takes the touch stream away from its children once the finger has moved
 * vertically, from where it went down, by more than the system touch slop.
 */
package com.neusoft.qdriveauto.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    /**
     * Raw screen Y, in pixels, of the last ACTION_DOWN.
     */
    private int touch;
    private int slop;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                // With a slop of 24 px, a move 30 px from the press is intercepted and a 10 px
                // move goes on to the child; horizontal movement is never checked.
                if (Math.abs(y - touch) > slop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        // Scaled for screen density, so the threshold feels the same on every display.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
