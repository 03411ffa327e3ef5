/*
 * Fills a nested grid with one tappable text for each body entry. Each entry string is split by
 * the str_dollar text, and only its first part is shown. The whole unsplit entry goes to the click
 * listener, so the receiver can split it again and read both parts.
 */
package com.neusoft.qdriveauto.mapnavi.nearby.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.nearby.inter.NearByClassifyClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class NearByClassifyBodyAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private LayoutInflater inflater;
    private NearByClassifyClickListener clickListener = null;
    private ArrayList<String> dataList;

    public NearByClassifyBodyAdapter(Context context, ArrayList<String> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_near_by_classify_body_adapter, parent, false);
        // The cast needs the host RecyclerView to use a GridLayoutManager, which
        // NearByClassifyAdapter installs before attaching this adapter.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is a TypeHolder.
        initHolder((TypeHolder) holder, position);
    }

    private void initHolder(TypeHolder holder, int position) {
        final String strBody = dataList.get(position);
        // The separator text is split as a regular expression; an entry without it shows in full.
        final String[] strings = strBody.split(mContext.getResources().getString(R.string.str_dollar));
        holder.tv_body.setText(strings[0]);
        // No handler is attached when no listener was set before binding. NearByClassifyAdapter
        // sets the listener before it calls setAdapter.
        if (clickListener != null) {
            holder.tv_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the full entry, not the displayed part, so both parts reach
                    // NearByView.classifyOnClickListener.
                    clickListener.classifyOnClickListener(strBody);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setClassifyClickListener(NearByClassifyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_body)
        private TextView tv_body;

        public TypeHolder(View itemView) {
            super(itemView);
            //注册控件
            MyXUtils.initViewInject(this, itemView);
        }
    }
}
