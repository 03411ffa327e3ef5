/*
 * Shows a list of cities in a RecyclerView, one row per CityBean with its name and a check image
 * that is visible only on the row whose index equals selectedPosition. onCreateViewHolder inflates
 * a row and wraps it in a CityHolder, whose views are filled by xUtils injection. onBindViewHolder
 * passes each row to initHolder, which sets the name, toggles the check image and attaches a click
 * handler that reports the row index to the LocationClickListener. Neither setSelectedPosition nor
 * setDataList redraws anything, so rows change only when the caller notifies the adapter.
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
import com.neusoft.qdsdk.bean.locationbean.CityBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class CityAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<CityBean> cityList;
    private LocationClickListener locationClickListener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Starts at 0, so the first row is checked until a caller sets another index; a value outside
     * 0..size-1 leaves every row unchecked.
     */
    private int selectedPosition = 0;

    public CityAdapter(Context context, ArrayList<CityBean> dataList) {
        mContext = context;
        cityList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 加载布局
        View itemView = inflater.inflate(R.layout.choose_location_city_item, viewGroup, false);
        CityHolder holder = new CityHolder(itemView);
        return holder;
    }

    public class CityHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.cl_city)
        private ConstraintLayout cl_city;
        @ViewInject(R.id.tv_city_name)
        private TextView tv_city_name;
        @ViewInject(R.id.iv_city_selected)
        private ImageView iv_city_selected;

        /**
         * 初始化控件
         *
         * @param itemView
         */
        public CityHolder(View itemView) {
            super(itemView);
            // 注意此处一定要是itemView
            MyXUtils.initViewInject(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // onCreateViewHolder only creates CityHolder, so this check always passes here; a holder
        // of another type would be left unbound.
        if (holder1 instanceof CityHolder) {
            CityHolder holder = (CityHolder) holder1;
            this.initHolder(holder, position);
        }
    }

    /**
     * position is final because the anonymous click listener captures it, so a click reports the
     * index the row had when it was last bound.
     */
    private void initHolder(CityHolder holder, final int position) {
        final CityBean bean = cityList.get(position);

        holder.tv_city_name.setText(bean.getCityName());
        if (position == selectedPosition) {
            holder.iv_city_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_city_selected.setVisibility(View.GONE);
        }

        // 添加监听室
        holder.cl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnClickCityListener is called, clicks on a row do nothing.
                if (locationClickListener != null) {
                    locationClickListener.onClickCity(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so initHolder, which calls cityList.get, is never reached.
        if (cityList == null) {
            return 0;
        }
        return cityList.size();
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for rows to update.
     */
    public void setDataList(ArrayList<CityBean> dataList) {
        cityList = dataList;
    }

    // 监听事件
    public void setOnClickCityListener(LocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }
}
