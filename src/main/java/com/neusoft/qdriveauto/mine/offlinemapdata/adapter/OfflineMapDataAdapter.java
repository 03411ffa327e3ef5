/*
 * Fills the offline-map list from MyOfflineMapProvince rows, whose own type picks one of two
 * header layouts or a body layout. A body row with no province name shows its cities at once in a
 * nested list. Otherwise it is a collapsible province row that shows the total size of its cities
 * and, when opened, a nested city list. The adapter's list type, set through setList_type, decides
 * which status widgets show. That list type is handed to each nested OfflineMapDataCityListAdapter
 * together with the city and status listeners. Listeners and list type are read at bind time, so
 * they should be set before rows are bound.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataCityListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataProvinceListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataSetStatusInterfaceListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.view.CircleBarProgressView;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class OfflineMapDataAdapter extends RecyclerView.Adapter{

    private ArrayList<MyOfflineMapProvince> dataList;
    private final Context mContext;
    private LayoutInflater inflater;

    /**
     * Holds province names, not positions, so provinces with the same name open and close
     * together; names are added only when absent, so each appears once.
     */
    private ArrayList<String> openPositionList = new ArrayList<>();//被展开的省列表

    private OfflineMapDataProvinceListener provinceListener = null;
    private OfflineMapDataCityListener cityListener = null;
    private OfflineMapDataSetStatusInterfaceListener setStatusInterfaceListener = null;

    //viewType = 0,来自于下载列表页
    public static final int VALUE_LIST_TYPE_DOWNLOAD = 0;
    //viewType = 1,来自于推荐列表
    public static final int VALUE_LIST_TYPE_RECOMMEND = 1;
    //viewType = 2,来自于城市下载列表
    public static final int VALUE_LIST_TYPE_CITY_LIST = 2;

    private int list_type = VALUE_LIST_TYPE_DOWNLOAD;

    public OfflineMapDataAdapter(Context context, ArrayList<MyOfflineMapProvince> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from each row's getType, compared with the same constants used for
        // the list type.
        if (viewType == VALUE_LIST_TYPE_DOWNLOAD){
            //下载列表的一级目录样式
            View view = inflater.inflate(R.layout.item_offline_map_data_download_header, parent, false);
            return  new TypeHeaderHolder(view);
        }else if(viewType == VALUE_LIST_TYPE_RECOMMEND){
            //城市列表的一级目录样式
            View view = inflater.inflate(R.layout.item_offline_map_data_city_list_header, parent, false);
            return  new TypeHeaderHolder(view);
        }else{
            //其它页面的二级Body样式
            View view = inflater.inflate(R.layout.item_offline_map_data_body, parent, false);
            return new TypeBodyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof TypeHeaderHolder){
            initHeader((TypeHeaderHolder) holder,position);
        }else if(holder instanceof TypeBodyHolder){
            initBody((TypeBodyHolder) holder,position);
        }
    }

    private void initHeader(TypeHeaderHolder holder, int position) {

        String header = dataList.get(position).getProvinceName();
        holder.tv_header.setText(header);

        if (holder.tv_recommend_detail_header != null){
            //只有推荐的列表页才会有此元素
            if (header.equals(mContext.getResources()
                    .getString(R.string.text_offline_map_data_head_recommend))){
                holder.tv_recommend_detail_header.setVisibility(View.VISIBLE);
            }else {
                holder.tv_recommend_detail_header.setVisibility(View.GONE);
            }
        }

    }

    private void initBody(final TypeBodyHolder holder, final int position) {

        final MyOfflineMapProvince tempBean = dataList.get(position);
        if (StringUtils.isEmpty(tempBean.getProvinceName())){
            //一级目录为空，表明此项为城市列表，不用显示此省的“省名”相关控件
            holder.cl_province.setVisibility(View.GONE);
            holder.rv_body.setVisibility(View.VISIBLE);
            holder.v_line.setVisibility(View.GONE);
            // A new layout manager and nested adapter are created on each bind, so the city list
            // always reflects the current listeners and list type.
            holder.rv_body.setLayoutManager(new LinearLayoutManager(mContext));
            OfflineMapDataCityListAdapter adapter = new OfflineMapDataCityListAdapter(mContext,tempBean.getCityList());
            adapter.setList_type(list_type);
            adapter.setCityListener(cityListener);
            adapter.setSetStatusInterfaceListener(setStatusInterfaceListener);
            holder.rv_body.setAdapter(adapter);
            ((SimpleItemAnimator)holder.rv_body.getItemAnimator()).setSupportsChangeAnimations(false);
        }else {
            //此项为一级目录项
            holder.cl_province.setVisibility(View.VISIBLE);
            holder.v_line.setVisibility(View.VISIBLE);
            holder.cl_province.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by name and then rebinds the row at the position captured when it
                    // was bound, which flips the arrow and shows or hides the nested list.
                    if (openPositionList.contains(tempBean.getProvinceName())){
                        //删除位置
                        openPositionList.remove(tempBean.getProvinceName());
                    }else {
                        //增加位置
                        openPositionList.add(tempBean.getProvinceName());
                    }
                    notifyItemChanged(position);
                }
            });
            holder.tv_province.setText(tempBean.getProvinceName());
            // Adds up the sizes of all cities, e.g. 10 and 20 give 30, before
            // DataUtils.sizeFormat; a null or empty city list gives 0.
            long size = 0;
            ArrayList<OfflineMapCity> cityList = tempBean.getCityList();
            if (cityList != null && cityList.size() > 0){
                for (OfflineMapCity city : cityList){
                    size += city.getSize();
                }
            }
            String temp = mContext.getResources()
                    .getString(R.string.text_offline_map_data_size_start)
                    + DataUtils.sizeFormat(size) + mContext.getResources()
                    .getString(R.string.text_offline_map_data_size_end);
            holder.tv_offline_data_size.setText(temp);

            if (openPositionList.contains(tempBean.getProvinceName())){
                //被展开
                holder.iv_icon_show_hide.setImageResource(R.mipmap.mine_btn_upward_n);
                holder.rv_body.setVisibility(View.VISIBLE);
                holder.rv_body.setLayoutManager(new LinearLayoutManager(mContext));
                OfflineMapDataCityListAdapter adapter = new OfflineMapDataCityListAdapter(mContext,tempBean.getCityList());
                adapter.setList_type(list_type);
                adapter.setCityListener(cityListener);
                adapter.setSetStatusInterfaceListener(setStatusInterfaceListener);
                holder.rv_body.setAdapter(adapter);
                ((SimpleItemAnimator)holder.rv_body.getItemAnimator()).setSupportsChangeAnimations(false);
            }else {
                //未被展开
                holder.iv_icon_show_hide.setImageResource(R.mipmap.mine_btn_downward_n);
                holder.rv_body.setVisibility(View.GONE);
            }
        }

        //初始化控件显示状态
        initDownloadStatus(holder,tempBean);
    }

    /**
     * 刷新下载状态
     */
    private void initDownloadStatus(final TypeBodyHolder holder
            ,final MyOfflineMapProvince province) {
        // A list type other than the three constants leaves the status widgets as the layout set
        // them.
        switch (list_type){
            case VALUE_LIST_TYPE_DOWNLOAD:
                //隐藏下载状态
                holder.tv_offline_data_status.setVisibility(View.GONE);
                //隐藏下载按钮或暂停按钮
                holder.iv_download_pause_del.setVisibility(View.GONE);
                //隐藏下载进度
                holder.cbv_progress.setVisibility(View.GONE);
                break;
            case VALUE_LIST_TYPE_RECOMMEND:
                //显示下载状态
                holder.tv_offline_data_status.setVisibility(View.VISIBLE);
                //显示下载按钮或暂停按钮
                holder.iv_download_pause_del.setVisibility(View.VISIBLE);
                //隐藏下载进度
                holder.cbv_progress.setVisibility(View.GONE);
                break;
            case VALUE_LIST_TYPE_CITY_LIST:
                //详情城市列表页
                //显示下载状态
                holder.tv_offline_data_status.setVisibility(View.VISIBLE);
                //根据当前省的地图包的状态，显示是否存在待更新的列表
                boolean flag = false;
                // The update button appears as soon as any city has state 6.
                for (OfflineMapCity city : province.getCityList()) {
                    if (city.getState() == 6) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    //显示下载按钮或暂停按钮,图标为一键更新
                    holder.iv_download_pause_del.setVisibility(View.VISIBLE);
                    holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_down_n);
                    holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //隐藏下载按钮或暂停按钮,
                            holder.iv_download_pause_del.setVisibility(View.GONE);
                            // An empty province code sends one download per city, skipping state
                            // 4, through cityListener; otherwise the whole province is requested
                            // by name. The button is hidden at once, and nothing is rebound here.
                            if (StringUtils.isEmpty(province.getProvinceCode())){
                                for (OfflineMapCity city : province.getCityList()) {
                                    //跳过状态为4的城市
                                    if (cityListener != null && city.getState() != 4){
                                        cityListener.downloadCity(city.getCode());
                                    }
                                }
                            }else {
                                if (provinceListener != null){
                                    provinceListener.downloadProvince(province.getProvinceName());
                                }
                            }
                        }
                    });
                }else {
                    //隐藏下载按钮或暂停按钮
                    holder.iv_download_pause_del.setVisibility(View.GONE);
                }
                //隐藏下载进度
                holder.cbv_progress.setVisibility(View.GONE);
                break;
        }

    }
    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        if (dataList == null)   return 0;
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    /**
     * Only swaps the reference; no notify call is made here.
     */
    public void setDataList(ArrayList<MyOfflineMapProvince> dataList) {
        this.dataList = dataList;
    }

    public class TypeHeaderHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.tv_header)
        private TextView tv_header;
        @ViewInject(R.id.tv_recommend_detail_header)
        private TextView tv_recommend_detail_header;
        public TypeHeaderHolder(View itemView) {
            super(itemView);
            MyXUtils.initViewInject(this,itemView);
        }
    }

    public class TypeBodyHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.cl_province)
        private ConstraintLayout cl_province;
        @ViewInject(R.id.iv_recommend)
        private ImageView iv_recommend;
        @ViewInject(R.id.tv_province)
        private TextView tv_province;
        @ViewInject(R.id.tv_offline_data_size)
        private TextView tv_offline_data_size;
        @ViewInject(R.id.tv_offline_data_status)
        private TextView tv_offline_data_status;
        @ViewInject(R.id.cbv_progress)
        private CircleBarProgressView cbv_progress;
        @ViewInject(R.id.iv_download_pause_del)
        private ImageView iv_download_pause_del;
        @ViewInject(R.id.iv_icon_show_hide)
        private ImageView iv_icon_show_hide;
        @ViewInject(R.id.rv_body)
        private RecyclerView rv_body;
        @ViewInject(R.id.v_line)
        private View v_line;
        public TypeBodyHolder(View itemView) {
            super(itemView);
            MyXUtils.initViewInject(this,itemView);
        }
    }

    public int getList_type() {
        return list_type;
    }

    /**
     * Takes effect on the next bind, for both this adapter's status widgets and the nested
     * adapters built then.
     */
    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    /**
     * Collapses every province on the next bind; no notify call is made here.
     */
    public void releaseOpenList(){
        if (openPositionList != null){
            openPositionList.clear();
        }
    }

    /**
     * Used only by the one-tap update in the city list, when the province has a code.
     */
    public void setProvinceListener(OfflineMapDataProvinceListener provinceListener) {
        this.provinceListener = provinceListener;
    }

    public void setCityListener(OfflineMapDataCityListener cityListener) {
        this.cityListener = cityListener;
    }

    public void setSetStatusInterfaceListener(OfflineMapDataSetStatusInterfaceListener setStatusInterfaceListener) {
        this.setStatusInterfaceListener = setStatusInterfaceListener;
    }
}
