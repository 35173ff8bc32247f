/*
 * Hosts a back-to-top button that appears once a pull-to-refresh list or RecyclerView has scrolled
 * past a set item position. attachTo must be called first: it stores the list and threshold,
 * inflates the button layout into this frame and hooks a scroll listener; before that the button
 * field is null. Scroll events run visibility checks that compare the first visible position with
 * the threshold and fade the button in or out. Tapping the button jumps the list to position 0,
 * hides the button and notifies the BackTopListener, while the ButtonVisibilityListener hears
 * every show and hide.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.MotionTrackListView;

/**
 * 弹出返回顶部按钮
 */
public class GotoTopButton extends FrameLayout {
    private PullToRefreshBase refreshView;
    private View backTopButton;
    private BackTopListener backTopListener;
    /**
     * Both animations are shared and reused for every fade; each use sets a 300 ms duration before
     * starting.
     */
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
    private AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);

    /**
     * 弹出按钮的滚动的位置阀值
     */
    private int threshold;
    private ButtonVisibilityListener visibilityListener;

    public GotoTopButton(Context context) {
        this(context, null);
    }

    public GotoTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GotoTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachTo(PullToRefreshBase refreshView, int threshold) {
        this.refreshView = refreshView;
        this.threshold = threshold;
        // initButton runs before bindScrollListener so backTopButton exists when the first scroll
        // event checks it; calling attachTo again inflates the layout into this frame a second
        // time.
        initButton();
        bindScrollListener();
    }

    private void initButton() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);
        backTopButton = findViewById(R.id.img_back_top);
        backTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Jumps to the first item without animation, then hides the button and tells the
                // listener.
                setSelection(0);
                hideBackTop();
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
            }
        });
        // The button starts hidden; this also fires onHide if a visibility listener was set before
        // attachTo.
        hideBackTop();
    }

    private void bindScrollListener() {
        if (refreshView instanceof AutoLoadMoreListView) {
            MotionTrackListView.TouchScrollCallback listener = new MotionTrackListView.TouchScrollCallback() {
                @Override
                public void onTouchScrollStart() {
                    updateBackTopVisibilityOnScroll();
                }

                @Override
                public void onTouchScrollEnd() {
                    updateBackTopVisibility();
                }
            };
            MotionTrackListView.TouchScrollListener wrapper = new MotionTrackListView.TouchScrollListener(listener);
            // An existing scroll listener on the list is handed to the wrapper so it is not lost
            // when the wrapper takes its place.
            if (((AutoLoadMoreListView) refreshView).getOnScrollListener() != null) {
                wrapper.setWrappedListener(((AutoLoadMoreListView) refreshView).getOnScrollListener());
            }
            ((AutoLoadMoreListView) refreshView).setOnScrollListener(wrapper);
        } else if (refreshView instanceof PullToRefreshRecyclerView) {
            (((PullToRefreshRecyclerView) refreshView).getRefreshableView()).setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling right or down uses the scroll-time check and any other movement
                    // uses the plain one; both apply the same threshold rule.
                    if (dx > 0 || dy > 0) {
                        updateBackTopVisibilityOnScroll();
                    } else {
                        updateBackTopVisibility();
                    }
                }
            });
        }
    }

    private void updateBackTopVisibility() {
        int position = getFirstVisiblePosition();
        // Example with threshold 10: first visible position 10 shows the button, 9 hides it.
        // isShown is also false while an ancestor is hidden, so the show branch and its fade can
        // run then too.
        if (position >= threshold) {
            if (!backTopButton.isShown()) {
                // Visibility is set before the fade-in starts so the animation plays on a visible
                // view.
                showBackTop();
                fadeInAnimation.setDuration(300);
                backTopButton.startAnimation(fadeInAnimation);
            }
        } else {
            if (backTopButton.isShown()) {
                hideBackTop();
                fadeOutAnimation.setDuration(300);
                backTopButton.startAnimation(fadeOutAnimation);
            }
        }
    }

    private void updateBackTopVisibilityOnScroll() {
        int position = getFirstVisiblePosition();
        // Same rule as updateBackTopVisibility; this is the method hooked to scroll start and to
        // forward scrolling.
        if (position >= threshold) {
            if (!backTopButton.isShown()) {
                showBackTop();
                fadeInAnimation.setDuration(300);
                backTopButton.startAnimation(fadeInAnimation);
            }
        } else {
            if (backTopButton.isShown()) {
                hideBackTop();
                fadeOutAnimation.setDuration(300);
                backTopButton.startAnimation(fadeOutAnimation);
            }
        }
    }

    private int getFirstVisiblePosition() {
        View refreshableView = refreshView.getRefreshableView();
        // Stays 0 for any view or layout manager not handled below, which keeps the button hidden
        // for a positive threshold.
        int position = 0;
        if (refreshableView instanceof ListView) {
            position = ((ListView) refreshableView).getFirstVisiblePosition();
        } else if (refreshableView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) refreshableView)
                    .getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no item is
                // visible, which is below any non-negative threshold.
                position = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // StaggeredGridLayoutManager 按 0 处理
            }
        }
        return position;
    }

    private void setSelection(int index) {
        // Only ListView and RecyclerView are moved; any other refreshable view is left where it
        // is.
        View refreshableView = refreshView.getRefreshableView();
        if (refreshableView instanceof ListView) {
            ((ListView) refreshableView).setSelection(index);
        } else if (refreshableView instanceof RecyclerView) {
            ((RecyclerView) refreshableView).scrollToPosition(index);
        }
    }

    private void hideBackTop() {
        // GONE rather than INVISIBLE, so the hidden button takes no space in this frame.
        backTopButton.setVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onHide();
        }
    }

    private void showBackTop() {
        backTopButton.setVisibility(VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnBackTopListener(BackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    public void setOnShowListener(ButtonVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Called after a tap, once the list has been sent to the top and the button hidden.
     */
    public interface BackTopListener {
        public void onBackTop();
    }

    /**
     * Told of each show and hide, including the initial hide during attachTo.
     */
    public interface ButtonVisibilityListener {
        public void onShow();

        public void onHide();
    }
}
