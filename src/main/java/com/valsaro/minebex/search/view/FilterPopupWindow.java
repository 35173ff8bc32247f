/*
 * Drop-down popup that shows filter items in a two-column grid under an anchor view, above a
 * shadow that covers the rest of the visible area below. Opening slides the content in and fades
 * the shadow in. dismiss only starts the reverse animations; the window actually closes when the
 * shadow fade-out ends. Taps on the shadow and anchor moves seen through update are reported to
 * dismissListener rather than closing the window directly.
 */
package com.valsaro.minebex.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.FilterItem;
import com.valsaro.minebex.search.view.adapter.SearchFilterAdapter;

import java.util.List;

public final class FilterPopupWindow extends PopupWindow {

    /**
     * Position from the first update after the latest showAsDropDown. -1 in both fields means no
     * position has been recorded yet.
     */
    private int lastX = -1;
    private int lastY = -1;

    private Context context;
    private RecyclerView recyclerView;
    private View mainLayout;
    private View shadowView;
    public View anchorView;
    public DismissListener dismissListener;
    public SearchFilterAdapter adapter;

    public interface DismissListener {
        void onDismiss();
    }

    private Animation enterAnimation;
    private Animation exitAnimation;
    private ObjectAnimator fadeIn;
    private ObjectAnimator fadeOut;

    public FilterPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;

        View view = LayoutInflater.from(this.context).inflate(R.layout.search_filter_popup_window, null, false);
        mainLayout = view.findViewById(R.id.rl_main);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new SearchFilterAdapter();
        recyclerView.setAdapter(adapter);
        shadowView = view.findViewById(R.id.shadow);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 不拦截外部点击事件
        setFocusable(false);

        // Outside touches are reported to the popup. Because the popup is not focusable, it does
        // not take input focus from the window below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window animations are turned off; the content and the shadow run their own animations
        // instead.
        setAnimationStyle(0);

        enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.search_push_top_in);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the shadow is fully transparent when the slide-in ends, it is set back to
                // opaque.
                if (shadowView.getAlpha() == 0f) {
                    shadowView.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exitAnimation = AnimationUtils.loadAnimation(this.context, R.anim.search_push_top_out);

        fadeIn = ObjectAnimator.ofFloat(shadowView, "alpha", 0f, 1f);
        fadeIn.setDuration(100);
        fadeOut = ObjectAnimator.ofFloat(shadowView, "alpha", 1f, 0f);
        fadeOut.setDuration(100);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    // The real close happens only here, about 100 ms after dismiss is called. Any
                    // exception from it is printed and dropped.
                    superDismiss();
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

    /**
     * If the popup is already open, only the items are replaced, with no new animation and no
     * shadow resize.
     */
    public void showItems(List<? extends FilterItem> items) {
        if (isShowing()) {
            updateItems(items);
        } else {
            adapter.setItems(items);
            showAsDropDown(anchorView);
        }
    }

    private void updateItems(List<? extends FilterItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Cleared so that the first update after this show records a new baseline instead of
        // counting as a move.
        lastX = -1;
        lastY = -1;
        final int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);

        // 获取anchor窗口尺寸
        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        // The shadow fills the space from the anchor's bottom edge to the bottom of the visible
        // frame. For example, a frame bottom of 1920, an anchor top of 300 and an anchor height of
        // 100 give 1520.
        int visibleRectHeight = rect.bottom - anchorLoc[1] - anchor.getHeight();
        shadowView.getLayoutParams().height = visibleRectHeight;
        // A y offset of -1 pulls the popup up by one pixel so it overlaps the anchor.
        super.showAsDropDown(anchor, 0, -1);
        fadeIn.start();

        mainLayout.startAnimation(enterAnimation);
    }

    @Override
    public void dismiss() {
        // Does not close the window itself; superDismiss runs when fadeOut ends.
        fadeOut.start();
        mainLayout.startAnimation(exitAnimation);
    }

    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        if (lastX == -1 && lastY == -1) {
            lastX = x;
            lastY = y;
        } else if (lastX != x || lastY != y && isShowing()) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        super.update(x, y, width, height, force);
    }
}
