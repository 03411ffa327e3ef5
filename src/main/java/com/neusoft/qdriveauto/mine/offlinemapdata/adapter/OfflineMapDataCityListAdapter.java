/*
 * Draws each offline map city as a RecyclerView row whose status text, action icon, progress ring
 * and click handlers depend on the city's state code and on the list mode. onBindViewHolder hands
 * off to initHolder, which fills in the name, size and recommend mark and then calls
 * initDownloadStatus to pick one initStatus* method for the mode and state. Row clicks go to the
 * OfflineMapDataCityListener: download by city code, and pause, remove or locate by city name.
 * Status callbacks come in through the OfflineMapDataSetStatusInterfaceListener. They write new
 * progress into the same city object the list holds and rebind that row.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataCityListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataManagerStatusListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataSetStatusInterfaceListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.view.CircleBarProgressView;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * Has a single view type, so every row inflates the same layout and is bound as a TypeHolder.
 */
public class OfflineMapDataCityListAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Holds the list passed to the constructor, not a copy. Row positions and the indexOf lookup
     * in status callbacks both refer to this list, so the caller's later edits show up only after
     * a notify.
     */
    private ArrayList<OfflineMapCity> dataList;
    private LayoutInflater inflater;
    //0,列表展示 1，搜索未下载数据展示 2，界面展示下载管理界面
    private int list_type = 0;
    /**
     * Read when a button is clicked, not at bind time. While it is null, every action button
     * ignores clicks and the row stays as drawn.
     */
    private OfflineMapDataCityListener cityListener = null;
    /**
     * Read at bind time. While it is null, no city is registered for status callbacks, so rows
     * change only when the caller notifies the adapter.
     */
    private OfflineMapDataSetStatusInterfaceListener setStatusInterfaceListener = null;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public OfflineMapDataCityListAdapter(Context context, ArrayList<OfflineMapCity> list) {
        mContext = context;
        dataList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The parent is passed so the row's layout params resolve, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_offline_map_data_body_adapter, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds, because onCreateViewHolder returns nothing but TypeHolder.
        TypeHolder mHolder = (TypeHolder) holder;
        initHolder(mHolder, position);
    }

    private void initHolder(final TypeHolder holder, final int position) {
        final OfflineMapCity city = dataList.get(position);
        // Holders are recycled, so the row is made visible again and any row-level click left from
        // an earlier city is dropped before this city's state is drawn.
        holder.cl_city.setVisibility(View.VISIBLE);
        holder.v_line.setVisibility(View.VISIBLE);
        holder.cl_city.setOnClickListener(null);
        holder.cl_city.setClickable(false);
        String code = city.getCode();
        //编码为000时显示推荐标志
        if (!StringUtils.isEmpty(code) && code.equals("000")) {
            holder.iv_recommend.setVisibility(View.VISIBLE);
        } else {
            holder.iv_recommend.setVisibility(View.GONE);
        }
        // In manager mode, a list holding at most one city gives its row the province background
        // colour.
        if (list_type == 2) {
            if (dataList.size() <= 1)
                holder.cl_city_bg.setBackgroundResource(R.color.color_item_offline_map_data_province);
        }
        holder.tv_city.setText(city.getCity());
        // Size text is the start string, then DataUtils.sizeFormat of the city size, then the end
        // string.
        String size = mContext.getResources().getString(R.string.text_offline_map_data_size_start) +
                DataUtils.sizeFormat(city.getSize()) +
                mContext.getResources().getString(R.string.text_offline_map_data_size_end);
        holder.tv_offline_data_size.setText(size);

        // The current state is drawn first, and the listener registered below redraws the row
        // later as progress arrives.
        initDownloadStatus(holder, city);
        if (setStatusInterfaceListener != null) {
            // A new status listener is registered under the city name on every bind, and each
            // download callback rebinds the row, which registers again. The callback writes into
            // the city bound here and rebinds it at its current position, if it is still listed.
            setStatusInterfaceListener.setStatusInterface(city.getCity(), new OfflineMapDataManagerStatusListener() {
                @Override
                public void download(int status, int completeCode, String downName) {
                    // Progress and state are written into the object the list holds, so the
                    // notifyItemChanged rebind reads the new values through initDownloadStatus.
                    city.setCompleteCode(completeCode);
                    city.setState(status);
                    // indexOf matches by equals. If the list no longer holds this city, the result
                    // is -1 and no row is refreshed.
                    int index = dataList.indexOf(city);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }

                // This row reacts only to download progress; the removal and update-check
                // callbacks leave it unchanged.
                @Override
                public void remove(boolean isSuccess, String state, String removeName) {

                }

                @Override
                public void checkUpdate(boolean hasNew, String name) {

                }
            });
        }
    }

    //status 为高德离线地图状态码
    private void initDownloadStatus(TypeHolder holder, OfflineMapCity city) {
        // The text colour is reset to the normal colour first, because the error, pause and
        // new-version states switch it to red and the holder may be recycled.
        int status = city.getState();
        holder.tv_offline_data_status.setTextColor(mContext.getResources().getColor(R.color.text_color_offline_map_data_download_status));
        // Modes 0 and 1 differ only in their catch-all cases. In mode 0, code 6 gets the plain
        // download button and -1, 101, 102, 103 and 1002 get the red retry view; mode 1 sends all
        // of these to the plain button. For example, state 102 draws initStatusDownloadErr in mode
        // 0 but initStatusDownloadNormal in mode 1.
        switch (list_type) {
            case 0:
                switch (status) {
                    case 0:
                        initStatusDownloadLoading(holder, city);
                        break;
                    case 1:
                        initStatusDownloadUnZip(holder, city);
                        break;
                    case 2:
                        initStatusDownloadWaiting(holder, city);
                        break;
                    case 3:
                    case 5:
                        initStatusDownloadPause(holder, city);
                        break;
                    case 4:
                        initStatusDownloadSuccess(holder, city);
                        break;
                    case 6:
                        initStatusDownloadNormal(holder, city);
                        break;
                    case 7:
                        initStatusNewVersion(holder, city);
                        break;
                    case -1:
                    case 101:
                    case 102:
                    case 103:
                    case 1002:
                        initStatusDownloadErr(holder, city);
                        break;
                    default:
                        initStatusDefault(holder);
                        break;
                }
                break;
            case 1:
                switch (status) {
                    case 0:
                        initStatusDownloadLoading(holder, city);
                        break;
                    case 1:
                        initStatusDownloadUnZip(holder, city);
                        break;
                    case 2:
                        initStatusDownloadWaiting(holder, city);
                        break;
                    case 3:
                    case 5:
                        initStatusDownloadPause(holder, city);
                        break;
                    case 4:
                        initStatusDownloadSuccess(holder, city);
                        break;
                    case 7:
                        initStatusNewVersion(holder, city);
                        break;
                    case -1:
                    case 6:
                    case 101:
                    case 102:
                    case 103:
                    case 1002:
                        initStatusDownloadNormal(holder, city);
                        break;
                    default:
                        initStatusDefault(holder);
                        break;
                }

                break;
            case 2:
                // The ring is hidden up front because the CityList* methods never touch it.
                // Manager rows therefore show text only, except for codes routed to
                // initStatusNewVersion or initStatusDownloadNormal, which bring back a button.
                holder.cbv_progress.setVisibility(View.GONE);
                switch (status) {
                    case 0:
                        initStatusCityListLoading(holder);
                        break;
                    case 1:
                        initStatusCityListUnZip(holder);
                        break;
                    case 2:
                        initStatusCityListWaiting(holder);
                        break;
                    case 3:
                    case 5:
                        initStatusCityListPause(holder);
                        break;
                    case 4:
                        initStatusCityListSuccess(holder);
                        break;
                    case 7:
                        initStatusNewVersion(holder, city);
                        break;
                    case -1:
                    case 6:
                    case 101:
                    case 102:
                    case 103:
                    case 1002:
                        initStatusDownloadNormal(holder, city);
                        break;
                    default:
                        initStatusDefault(holder);
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows dataList directly, so the caller's additions and removals take effect
        // once the adapter is notified.
        return dataList.size();
    }

    /**
     * @param type 0,列表展示 1，搜索未下载数据展示 2，界面展示下载管理界面
     */
    public void setList_type(int type) {
        this.list_type = type;
    }

    /**
     * Since clicks read the field when they happen, a listener set after binding still applies to
     * rows already drawn.
     */
    public void setCityListener(OfflineMapDataCityListener listener) {
        this.cityListener = listener;
    }

    /**
     * Only rows bound after this call register for status callbacks; rows already on screen
     * register on their next bind.
     */
    public void setSetStatusInterfaceListener(OfflineMapDataSetStatusInterfaceListener listener) {
        this.setStatusInterfaceListener = listener;
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_download_pause_hide)
        private ImageView iv_download_pause_hide;
        @ViewInject(R.id.iv_download_pause_del)
        private ImageView iv_download_pause_del;
        @ViewInject(R.id.tv_city)
        private TextView tv_city;
        @ViewInject(R.id.tv_offline_data_size)
        private TextView tv_offline_data_size;
        @ViewInject(R.id.tv_offline_data_status)
        private TextView tv_offline_data_status;
        @ViewInject(R.id.cbv_progress)
        private CircleBarProgressView cbv_progress;
        @ViewInject(R.id.iv_recommend)
        private ImageView iv_recommend;
        @ViewInject(R.id.cl_city)
        private ConstraintLayout cl_city;
        @ViewInject(R.id.cl_city_bg)
        private ConstraintLayout cl_city_bg;
        @ViewInject(R.id.v_line)
        private View v_line;

        public TypeHolder(View view) {
            super(view);
            MyXUtils.initViewInject(this, view);
        }
    }

    /**
     * State codes no branch matches leave only the city name and size, with the status text, both
     * icons and the ring hidden.
     */
    private void initStatusDefault(TypeHolder holder) {
        holder.tv_offline_data_status.setVisibility(View.GONE);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);

        holder.cbv_progress.setVisibility(View.GONE);
    }

    //可以点击下载
    private void initStatusDownloadNormal(final TypeHolder holder, final OfflineMapCity city) {
        // The icon click first swaps the row to the short loading text and hides both icons, then
        // sends downloadCity with the city code. The button is gone until a rebind draws it again,
        // so a second tap cannot repeat the request.
        holder.tv_offline_data_status.setVisibility(View.GONE);
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_down_n);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    initStatusCityListLoading(holder);
                    cityListener.downloadCity(city.getCode());
                }
            }
        });

        holder.cbv_progress.setVisibility(View.GONE);
    }

    //失败点击重试
    private void initStatusDownloadErr(final TypeHolder holder, final OfflineMapCity city) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_download_err);
        holder.tv_offline_data_status.setTextColor(mContext.getResources().getColor(R.color.text_color_offline_map_data_download_status_red));
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_reddown_n);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    initStatusCityListLoading(holder);
                    cityListener.downloadCity(city.getCode());
                }
            }
        });

        holder.cbv_progress.setVisibility(View.GONE);
    }

    //下载中点击暂停
    private void initStatusDownloadLoading(final TypeHolder holder, final OfflineMapCity city) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        // Status text is the loading prefix, the completeCode number and the loading suffix; for
        // example, completeCode 40 puts 40 between the two strings.
        String statusText = mContext.getResources().getString(R.string.text_offline_map_data_loading) +
                city.getcompleteCode() +
                mContext.getResources().getString(R.string.text_offline_map_data_loading_end);
        holder.tv_offline_data_status.setText(statusText);
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_icon_pause);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    // The paused view is drawn before pauseCity is called. pauseCity takes no
                    // argument, so which download stops is up to the listener.
                    initStatusDownloadPause(holder, city);

                    cityListener.pauseCity();
                }
            }
        });

        holder.cbv_progress.setVisibility(View.VISIBLE);
        // The ring gets completeCode with 0 as the second argument, while the unzip and waiting
        // states pass 200.
        holder.cbv_progress.update(city.getcompleteCode(), 0);
    }

    //有新版本，点击下载
    private void initStatusNewVersion(final TypeHolder holder, final OfflineMapCity city) {
        // Has the same click as the plain download state, with red update text to mark that newer
        // data exists.
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_update);
        holder.tv_offline_data_status.setTextColor(mContext.getResources().getColor(R.color.text_color_offline_map_data_download_status_red));
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_reddown_n);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    initStatusCityListLoading(holder);
                    cityListener.downloadCity(city.getCode());
                }
            }
        });

        holder.cbv_progress.setVisibility(View.GONE);
    }

    //已暂停，点击重新下载
    private void initStatusDownloadPause(final TypeHolder holder, final OfflineMapCity city) {
        // The ring is hidden, and clicking resumes through downloadCity with the city code,
        // showing the short loading text at once.
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_pause);
        holder.tv_offline_data_status.setTextColor(mContext.getResources().getColor(R.color.text_color_offline_map_data_download_status_red));
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_reddown_n);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    initStatusCityListLoading(holder);
                    cityListener.downloadCity(city.getCode());
                }
            }
        });

        holder.cbv_progress.setVisibility(View.GONE);
    }

    //删除下载数据
    private void initStatusDownloadSuccess(final TypeHolder holder, final OfflineMapCity city) {
        holder.tv_offline_data_status.setVisibility(View.GONE);
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_btn_citydelete_n);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    cityListener.removeCity(city.getCity(), true);
                }
            }
        });

        holder.cbv_progress.setVisibility(View.GONE);

        // Only this state sets a click on the whole row. Each bind clears it before the state is
        // drawn.
        holder.cl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    cityListener.gotoCityLocation(city.getCity());
                }
            }
        });
    }

    //点击暂停，正在解压
    private void initStatusDownloadUnZip(final TypeHolder holder, final OfflineMapCity city) {
        // Uses the unzip strings around completeCode in the same way the loading state builds its
        // text.
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        String statusText = mContext.getResources().getString(R.string.text_offline_map_data_unzip) +
                city.getcompleteCode() +
                mContext.getResources().getString(R.string.text_offline_map_data_unzip_end);
        holder.tv_offline_data_status.setText(statusText);
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_icon_pause);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    // Unlike the loading state, pauseCity is sent before the paused view is drawn.
                    cityListener.pauseCity();

                    initStatusDownloadPause(holder, city);
                }
            }
        });

        holder.cbv_progress.setVisibility(View.VISIBLE);
        holder.cbv_progress.update(city.getcompleteCode(), 200);
    }

    //等待中
    private void initStatusDownloadWaiting(final TypeHolder holder, final OfflineMapCity city) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_waiting);
        holder.iv_download_pause_hide.setVisibility(View.INVISIBLE);
        holder.iv_download_pause_del.setVisibility(View.VISIBLE);
        holder.iv_download_pause_del.setImageResource(R.mipmap.mine_icon_pause);
        holder.iv_download_pause_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    cityListener.removeCity(city.getCity(), false);
                }
            }
        });

        holder.cbv_progress.setVisibility(View.VISIBLE);
        holder.cbv_progress.update(city.getcompleteCode(), 200);
    }


    /**
     * Is the only CityList* method that resets the text colour. It is also called from button
     * clicks in red states, where initDownloadStatus's reset has not run.
     */
    private void initStatusCityListLoading(TypeHolder holder) {
        holder.tv_offline_data_status.setTextColor(mContext.getResources().getColor(R.color.text_color_offline_map_data_download_status));
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_loading_short);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);
    }

    /**
     * The mode 2 text-only states below set no click handlers and hide both icons, so manager rows
     * in these states cannot be acted on.
     */
    private void initStatusCityListPause(TypeHolder holder) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_pause);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);
    }

    private void initStatusCityListSuccess(TypeHolder holder) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_downloaded);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);
    }

    private void initStatusCityListUnZip(TypeHolder holder) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_unzip_short);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);
    }

    private void initStatusCityListWaiting(TypeHolder holder) {
        holder.tv_offline_data_status.setVisibility(View.VISIBLE);
        holder.tv_offline_data_status.setText(R.string.text_offline_map_data_waiting);
        holder.iv_download_pause_hide.setVisibility(View.GONE);
        holder.iv_download_pause_del.setVisibility(View.GONE);
    }
}
