/*
 * Shows a list of provinces in a RecyclerView, one row per ProvinceBean with its name and a check
 * image that is visible only on the row whose index equals selectedPosition. onCreateViewHolder
 * inflates a row into a ProvicneHolder whose views are filled by xUtils injection, and
 * onBindViewHolder hands it to initHolder to set the name, toggle the check image and attach a
 * click handler. A click reports the row index through onClickProvince of the
 * LocationClickListener when one is set. Changing selectedPosition or the list does not redraw
 * rows; the caller must notify the adapter.
 */
package com.neusoft.qdriveauto.mine.chooselocation.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.chooselocation.inter.LocationClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdsdk.bean.locationbean.ProvinceBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ProvinceAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context mContext;
    private int index = -1;
    private ArrayList<ProvinceBean> provinceList;
    private LocationClickListener locationClickListener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Starts at 0, so the first province is checked by default; an index outside the list leaves
     * all rows unchecked.
     */
    private int selectedPosition = 0;

    public ProvinceAdapter(Context context, ArrayList<ProvinceBean> dataList) {
        mContext = context;
        provinceList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 加载布局
        View itemView = inflater.inflate(R.layout.choose_location_province_item, viewGroup, false);
        ProvicneHolder holder = new ProvicneHolder(itemView);
        return holder;
    }

    /**
     * Views are injected by xUtils from the item view, so the ids must exist in
     * choose_location_province_item.
     */
    public class ProvicneHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.cl_province)
        private ConstraintLayout cl_province;
        @ViewInject(R.id.tv_province_name)
        private TextView tv_province_name;
        @ViewInject(R.id.iv_selected)
        private ImageView iv_selected;

        /**
         * 初始化控件
         *
         * @param itemView
         */
        public ProvicneHolder(View itemView) {
            super(itemView);
            // 注意此处一定要是itemView
            MyXUtils.initViewInject(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Only ProvicneHolder instances are created by this adapter, so any other holder type
        // would simply not be bound.
        if (holder1 instanceof ProvicneHolder) {
            ProvicneHolder holder = (ProvicneHolder) holder1;
            this.initHolder(holder, position);
        }
    }

    /**
     * The final position is captured by the click listener and reflects the index at the last
     * bind.
     */
    private void initHolder(ProvicneHolder holder, final int position) {
        final ProvinceBean bean = provinceList.get(position);
        holder.tv_province_name.setText(bean.getProvinceName());
        if (position == selectedPosition) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }
        // 添加监听室
        holder.cl_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnClickProvinceListener supplies a listener.
                if (locationClickListener != null) {
                    locationClickListener.onClickProvince(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so provinceList.get in initHolder is never called with it.
        if (provinceList == null) {
            return 0;
        }
        return provinceList.size();
    }

    // 监听事件
    public void setOnClickProvinceListener(LocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }
}
