/*
 * Shows a back-to-top button over a pull-to-refresh list once the user scrolls past a given number
 * of items, and jumps the list back to its first item when tapped. Nothing is inflated until
 * bindRefreshView (or bind) runs. That call inflates the button layout into this frame, then hooks
 * scroll callbacks onto the bound view. Each scroll callback reads the first visible adapter
 * position and compares it with the threshold to show or hide the button. A tap jumps to position
 * 0, notifies the optional OnBackTopListener, and hides the button.
 */
package com.valsaro.minebex.martshow.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.MotionTrackListView;

public class MSBackToTop extends FrameLayout {
    /**
     * First adapter position at which the button appears; set by bindRefreshView.
     */
    private int threshold;

    /**
     * Bound list; its refreshable view must be a ListView or RecyclerView for position reads and
     * jumps to do anything.
     */
    private PullToRefreshBase refreshView;

    protected ImageView backTopIcon;// 普通的置顶icon

    // 数字样式的置顶
    protected LinearLayout backTopNumContainer;
    protected TextView topNum;
    protected TextView bottomNum;

    /**
     * Root clickable container; every show or hide decision toggles this view.
     */
    private FrameLayout backTopContainer;

    /**
     * Optional; when null, a tap only scrolls and hides the button.
     */
    private OnBackTopListener listener;

    public MSBackToTop(Context context) {
        this(context, null);
    }

    public MSBackToTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSBackToTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定刷新控件，根据其滚动状态显示或隐藏回到顶部按钮
     *
     * @param threshold   backToTop展示的条目阀值（多少条信息后开启）
     */
    public void bind(PullToRefreshBase refreshView, int threshold, int firstMarginTop) {
        // Convenience form that always passes 1 as the position argument.
        bindRefreshView(refreshView, threshold, firstMarginTop, 1);
    }

    /**
     * 绑定刷新控件，根据其滚动状态显示或隐藏回到顶部按钮
     *
     * @param threshold   backToTop展示的条目阀值（多少条信息后开启）
     */
    public void bindRefreshView(PullToRefreshBase refreshView, int threshold, int firstMarginTop, int position) {
        this.refreshView = refreshView;
        this.threshold = threshold;

        // Views must exist before the listener is attached, because every scroll callback touches
        // backTopContainer.
        initViews();
        attachScrollListener(firstMarginTop, position);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.martshow_backtotop, this);

        backTopContainer = (FrameLayout) findViewById(R.id.img_back_top);
        backTopIcon = (ImageView) findViewById(R.id.img_back_top_icon);
        backTopNumContainer = (LinearLayout) findViewById(R.id.img_back_top_num);
        topNum = (TextView) findViewById(R.id.top_num);
        bottomNum = (TextView) findViewById(R.id.botton_num);

        backTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll comes first, so the listener runs after the jump to the top is
                // already requested. Hiding right away keeps the button from lingering until the
                // next scroll event.
                setSelection(0);
                if (listener != null) {
                    listener.onBackTop();
                }
                backTopContainer.setVisibility(GONE);
            }
        });
    }

    /**
     * 监听滚动状态，并根据滚动状态来做响应的显示与隐藏动作
     */
    private void attachScrollListener(final int firstMarginTop, final int position) {

        // Only AutoLoadMoreListView and PullToRefreshRecyclerView get a callback; for any other
        // refresh view, scrolling never changes the button's visibility.
        if (refreshView instanceof AutoLoadMoreListView) {
            MotionTrackListView.TouchScrollCallback innerScrollStateListener = new MotionTrackListView.TouchScrollCallback() {
                @Override
                public void onTouchScrollStart() {
                    showOrHideOnScroll(position);
                }

                @Override
                public void onTouchScrollEnd() {
                    showOrHideOnIdle(position);
                }
            };

            MotionTrackListView.TouchScrollListener scrollWrapper = new MotionTrackListView.TouchScrollListener(
                    innerScrollStateListener);

            // The list holds a single scroll listener, so any existing one is wrapped inside
            // scrollWrapper instead of being replaced, and it keeps receiving events.
            if (((AutoLoadMoreListView) refreshView).getOnScrollListener() != null) {
                scrollWrapper.setWrappedListener(((AutoLoadMoreListView) refreshView).getOnScrollListener());
            }

            ((AutoLoadMoreListView) refreshView).setOnScrollListener(scrollWrapper);
        } else if (refreshView instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView) refreshView).getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // SCROLL_STATE_DRAGGING has no case here; during a drag, onScrolled below
                    // still updates visibility on each movement.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            showOrHideOnIdle(position);
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            showOrHideOnScroll(position);
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll delta, so the threshold check is repeated continuously,
                    // not only when the scroll state changes.
                    showOrHideOnScroll(position);
                }
            });
        }
    }


    private void showOrHideOnScroll(int position) {

        int firstPosition = getFirstVisiblePosition();

        // Example with threshold 10: first visible position 12 shows the plain icon style, while
        // position 9 hides the whole button. The number-style container is always hidden here.
        if (firstPosition >= threshold) {
            backTopContainer.setVisibility(VISIBLE);
            backTopNumContainer.setVisibility(GONE);
            backTopIcon.setVisibility(VISIBLE);
        } else {
            backTopContainer.setVisibility(View.GONE);
        }
    }

    private void showOrHideOnIdle(int position) {

        int firstPosition = getFirstVisiblePosition();

        // Same rule as showOrHideOnScroll, applied when a touch scroll ends or the RecyclerView
        // goes idle.
        if (firstPosition >= threshold) {
            backTopContainer.setVisibility(VISIBLE);
            backTopNumContainer.setVisibility(GONE);
            backTopIcon.setVisibility(VISIBLE);
        } else {
            backTopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to 0 for other view types and layout managers, so the button then shows only when
     * threshold is 0 or less.
     */
    private int getFirstVisiblePosition() {
        int position = 0;

        View refreshableView = refreshView.getRefreshableView();
        if (refreshableView instanceof ListView) {
            position = ((ListView)refreshableView).getFirstVisiblePosition();
        } else if (refreshableView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView)refreshableView).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // An empty RecyclerView yields RecyclerView.NO_POSITION (-1). That is below any
                // non-negative threshold, so the button hides.
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids are not measured; reporting 0 keeps the button hidden for any
                // positive threshold.
                position = 0;
            }
        }

        return position;
    }

    /**
     * Jumps without animation: setSelection on a ListView, scrollToPosition on a RecyclerView.
     * Other view types are left unmoved.
     */
    private void setSelection(int position) {
        View refreshableView = refreshView.getRefreshableView();
        if (refreshableView instanceof ListView) {
            ((ListView) refreshableView).setSelection(position);
        } else if (refreshableView instanceof RecyclerView) {
            ((RecyclerView)refreshableView).scrollToPosition(position);
        }
    }

    public void setOnBackTopListener(OnBackTopListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tap on the button, fired after the jump to the top is requested and before
     * the button hides.
     */
    public interface OnBackTopListener {

        void onBackTop();
    }

}
