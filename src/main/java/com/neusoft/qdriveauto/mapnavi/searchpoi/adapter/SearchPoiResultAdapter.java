/*
 * Adapts a list of MyPoiBean search results to RecyclerView rows that show title and address, with
 * a divider between rows and a save control on each. Row taps go to onResultItemClick and save
 * taps go to onResultSaveClick of the SearchPoiResultClickListener set through setItemListener.
 * That listener is expected to be set before any row is tapped.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.searchpoi.inter.SearchPoiResultClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 显示搜索结果
 */

public class SearchPoiResultAdapter extends RecyclerView.Adapter {

    private Context mContext = null;
    private LayoutInflater inflater;
    private ArrayList<MyPoiBean> dataList;
    private SearchPoiResultClickListener itemListener;

    public SearchPoiResultAdapter(Context context, ArrayList<MyPoiBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        dataList = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_poi_result, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initBody((HistoryHolder) holder, position);
    }

    private void initBody(HistoryHolder holder, int position) {
        // Captured as final so both click handlers report the bean bound to this row at bind time.
        final MyPoiBean tempBean = dataList.get(position);
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onResultItemClick(tempBean);
            }
        });
        holder.tv_title.setText(tempBean.getTitle());
        holder.tv_address.setText(tempBean.getAddress());
        // The save control is made visible on every bind.
        holder.ll_collect_save.setVisibility(View.VISIBLE);
        // The divider is hidden only under the last row, so the list ends without a trailing line.
        if (position == dataList.size() - 1) {
            holder.iv_divider.setVisibility(View.GONE);
        } else {
            holder.iv_divider.setVisibility(View.VISIBLE);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cl_parent.getLayoutParams();
        // Margins are reset on every bind because holders are recycled. The first row gets a top
        // margin of margin15, the last row a bottom margin of margin15, and the others none. With
        // a single result, position 0 matches first, so that row gets only the top margin.
        if (position == 0) {
            layoutParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.margin15), 0, 0);
        } else if (dataList.size() == position + 1) {
            layoutParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.margin15));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.cl_parent.setLayoutParams(layoutParams);

        holder.ll_collect_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onResultSaveClick(tempBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemListener(SearchPoiResultClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.iv_icon)
        private ImageView iv_icon;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
        @ViewInject(R.id.ll_collect_save)
        private LinearLayout ll_collect_save;

        public HistoryHolder(View itemView) {
            super(itemView);
            // Binds the @ViewInject fields to the views in itemView by id.
            MyXUtils.initViewInject(this, itemView);
        }
    }
}
