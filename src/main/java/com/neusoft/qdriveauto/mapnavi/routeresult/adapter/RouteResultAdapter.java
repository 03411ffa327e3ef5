/*
 * Fills a RecyclerView with one row per route bean in dataList, each built from the
 * item_route_result layout. The row at selectedPosition is drawn selected, showing its label,
 * light count and unit. Every other row shows only time and distance, with two spacer views in
 * place of those fields. A tap on a row is handed to the RouteResultClickListener as that row's
 * position. The adapter never changes selectedPosition itself, so the caller sets it and has the
 * rows rebound.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteResultClickListener;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @FileName:com.neusoft.qdriveauto.mapnavi.routeresult.adapter.RouteResultAdapter.java
 * @Description: route result adapter
 */
public class RouteResultAdapter extends RecyclerView.Adapter{

    private Context mContext = null;
    private LayoutInflater inflater;
    private ArrayList<MyRouteResultPathBean> dataList;
    /**
     * Index of the row drawn as selected. It starts at 0, so the first route is highlighted until
     * a caller changes it.
     */
    private int selectedPosition = 0;
    private RouteResultClickListener itemListener;

    public RouteResultAdapter(Context context, ArrayList<MyRouteResultPathBean> dataList){
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Only stores the index. A row shows the change the next time onBindViewHolder runs for it.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * Replaces the backing list. From then on, getItemCount and binding read from the new list.
     */
    public void setData(ArrayList<MyRouteResultPathBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_route_result, parent, false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a TypeHolder, so this cast always holds.
        initBody((TypeHolder) holder, position);
    }

    private void initBody(TypeHolder holder, final int position){
        final MyRouteResultPathBean searchPathBean = dataList.get(position);
        // The listener is set again on each bind, so a recycled view reports the position it now
        // shows, not the one it was first bound to.
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemListener is called are ignored.
                if (itemListener != null){
                    itemListener.onItemClick(position);
                }
            }
        });
        // Example: with selectedPosition 1 and three routes, row 1 shows its label, light count
        // and unit with both spacers gone. Rows 0 and 2 hide those views and show the spacers
        // instead.
        if (getSelectedPosition() == position){
            holder.cl_parent.setSelected(true);
            holder.tv_label.setVisibility(View.VISIBLE);
            holder.tv_light_label.setVisibility(View.VISIBLE);
            holder.tv_light_size.setVisibility(View.VISIBLE);
            holder.tv_light_unit.setVisibility(View.VISIBLE);
            // Both branches set the visibility of every toggled view, so a recycled row never
            // keeps the state from its previous position.
            holder.tv_label_margin_space.setVisibility(View.GONE);
            holder.tv_light_label_margin_space.setVisibility(View.GONE);
            holder.tv_label.setText(searchPathBean.getLabel());
            holder.tv_light_size.setText(String.valueOf(searchPathBean.getLightSize()));
        }else{
            holder.cl_parent.setSelected(false);
            holder.tv_label.setVisibility(View.GONE);
            holder.tv_light_label.setVisibility(View.GONE);
            holder.tv_light_size.setVisibility(View.GONE);
            holder.tv_light_unit.setVisibility(View.GONE);
            holder.tv_label_margin_space.setVisibility(View.VISIBLE);
            holder.tv_light_label_margin_space.setVisibility(View.VISIBLE);
        }
        // Time and distance are shown on every row, whether it is selected or not.
        holder.tv_time.setText(DataUtils.formatTime(searchPathBean.getAllTime(), mContext));
        holder.tv_distance.setText(DataUtils.formatDistance(searchPathBean.getAllLength(), mContext));
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null. An empty list simply yields no rows.
        return dataList.size();
    }

    /**
     * Returns the bean at position typed as Object, so callers cast it to MyRouteResultPathBean.
     */
    public Object getItem(int position){
        return dataList.get(position);
    }

    public void setItemListener(RouteResultClickListener listener){
        this.itemListener = listener;
    }

    public class TypeHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.tv_distance)
        private TextView tv_distance;
        @ViewInject(R.id.tv_time)
        private TextView tv_time;
        @ViewInject(R.id.tv_label)
        private TextView tv_label;
        @ViewInject(R.id.tv_light_label)
        private TextView tv_light_label;
        @ViewInject(R.id.tv_light_size)
        private TextView tv_light_size;
        @ViewInject(R.id.tv_light_unit)
        private TextView tv_light_unit;
        @ViewInject(R.id.tv_label_margin_space)
        private View tv_label_margin_space;
        @ViewInject(R.id.tv_light_label_margin_space)
        private View tv_light_label_margin_space;

        public TypeHolder(View view) {
            super(view);
            MyXUtils.initViewInject(this, view);
        }
    }
}
