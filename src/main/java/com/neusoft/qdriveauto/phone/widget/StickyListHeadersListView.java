package com.neusoft.qdriveauto.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows fall in sections (an adapter implementing {@link HeaderAdapter}): the
 * header of the section at the top stays pinned there, pushed up by the next section's first row,
 * and NextSection/PreSection jump from section to section.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Rows with the same header id are one section, in a row.
     */
    public interface HeaderAdapter {
        long getHeaderId(int position);

        View getHeaderView(int position, View convertView, ViewGroup parent);
    }

    private View mHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private HeaderAdapter headerAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof HeaderAdapter && adapter.getCount() > 0 ? (HeaderAdapter) adapter : null;
    }

    /** Scrolls to the first row of the next section. */
    public void NextSection() {
        HeaderAdapter adapter = headerAdapter();
        if (adapter == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        long id = adapter.getHeaderId(first);
        for (int i = first + 1; i < getAdapter().getCount(); i++) {
            if (adapter.getHeaderId(i) != id) {
                setSelectionFromTop(i, 0);
                return;
            }
        }
    }

    /**
     * Scrolls to the first row of the section at the top, or of the one before when that row is
     * already at the top.
     */
    public void PreSection() {
        HeaderAdapter adapter = headerAdapter();
        if (adapter == null) {
            return;
        }
        int start = sectionStart(adapter, getFirstVisiblePosition());
        View top = getChildAt(0);
        if (start == getFirstVisiblePosition() && (top == null || top.getTop() >= getPaddingTop()) && start > 0) {
            start = sectionStart(adapter, start - 1);
        }
        setSelectionFromTop(start, 0);
    }

    private static int sectionStart(HeaderAdapter adapter, int position) {
        long id = adapter.getHeaderId(position);
        while (position > 0 && adapter.getHeaderId(position - 1) == id) {
            position--;
        }
        return position;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        HeaderAdapter adapter = headerAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        mHeader = adapter.getHeaderView(first, mHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
        int offset = getPaddingTop();
        // The first row of the next section pushes the pinned header up as it reaches it.
        long id = adapter.getHeaderId(first);
        for (int i = 1; i < getChildCount() && first + i < getAdapter().getCount(); i++) {
            if (adapter.getHeaderId(first + i) != id) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < offset + mHeader.getMeasuredHeight()) {
                    offset = nextTop - mHeader.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), offset);
        mHeader.draw(canvas);
        canvas.restore();
    }
}
