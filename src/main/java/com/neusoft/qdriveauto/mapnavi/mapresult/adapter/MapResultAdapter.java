/*
 * Shows a list of POI beans as numbered RecyclerView rows with a title, an address, an optional
 * distance, a selected highlight and a divider. The adapter stores the caller's list and a
 * selected index. setData and setSelectedPosition only change fields, so the caller must call
 * notifyDataSetChanged afterwards to redraw. Each row tap passes the row's position to the
 * registered SearchResultClickListener, which decides what selecting means.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchResultClickListener;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MapResultAdapter extends RecyclerView.Adapter {
    private Context mContext = null;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected before any
     * tap. It is not range-checked: an index outside the list highlights no row.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private ArrayList<MyPoiBean> dataList;//数据集合
    private SearchResultClickListener itemListener;

    public MapResultAdapter(Context context, ArrayList<MyPoiBean> List) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Stores the given list itself rather than a copy, so later changes the owner makes show
        // after a notify call. A null list would make getItemCount throw.
        this.dataList = List;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged for rows to
     * update.
     */
    public void setData(ArrayList<MyPoiBean> mList) {
        this.dataList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_map_result, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only builds TypeHolder, so this cast holds for every holder passed
        // in.
        initBody((TypeHolder) holder, position);
    }

    private void initBody(final TypeHolder holder, final int position) {
        MyPoiBean bean = dataList.get(position);
        holder.tv_title.setText(bean.getTitle());
        // Row numbers are 1-based: position 0 shows "1".
        holder.tv_num.setText(String.valueOf(position + 1));
        // A distance of zero or less hides the field with GONE, so the row collapses instead of
        // leaving a blank gap.
        if (bean.getDistance() <= 0) {
            holder.tv_distance.setVisibility(View.GONE);
        } else {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(DataUtils.formatDistance(bean.getDistance(), mContext));
        }
        holder.tv_address.setText(bean.getAddress());
        // Both branches are needed because a recycled holder keeps the selected state of the row
        // it showed before.
        if (position == selectedPosition) {
            holder.cl_parent.setSelected(true);//选中
        } else {
            holder.cl_parent.setSelected(false);//没选中
        }
        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so the last
        // row has the same height as the others.
        if (position == dataList.size() - 1) {
            holder.iv_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_divider.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and captures the position at bind time, so a recycled
        // row reports its current index.
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps do nothing.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Like ArrayList.get, this throws for an index outside the list.
     */
    public Object getItem(int i) {
        return dataList.get(i);
    }

    public void setItemListener(SearchResultClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.tv_num)
        private TextView tv_num;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_distance)
        private TextView tv_distance;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;

        public TypeHolder(View v) {
            super(v);
            MyXUtils.initViewInject(this, v);
        }

    }
}
