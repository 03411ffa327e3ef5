package cn.dr.lib.ui.systembar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏/导航栏着色
 */
public class SystemBarTintManager {

    private final Window window;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        if (navigationBarTintEnabled) {
            window.setNavigationBarColor(color);
        }
    }
}
