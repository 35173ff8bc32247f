/*
 * Drop-down list of sort choices shown under the header's sort panel, with a shadow that fills the
 * rest of the visible screen. Showing starts a slide-in of the list and a 100 ms fade-in of the
 * shadow. dismiss() only starts the reverse animations; the window is removed when the fade-out
 * ends, so isShowing() stays true during those 100 ms. Tapping the shadow, or a change in the
 * window position reported to update(), routes through dismissListener.
 */
package com.valsaro.minebex.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.view.adapter.SearchSortAdapter;

public final class SortPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private View shadowView;

    /**
     * Package-visible so the header can read and set the selected index and attach the selection
     * listener.
     */
    SearchSortAdapter sortAdapter;

    /**
     * Package-visible; the header and both touch listeners read it for the anchor's position and
     * height.
     */
    View anchorView;
    /**
     * -1 means no position has been recorded since the last showAsDropDown.
     */
    private int anchorX = -1;
    private int anchorY = -1;

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;

    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Set by the owner after construction; every use checks it for null first.
     */
    FilterPopupWindow.DismissListener dismissListener;

    /**
     * @param anchor 锚定view
     */
    public SortPopupWindow(Context context, View anchor) {
        this.context = context;
        anchorView = anchor;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.search_sort_popup_window, null, false);

        recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        sortAdapter = new SearchSortAdapter(this.context);
        recyclerView.setAdapter(sortAdapter);

        shadowView = contentView.findViewById(R.id.shadow);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Not focusable and touchable outside, so outside touches reach the touch interceptor
        // instead of being swallowed by a focused window.
        setFocusable(false);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A zero animation style turns off the window animation, leaving only the view animations
        // below.
        setAnimationStyle(0);

        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.search_push_top_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes sure the shadow is fully shown once the list has slid in, even if the
                // fade-in did not raise it.
                if (shadowView.getAlpha() == 0) {
                    shadowView.setAlpha(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.search_push_top_out);

        fadeInAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(100);

        fadeOutAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(100);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This is where the window is actually removed, once the shadow has faded out.
                try {
                    SortPopupWindow.super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public void selectSortItem(int position) {
        sortAdapter.setSelectedIndex(position);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Clears the recorded position so the first update() after this show becomes the new
        // baseline.
        anchorX = anchorY = -1;

        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);

        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        // Gives the shadow the height from the anchor's bottom to the bottom of the visible frame.
        // For example, with a frame bottom of 1920, an anchor top of 300 and an anchor height of
        // 100, the shadow is 1520 px tall.
        int yOffset = rect.bottom - anchorLocation[1] - anchor.getHeight();
        shadowView.getLayoutParams().height = yOffset;
        // A 1 px y offset places the popup just below the anchor.
        super.showAsDropDown(anchor, 0 , 1);

        fadeInAnimator.start();
        recyclerView.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // The window stays up until fadeOutAnimator ends and calls super.dismiss().
        fadeOutAnimator.start();
        recyclerView.startAnimation(hideAnimation);
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // The first call after a show records the position. Any later call with a different x, or
        // with a different y while the popup is showing, dismisses the popup. For example, after
        // update(0, 400), a call to update(0, 350) dismisses it.
        if (anchorX == -1 && anchorY == -1) {
            anchorX = x;
            anchorY = y;
        } else {
            if (anchorX != x || (anchorY != y && isShowing())) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        }

        super.update(x, y, width, height, force);
    }
}
