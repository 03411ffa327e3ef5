/*
 * Holds the app's page-navigation state in static fields: the current page number, a stack of
 * BaseLayoutView instances for each page, the container that shows the top view, and the current
 * and main views. Callers push views with addViewToList under a page number, and pageBack pops
 * them. Each pop pauses and destroys the removed view, puts the new top view into the layout page
 * and resumes it. setPageNum and setLayoutPage must be set before pageBack runs, because it reads
 * both.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import java.util.ArrayList;
import java.util.Hashtable;

public class Construct {

    private static boolean isTransitionFinish = true;

    public static boolean isIsTransitionFinish() {
        return isTransitionFinish;
    }

    public static void setIsTransitionFinish(boolean isTransitionFinish) {
        Construct.isTransitionFinish = isTransitionFinish;
    }

    /**
     * Starts at -1, the same value as PageNumType.PAGE_NUM_TYPE_START. Every pageBack variant uses
     * it as the key into the view map.
     */
    private static int pageNum = -1;

    public static int getPageNum() {
        return Construct.pageNum;
    }

    public static void setPageNum(int pageNum) {
        Construct.pageNum = pageNum;
    }

    public static class PageNumType {
        public static final int PAGE_NUM_TYPE_START = -1;
        public static final int PAGE_NUM_TYPE_MAP_NAVI = 0;
        public static final int PAGE_NUM_TYPE_MUSIC = 1;
        public static final int PAGE_NUM_TYPE_PHONE = 2;
        public static final int PAGE_NUM_TYPE_FRIEND = 3;
        public static final int PAGE_NUM_TYPE_VOICE = 4;
        public static final int PAGE_NUM_TYPE_APP = 5;
        public static final int PAGE_NUM_TYPE_SETTING = 6;
    }

    private static View mainView;

    public static View getMainView() {
        return Construct.mainView;
    }

    /**
     * Replacing a different non-null main view first pauses and then destroys the old one, so that
     * view must be a BaseLayoutView or the cast throws. Setting the same view again, or setting
     * the first one, only stores it.
     */
    public static void setMainView(View mainView) {
        if (Construct.mainView != null && Construct.mainView != mainView) {
            ((BaseLayoutView) Construct.mainView).viewPause();
            ((BaseLayoutView) Construct.mainView).viewDestroy();
        }
        Construct.mainView = mainView;
    }

    private static ViewGroup layoutParent;

    public static ViewGroup getLayoutParent() {
        return Construct.layoutParent;
    }

    public static void setLayoutParent(ViewGroup layout) {
        Construct.layoutParent = layout;
    }

    private static ViewGroup layoutPage;

    public static ViewGroup getLayoutPage() {
        return Construct.layoutPage;
    }

    public static void setLayoutPage(ViewGroup layout) {
        Construct.layoutPage = layout;
    }

    private static BaseLayoutView currentView;

    public static BaseLayoutView getCurrentView() {
        return Construct.currentView;
    }

    public static void setCurrentView(BaseLayoutView currentView) {
        Construct.currentView = currentView;
    }

    /**
     * Maps a page number to that page's view stack, oldest first, with the displayed view last.
     * addViewToList creates it lazily and clearViewMap sets it back to null.
     */
    private static Hashtable<Integer, ArrayList<BaseLayoutView>> viewHashTable;

    /**
     * Returns null both when no map exists yet and when the page has no list, so callers must
     * check for null.
     */
    public static ArrayList<BaseLayoutView> getViewList(int key) {
        if (viewHashTable == null || viewHashTable.get(key) == null) {
            return null;
        }
        return viewHashTable.get(key);
    }

    /**
     * Appends the view as the page's new top for pageBack. There is no duplicate check, so the
     * same view can sit in the list twice.
     */
    public static void addViewToList(int key, BaseLayoutView view) {
        if (viewHashTable == null) {
            viewHashTable = new Hashtable<Integer, ArrayList<BaseLayoutView>>();
        }
        ArrayList<BaseLayoutView> list;

        if (viewHashTable.get(key) == null) {
            list = new ArrayList<BaseLayoutView>();
        } else {
            list = viewHashTable.get(key);
        }
        list.add(view);
        viewHashTable.put(key, list);
    }

    /**
     * Drops every stack without pausing or destroying the views in it, unlike
     * removeViewMapWithNum.
     */
    public static void clearViewMap() {
        if (viewHashTable == null) {
            return;
        }
        viewHashTable.clear();
        viewHashTable = null;
    }

    /**
     * Removes one page's stack and pauses then destroys each of its views, oldest first. An
     * unknown key or a missing map is ignored.
     */
    public static void removeViewMapWithNum(int key) {
        if (viewHashTable == null) {
            return;
        }
        if (viewHashTable.containsKey(key)) {

            ArrayList<BaseLayoutView> list = viewHashTable.remove(key);
            for (BaseLayoutView item : list) {
                item.viewPause();
                item.viewDestroy();
            }
            list.clear();
        }
    }

    public static void exitApp() {
    }

    public static boolean pageBack() {
        return Construct.pageBack(true);
    }

    /**
     * Needs at least two views on the current page; with one or none it returns false and changes
     * nothing. Example: the stack [A, B] loses B, which is paused and destroyed, then A is shown
     * alone and resumed.
     */
    public static boolean pageBack(boolean isFinish) {

        if (getViewList(getPageNum()) != null && getViewList(getPageNum()).size() > 1) {
            int viewSize = getViewList(getPageNum()).size();

            BaseLayoutView finishLayout = getViewList(getPageNum()).remove(viewSize - 1);
            finishLayout.viewPause();
            finishLayout.viewDestroy();
            viewSize = getViewList(getPageNum()).size();
            BaseLayoutView view = getViewList(getPageNum()).get(viewSize - 1);
            // The layout page holds only the top view, so it is emptied before the revealed view
            // is added at full size.
            getLayoutPage().removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getLayoutPage().addView(view,lp);
            setCurrentView(view);

            // When isFinish is false, a non-empty result bundle from the removed view is set as
            // the revealed view's param before viewResume.
            if (!isFinish) {
                Bundle resultParam = finishLayout.getResultParam();
                if (!resultParam.isEmpty()) {
                    view.setParam(finishLayout.getResultParam());
                }
            }
            view.viewResume();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Requires a non-null list for the current page, because the first lines read it without a
     * check. If the top view is already of the given class, it is re-added and resumed. Otherwise
     * views are popped from the top with pageBack(true) until one of that class is reached, and
     * that view gets the result through onViewResult. Example: [A, B, C] looking for A's class
     * pops C, then B, and stops at A. If nothing matches, all views above the bottom one are still
     * popped and false is returned.
     */
    public static boolean pageBack(Class tmp) {

        int viewSize = getViewList(getPageNum()).size();
        BaseLayoutView lastView = getViewList(getPageNum()).get(viewSize - 1);

        // Taken from the top view before any popping, so its emptiness can still be tested after
        // that view is removed.
        Bundle resultParam = lastView.getResultParam();
        if (tmp.isInstance(lastView)) {
            getLayoutPage().removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getLayoutPage().addView(lastView,lp);
            setCurrentView(lastView);
            lastView.viewResume();
            return true;
        } else if (getViewList(getPageNum()) != null && getViewList(getPageNum()).size() > 1) {
            for (int i = viewSize; i > 0; i--) {
                BaseLayoutView layout = getViewList(getPageNum()).get(i - 1);
                if (tmp.isInstance(layout)) {
                    if (!resultParam.isEmpty()) {
                        layout.onViewResult(lastView.getResultParam());
                    }

                    return true;
                } else {
                    pageBack(true);
                }
            }
        }
        return false;
    }

    public static class DayNightTypeValue {
        public static final int VALUE_AUTO = 0;
        public static final int VALUE_DAY = 1;
        public static final int VALUE_NIGHT = 2;
    }

    public final static String KEY_IS_FIRST_START = "KEY_IS_FIRST_START";

    public final static String KEY_DISCLAIMER_READ = "KEY_DISCLAIMER_READ";

    // 提示音priority type
    public static class VoiceTypeValue {
        // 详细
        public static final int VALUE_DETAIL = 0;
        // 简易
        public static final int VALUE_SIMPLE = 1;
        // 静音
        public static final int VALUE_QUIET = 2;
    }

    public static final float SCREEN_WIDTH_PERCENT = 0.65f;
    public static final float SCREEN_HEIGH_PERCENT = 0.4f;

    public static final int ITEM_PAGE_NUM = 10;


}
