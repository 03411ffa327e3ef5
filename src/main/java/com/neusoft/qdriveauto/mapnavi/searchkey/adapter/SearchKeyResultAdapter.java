/*
 * Shows place search results in a RecyclerView, one row per MyPoiBean with its title and address.
 * Tapping a row reports onResultItemClick and tapping its go-here button reports onResultGoClick,
 * both to the SearchKeyResultClickListener given through setItemListener. There is no extra row:
 * getItemCount equals the list size, or 0 for a null list. Each bind resets the divider and
 * margins because holders are recycled.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey.adapter;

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
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchKeyResultClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SearchKeyResultAdapter extends RecyclerView.Adapter {

    private Context mContext = null;

    private LayoutInflater inflater;

    private ArrayList<MyPoiBean> dataList;

    private SearchKeyResultClickListener itemListener;

    public SearchKeyResultAdapter(Context context, ArrayList<MyPoiBean> dataList) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_key_result, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initBody((HistoryHolder) holder, position);
    }

    private void initBody(HistoryHolder holder, final int position) {
        // The bean is read once and captured by both click handlers, so they report the item bound
        // here.
        final MyPoiBean tempBean = dataList.get(position);
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onResultItemClick(tempBean);
            }
        });

        holder.tv_title.setText(tempBean.getTitle());
        holder.tv_address.setText(tempBean.getAddress());
        holder.ll_go_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onResultGoClick(tempBean);
            }
        });
        // Only the last row drops its divider, so no line is drawn under the final result.
        if(position==dataList.size()-1){
            holder.iv_divider.setVisibility(View.GONE);
        }else{
            holder.iv_divider.setVisibility(View.VISIBLE);
        }
        // The first row gets a top margin15, the last row a bottom margin15, and the others zero.
        // With a single result the row is both first and last, but the first check wins, so it
        // gets only the top margin.
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) holder.cl_parent.getLayoutParams();
        if(position==0){
            layoutParams.setMargins(0,(int) mContext.getResources().getDimension(R.dimen.margin15),0,0);
        }else if(dataList.size()==position+1){
            layoutParams.setMargins(0,0,0,(int) mContext.getResources().getDimension(R.dimen.margin15));
        }else{
            layoutParams.setMargins(0,0,0,0);
        }

        holder.cl_parent.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        if(dataList==null){
            return 0;
        }else{
            return dataList.size();
        }
    }

    /**
     * Holds the result-row views from item_search_key_result, injected in the constructor before
     * initBody reads them.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {;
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
        @ViewInject(R.id.ll_go_here)
        private LinearLayout ll_go_here;

        public HistoryHolder(View view) {
            super(view);
            MyXUtils.initViewInject(this,view);
        }
    }

    public void setItemListener(SearchKeyResultClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
