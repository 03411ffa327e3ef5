/*
 * Feeds a RecyclerView with saved search entries plus one extra trailing row that works as a
 * clear-history button. Each data row shows either a plain search keyword or a remembered place
 * with its address, and clicks go to the SearchHistoryClickListener given through setItemListener.
 * getItemCount adds one to the list size, and initBody treats the position equal to the list size
 * as that trailing row, so the two methods must stay in step. Holders are recycled, so every bind
 * resets visibility, the long-click handler and the margins instead of relying on earlier state.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchHistoryClickListener;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private Context mContext = null;

    private LayoutInflater inflater;

    /**
     * List shared with the caller and read live at bind and click time; its size decides where the
     * trailing row sits.
     */
    private ArrayList<SearchHistoryBean> dataList;

    private SearchHistoryClickListener itemListener;

    public SearchHistoryAdapter(Context context,ArrayList<SearchHistoryBean> dataList) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initBody((HistoryHolder) holder, position);
    }

    private void initBody(HistoryHolder holder, final int position) {
        // The handler uses the position captured at bind time; the trailing row, or an empty or
        // null list, reports onRemoveClick, and any other row reports onItemClick with its bean.
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList==null||dataList.size()==0||position==dataList.size()){
                    if(itemListener!=null) {
                        itemListener.onRemoveClick();
                    }
                }else{
                    if(itemListener!=null) {
                        itemListener.onItemClick(position, dataList.get(position));
                    }
                }
            }
        });
        // Trailing row: only the clear-history text is shown, and the long-click handler is
        // cleared so a handler left on a recycled data-row holder cannot fire here.
        if(dataList==null||position==dataList.size()){
            holder.cl_parent.setOnLongClickListener(null);
            holder.iv_icon.setVisibility(View.GONE);
            holder.tv_address.setVisibility(View.GONE);
            holder.iv_divider.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
            holder.tv_remove_history.setVisibility(View.VISIBLE);
        }else{
            holder.cl_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemListener.onItemLongClick(position,dataList.get(position));
                    return true;
                }
            });
            holder.iv_divider.setVisibility(View.VISIBLE);
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_remove_history.setVisibility(View.GONE);
            // A non-empty search key wins over a title, so a bean with both is shown as a keyword
            // row with the address hidden.
            SearchHistoryBean bean = dataList.get(position);
            if(!StringUtils.isEmpty(bean.getSearchKey())){
                holder.iv_icon.setImageResource(R.mipmap.navi_icon_listsearch);
                holder.tv_address.setVisibility(View.GONE);
                holder.tv_title.setText(bean.getSearchKey());
            }else if(!StringUtils.isEmpty(bean.getTitle())){
                holder.iv_icon.setImageResource(R.mipmap.navi_icon_history);
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(bean.getAddress());
                holder.tv_title.setText(bean.getTitle());
            }
        }
        // Margins are reset on every bind because recycled holders keep old params. With three
        // entries, position 0 gets the top margin, position 3 (the trailing row) the bottom
        // margin, and 1 and 2 none; with an empty list the single trailing row is position 0 and
        // gets only the top margin.
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) holder.cl_parent.getLayoutParams();
        if(position==0){
            layoutParams.setMargins(0,(int) mContext.getResources().getDimension(R.dimen.margin20),0,0);
        }else if(dataList.size()==position){
            layoutParams.setMargins(0,0,0,(int) mContext.getResources().getDimension(R.dimen.margin20));
        }else{
            layoutParams.setMargins(0,0,0,0);
        }

        holder.cl_parent.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        // Never returns 0: a null list still yields the trailing row alone, and three entries
        // yield four rows.
        if(dataList==null){
            return 1;
        }else{
            return dataList.size()+1;
        }
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(R.id.iv_icon)
        private ImageView iv_icon;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.tv_remove_history)
        private TextView tv_remove_history;

        public HistoryHolder(View view) {
            super(view);
            MyXUtils.initViewInject(this,view);
        }
    }

    public void setItemListener(SearchHistoryClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
