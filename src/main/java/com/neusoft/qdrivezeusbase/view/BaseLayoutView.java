/*
 * Base ConstraintLayout for activity-like pages that are swapped inside one shared container held
 * by Construct. Each navigation method checks that the container exists and that the last layout
 * transition has ended, records the target page number and pauses the current view. It then takes
 * a view from that page's list in Construct or builds one by reflection through a public (Context,
 * Bundle) constructor. Finally it clears the container, adds the view full-screen, marks it
 * current and resumes it. setLayoutView must run once first to register the container and its fade
 * transition, and toasts and dialogs go in static fields shared by every instance and are added to
 * the container's parent.
 */
package com.neusoft.qdrivezeusbase.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.view.customview.CustomToastView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * ViewBase Class
 */
public class BaseLayoutView extends ConstraintLayout {

    /**
     * Context given at construction; getViewContext returns it, and reflective construction passes
     * it on to each new view.
     */
    protected Context mContext;

    /**
     * Dialog currently attached to the container's parent, or null; being static, one dialog is
     * shared by every view and showDialog replaces any earlier one.
     */
    public static ConstraintLayout mDialogLayout;
    //toast
    public static CustomToastView mToastLayout;
    /**
     * Display times in milliseconds; showToast waits the chosen time plus 100 ms before removing
     * the toast.
     */
    private static final int showToastShort = 1800;
    private static final int showToastLong = 3000;
    /**
     * Time the most recent toast was shown; a pending removal timer reads it to see whether a
     * newer toast has appeared since.
     */
    private static volatile long showToastTime;

    /**
     * Navigation parameters delivered on construction or by setParam; getParam hands them out once
     * and clears them.
     */
    private Bundle mParam;
    /**
     * Starts as an empty Bundle, so getResultParam does not return null unless setResultParam
     * stores null.
     */
    private Bundle mResultParam = new Bundle();
    private Toast mToast = null;

    public BaseLayoutView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Constructor looked up by reflection in the navigation methods: a subclass opened by class
     * must declare a public (Context, Bundle) constructor, or opening it ends in a System Error
     * toast. A null param leaves mParam null.
     */
    public BaseLayoutView(Context context, Bundle param) {
        super(context);
        this.mContext = context;
        if (param != null) {
            this.mParam = param;
        }
    }

    /**
     * addOrResumeViewToPage compares views by this string, so two instances of one class count as
     * the same page.
     */
    public String getClassName() {
        return this.getClass().getCanonicalName();
    }

    public Context getViewContext() {
        return mContext;
    }

    public void showToastLong(String info) {
        showToastLong(getViewContext(), info);
    }

    public void showToastShort(String info) {
        showToastShort(getViewContext(), info);
    }

    /**
     * toast消除方法
     */
    public static void cancelToast() {
        // Nothing to remove before the first toast has been created.
        if (mToastLayout == null) {
            return;
        }
        // The toast is detached from the container's parent but the instance stays in mToastLayout
        // for reuse; without a container or parent nothing is removed.
        if (Construct.getLayoutPage() != null && Construct.getLayoutPage().getParent() != null) {

            ViewGroup parent = (ViewGroup) Construct.getLayoutPage().getParent();
            parent.removeView(mToastLayout);
            return;
        }
    }

    /**
     * 长Toast
     *
     * @param context
     * @param info
     */
    public static void showToastLong(Context context, String info) {
        showToast(context, info, showToastLong);
    }

    /**
     * 短Toast
     *
     * @param context
     * @param info
     */
    public static void showToastShort(Context context, String info) {
        showToast(context, info, showToastShort);
    }

    /**
     * 提示信息弹出
     *
     * @param context
     * @param info
     * @param time
     */
    private static void showToast(Context context, String info, int time) {

        // Removing first keeps the single toast view from being added twice, since addView rejects
        // a child that already has a parent; it also means an empty message just clears the toast
        // on screen.
        cancelToast();

        if (StringUtils.isEmpty(info)) {
            return;
        }

        // Without a registered container there is no parent to attach the toast to.
        if (Construct.getLayoutPage() == null) {
            return;
        }

        // The toast view is built once, with the first caller's context, and reused by later
        // calls.
        if (null == mToastLayout) {
            mToastLayout = new CustomToastView(context);
        }

        mToastLayout.setToast(info);
        //（全屏）
        ViewGroup.LayoutParams paramsToast = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //显示
        ViewGroup parent = (ViewGroup) Construct.getLayoutPage().getParent();
        // Added to the container's parent with full-screen params, so it lies over the page views
        // and survives the removeAllViews that navigation runs on the container.
        parent.addView(mToastLayout, paramsToast);
        showToastTime = System.currentTimeMillis();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断Toast消失时间
                if (System.currentTimeMillis() - showToastTime < showToastShort) {
                    // Leave a toast stamped less than 1800 ms ago: a short toast at t=0 schedules
                    // removal at 1900, a second toast at t=1000 gives 900 < 1800, so only the
                    // second toast's own timer removes it.
                    return;
                }
                cancelToast();
            }
        }, time + 100);
    }

    /**
     * 添加或显示一个Activity(主页面)
     *
     * @param pageNum
     * @param viewClass
     * @param param
     * @param addedInList 是否把切换的Activity添加到ActivityList
     */
    public void addOrResumeMainViewToPage(int pageNum, Class<?> viewClass, Bundle param, boolean addedInList) {
        // Passes isActivityTop false, so an existing view in the page's list is reused rather than
        // a new one built.
        addOrResumeMainViewToPage(pageNum, viewClass, param, false, addedInList);
    }

    /**
     * 不回退到第一个页面
     *
     * @param pageNum
     * @param viewClass
     * @param param
     * @param isActivityTop
     * @param addedInList
     */
    protected void addOrResumeMainViewToPage(int pageNum, Class<?> viewClass, Bundle param, boolean isActivityTop, boolean addedInList) {
        // Passes isGoFirstView false, so a reused view is the top of the page's list, not its
        // first entry.
        addOrResumeMainViewToPage(pageNum, viewClass, param, isActivityTop, false, addedInList);
    }

    /**
     * 总体暴露的移动Activity方法
     *
     * @param pageNum       移到的页面号
     * @param viewClass     页面名
     * @param param         移动参数
     * @param isActivityTop true：总是新建页面
     * @param isGoFirstView 是否回退到第一个页面
     * @param addedInList   是否把切换的Activity添加到ActivityList
     */
    protected void addOrResumeMainViewToPage(int pageNum, Class<?> viewClass, Bundle param, boolean isActivityTop, boolean isGoFirstView, boolean addedInList) {

        if (Construct.getLayoutPage() == null) {
            return;
        }

        // Views stored for the target page, with the last entry treated as the top; may be null or
        // empty when the page has none yet.
        ArrayList<BaseLayoutView> viewList = Construct.getViewList(pageNum);

        //若是重复打开切应是栈顶Activity，则不打开
        if (pageNum == Construct.getPageNum()) {
            // Reopening the page already shown does not navigate: unless isActivityTop is set, the
            // top view gets the new param and viewReClick, and with isActivityTop nothing happens
            // at all.
            if (!isActivityTop && viewList != null && viewList.size() > 0) {

                BaseLayoutView view = viewList.get(viewList.size() - 1);
                view.setParam(param);
                view.viewReClick();
            }
            return;
        }

        // Navigation is ignored while a layout transition is running; the listener installed by
        // setLayoutView sets the flag again when one ends.
        if (!Construct.isIsTransitionFinish()) {
            return;
        }

        // From here the switch is committed: page number updated, then the outgoing view paused
        // before the incoming one is attached.
        Construct.setPageNum(pageNum);

        BaseLayoutView currentView = Construct.getCurrentView();
        if (currentView != null) {
            currentView.viewPause();
        }

        BaseLayoutView newView = null;

        // A new instance is built when isActivityTop forces it or when the page has no stored
        // views.
        if (isActivityTop || viewList == null || viewList.size() <= 0) {
            try {
                // 没有ListActivity
                newView = (BaseLayoutView) viewClass.getConstructor(
                        Context.class, Bundle.class).newInstance(
                        this.getViewContext(), param);
                // With addedInList the page's list is cleared and restarted with only the new
                // view; otherwise the view is shown but not stored, so a later visit builds
                // another.
                if (addedInList) {
                    //删除原来的，重新添加当前Activity到list中
                    Construct.removeViewMapWithNum(pageNum);
                    Construct.addViewToList(pageNum, newView);
                }
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {

                e.printStackTrace();
                LogUtils.e(e.toString());
                // A missing (Context, Bundle) constructor, or one that throws, ends here: logged,
                // a System Error toast shown, and the navigation abandoned.
                showToastLong("System Error!");
                return;
            }
        } else {
            //回退第一个
            if (isGoFirstView) {
                // Going back to the first view delegates to Construct.pageBack with the requested
                // class; if that returns false a fresh instance is built and pushed by
                // addViewToPage. Either way this method returns without attaching newView itself.
                newView = viewList.get(0);
                newView.setParam(param);
                if (!Construct.pageBack(viewClass)) {
                    addViewToPage(pageNum, viewClass, param, true);
                }
                return;
            } else {
                newView = viewList.get(viewList.size() - 1);
                newView.setParam(param);
            }
        }

        // Common tail of every path: replace the container's content with the chosen view, record
        // it as current, then call viewResume so the subclass refreshes once it is on screen.
        Construct.getLayoutPage().removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Construct.getLayoutPage().addView(newView, params);
        Construct.setCurrentView(newView);
        newView.viewResume();
    }

    /**
     * 添加或显示一个Activity(主页面)
     *
     * @param pageNum
     * @param viewClass
     * @param param
     */
    protected void addOrResumeMainViewToPage(int pageNum, Class<?> viewClass, Bundle param) {
        if (Construct.getLayoutPage() == null) {
            return;
        }
        ArrayList<BaseLayoutView> viewList = Construct.getViewList(pageNum);
        if (pageNum == Construct.getPageNum()) {
            if (viewList != null && viewList.size() > 0) {
                BaseLayoutView view = viewList.get(viewList.size() - 1);
                view.setParam(param);
                view.viewReClick();
            }
            return;
        }
        if (!Construct.isIsTransitionFinish()) {
            return;
        }
        Construct.setPageNum(pageNum);
        BaseLayoutView currentView = Construct.getCurrentView();
        if (currentView != null) {
            currentView.viewPause();
        }
        BaseLayoutView newView = null;
        // Same flow as the six-argument overload, except that a new view always replaces the
        // page's list, and an existing list yields its first entry with
        // Construct.pageBack(viewClass) called for it.
        if (viewList == null || viewList.size() <= 0) {
            try {
                // 没有ListActivity
                newView = (BaseLayoutView) viewClass.getConstructor(
                        Context.class, Bundle.class).newInstance(
                        this.getViewContext(), param);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
                showToastLong("System Error!");
                return;
            }
            Construct.removeViewMapWithNum(pageNum);
            Construct.addViewToList(pageNum, newView);
        } else {
            newView = viewList.get(0);
            newView.setParam(param);
            // The view is attached below whatever pageBack returns.
            Construct.pageBack(viewClass);
        }
        Construct.getLayoutPage().removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Construct.getLayoutPage().addView(newView, params);
        Construct.setCurrentView(newView);
        newView.viewResume();


    }

    /**
     * 添加或显示一个Activity
     *
     * @param pageNum
     * @param view
     */
    public void addViewToPage(int pageNum, BaseLayoutView view, boolean add) {

        if (Construct.getLayoutPage() == null) {
            return;
        }

        if (!Construct.isIsTransitionFinish()) {
            return;
        }

        Construct.setPageNum(pageNum);

        BaseLayoutView currentView = Construct.getCurrentView();
        if (currentView != null) {
            currentView.viewPause();
        }

        // Shows the given instance as is; with add it is appended to the page's list, otherwise it
        // is shown without being stored.
        if (add) {
            Construct.addViewToList(pageNum, view);
        }

        Construct.getLayoutPage().removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Construct.getLayoutPage().addView(view, params);
        Construct.setCurrentView(view);
        view.viewResume();
    }

    /**
     * 若是ListActivity有，则显示，没有则添加到ListActivity中
     *
     * @param pageNum
     * @param newView
     */
    protected void addOrResumeViewToPage(int pageNum, BaseLayoutView newView, boolean addIteself) {

        if (Construct.getLayoutPage() == null) {
            return;
        }

        if (!Construct.isIsTransitionFinish()) {
            return;
        }

        Construct.setPageNum(pageNum);

        BaseLayoutView currentView = Construct.getCurrentView();

        ArrayList<BaseLayoutView> viewList = Construct.getViewList(pageNum);

        boolean addAtBottom = true;

        if (pageNum == Construct.getPageNum()) {
            if (viewList != null && viewList.size() > 0) {
                for (int i = 0; i < viewList.size(); i++) {
                    // A stored view of the same class marks newView as already present, so it is
                    // not appended; when that match is not the top, the stored instance is used
                    // instead and pageBack returns to its class.
                    if (viewList.get(i).getClassName().equals(newView.getClassName())) {
                        addAtBottom = false;
                        if (i != viewList.size() - 1) {
                            newView = viewList.get(i);
                            pageBack(newView.getClass());
                        }
                    }
                }
            }
        } else {
            if (viewList != null && viewList.size() > 0) {
                for (int i = 0; i < viewList.size(); i++) {
                    if (!viewList.get(i).getClassName().equals(newView.getClassName())) {
                        BaseLayoutView old = viewList.get(i);
                        newView = old;
                        pageBack(old.getClass());
                        addAtBottom = false;
                    }
                }
            }
        }

        // The current view is paused only when a view of a different class is coming in.
        if (currentView != null && !currentView.getClassName().equals(newView.getClassName())) {
            currentView.viewPause();
        }


        if (addAtBottom) {
            Construct.addViewToList(pageNum, newView);
        }

        // With no current view, or the same class again, the method stops here after any list
        // update and leaves the container untouched.
        if (currentView == null || currentView.getClassName().equals(newView.getClassName())) {
            return;
        }

        Construct.getLayoutPage().removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Construct.getLayoutPage().addView(newView, params);
        Construct.setCurrentView(newView);
        newView.viewResume();
    }

    /**
     * 添加或显示一个Activity
     *
     * @param pageNum
     * @param viewClass
     * @param param
     * @param addIteself
     */
    protected void addViewToPage(int pageNum, Class<?> viewClass, Bundle param, boolean addIteself) {
        if (Construct.getLayoutPage() == null) {
            return;
        }
        if (!Construct.isIsTransitionFinish()) {
            return;
        }
        Construct.setPageNum(pageNum);
        BaseLayoutView currentView = Construct.getCurrentView();
        if (currentView != null) {
            currentView.viewPause();
        }
        BaseLayoutView newView = null;
        try {
            // 没有ListActivity
            newView = (BaseLayoutView) viewClass.getConstructor(
                    Context.class, Bundle.class).newInstance(
                    this.getViewContext(), param);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            showToastLong("System Error!");
            return;
        }
        // Always builds a new instance; addIteself decides whether it is appended to the page's
        // list.
        if (addIteself) {
            Construct.addViewToList(pageNum, newView);
        }
        Construct.getLayoutPage().removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Construct.getLayoutPage().addView(newView, params);
        Construct.setCurrentView(newView);
        newView.viewResume();
    }

    /**
     * 页面转移相关
     *
     * @param layoutPage
     */
    protected void setLayoutView(final ViewGroup layoutPage) {

        // Only the first call registers a container; later calls, even with another ViewGroup, are
        // ignored.
        if (Construct.getLayoutPage() != null) {
            return;
        }

        // Appearing views fade from 0.6 to 1 alpha and disappearing ones from 1 to 0.6, each over
        // 200 ms; CHANGE_DISAPPEARING is enabled with no start delay for the children that shift
        // when one leaves.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        transition.setDuration(LayoutTransition.APPEARING, 200);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation());
        transition.setDuration(LayoutTransition.DISAPPEARING, 200);
        transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Each ended transition reopens navigation for the methods above that check
                // isIsTransitionFinish.
                Construct.setIsTransitionFinish(true);
            }
        });
        layoutPage.setLayoutTransition(transition);
        Construct.setLayoutPage(layoutPage);
    }

    protected void pageBack() {
        Construct.pageBack();
    }

    protected void pageBack(Class changeClass) {
        Construct.pageBack(changeClass);
    }

    /**
     * 背景页面跳转
     *
     * @param toPageNum
     * @param changeClass
     */
    protected void backgroundPageBack(int toPageNum, Class changeClass) {
        int pageNum = Construct.getPageNum();
        if (toPageNum == pageNum) {
            // On the page already shown the back step is handed to pageBack.
            pageBack(changeClass);
        } else {
            ArrayList<BaseLayoutView> viewList = Construct.getViewList(toPageNum);
            if (viewList == null) {
                return;
            }
            // Walks the target page's list from the top, destroying and removing views until one
            // is an instance of changeClass: [A, B, C] with B leaves [A, B], and with no match the
            // list ends empty. Nothing is attached to the container here.
            for (int i = viewList.size() - 1; i >= 0; i--) {
                if (changeClass.isInstance(Construct.getViewList(toPageNum).get(i))) {
                    break;
                } else {
                    ((BaseLayoutView) Construct.getViewList(toPageNum).get(i)).viewDestroy();
                    Construct.getViewList(toPageNum).remove(i);
                }
            }
        }
    }

    private Animator getAppearingAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // A null target lets LayoutTransition apply the animator to each view it animates; the
        // property name Alpha resolves to setAlpha.
        animatorSet.playTogether(ObjectAnimator.ofFloat(null, "Alpha", 0.6F, 1.0F));
        return animatorSet;
    }

    private Animator getDisappearingAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(null, "Alpha", 1.0F, 0.6F));
        return animatorSet;
    }

    public void showDialog(ConstraintLayout dialogLayout) {

        if (Construct.getLayoutPage() == null) {
            return;
        }

        if (!Construct.isIsTransitionFinish()) {
            return;
        }

        // Only one dialog is tracked, so an earlier one is removed before the new one is attached.
        if (mDialogLayout != null) {
            dismissDialog();
        }

        mDialogLayout = dialogLayout;
        //显示(全屏）
        ViewGroup.LayoutParams paramsToast = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent = (ViewGroup) Construct.getLayoutPage().getParent();
        // Adding to the container's parent keeps the dialog out of the container, so page
        // switches, which clear the container, leave it in place.
        parent.addView(dialogLayout, paramsToast);
    }

    public void dismissDialog() {
        if (null != mDialogLayout) {
            // Relies on the container being registered, which showDialog checked before setting
            // mDialogLayout.
            ViewGroup parent = (ViewGroup) Construct.getLayoutPage().getParent();
            parent.removeView(mDialogLayout);
            mDialogLayout = null;
        }
    }

    public static boolean isDialogShow() {
        return mDialogLayout != null;
    }

    public Bundle getParam() {
        // Parameters are handed out once: the field is cleared, so a second call returns null
        // until setParam or navigation supplies new ones.
        Bundle param = mParam;
        if (param != null) {
            param.clone();
            mParam = null;
            return param;
        }
        return null;
    }

    public void setParam(Bundle param) {
        this.mParam = param;
    }

    public Bundle getResultParam() {
        return mResultParam;
    }

    public void setResultParam(Bundle mResultParam) {
        this.mResultParam = mResultParam;
    }

    /**
     * 判断是否显示
     *
     * @param viewClass
     * @return
     */
    public boolean isCurrentView(Class<?> viewClass) {
        // False when there is no current view, since isInstance(null) is false.
        return viewClass.isInstance(Construct.getCurrentView());
    }

    /**
     * Subclasses override this and the empty hooks below; navigation calls viewPause on the
     * outgoing view, viewResume on the incoming one once attached, viewReClick when the shown page
     * is reopened, and backgroundPageBack calls viewDestroy on views it removes.
     */
    public void onViewResult(Bundle resultParam) {

    }

    /**
     * 界面暂停
     */
    public void viewPause() {

    }

    /**
     * 界面恢复
     */
    public void viewResume() {

    }

    /**
     * 界面释放
     */
    public void viewDestroy() {
    }

    /**
     * 界面重新点击
     */
    public void viewReClick() {
    }

    /**
     * 得到主界面
     *
     * @return
     */
    public View getMainView() {
        return Construct.getMainView();
    }

    /**
     * 停止语音唤醒
     */
    public void stopVoiceWakeup() {
        ((BaseLayoutView) Construct.getMainView()).stopVoiceWakeup();
    }

    /**
     * 开始语音唤醒
     */
    public void startVoiceWakeup() {
        ((BaseLayoutView) Construct.getMainView()).startVoiceWakeup();
    }

    public String getString(int resId) {
        // Looks the string up through the context stored at construction.
        return getViewContext().getString(resId);
    }
}
