/*
 * Base Android activity that keeps app-wide view state in the static Construct holder in step with
 * its lifecycle and forces a fixed look: system navigation bar hidden and font scale pinned to the
 * default. On resume it cancels any toast and resumes the stored main and current views, while
 * destroyPage clears that shared state. setMainView and setMainLayout only take the first value
 * set, so destroyPage has to clear them before another screen can register its own. Subclasses
 * override resetMainView to rebuild the screen after resetView detaches it.
 */
package com.neusoft.qdrivezeusbase.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.PermissionUtil;

public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.enableLog(true);
        /**
         * 初始化获取权限
         */
        PermissionUtil.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseLayoutView.cancelToast();
        // The main view is cast to BaseLayoutView, so whatever is passed to setMainView must be
        // that type or resuming throws ClassCastException.
        if (Construct.getMainView() != null) {
            ((BaseLayoutView) Construct.getMainView()).viewResume();
        }
        if (Construct.getCurrentView() != null) {
            Construct.getCurrentView().viewResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here too keeps a toast from lingering after the activity leaves the
        // foreground.
        BaseLayoutView.cancelToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 销毁项目
     */
    protected void destroyPage() {
        // Clears view map slots 0 through 6 one by one before the whole map is cleared, then
        // resets the main view and layout holders so setMainView and setMainLayout accept new
        // values.
        Construct.removeViewMapWithNum(0);
        Construct.removeViewMapWithNum(1);
        Construct.removeViewMapWithNum(2);
        Construct.removeViewMapWithNum(3);
        Construct.removeViewMapWithNum(4);
        Construct.removeViewMapWithNum(5);
        Construct.removeViewMapWithNum(6);
        Construct.setMainView(null);
        Construct.setLayoutPage(null);
        Construct.setLayoutParent(null);
        Construct.clearViewMap();
    }

    /**
     * 设置主界面：布局切换时用到
     *
     * @param mainView
     */
    protected void setMainView(View mainView) {
        // Keeps the first registered main view; later calls are ignored until destroyPage sets it
        // back to null.
        if (Construct.getMainView() != null) {
            return;
        }
        Construct.setMainView(mainView);
    }

    protected void setMainLayout(ViewGroup layoutParent) {
        if (Construct.getLayoutParent() != null) {
            return;
        }
        Construct.setLayoutParent(layoutParent);
    }

    protected ViewGroup getLayoutParent() {
        return Construct.getLayoutParent();
    }

    /**
     * 更新重绘
     */
    public void resetView() {
        ((ViewGroup) Construct.getMainView().getParent()).removeAllViews();
        // The line above needs a main view that is already attached to a parent, otherwise it
        // throws NullPointerException; once the parent is emptied, this hook lets the subclass add
        // its layout again, and the default does nothing.
        resetMainView(Construct.getMainView());
    }

    protected void resetMainView(View view) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or other windows close, when the navigation bar may have
        // reappeared, so it is hidden again.
        if (hasFocus) {
            // 隐藏手机自带导航栏
            systemCtrlButtonHidden();
        }
    }

    /**
     * 使导航栏隐藏
     * 可以调用方法addSoftInputListener()来添加监听，在 onGlobalLayout()中实现隐藏导航栏
     * 因为在弹出输入法或者输入法隐藏的时候，系统导航栏也显示，所以需要监听
     * 当可见区域高度超过根布局高度的2/3时，认为输入法已收起，再隐藏导航栏
     */
    protected void addSoftInputListener() {
        final View decorView = getWindow().getDecorView();
        // 监听全局布局事件
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前可见区域
                Rect r = new Rect();
                // Compares the visible frame height with two thirds of the decor height, dividing
                // first in integers: for a 1000 px decor, 1000/3*2 = 666, so a visible height of
                // 700 hides the bar while 500 (keyboard open) leaves it alone.
                decorView.getWindowVisibleDisplayFrame(r);
                // 可见区域高度
                int heightDifference = r.bottom - r.top;
                // 可见区域超过2/3，说明输入法已收起
                if (heightDifference > (decorView.getHeight() / 3 * 2)) {
                    // 隐藏系统导航栏
                    systemCtrlButtonHidden();
                }
            }
        });
    }

    /**
     * 隐藏系统导航栏
     */
    @SuppressLint("InlinedApi")
    private void systemCtrlButtonHidden() {
        // The immersive sticky flags need API 19; on older versions the bar is left as it is.
        if (Build.VERSION.SDK_INT >= 19) {
            //隐藏手机底部导航栏（虚拟按键）
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale makes this replace the configuration with a default one, so
        // text sizes ignore the user's system font setting; the check runs on every getResources
        // call.
        if(resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default configuration before the superclass handles the change.
        if(newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }
}
