/*
 * Base fragment that, in onCreate, caches the DRApplication and its application context and gets a
 * log4j logger named after the concrete subclass.
 */
package cn.dr.lib.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.dr.lib.app.DRApplication;

import org.apache.log4j.Logger;

/**
 * App的所有Fragment
 * 
 */
public abstract class DRFragment extends Fragment {
	/** 日志管理对象 */
	protected static Logger log;
	/** App服务 */
	protected DRApplication mApplication;
	/** App环境 */
	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 配置App
		initApp();
		// 配置Log4j
		configLog4j();
	}

	/** 配置App */
	private void initApp() {
		// getActivity is non-null while onCreate runs, and the cast throws ClassCastException if
		// the application is not a DRApplication.
		mApplication = (DRApplication) getActivity().getApplication();
		mContext = mApplication.getApplicationContext();
	}

	/** 配置Log4j */
	private void configLog4j() {
		log = Logger.getLogger(getClass());
	}
}
