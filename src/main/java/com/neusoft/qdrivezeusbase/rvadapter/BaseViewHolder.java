/*
 * Holds one RecyclerView row and offers chainable setters that each return the holder. Every
 * setter goes through getView, which finds a child by id once with findViewById and then reuses it
 * from a SparseArray. setAdapter must be called before child clicks can reach the adapter:
 * addOnClickListener forwards clicks through the stored adapter and drops them while it is null.
 */
package com.neusoft.qdrivezeusbase.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled lazily by getView. An id missing from the row is stored as null, so later calls
     * search the row again and still return null.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Stays null until setAdapter is called; until then, clicks registered by addOnClickListener
     * are ignored.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * The unchecked cast is only tested where the caller assigns the result. For example, setText
     * on an ImageView's id fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    /**
     * True shows the view. False makes it GONE, so it also gives up its layout space, unlike
     * two-argument setVisible, which uses INVISIBLE.
     */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * A hidden view keeps its space (INVISIBLE) when keepSpace is true, else it is GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible, boolean keepSpace) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : keepSpace ? View.INVISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // A view that does not implement Checkable is left unchanged, without error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * 子控件点击交给adapter的OnItemChildClickListener
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            // Ids with no matching child are skipped instead of throwing.
            if (view != null) {
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not when the listener is added,
                        // because the holder is reused for other rows.
                        int position = getAdapterPosition();
                        if (adapter != null && position != RecyclerView.NO_POSITION
                                && adapter.getOnItemChildClickListener() != null) {
                            // Header rows are subtracted so the listener gets a data index. For
                            // example, adapter position 3 with one header gives 2.
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v,
                                    position - adapter.getHeaderLayoutCount());
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * 子控件长按 (没有长按监听时不消费)
     */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                // This only marks the view long-clickable; no long-click listener is attached
                // here.
                view.setLongClickable(true);
            }
        }
        return this;
    }
}
