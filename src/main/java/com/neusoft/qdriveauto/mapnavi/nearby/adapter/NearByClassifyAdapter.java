/*
 * Turns the flat header/body list into one vertical list. Header rows show an icon and a title,
 * and each body row hosts a nested four-column grid of entries. Row view types come from each
 * bean's type value, with 1 treated as a header and 2 as a body. The click listener set here is
 * handed to every nested body adapter when a body row is bound. The first header gets extra top
 * padding and the last row gets extra bottom padding, so the list has padding at both ends.
 */
package com.neusoft.qdriveauto.mapnavi.nearby.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.nearby.bean.NearByClassifyBean;
import com.neusoft.qdriveauto.mapnavi.nearby.inter.NearByClassifyClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class NearByClassifyAdapter extends RecyclerView.Adapter {
    /**
     * Number of columns in each body row's nested grid.
     */
    private static final int SPAN_COUNT = 4;
    private final Context mContext;
    private LayoutInflater inflater;
    private ArrayList<NearByClassifyBean> dataList;
    private NearByClassifyClickListener clickListener = null;

    public NearByClassifyAdapter(Context context, ArrayList<NearByClassifyBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        //1:头部, 2:内容
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_near_by_classify_header, parent, false);
            // The cast only holds while the host RecyclerView uses a StaggeredGridLayoutManager.
            // Full span makes the row fill the width whatever the span count.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            holder = new TypeHeaderHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_near_by_classify_body, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Body rows also take the full width, so that their nested grid can lay out SPAN_COUNT
            // columns across the list.
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            holder = new TypeBodyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeHeaderHolder) {
            initHeader((TypeHeaderHolder) holder, position);
        } else if (holder instanceof TypeBodyHolder) {
            initBody((TypeBodyHolder) holder, position);
        }
    }

    //顶部头部的数据初始化
    private void initHeader(TypeHeaderHolder holder, final int position) {
        NearByClassifyBean dataBean = dataList.get(position);
        holder.iv_header.setImageResource(dataBean.getDrawableId());
        holder.tv_header.setText(dataBean.getHeaderTextId());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.tv_header.getLayoutParams();
        // Only the first header gets top padding. Other headers reset the margin to 0, because a
        // recycled holder would otherwise keep the padding it got at position 0.
        if (position == 0) {
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.near_by_list_padding);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.tv_header.setLayoutParams(layoutParams);
    }

    //内容的初始化
    private void initBody(TypeBodyHolder holder, final int position) {
        NearByClassifyBean dataBean = dataList.get(position);
        // A new grid manager and nested adapter are created on every bind, so a recycled body row
        // always shows the current bean's entries.
        holder.rv_body.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        NearByClassifyBodyAdapter adapter = new NearByClassifyBodyAdapter(mContext, dataBean.getBody());
        // The listener is copied at bind time, so a listener set later reaches only rows bound
        // after that.
        adapter.setClassifyClickListener(this.clickListener);

        holder.rv_body.setAdapter(adapter);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rv_body.getLayoutParams();
        // Only the final item gets bottom padding; with the model's data it is always a body row,
        // for example 16 items give position 15. Other rows reset the margin to 0 for reuse.
        if (dataList.size() == (position + 1)) {
            layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.near_by_list_padding);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.rv_body.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 1 or 2 to match the branches in onCreateViewHolder.
        return dataList.get(position).getType().getValue();
    }

    /**
     * 设置分类点击监听,传递给内容列表的适配器
     */
    public void setClassifyClickListener(NearByClassifyClickListener clickListener) {
        // Set this before the list binds, since only rows bound afterwards pass the listener down
        // to their nested adapters.
        this.clickListener = clickListener;
    }

    //头部的holder
    public class TypeHeaderHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_header)
        private ImageView iv_header;
        @ViewInject(R.id.tv_header)
        private TextView tv_header;

        public TypeHeaderHolder(View itemView) {
            super(itemView);
            //注入控件
            MyXUtils.initViewInject(this, itemView);
        }


    }

    //内容holder
    public class TypeBodyHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.rv_body)
        private RecyclerView rv_body;

        public TypeBodyHolder(View itemView) {
            super(itemView);
            //注入控件
            MyXUtils.initViewInject(this, itemView);
        }


    }

}
