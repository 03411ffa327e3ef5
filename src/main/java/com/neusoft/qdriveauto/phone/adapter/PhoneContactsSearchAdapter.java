/*
 * Gives RecyclerView lists a base adapter in which subclasses choose a layout for each position
 * and fill its views. The layout id also serves as the view type, so onCreateViewHolder inflates
 * the id it receives. onBindViewHolder hands the row's item to convert, together with a VH that
 * caches its findViewById lookups.
 */
package com.neusoft.qdriveauto.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 通用列表适配器: each row is inflated from getLayoutId(position) and filled by convert.
 */
public abstract class PhoneContactsSearchAdapter<T> extends RecyclerView.Adapter<PhoneContactsSearchAdapter.VH> {

    private ArrayList<T> mData;

    public PhoneContactsSearchAdapter(ArrayList<T> data) {
        mData = data;
    }

    public abstract int getLayoutId(int position);

    public abstract void convert(VH holder, T data, int position);

    public void setData(ArrayList<T> data) {
        // This replaces the list without notifying RecyclerView, so the caller must call a notify
        // method for the change to show.
        mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the layout resource is the type, rows with different layouts are never recycled
        // into each other.
        return getLayoutId(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the views looked up in its row.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            // Each id is searched in the row once and then served from the SparseArray on later
            // binds of the same holder.
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
