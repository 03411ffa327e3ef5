/*
 * Binds each found SearchDevice to an item_wifi_link row: its name, a loading bar driven by its
 * status, and an iv_link_type mark. LinkDialog supplies the list data and the remembered device
 * through setRememberBean.
 */
package com.neusoft.qdriveauto.wifilink;

import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;

public class LinkAdapter extends BaseQuickAdapter<SearchDevice, BaseViewHolder> {
    public LinkAdapter() {
        super(R.layout.item_wifi_link);
    }

    SearchDevice linkHistory;

    @Override
    protected void convert(BaseViewHolder helper, SearchDevice item) {

        helper.setText(R.id.tv_link_name, item.getDeviceName());
        // setGone receives true only for status 1. Statuses 0 and 2 pass false, and any other
        // status leaves the recycled row as it was.
        if (item.getStatus() == 0) {
            helper.setGone(R.id.pb_item_loading, false);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.pb_item_loading, true);
        } else if (item.getStatus() == 2) {
            helper.setGone(R.id.pb_item_loading, false);
        }
        // Without a remembered device the mark is never touched. A row matches only when its name,
        // UUID and resource id are all equal to the remembered device's.
        if (linkHistory != null){
            if (linkHistory.getDeviceName().equals(item.getDeviceName())&&linkHistory.getDeviceUUID().equals(item.getDeviceUUID())&&linkHistory.getResourceId() == item.getResourceId()){
                helper.setGone(R.id.iv_link_type, true);
            }else {
                helper.setGone(R.id.iv_link_type, false);
            }
        }

    }

    public void setRememberBean(SearchDevice rememberBean) {
        this.linkHistory = rememberBean;
    }

}
