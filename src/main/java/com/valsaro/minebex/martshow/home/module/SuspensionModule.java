/*
 * Drives the home floating view: it starts hidden and appears once the list has scrolled past
 * animState pixels. While the list is dragged it shrinks to 0.7x and slides 30dp right; when the
 * list stops it returns to full size and position. All six animators are built once on rootView
 * with 250 ms durations. showAnim and hideAnim lift the view 15dp and lower it back. The owner
 * must add scrollListener to the list for any of this to happen.
 */
package com.valsaro.minebex.martshow.home.module;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 首页浮层：列表滑过 animState 像素后出现，拖动时缩小并半隐到屏幕边，停下后恢复；
 * 返回顶部按钮出现时随之上移 15dp。
 */
public final class SuspensionModule {
    /**
     * The floating view itself; the constructor hides it and every animator targets it.
     */
    public View rootView;
    public ImageView imageView;
    public TextView moneyText;
    public TextView descText;
    public Activity activity;
    public PullToRefreshRecyclerView refreshView;

    /**
     * Sum of dy since the last reset.
     */
    public int scrolledDistance = 0;
    /**
     * Pixels the list must scroll before the floating view shows.
     */
    public int animState = 879;
    /**
     * True while the view is shrunk to the edge during a drag.
     */
    public boolean isCollapsed = false;

    public ObjectAnimator scaleOutAnim;
    public ObjectAnimator scaleInAnim;
    public ObjectAnimator exitAnim;
    public ObjectAnimator enterAnim;
    public ObjectAnimator showAnim;
    public ObjectAnimator hideAnim;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // No drag effects apply before the view has appeared.
            if (rootView.getVisibility() != View.VISIBLE) {
                return;
            }
            // Settling states match neither branch, so a fling keeps the collapsed look until the
            // list is idle.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isCollapsed) {
                isCollapsed = true;
                // The opposite pair is cancelled first; each animator has fixed start values, so
                // the new one starts from 1.0x or 0 even if the restore was half done.
                resetAnimators(scaleInAnim, enterAnim);
                scaleOutAnim.start();
                exitAnim.start();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && isCollapsed) {
                isCollapsed = false;
                resetAnimators(scaleOutAnim, exitAnim);
                scaleInAnim.start();
                enterAnim.start();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Once shown, the view is not hidden again by scrolling back above the threshold.
            scrolledDistance += dy;
            if (scrolledDistance > animState) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    };

    public SuspensionModule(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activity = activity;
        imageView = (ImageView) rootView.findViewById(R.id.ms_home_suspension_iv);
        moneyText = (TextView) rootView.findViewById(R.id.ms_home_suspension_tv_money);
        descText = (TextView) rootView.findViewById(R.id.ms_home_suspension_tv_desc);
        // Hidden until onScrolled passes the threshold.
        rootView.setVisibility(View.GONE);

        scaleOutAnim = ObjectAnimator.ofPropertyValuesHolder(rootView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.7f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.7f));
        scaleInAnim = ObjectAnimator.ofPropertyValuesHolder(rootView,
                PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f));
        // Half of the view moves past the right edge while collapsed.
        float edgeOffset = AppUtils3.dpToPx(activity, 30.0F);
        // The view slides 30dp right and back, matching the 30dp offset above.
        exitAnim = ObjectAnimator.ofFloat(rootView, "translationX", 0.0f, edgeOffset);
        enterAnim = ObjectAnimator.ofFloat(rootView, "translationX", edgeOffset, 0.0f);
        // Negative Y lifts the view; hideAnim runs the same 15dp in reverse.
        showAnim = ObjectAnimator.ofFloat(rootView, "translationY", 0.0f, -AppUtils3.dpToPx(activity, 15.0F));
        hideAnim = ObjectAnimator.ofFloat(rootView, "translationY", -AppUtils3.dpToPx(activity, 15.0F), 0.0f);
        scaleOutAnim.setDuration(250L);
        scaleInAnim.setDuration(250L);
        exitAnim.setDuration(250L);
        enterAnim.setDuration(250L);
        showAnim.setDuration(250L);
        hideAnim.setDuration(250L);
    }

    /**
     * Cancels each running animator; null entries are skipped.
     */
    public static void resetAnimators(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
