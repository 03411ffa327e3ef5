/*
 * Shows a list of discovered devices, one row per SearchDevice with its UUID, name and IP address.
 * The adapter keeps the list reference it is given and replaces it whole through updateData, which
 * also tells the attached list view to redraw. Rows are recycled by storing a ViewHolder of the
 * three text views in each row's tag.
 */
package com.neusoft.qdriveauto.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.qdriveauto.R;

import java.util.List;

/**
 * 主页device adapter
 * @Title: DeviceListAdapter.java
 * @Package com.neusoft.qdriveauto.mainpage
 */
public class DeviceListAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private List<SearchDevice> deviceList;

	public DeviceListAdapter(Context context,List<SearchDevice> deviceList) {
		this.deviceList = deviceList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any search result
		// exists.
		return deviceList != null ? deviceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first use of a row view inflates the layout and caches its text views in the tag.
		// Later reuse reads them back instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.devicelist_item, null);
			holder.txt_uuid = (TextView) convertView.findViewById(R.id.txt_uuid);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_ip = (TextView) convertView.findViewById(R.id.txt_ip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_uuid.setText(deviceList.get(position).getDeviceUUID());
		holder.txt_name.setText(deviceList.get(position).getDeviceName());
		holder.txt_ip.setText(deviceList.get(position).getDeviceIp());
		return convertView;
	}

	public void updateData(List<SearchDevice> deviceList){
		this.deviceList = deviceList;
		// Needed because only the reference changes; without it the list keeps drawing the old
		// rows.
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public TextView txt_uuid;
		public TextView txt_name;
		public TextView txt_ip;
	}
}
