/*
 * Chooses a layout per item by asking each entity its item type and looking that type up in a
 * table filled by addItemType. Subclasses register every type in their constructor before the list
 * first binds.
 */
package com.neusoft.qdrivezeusbase.rvadapter;

import android.util.SparseIntArray;

import com.neusoft.qdrivezeusbase.rvadapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 多布局adapter: 每种item类型对应一个布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The base class has already subtracted the header row, so position is a plain index into
        // mData.
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type never registered reads as 0 from SparseIntArray, which is not a layout the
        // inflater can use.
        return layouts.get(viewType);
    }
}
