/*
 * Binds a list of MyAppInformationBean to a RecyclerView of app tiles. Every position uses one
 * holder type whose views are injected by xUtils, and the bean's appType picks the look. Type 0 is
 * a real app with icon, name and a selected or dimmed state; any other value is the add button.
 * Taps go to the AppClickListener set from outside, and the edit flag decides whether tapping a
 * real app selects it or opens it.
 */
package com.neusoft.qdriveauto.mainpage.adapter;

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
import com.neusoft.qdriveauto.mainpage.inter.AppClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * app列表adapter
 *
 * @Title: AppListAdapter.java
 * @Package com.neusoft.qdriveauto.mainpage.adapter
 */
public class AppListAdapter extends RecyclerView.Adapter {

	private final Context mContext;//持有上下文
	private AppClickListener clickListener = null;
	/**
	 * Read at click time, not at bind time, so toggling it changes what taps do without rebinding.
	 */
	private boolean isEditFlag = false;
	private LayoutInflater inflater;
	private ArrayList<MyAppInformationBean> dataList = null;

	public AppListAdapter(Context context, ArrayList<MyAppInformationBean> dataList) {
		mContext = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(mContext);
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

	private void initHolder(TypeHolder holder, final int position) {
		final MyAppInformationBean tempBean = dataList.get(position);

		if (tempBean.getAppType() == 0) {//普通类型
			//初始化
			holder.iv_app_icon.setImageDrawable(tempBean.getAppIcon());
			holder.tv_app_name.setText(tempBean.getAppName());
			holder.iv_app_icon_bg.setVisibility(View.INVISIBLE);

			// 设置其点击事件
			holder.cl_app_adapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In edit mode the bean and its position go to the selection callback;
					// otherwise only the package name goes to the open callback.
					if (isEditFlag()) {
						clickListener.appOnSelectedListener(tempBean, position);
					} else {
						clickListener.appOnClickListener(tempBean.getPackageName());
					}
				}
			});

			// Selected apps are drawn fully opaque, while others fade to 0.3 for the icon and 0.4
			// for the name.
			if (tempBean.isSelected()) {
				holder.iv_app_icon.setAlpha(1.0f);
				holder.tv_app_name.setAlpha(1.0f);
			}else{
				holder.iv_app_icon.setAlpha(0.3f);
				holder.tv_app_name.setAlpha(0.4f);
			}

		} else {//增加类型
			holder.iv_app_icon.setImageResource(R.mipmap.navi_icon_plus);
			holder.tv_app_name.setText(R.string.text_app_add);
			// Alpha and the container click are reset here because a recycled holder may still
			// carry them from a real app it showed before.
			holder.iv_app_icon.setAlpha(1.0f);
			holder.tv_app_name.setAlpha(1.0f);
			holder.cl_app_adapter.setOnClickListener(null);

			holder.iv_app_icon_bg.setVisibility(View.VISIBLE);
			holder.iv_app_icon_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.addApp();
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Always 0, so onCreateViewHolder ignores viewType and the add tile shares the app tile
		// layout.
		return 0;
	}

	@Override
	public int getItemCount() {
		if (dataList == null) {
			return 0;
		}
		return dataList.size();
	}

	public void setAppClickListener(AppClickListener listener) {
		this.clickListener = listener;
	}

	public void setDataList(ArrayList<MyAppInformationBean> dataList) {
		// Does not notify the RecyclerView, so the caller must request a refresh after swapping
		// the list.
		this.dataList = dataList;
	}

	public class TypeHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.cl_app_adapter)
		private ConstraintLayout cl_app_adapter;
		@ViewInject(R.id.iv_app_icon)
		private ImageView iv_app_icon;
		@ViewInject(R.id.iv_app_icon_bg)
		private ImageView iv_app_icon_bg;
		@ViewInject(R.id.tv_app_name)
		private TextView tv_app_name;

		public TypeHolder(View view) {
			super(view);
			MyXUtils.initViewInject(this, view);
		}
	}

	public void setEditFlag(boolean isEditFlag) {
		this.isEditFlag = isEditFlag;
	}

	public boolean isEditFlag() {
		return this.isEditFlag;
	}

}
