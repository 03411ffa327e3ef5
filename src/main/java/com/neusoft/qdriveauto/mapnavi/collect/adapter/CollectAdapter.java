/*
 * Shows a list of CollectBean entries in a RecyclerView that uses a StaggeredGridLayoutManager,
 * with each bean's type as its view type. Type 3 gives a full-width header row that shows the
 * title, and types 0, 1 and 2 give body rows for home, work and suggested places. In edit mode,
 * set through setEditFlag, a body row with a non-empty title shows a checkbox in place of its
 * icon. The checked state comes from CollectItemCheckInterface, and toggles go to
 * CollectItemClickListener, which otherwise receives plain row clicks. Neither setEditFlag nor
 * setDataList notifies the RecyclerView, so the caller has to trigger the redraw.
 */
package com.neusoft.qdriveauto.mapnavi.collect.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.collect.inter.CollectItemCheckInterface;
import com.neusoft.qdriveauto.mapnavi.collect.inter.CollectItemClickListener;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class CollectAdapter extends RecyclerView.Adapter {
    /**
     * Used in initBody to resolve text colors.
     */
    private final Context mContext;
    private LayoutInflater inflater;//布局加载器

    private List<CollectBean> dataList;//数据列表
    private CollectItemClickListener clickListener=null;//监听器
    private CollectItemCheckInterface checkInterface=null;//选择控制器
    /**
     * Read both at bind time and at click time, so a change affects taps right away but changes
     * visuals only after rows rebind.
     */
    private boolean editFlag = false;//编辑状态flag


    /**
     * Keeps the caller's list reference, so later edits to that list are seen by the adapter.
     */
    public CollectAdapter(Context context, List<CollectBean> list){
        this.mContext = context;
        this.dataList = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3){//头部数据
            View view = inflater.inflate(R.layout.item_collect_header, parent, false);
            // The inflated view carries StaggeredGridLayoutManager params because it is inflated
            // against the parent, so this cast requires that layout manager; setFullSpan makes the
            // header span every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            TypeHeaderHolder headerHolder = new TypeHeaderHolder(view);
            return headerHolder;

        } else if (viewType == 0 || viewType == 1 || viewType == 2){
            //1:公司地址
            //0:家庭地址
            //2:建议地点
            View view = inflater.inflate(R.layout.item_collect_body, parent, false);
            // Body rows are also full span, so the grid shows one row per line.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            TypeBodyHolder bodyHolder = new TypeBodyHolder(view);
            return bodyHolder;

        } else {
            // Any bean type outside 0 to 3 gets no holder, so the data may only carry these four
            // types.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the bean type.
        if (holder instanceof TypeHeaderHolder){
            initHeader((TypeHeaderHolder)holder, position);
        } else if (holder instanceof TypeBodyHolder){
            initBody((TypeBodyHolder)holder, position);
        }
    }

    /**
     * 头部数据加载
     */
    private void initHeader(TypeHeaderHolder holder, int position) {
        holder.tv_collect_header.setText(dataList.get(position).getTitle());
    }

    /**
     * 主体数据加载
     */
    private void initBody(TypeBodyHolder holder, final int position) {
        final CollectBean tempBean = dataList.get(position);

        // Type 3 never reaches here, because headers get TypeHeaderHolder.
        int type = tempBean.getType();

        // 是否为编辑状态
        if (editFlag && !StringUtils.isEmpty(tempBean.getTitle())){ //显示checkbox
            holder.iv_icon.setVisibility(View.INVISIBLE);
            holder.cb_collect.setVisibility(View.VISIBLE);
            // Without a check interface, the checkbox keeps whatever state the recycled view last
            // had.
            if (checkInterface!=null){
                if (checkInterface.isItemSelect(tempBean)){
                    holder.cb_collect.setChecked(true);
                } else{
                    holder.cb_collect.setChecked(false);
                }
            } else {
                LogUtil.d("Collect adapter check interface is not defined!");
            }

            // The CheckBox toggles itself before onClick runs, so isChecked reports the new state.
            holder.cb_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        // 设置checkbox事件
                        clickListener.onItemCheckBocClick(tempBean, holder.cb_collect.isChecked());
                    }
                }
            });
        } else {//隐藏checkbox
            // The checkbox listener is left in place but unreachable while the box is invisible.
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.cb_collect.setVisibility(View.INVISIBLE);
        }

        // Types 0 and 1 take fixed labels from resources, and an empty address shows a setup
        // prompt in the sub-title color. Type 2 shows its own title and address, with a
        // placeholder for either one.
        switch (type){
            case 0: // 到家
                holder.iv_icon.setImageResource(R.mipmap.navi_icon_home);
                holder.tv_title.setText(R.string.text_label_home);
                if (StringUtils.isEmpty(tempBean.getAddress())){
                    holder.tv_address.setText(R.string.text_label_click_to_setting_home);
                    holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.text_color_item_sub_title));
                } else {
                    holder.tv_address.setText(tempBean.getAddress());
                    holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.text_color_home_work_address));
                }
                break;

            case 1: // 到公司
                holder.iv_icon.setImageResource(R.mipmap.navi_icon_work);
                holder.tv_title.setText(R.string.text_label_work);
                if (StringUtils.isEmpty(tempBean.getAddress())){
                    holder.tv_address.setText(R.string.text_label_click_to_setting_work);
                    holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.text_color_item_sub_title));
                } else {
                    holder.tv_address.setText(tempBean.getAddress());
                    holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.text_color_home_work_address));
                }
                break;

            case 2: // 建议点
                holder.iv_icon.setImageResource(R.mipmap.navi_icon_location);
                if (StringUtils.isEmpty(tempBean.getTitle())){
                    holder.tv_title.setText(R.string.text_location_nothing);
                } else {
                    holder.tv_title.setText(tempBean.getTitle());
                }
                if (StringUtils.isEmpty(tempBean.getAddress())){
                    holder.tv_address.setText(R.string.text_location_nothing);
                } else {
                    holder.tv_address.setText(tempBean.getAddress());
                }
                holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.text_color_item_sub_title));
                break;
        }

        // 分割线设置
        if (position == dataList.size() - 1) {
            // 最后一条数据分隔线隐藏
            holder.iv_divider.setVisibility(View.INVISIBLE);
        } else {
            // Set on every bind because views are recycled. With 5 items, position 4 hides the
            // divider and positions 0 to 3 show it.
            holder.iv_divider.setVisibility(View.VISIBLE);
        }

        // 生成事件监听器
        holder.cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit condition is checked again at tap time. A row tap does not toggle the
                // checkbox itself, so the state is flipped by hand and then reported.
                if (editFlag && !StringUtils.isEmpty(tempBean.getTitle())){
                    // checkbox事件
                    holder.cb_collect.setChecked(!holder.cb_collect.isChecked());
                    if (clickListener!=null) {
                        clickListener.onItemCheckBocClick(tempBean, holder.cb_collect.isChecked());
                    }
                } else {
                    // 列表事件
                    if (clickListener!=null) {
                        // position is the index captured when this row was last bound.
                        clickListener.onItemClick(tempBean, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type doubles as the view type that onCreateViewHolder switches on.
        return dataList.get(position).getType();
    }

    /**
     * 设置监听器
     */
    public void setCollectItemClickListener(CollectItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * 设置选择控制
     */
    public void setCollectCheckInterface(CollectItemCheckInterface checkInterface){
        this.checkInterface = checkInterface;
    }

    /**
     * 设置编辑状态
     */
    public void setEditFlag(boolean editFlag){
        // Visible rows switch mode only after the adapter is notified and rebinds them.
        this.editFlag = editFlag;
    }
    public boolean isEditFlag(){
        return editFlag;
    }


    public class TypeHeaderHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.tv_collect_header)
        private TextView tv_collect_header;

        TypeHeaderHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView by their view ids.
            MyXUtils.initViewInject(this, itemView);
        }
    }

    public class TypeBodyHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.cl_parent)
        private ConstraintLayout cl_parent;
        @ViewInject(R.id.iv_icon)
        private ImageView iv_icon;
        @ViewInject(R.id.cb_collect)
        private CheckBox cb_collect;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_address)
        private TextView tv_address;
        @ViewInject(R.id.iv_divider)
        private ImageView iv_divider;

        TypeBodyHolder(View itemView) {
            super(itemView);
            MyXUtils.initViewInject(this, itemView);
        }
    }

    /**
     * Swaps the reference only, so getItemCount and binding use the new list once the caller
     * notifies the adapter.
     */
    public void setDataList(List<CollectBean> dataList){
        this.dataList = dataList;
    }

}
