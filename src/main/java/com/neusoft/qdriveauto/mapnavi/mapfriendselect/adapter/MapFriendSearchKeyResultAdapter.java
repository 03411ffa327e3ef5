/*
 * Shows keyword search results as rows with a title and an address. Clicking a row passes that
 * row's MyPoiBean to a SearchKeyResultClickListener. initBody sets the text, hides the divider on
 * the last row and changes margins so the list has extra space above the first row and below the
 * last. getItemCount treats a null list as empty. The listener must be set before any row is
 * clicked, because onClick calls it without a null check.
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
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchKeyResultClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MapFriendSearchKeyResultAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<MyPoiBean> dataList;

    public MapFriendSearchKeyResultAdapter(Context mContext, ArrayList<MyPoiBean> dataList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_map_friend_search_key_result, parent, false);
        RecyclerView.ViewHolder holder = new HistoryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initBody((HistoryHolder)holder, position);
    }



    private void initBody(HistoryHolder holder, final int position){
        // final because the click listener captures the bean, so the listener reports the item
        // itself rather than a position.
        final MyPoiBean tempBean = dataList.get(position);
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onResultItemClick(tempBean);
            }
        });
        holder.tv_title.setText(tempBean.getTitle());
        holder.tv_address.setText(tempBean.getAddress());

        // GONE removes the last row's divider along with the space it takes up.
        if (position == dataList.size() - 1) {
            holder.iv_divider.setVisibility(View.GONE);
        } else {
            holder.iv_divider.setVisibility(View.VISIBLE);
        }

        // The first row gets a top margin of margin15 and the last row gets a bottom margin of the
        // same size. All other rows are reset to zero, because recycled holders keep their old
        // params. With one item, position 0 takes the first branch, so that row gets only the top
        // margin.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)holder.cl_parent.getLayoutParams();
        if (position == 0) {
            lp.setMargins(0, (int)mContext.getResources().getDimension(R.dimen.margin15), 0, 0);
        } else if (dataList.size() == position + 1) {
            lp.setMargins(0, 0, 0, (int)mContext.getResources().getDimension(R.dimen.margin15));
        } else {
            lp.setMargins(0,0,0,0);
        }
        // Sets the changed params back on the view so the new margins take effect in layout.
        holder.cl_parent.setLayoutParams(lp);
    }

    public class HistoryHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(R.id.iv_icon)
        private ImageView iv_icon;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;

        public HistoryHolder(View itemView) {
            super(itemView);
            MyXUtils.initViewInject(this, itemView);
        }
    }
    @Override
    public int getItemCount() {
        // A null list shows as zero rows, so no row is bound and initBody never reads the null
        // list.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }


    private SearchKeyResultClickListener itemListener;

    public void setItemListener(SearchKeyResultClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
