package com.neusoft.qdriveauto.friend.creategroup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of group members that measures all its rows, so a RecyclerView with wrap_content height
 * inside a scrolling page shows every member and scrolls with the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
