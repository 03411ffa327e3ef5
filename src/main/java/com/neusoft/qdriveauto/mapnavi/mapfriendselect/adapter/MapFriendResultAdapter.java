/*
 * Shows a list of MyPoiBean places as RecyclerView rows with a title and an address, and marks one
 * row as selected. onCreateViewHolder inflates each row into a TypeHolder whose views MyXUtils
 * fills in. onBindViewHolder passes the row to initBody, which reads dataList and
 * selectedPosition. setSelectedPosition and setData only store the new value, so the caller must
 * tell the adapter to refresh afterwards. A row click reports its position to the
 * SearchResultClickListener.
 */
package com.neusoft.qdriveauto.mapnavi.mapfriendselect.adapter;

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
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MapFriendResultAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<MyPoiBean> dataList;
    /**
     * Starts at 0, so the first row is selected until the caller changes it. A value outside
     * 0..size-1, such as -1, leaves no row marked.
     */
    private int selectedPosition = 0;

    public MapFriendResultAdapter(Context mContext, ArrayList<MyPoiBean> dataList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setData(ArrayList<MyPoiBean> dataList){
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_map_friend_result, parent, false);
        RecyclerView.ViewHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initBody((TypeHolder)holder, position);
    }



    /**
     * position is final because the click listener below captures it. Both branches set the
     * selected state and the check icon explicitly, because recycled holders would otherwise keep
     * the look of the row they showed before.
     */
    private void initBody(TypeHolder holder, final int position){
        MyPoiBean tempBean = dataList.get(position);
        holder.tv_title.setText(tempBean.getTitle());
        holder.tv_address.setText(tempBean.getAddress());
        if (position == selectedPosition) {
            holder.cl_parent.setSelected(true);
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.cl_parent.setSelected(false);
            holder.iv_select.setVisibility(View.INVISIBLE);
        }

        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so every row
        // keeps the same height. With 3 items, rows 0 and 1 show a divider and row 2 does not.
        if (position == dataList.size() - 1) {
            holder.iv_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_divider.setVisibility(View.VISIBLE);
        }

        // itemListener is read when the click happens, not when the row is bound, so a listener
        // set after binding still gets clicks. While it is null, clicks do nothing.
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    public class TypeHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
        @ViewInject(R.id.iv_select)
        private ImageView iv_select;

        public TypeHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView, so initBody can use them.
            MyXUtils.initViewInject(this, itemView);
        }
    }
    @Override
    public int getItemCount() {
        // Uses dataList directly, so the list given to the constructor or setData must not be
        // null.
        return dataList.size();
    }

    /**
     * Returns the bean as Object, so callers cast it back to MyPoiBean.
     */
    public Object getItem(int position) {
        return dataList.get(position);
    }

    private SearchResultClickListener itemListener;

    public void setItemListener(SearchResultClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
