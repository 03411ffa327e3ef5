/*
 * Shows a list of app entries in a RecyclerView and sends taps on them to an AppClickListener.
 * Each row uses the item_app_list_adapter layout, and its views are bound into a TypeHolder.
 * initHolder draws a row according to the bean's app type: 0 is a real app with its own icon and
 * name, 1 is an "add" tile and 2 is a fixed friend tile. The edit flag is read when a tap happens,
 * so it decides whether tapping an app selects it or launches it by package name.
 */
package com.neusoft.qdriveauto.otherapp.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdriveauto.otherapp.inter.AppClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class AppListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied; a null list is allowed and counts as empty in
     * getItemCount.
     */
    private ArrayList<MyAppInformationBean> dataList;
    /**
     * Stays null until setAppClickListener is called, and every click handler calls it without a
     * check, so it must be set before the user can tap a row.
     */
    private AppClickListener clickListener = null;
    /**
     * Read inside the click handler rather than at bind time, so toggling it changes the behaviour
     * of rows already on screen without rebinding them.
     */
    private boolean isEditFlag = false;

    /**
     * The inflater is created once from the given context and reused for every row in
     * onCreateViewHolder.
     */
    public AppListAdapter(Context mContext, ArrayList<MyAppInformationBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app_list_adapter, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeHolder) {
            initHolder((TypeHolder) holder, position);
        }
    }

    /**
     * 设置App的图标、名称、点击事件
     */
    private void initHolder(TypeHolder holder, int position) {
        final MyAppInformationBean tempBean = dataList.get(position);
        // Alpha is reset to full on every bind because holders are recycled: a holder that last
        // showed an unselected app at 0.3 would otherwise keep the dimmed look.
        holder.iv_app_icon.setAlpha(1f);
        holder.tv_app_name.setAlpha(1f);
        switch (tempBean.getAppType()) {
            case 0:
                holder.iv_app_icon.setImageDrawable(tempBean.getAppIcon());
                holder.tv_app_name.setText(tempBean.getAppName());
                // The icon background is shown only for the add tile in case 1, so the other cases
                // hide it again on a recycled holder.
                holder.iv_app_icon_bg.setVisibility(View.INVISIBLE);
                holder.cl_app_adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditFlag) {
                            // The position captured at bind time is passed along, so it stays the
                            // one from the last bind of this holder.
                            clickListener.appOnSelectedListener(tempBean, position);
                        } else {
                            clickListener.appOnClickListener(tempBean.getPackageName());
                        }
                    }
                });
                // Unselected apps are drawn dimmed, with the icon at 0.3 and the name at 0.4;
                // selected ones keep the full alpha set above.
                if (!tempBean.isSelected()){
                    holder.iv_app_icon.setAlpha(0.3f);
                    holder.tv_app_name.setAlpha(0.4f);
                }
                break;
            case 1:
                holder.iv_app_icon.setImageResource(R.drawable.selector_btn_app_add);
                holder.tv_app_name.setText(R.string.text_app_add);
                holder.iv_app_icon_bg.setVisibility(View.VISIBLE);
                // Clears any row listener left over from a recycled app row, so the add action
                // fires only from the background image.
                holder.cl_app_adapter.setOnClickListener(null);
                holder.iv_app_icon_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.addApp();
                    }
                });
                break;
            case 2:
                holder.iv_app_icon.setImageResource(R.mipmap.common_btn_cheyou);
                holder.tv_app_name.setText(R.string.text_app_friend);
                holder.iv_app_icon_bg.setVisibility(View.INVISIBLE);
                holder.cl_app_adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.friendApp();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns 0, so every row shares one holder type; the app type is told apart in
        // initHolder instead.
        return 0;
    }

    /**
     * 设置App点击监听事件
     */
    public void setAppClickListener(AppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置数据源
     */
    public void setDataList(ArrayList<MyAppInformationBean> list) {
        // Only swaps the reference and calls no notify method, so the rows on screen change only
        // when the adapter is notified elsewhere.
        this.dataList = list;
    }

    /**
     * app编辑标记
     */
    public void setEditFlag(boolean flag) {
        this.isEditFlag = flag;
    }

    public boolean isEditFlag() {
        return isEditFlag;
    }

    /**
     * 自定义ViewHolder
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_app_icon)
        private ImageView iv_app_icon;
        @ViewInject(R.id.tv_app_name)
        private TextView tv_app_name;
        @ViewInject(R.id.iv_app_icon_bg)
        private ImageView iv_app_icon_bg;
        @ViewInject(R.id.cl_app_adapter)
        private ConstraintLayout cl_app_adapter;

        public TypeHolder(View view) {
            super(view);
            // Fills the @ViewInject fields from the inflated view; initHolder depends on these
            // fields being set when it binds.
            MyXUtils.initViewInject(this, view);
        }
    }
}
