/*
 * Adapts a list of SearchHistoryBean entries to RecyclerView rows. Each row shows either a typed
 * search keyword or a saved place with its title and address. onCreateViewHolder inflates
 * item_search_history, and onBindViewHolder hands off to initBody, which fills the row and
 * attaches a click handler. That handler forwards the position and bean to the listener given
 * through setItemListener. The list passed to the constructor is kept by reference.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi.adapter;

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
import com.neusoft.qdriveauto.mapnavi.searchpoi.inter.SearchPoiHistoryClickListener;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 处理点击搜索，显示搜索记录
 */

public class SearchPoiHistoryAdapter extends RecyclerView.Adapter {

    private Context mContext = null;
    private LayoutInflater inflater;

    private ArrayList<SearchHistoryBean> dataList;
    private SearchPoiHistoryClickListener itemListener;

    public SearchPoiHistoryAdapter(Context context, ArrayList<SearchHistoryBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        dataList = data;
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
        // The remove control from the item layout is hidden on every bind, so history rows here
        // never offer removal.
        holder.tv_remove_history.setVisibility(View.GONE);
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so taps made before setItemListener is
                // called are ignored; the position is the one captured when the row was bound.
                if (itemListener != null) {
                    itemListener.onItemClick(position, dataList.get(position));
                }
            }
        });

        SearchHistoryBean bean = dataList.get(position);
        // A non-empty search keyword takes precedence, and the row shows the search icon with the
        // keyword alone. Otherwise a non-empty title shows the history icon with title and
        // address. If both are empty, neither icon nor text is set in this bind.
        if (!StringUtils.isEmpty(bean.getSearchKey())) {
            holder.iv_icon.setImageResource(R.mipmap.navi_icon_listsearch);
            holder.tv_address.setVisibility(View.GONE);
            holder.tv_title.setText(bean.getSearchKey());
        } else if (!StringUtils.isEmpty(bean.getTitle())) {
            holder.iv_icon.setImageResource(R.mipmap.navi_icon_history);
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(bean.getAddress());
            holder.tv_title.setText(bean.getTitle());
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cl_parent.getLayoutParams();
        // Only the last row gets a bottom margin of margin20, for example position 4 of 5 items.
        // Every other row is reset to zero because recycled holders keep the margins of their
        // previous bind.
        if (dataList.size() == position + 1) {
            layoutParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.margin20));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.cl_parent.setLayoutParams(layoutParams);


    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemListener(SearchPoiHistoryClickListener itemListener) {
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
        @ViewInject(R.id.tv_remove_history)
        private TextView tv_remove_history;

        public HistoryHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView by their resource ids; the fields stay
            // null until this runs.
            MyXUtils.initViewInject(this, itemView);
        }


    }
}
