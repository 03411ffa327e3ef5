/*
 * Static helpers that start 500 ms ObjectAnimator runs on a view's alpha or translationY property,
 * and each run plays once. The bottom enter and exit helpers use the display height in pixels as
 * the offscreen offset. A view therefore slides in from, or out to, a full screen height below its
 * laid-out position. Only the enter helper reports when it finishes, through a listener passed in
 * by the caller.
 */
package com.neusoft.qdriveauto.friend.formgroup;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

public class AnimationUtil extends Animation {

    /***
     *
     * @param startAlpha 初始透明度
     * @param endAlpha   结束透明度
     */
    public static void setAlphaAnimation(final View target, float startAlpha, float endAlpha){
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", startAlpha, endAlpha);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    /***
     *
     * @param startTY 初始Y轴
     * @param endTY   结束Y轴
     */
    public static void setTranslateAnimation(View target, float startTY, float endTY){
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", startTY, endTY);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    /***
     * 从底部移动入场
     */
    public static void inFromBottomAnimation(View target, Context context, AnimatorListenerAdapter listenerAdapter){
        // Starts one screen height down and ends at the laid-out position; on a 1080 px tall
        // display translationY runs from 1080 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", getScreenHeight(context), 0);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
        // The listener is attached right after start, before the 500 ms run ends, so the caller's
        // onAnimationEnd still fires.
        animator.addListener(listenerAdapter);
    }

    /***
     * 从原地移动到底部离场
     */
    public static void outToBottomAnimation(View target, Context context){
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0, getScreenHeight(context));
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    /**
     * Reads the height in pixels from the context's resource display metrics.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }


}
