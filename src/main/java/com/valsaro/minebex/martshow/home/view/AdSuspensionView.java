/*
 * Floating image that appears over a scrolling list once the user has scrolled past a threshold,
 * and drops to half opacity while the list is being dragged. attachScrollListener hooks either a
 * RecyclerView or an AutoLoadMoreListView. Scroll events feed updateVisibility, which shows and
 * dims the view or fades it out to GONE, and scroll-state changes call dim and restore. The
 * needShow and animating flags are shared by these paths. For the list view, a handler message
 * restores full opacity 100 ms after scrolling stops. reset returns everything to the hidden start
 * state and also runs on detach.
 */
package com.valsaro.minebex.martshow.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.martshow.home.ScrollListenerGroup;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.WeakHandler;

/**
 * 悬浮窗视图
 */
public class AdSuspensionView extends AppCompatImageView {
    private ObjectAnimator restoreAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator fadeOutAnimator;
    /**
     * Running total of the dy values passed to onScrolled; it is not read back from the
     * RecyclerView and only reset() zeroes it.
     */
    private int scrollY = 0;
    /**
     * Pixel distance past which the view shows on a RecyclerView; if it is -1, the next onScrolled
     * replaces it with the first item's height.
     */
    private int itemHeight = 879;
    /**
     * True while the view is in its shown state; updateVisibility acts only when this changes, and
     * the RecyclerView state listener dims or restores only while it is set.
     */
    private boolean needShow;
    /**
     * Set by dim and cleared by restore, so a new drag while the view is already dimmed does not
     * start a second dim animation.
     */
    private boolean animating;

    public AdSuspensionView(Context context) {
        this(context, null);
    }

    public AdSuspensionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSuspensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定滑动事件监听
     */
    public void attachScrollListener(PullToRefreshBase refreshBase, int tabPosition) {
        if (refreshBase instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView) refreshBase).getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (needShow) {
                        // Dragging dims the view and settling to idle restores it; the SETTLING
                        // state of a fling changes neither.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                                && !animating) {
                            dim();
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            restore();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (itemHeight == -1) {
                        // If the layout manager or the view at position 0 is missing, the
                        // exception is caught and the height falls back to 879.
                        try {
                            itemHeight = recyclerView.getLayoutManager().findViewByPosition(0).getHeight();
                        } catch (Exception e) {
                            LogUtils.debug(AdSuspensionView.this.getClass().getSimpleName(), "获取列表Item高度失败，进行默认赋值");
                            itemHeight = 879;
                        }
                    }
                    scrollY = scrollY + dy;
                    // Example: with itemHeight 879, scrolls that total 900 px show the view, and
                    // scrolling back to 800 hides it again.
                    updateVisibility(scrollY > itemHeight);
                }
            });
        } else if (refreshBase instanceof AutoLoadMoreListView) {
            // The group keeps any listener the list already had working alongside this one,
            // because setOnScrollListener holds only a single listener.
            ScrollListenerGroup scrollListenerGroup = new ScrollListenerGroup();
            if (((AutoLoadMoreListView) refreshBase).getOnScrollListener() != null) {
                scrollListenerGroup.addListener(((AutoLoadMoreListView) refreshBase).getOnScrollListener());
            }
            scrollListenerGroup.addListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Unlike the RecyclerView path, dimming here does not depend on needShow, and
                    // a new touch scroll cancels any pending restore.
                    if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (!animating) {
                            dim();
                        }
                        mHandler.removeMessages(1);
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Restore is delayed 100 ms through message 1; a touch scroll within that
                        // window removes the message, so the view stays dimmed.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessageDelayed(message, 100);
                    }
                }
                @Override
                public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The threshold here counts items, not pixels: the view shows once the first
                    // visible item is at index 1 or later.
                    updateVisibility(firstVisibleItem >= 1);
                }
            });
            ((AutoLoadMoreListView) refreshBase).getRefreshableView().setOnScrollListener(scrollListenerGroup);
        }
    }

    private void dim() {
        animating = true;
        // With a single value, the animator runs from the current alpha to 0.5, so the dim starts
        // from wherever the view is.
        showAnimator = ObjectAnimator.ofFloat(AdSuspensionView.this, "alpha", .5f);
        showAnimator.setDuration(250).start();
    }

    private void restore() {
        animating = false;
        // Always starts from 0.5, so if the view is at any other alpha it jumps to half opacity
        // first.
        restoreAnimator = ObjectAnimator.ofFloat(AdSuspensionView.this, "alpha", .5f, 1f);
        restoreAnimator.setDuration(250).start();
    }

    /**
     * Message 1 is the delayed restore that is posted when the list goes idle.
     */
    private WeakHandler.MessageListener handlerCallback = new WeakHandler.MessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AdSuspensionView.this.restore();
            }
        }
    };

    private WeakHandler mHandler = new WeakHandler(handlerCallback);

    private void fadeOutAndHide() {
        // Fades from 0.5 to 0, and the view becomes GONE only when the animation ends.
        fadeOutAnimator = ObjectAnimator.ofFloat(AdSuspensionView.this, "alpha", .5f, 0);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOutAnimator.setDuration(250).start();
    }

    /**
     * Sets the flag only; visibility and animations stay unchanged until the next updateVisibility
     * compares against it.
     */
    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /**
     * Acts only on a change of state: going from hidden to shown makes the view visible and dims
     * it, while going from shown to hidden starts the fade-out. Leaving the shown state also
     * cancels any dim or restore that is still running.
     */
    private void updateVisibility(boolean needShow) {
        if (needShow) {
            if (!this.needShow) {
                setVisibility(View.VISIBLE);
                dim();
            }
            this.needShow = true;
        } else {
            if (this.needShow) {
                fadeOutAndHide();
            }
            this.needShow = false;
            cancelAnimators(restoreAnimator, showAnimator);
        }
    }

    private void cancelAnimators(ObjectAnimator... animators) {
        for (ObjectAnimator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        mHandler = null;
    }

    /**
     * Removes the pending restore message, zeroes the scroll offset, restores the default
     * threshold, hides the view and cancels all three animators.
     */
    public void reset() {
        if (mHandler != null && mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        scrollY = 0;
        setVisibility(View.GONE);
        needShow = false;
        itemHeight = 879;
        cancelAnimators(restoreAnimator, showAnimator, fadeOutAnimator);
    }

}
