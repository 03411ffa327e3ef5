/*
 * Base activity that every screen extends to get the same startup sequence. It obtains a per-class
 * log4j logger, registers itself with the DRApplication, and then applies the theme, action bar
 * and system bar settings held in its fields. Subclasses fill in three abstract hooks that set
 * those fields through the setters. The defaults apply no global theme, give a flat action bar
 * with the library background drawable, and make both the status and navigation bars translucent
 * and tinted.
 */
package cn.dr.lib.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import cn.dr.lib.R;
import cn.dr.lib.app.DRApplication;
import cn.dr.lib.ui.systembar.SystemBarTintManager;

import org.apache.log4j.Logger;

/**
 * App的所有Activity的基类
 * 
 */
public abstract class DRAcitivity extends AppCompatActivity {
	/** 日志管理对象 */
	protected static Logger log;
	/** App服务 */
	protected DRApplication mDRApplication;
	/**  App环境 */
	protected Context mDRContext;
	/**
	 * Holds the result of getSupportActionBar from initActionBar; it is null until onCreate
	 * reaches that step.
	 */
	private ActionBar mDRActionBar;
	// 应用是否使用全局主题
	private boolean mDRApplyGlobalTheme = false;
	private int mDRGloableThemeId = R.style.DRAppTheme;
	// 是否启用Actionbar默认背景色(如何自定义)
	private boolean mDRActionBarTintDefaultDrawable = true;
	// Actionbar要设置的背景图片ID
	private int mDRActionBarBgDrawableId = R.drawable.bg_actionbar_dr;
	// 扁平化，去掉Actionbar的阴影效果
	private boolean mDRActionBarClearElevation = true;
	// 状态栏是否是透明模式,根据透明度变换而变色
	private boolean mDRStatusTranslucent = true;
	// 状态栏默认的颜色
	private int mDRStatusColorId = R.color.default_bg_status;
	// 底部导航栏是否是透明模式,根据透明度变换而变色
	private boolean mDRNavigationTranslucent = true;
	// 底部导航栏默认的颜色
	private int mDRNavigationColorId = R.color.default_bg_navigation;

	/**
	 * Order matters: initAppTheme must run before initActionBar, which reads the theme. Each
	 * abstract *Params hook runs just before the step that reads its fields, so subclasses should
	 * call the setters inside those hooks; later calls have no effect on this onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// configLog4j and initApplication run before the hooks, so subclass hooks can already use
		// log, mDRApplication and mDRContext.
		super.onCreate(savedInstanceState);
		// log4j配置
		configLog4j();
		// 初始化App
		initApplication();
		// 1、初始化App主题参数
		initAppThemeParams();
		// 2、初始化App主题
		initAppTheme();
		// 3、初始化Actionbar参数
		initActionBarParams();
		// 4、初始化Actionbar
		initActionBar();
		// 5、初始化系统栏参数
		initSystemBarParams();
		// 6、初始化系统栏
		initSystemBarTranslucent();

	}


	// log4j配置
	private void configLog4j() {
		// log is static, so every instance and subclass shares it, and it holds the logger for the
		// class whose onCreate ran most recently.
		log = Logger.getLogger(getClass());
	}

	// /////////////////////////////////应用级别的Controller层操作/////////////////////////////////

	/** 初始化Application */
	private void initApplication() {
		// The cast throws ClassCastException unless the application class is DRApplication or a
		// subclass of it. Each instance registers itself through addActivity every time its
		// onCreate runs.
		mDRApplication = (DRApplication) getApplication();
		mDRContext = mDRApplication.getApplicationContext();
		addActivity();
	}

	/** 添加到应用Activity管理 */
	private void addActivity() {
		mDRApplication.addActivity(this);
	}

	/** 1、初始化App主题参数（必须得重写） */
	protected abstract void initAppThemeParams();

	/** 2、初始化App主题 */
	private void initAppTheme() {
		// The theme is set on this activity, before the action bar and content are created.
		if (mDRApplyGlobalTheme) {
			// This runs only when the flag is set, and uses the current id, which defaults to
			// R.style.DRAppTheme.
			setTheme(getDRGloableThemeId());
		}
	}

	/** 3、初始化Actionbar参数（必须得重写） */
	protected abstract void initActionBarParams();

	/** 4、初始化Actionbar */
	protected void initActionBar() {
		// getSupportActionBar returns null when the theme has no action bar, and with either
		// option below enabled that case throws NullPointerException. Subclasses may override this
		// method.
		mDRActionBar = getSupportActionBar();

		// 去掉Actionbar的阴影效果
		if (mDRActionBarClearElevation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Elevation needs API 21, so older devices keep the shadow.
			getSupportActionBar().setElevation(0);
		}
		if (mDRActionBarTintDefaultDrawable) {
			// The drawable is loaded by resource id; the default is R.drawable.bg_actionbar_dr.
			mDRActionBar.setBackgroundDrawable(getResources().getDrawable(getDRActionBarBgDrawableId()));
		}

	}

	/** 5、初始化系统栏参数（必须得重写） */
	protected abstract void initSystemBarParams();

	/** 6、初始化系统栏 */
	private void initSystemBarTranslucent() {

		// 设置状态栏和导航栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Below API 19 neither bar is changed. Each enabled bar gets its translucent window
			// flag and is then tinted by its own SystemBarTintManager with the colour resource
			// from its getter, so the two options are independent.
			if (mDRStatusTranslucent) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 创建状态栏的管理实例
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// 激活状态栏设置
				tintManager.setStatusBarTintEnabled(true);
				// 设置状态栏颜色
				tintManager.setStatusBarTintColor(getResources().getColor(getDRStatusColorId()));
			}
			if (mDRNavigationTranslucent) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				// 创建导航栏的管理实例
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// 激活导航栏设置
				tintManager.setNavigationBarTintEnabled(true);
				// 设置导航栏颜色
				tintManager.setNavigationBarTintColor(getResources().getColor(getDRNavigationColorId()));
			}

		}
	}

	public boolean getDRApplyGlobalTheme() {
		return mDRApplyGlobalTheme;
	}

	public void setDRApplyGlobalTheme(boolean mDRApplyGlobalTheme) {
		this.mDRApplyGlobalTheme = mDRApplyGlobalTheme;
	}

	public int getDRGloableThemeId() {
		return mDRGloableThemeId;
	}

	public void setDRGloableThemeId(int mDRGloableThemeId) {
		this.mDRGloableThemeId = mDRGloableThemeId;
	}

	public boolean getDRActionBarTintDefaultDrawable() {
		return mDRActionBarTintDefaultDrawable;
	}

	public void setDRActionBarTintDefaultDrawable(boolean mDRActionBarTintDefaultDrawable) {
		this.mDRActionBarTintDefaultDrawable = mDRActionBarTintDefaultDrawable;
	}

	public boolean getDRActionBarClearElevation() {
		return mDRActionBarClearElevation;
	}

	public int getDRActionBarBgDrawableId() {
		return mDRActionBarBgDrawableId;
	}

	public void setDRActionBarBgDrawableId(int mDRActionBarBgDrawableId) {
		this.mDRActionBarBgDrawableId = mDRActionBarBgDrawableId;
	}

	public void setDRActionBarClearElevation(boolean mDRActionBarClearElevation) {
		this.mDRActionBarClearElevation = mDRActionBarClearElevation;
	}

	public boolean getDRStatusTranslucent() {
		return mDRStatusTranslucent;
	}

	public void setDRStatusTranslucent(boolean mDRStatusTranslucent) {
		this.mDRStatusTranslucent = mDRStatusTranslucent;
	}

	public int getDRStatusColorId() {
		return mDRStatusColorId;
	}

	public void setDRStatusColorId(int mDRStatusColorId) {
		this.mDRStatusColorId = mDRStatusColorId;
	}

	public boolean getDRNavigationTranslucent() {
		return mDRNavigationTranslucent;
	}

	public void setDRNavigationTranslucent(boolean mDRNavigationTranslucent) {
		this.mDRNavigationTranslucent = mDRNavigationTranslucent;
	}

	public int getDRNavigationColorId() {
		return mDRNavigationColorId;
	}

	public void setDRNavigationColorId(int mDRNavigationColorId) {
		this.mDRNavigationColorId = mDRNavigationColorId;
	}

	// ////////////////////////////////应用级别的Controller层操作End/////////////////////////////////
}
