/*
 * Detects pulls from raw touch events without any animation. On ACTION_DOWN, dispatchTouchEvent
 * records the y position and whether the list sits at its top or end. On ACTION_UP, a net move
 * beyond the threshold triggers a refresh or a load-more if the list is still at that edge. The
 * refreshing and loadingMore flags block repeat callbacks until stopRefresh, stopLoadMore or
 * setLoadComplete clears them. The first inflated child is the content, which showCenterView swaps
 * with an optional center view.
 */
package com.neusoft.qdrivezeusbase.view.xrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around a list: a downward drag at the top of the list asks for a
 * refresh, an upward drag at its end asks for more. A center view (loading, empty, failure) can be
 * shown in place of the list.
 */
public class XRefreshView extends FrameLayout {

    private boolean pullRefreshEnable = true;
    /**
     * Off by default, unlike pull refresh. Turning it on also clears loadComplete.
     */
    private boolean pullLoadEnable;
    /**
     * While true, pull-ups ask for nothing more until setPullLoadEnable(true) or
     * setLoadComplete(false) clears it.
     */
    private boolean loadComplete;
    /**
     * Set just before onRefresh is called, so a second pull does nothing until stopRefresh.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private boolean centerViewEnabled;
    private View centerView;
    /**
     * The first child at inflation. It is null when there is no child or the view is built in
     * code; pulls then always count as being at an edge.
     */
    private View contentView;
    private float downY;
    /**
     * Edge states taken at ACTION_DOWN. A pull counts only if the list was at that edge when the
     * finger went down and still is on release.
     */
    private boolean atTopOnDown;
    private boolean atEndOnDown;
    /**
     * Four times the system touch slop. For example, a slop of 8 px means the finger must travel
     * more than 32 px.
     */
    private final int touchSlop;
    /**
     * Kept so that a listener set before inflation can be attached in onFinishInflate.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private XRefreshViewListener listener;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            if (scrollListener != null && contentView instanceof RecyclerView) {
                ((RecyclerView) contentView).addOnScrollListener(scrollListener);
            }
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches the listener at once if the content is already a RecyclerView; otherwise
     * onFinishInflate attaches it.
     */
    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListener = listener;
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(listener);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            loadComplete = false;
        }
    }

    /**
     * Also ends any load in progress, so loadingMore cannot stay stuck after the final page.
     */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loadingMore = false;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
    }

    /**
     * Replaces any previous center view, which fills the whole frame, and applies the current
     * enable state at once. Passing null removes the center view and shows the content again.
     */
    public void setCenterView(View view) {
        if (centerView != null) {
            removeView(centerView);
        }
        centerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showCenterView();
    }

    public void enableCenterView(boolean enable) {
        centerViewEnabled = enable;
        showCenterView();
    }

    private void showCenterView() {
        // At most one of the two is visible: the center view when it is enabled and present,
        // otherwise the content.
        boolean show = centerViewEnabled && centerView != null;
        if (centerView != null) {
            centerView.setVisibility(show ? VISIBLE : GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(show ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch means every event is seen even when the list consumes it. The event
        // is always passed on, so the list still scrolls normally.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // canScrollVertically(-1) returning false means the list cannot move further up,
                // so it is at the top.
                atTopOnDown = contentView == null || !contentView.canScrollVertically(-1);
                atEndOnDown = contentView == null || !contentView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                // Only the net distance between down and up is used; moves in between are ignored.
                // For example, down at 100 and up at 150 with a 32 px threshold gives dy = 50,
                // which counts as a pull down.
                float dy = ev.getY() - downY;
                if (dy > touchSlop) {
                    pulledDown();
                } else if (-dy > touchSlop) {
                    pulledUp();
                }
                break;
            // ACTION_CANCEL lands here, so a cancelled gesture never triggers a pull.
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pulledDown() {
        if (pullRefreshEnable && !refreshing && listener != null && atTopOnDown
                && (contentView == null || !contentView.canScrollVertically(-1))) {
            refreshing = true;
            listener.onRefresh(true);
        }
    }

    private void pulledUp() {
        if (pullLoadEnable && !loadComplete && !loadingMore && listener != null && atEndOnDown
                && (contentView == null || !contentView.canScrollVertically(1))) {
            loadingMore = true;
            // Load-more from a pull always passes false, while refresh always passes true.
            listener.onLoadMore(false);
        }
    }

    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }
}
