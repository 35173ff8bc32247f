/*
 * ListView with one built-in footer. The footer shows a full-height fetching or failed view when
 * the list is empty, a spinner or retry row while more pages exist, and an end-of-list row once
 * they run out. The host sets a LoadMoreListener, then after each page calls updateLoadState, or
 * showLoadFailed on error. loadMore marks a request as running and calls onLoadMore. An inner
 * scroll listener, installed in place of the public one, starts loadMore when scrolling stops near
 * the end and forwards every event to the host's listeners. Each layout pass stretches the empty
 * view over the height left by headers and other footers.
 */
package com.valsaro.minebex.member.card.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.card.eventcenter.CardEvent;
import com.valsaro.minebex.member.card.eventcenter.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 支持加载更多，自定义最后一行， 详见 xml：R.layout.loadmore_listfooter
 */
public class LoadMoreListView extends ListView {

    /**
     * Receives onLoadMore. While it is null, loadMore does nothing and updateFooterState leaves
     * every footer part hidden.
     */
    private LoadMoreListener controller;
    /**
     * Whether another page exists. It decides between the loading or retry footer and the
     * end-of-list row.
     */
    private boolean hasMore = false;
    /** 加载更多是否可用，当没有更多可加载的数据的时候 ，如果此变量为true，则会显示到底的footer */
    private boolean loadingMoreEnabled = true;
    /** 加载失败 */
    private boolean loadFailed = false;
    /** 正在请求 */
    private boolean loadingInProgress = false;

    // footer view
    private View footerView;
    private LoadingAndEmptyView emptyLoadingView;
    private View loadFailContainer;
    private View retryView;
    private View normalLoadingView;
    private View lastItemView;
    /**
     * Listener passed to setOnScrollListener. It is only ever called from InnerScrollListener.
     */
    private AbsListView.OnScrollListener userScrollListener = null;
    // 预加载的项目
    private int preLoadItemSize = 10;

    /**
     * Views added through the one-argument addHeaderView and addFooterView overrides.
     * updateEmptyLayout sums their heights to find the space left for the empty view.
     */
    private Set<View> headerViews = new HashSet<View>();
    private Set<View> footerViews = new HashSet<View>();

    /**
     * Lower bound in pixels for the empty view's height. It is 0 here and is only loaded from
     * resources at the end of initFooter.
     */
    private int minEmptyHeight = 0;
    /**
     * Reused for every resize of the empty view. Its starting height comes from minEmptyHeight
     * before initFooter assigns it, so it starts at 0.
     */
    private RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, minEmptyHeight);

    private int errorCode = 0;
    /**
     * Handler for both retry targets. It is bound to retryView once in initFooter and passed to
     * resetAsFailed each time the empty list is in the failed state.
     */
    private OnClickListener retryListener = new RetryClickListener();
    // 是否由业务方控制 footer 显示是否加载更多
    private boolean userFooterLoadingMore = true;
    /**
     * When false, updateFooterState keeps the end-of-list row hidden. showLoadFailed and
     * setUserFooterLoadingMore clear it; only setFooterVisible sets it again.
     */
    private boolean footerVisible = true;

    /** 当前滚动状态 */
    public int scrollState = -1;

    public void setController(LoadMoreListener controller) {
        this.controller = controller;
        // Refreshes the footer at once, since every footer state except all-hidden needs a
        // controller.
        updateFooterState();
    }

    public LoadMoreListener getController() {
        return this.controller;
    }

    /**
     * 更新加载更多状态。 更新列表数据后调用。
     *
     * @param hasMore 是否还有更多可加载
     * @param isLoadable 没有更多可加载数据的时候，是否显示到底的footer视图
     */
    public void updateLoadState(boolean hasMore, boolean isLoadable) {
        // loadingMoreEnabled takes isLoadable only when there are no more pages; with more pages
        // it is forced true. Clearing the failed and in-progress flags lets scrolling and
        // preloading start the next load again.
        this.hasMore = hasMore;
        if (!hasMore) {
            this.loadingMoreEnabled = isLoadable;
        } else {
            this.loadingMoreEnabled = true;
        }
        this.loadFailed = false;
        this.loadingInProgress = false;
        updateFooterState();
        // After the footer update, loads again if the new rows still leave the footer on screen.
        preloadNextPage();
    }

    /**
     * 更新加载失败状态。 加载更多失败时调用。
     *
     * @param msg 失败信息
     * @param result 错误码
     */
    public void showLoadFailed(String msg, int result) {
        // hasMore is set true so that updateFooterState chooses a retry state. footerVisible false
        // keeps the end-of-list row hidden until setFooterVisible(true) is called.
        this.errorCode = result;
        hasMore = true;
        footerVisible = false;
        loadFailed = true;
        loadingInProgress = false;
        updateFooterState();
    }

    public int getPreLoadItemSize() {
        return preLoadItemSize;
    }

    /**
     * Number of rows from the end at which scrolling arms an automatic load; see
     * InnerScrollListener.onScroll.
     */
    public void setPreLoadItemSize(int preLoadItemSize) {
        this.preLoadItemSize = preLoadItemSize;
    }

    public void setLoadingAnimType(LoadingAndFailWidget.LoadingAnimType loadingAnimType) {

    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (controller != null) {
            // The flag is set before the controller is called. This makes the footer show the
            // spinner and stops InnerScrollListener from starting a second request. Only
            // updateLoadState or showLoadFailed clears it.
            loadingInProgress = true;
            updateFooterState();
            controller.onLoadMore();
        }
    }

    /**
     * 预加载下一页数据
     */
    private void preloadNextPage() {
        // Without more pages, the chain of automatic loads ends and its count resets.
        if (!hasMore) {
            retryCount = 0;
            return;
        }
        // Posted so the check runs after the list has laid out the new rows.
        this.post(new Runnable() {
            @Override
            public void run() {
                // True when the last position, the footer, is on screen, meaning the rows do not
                // fill the view. For example, with 6 positions including the footer, the last
                // visible position is 5, which equals 6 - 1.
                boolean lastItemVisiable = getLastVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1;
                // Loads chain this way because each updateLoadState posts the next check. Counts
                // 0, 1 and 2 each start a load; at 3, or once the screen is full, the count
                // resets, so at most three loads run in a row.
                if (!lastItemVisiable || retryCount >= 3) {
                    retryCount = 0;
                    return;
                }

                loadMore();
                retryCount++;
            }
        });
    }

    /**
     * Number of consecutive loads started by preloadNextPage.
     */
    private int retryCount;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (getSelector() == null) {
            setSelector(R.drawable.transparent);
        }
        // Edit mode skips footer setup, so the footer fields stay null there. updateEmptyLayout
        // returns early for that reason.
        if (!isInEditMode()) {
            initFooter();
            updateFooterState();
        }
    }

    private void initFooter() {
        LayoutInflater inflater = (LayoutInflater) (getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, then added as a footer with no data that cannot be selected.
        footerView = inflater.inflate(R.layout.loadmore_listfooter, null, false);
        emptyLoadingView = (LoadingAndEmptyView) footerView.findViewById(R.id.loading_fail_widget);
        loadFailContainer = footerView.findViewById(R.id.container_footer_loading_and_fail);
        normalLoadingView = footerView.findViewById(R.id.normal_loading);
        retryView = footerView.findViewById(R.id.normal_retry);
        retryView.setOnClickListener(retryListener);

        lastItemView = footerView.findViewById(R.id.last_item);
        addFooterView(footerView, null, false);

        // autoLoadMore is already true here, because field initializers run before the constructor
        // body. The inner listener goes to the superclass so that the override below cannot
        // replace it.
        if (autoLoadMore) {
            super.setOnScrollListener(new InnerScrollListener());
        }
        // Loaded after emptyLayoutParams was built, so it only affects heights computed in
        // updateEmptyLayout.
        minEmptyHeight = getResources().getDimensionPixelSize(R.dimen.listview_min_empty_loading_height);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stores the listener instead of installing it, which keeps InnerScrollListener as the
        // real listener. While autoLoadMore is off, this listener gets no events.
        userScrollListener = listener;
    }

    @Override
    public void addHeaderView(View v) {
        // Only this one-argument overload records the view. Headers added with the three-argument
        // form are not counted in updateEmptyLayout.
        super.addHeaderView(v);
        headerViews.add(v);
    }

    @Override
    public boolean removeHeaderView(View v) {
        // The set is updated only when ListView actually removed the view.
        boolean result = super.removeHeaderView(v);
        if (result) {
            headerViews.remove(v);
        }
        return result;
    }

    @Override
    public void addFooterView(View v) {
        // Same rule as addHeaderView. The three-argument call in initFooter keeps footerView out
        // of this set.
        super.addFooterView(v);
        footerViews.add(v);
    }

    @Override
    public boolean removeFooterView(View v) {
        boolean result = super.removeFooterView(v);
        if (result) {
            footerViews.remove(v);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resizes the empty view before the superclass lays out the rows, so the new parameters
        // are in place for this pass.
        updateEmptyLayout();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 空列表时让加载/失败视图填满剩余高度，否则必要时重新布局 footer
     */
    private void updateEmptyLayout() {
        // In edit mode the footer views were never created.
        if (isInEditMode()) {
            return;
        }

        boolean emptyViewVisiable = emptyLoadingView.getVisibility() == View.VISIBLE;
        if (emptyViewVisiable) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int headersHeight = 0;
            for (View header : headerViews) {
                int h = header.getHeight();
                // Views not yet laid out are measured with no size limit. A RelativeLayout without
                // layout params is counted as 0 instead.
                if (h == 0 && !(header.getLayoutParams() == null && (header instanceof RelativeLayout))) {
                    header.measure(spec, spec);
                    h = header.getMeasuredHeight();
                }
                headersHeight += h;
            }

            int footersHeight = 0;
            for (View footer : footerViews) {
                // The load-more footer is the area being sized, so it is left out of the sum.
                if (footer == footerView) {
                    continue;
                }
                int h = footer.getHeight();
                if (h == 0 && !(footer.getLayoutParams() == null && (footer instanceof RelativeLayout))) {
                    footer.measure(spec, spec);
                    h = footer.getMeasuredHeight();
                }
                footersHeight += h;
            }

            // For example, a 1200 px list with 300 px of headers, 100 px of other footers and a
            // 400 px minimum gives max(800, 400) = 800 px.
            int h = Math.max(getHeight() - headersHeight - footersHeight, minEmptyHeight);
            // Only a changed height is applied, which avoids a new layout request on every pass.
            if (h != emptyLayoutParams.height) {
                emptyLayoutParams.height = h;
                emptyLoadingView.setLayoutParams(emptyLayoutParams);
                // The bottom offset set through setEmptyLoadingAndRetryOffset is applied again
                // with each new height.
                emptyLoadingView.setPadding(0, 0, 0, emptyLoadingOffset);
            }
        } else {
            // When the empty view is hidden, this is the footer height to expect: 0 while the
            // end-of-list row shows, otherwise that row's height. It is raised to the spinner or
            // retry row's height while that row is visible.
            int height = lastItemView.getVisibility() == View.VISIBLE ? 0 : lastItemView.getHeight();// 如果显示，就设置为0，如果隐藏，就获取lastItemView本身高度
            if (loadFailContainer.getVisibility() == View.VISIBLE) {
                height = Math.max(height, loadFailContainer.getHeight());
            }
            // A footer taller than the expected height, for instance one still sized for the
            // hidden full-height view, is laid out again.
            if (height != 0 && footerView.getHeight() > height) {
                footerView.requestLayout();
            }
        }
    }

    public void setRetryListener(OnClickListener listener) {
        // retryView keeps the listener bound in initFooter. The new one is used only by later
        // resetAsFailed calls in updateFooterState.
        retryListener = listener;
    }

    /**
     * 加载更多时的状态
     */
    public void updateFooterState() {
        // All three parts are hidden first, so only the parts shown again below end up visible.
        emptyLoadingView.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.GONE);
        lastItemView.setVisibility(View.GONE);
        // 0条空白
        if (controller != null) {
            if (hasMore) {
                // A failure is shown only when no request is running. An empty list gets the
                // full-size failed view; otherwise the footer row shows retry instead of the
                // spinner.
                if (!loadingInProgress && loadFailed) {
                    if (getAdapter().isEmpty()) {
                        emptyLoadingView.resetAsFailed(retryListener);
                    } else {
                        loadFailContainer.setVisibility(View.VISIBLE);
                        retryView.setVisibility(View.VISIBLE);
                        normalLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    // A load is pending or running. An empty list gets the full-size fetching
                    // view; otherwise the footer shows the spinner row.
                    if (getAdapter().isEmpty()) {
                        emptyLoadingView.resetAsFetching();
                    } else {
                        loadFailContainer.setVisibility(View.VISIBLE);
                        normalLoadingView.setVisibility(View.VISIBLE);
                        retryView.setVisibility(View.GONE);
                    }
                }
            } else {
                // 到底
                if (!loadingMoreEnabled) {
                    // End of data: the end-of-list row shows only if loadingMoreEnabled is true.
                    lastItemView.setVisibility(View.GONE);
                } else {
                    lastItemView.setVisibility(View.VISIBLE);
                }
            }

            // 当用户自己控制 footer 显示是否加载更多，则不显示 footer
            if (!userFooterLoadingMore) {
                // Overrides the choice above. With userFooterLoadingMore false, the spinner and
                // retry row never show, though the full-size empty view still can.
                loadFailContainer.setVisibility(View.GONE);
            }
            
            if (!footerVisible) {
                lastItemView.setVisibility(View.GONE);
            }
        }
    }

    public void setUserFooterLoadingMore(boolean userFooterLoadingMore) {
        // Also clears footerVisible, so the end-of-list row stays hidden on later updates. Neither
        // change takes effect until updateFooterState runs. While this is false,
        // InnerScrollListener starts no loads.
        this.userFooterLoadingMore = userFooterLoadingMore;
        this.footerVisible = false;
    }
    
    public void setFooterVisible(boolean footerVisible) {
        // Applied at once and followed by a footer layout request so the footer height follows. A
        // later updateFooterState still decides the row again from the load state.
        this.footerVisible = footerVisible;
        if (footerVisible) {
            lastItemView.setVisibility(View.VISIBLE);
        } else {
            lastItemView.setVisibility(View.GONE);
        }
        footerView.requestLayout();
    }
    
    /**
     * 是否在滚动到底部附近时自动加载更多
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        // Installs or removes the inner listener only on a real change, so repeated calls do not
        // replace it.
        if (this.autoLoadMore != autoLoadMore) {
            this.autoLoadMore = autoLoadMore;
            if (autoLoadMore) {
                super.setOnScrollListener(new InnerScrollListener());
            } else {
                super.setOnScrollListener(null);
            }
        }
    }

    /**
     * A retry tap simply starts a new loadMore.
     */
    private final class RetryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Logger.log("xlog event:" + v);
            loadMore();
        }
    }

    /**
     * Iterated under its own lock in both scroll callbacks.
     */
    private HashSet<AbsListView.OnScrollListener> scrollListeners = new HashSet<AbsListView.OnScrollListener>();
    private OnScrollListener secondScrollListener = null;

    /**
     * Forwards each event to the second listener, then the user listener, then the set, before
     * running its own load logic. onScroll only arms loadmore; the load starts at the next idle
     * state, so a fling does not fire requests mid-motion.
     */
    private final class InnerScrollListener implements OnScrollListener {

        private boolean loadmore;
        private int scrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Publishes the state in the outer public field before forwarding it.
            LoadMoreListView.this.scrollState = scrollState;
            if (secondScrollListener != null) {
                secondScrollListener.onScrollStateChanged(view, scrollState);
            }

            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }

            synchronized (scrollListeners) {
                for (AbsListView.OnScrollListener l : scrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            this.scrollState = scrollState;
            // The armed flag is used up on idle whether or not a load starts, so a running request
            // or the end of data does not leave it set.
            if (loadmore && scrollState == SCROLL_STATE_IDLE) {
                if (userFooterLoadingMore && hasMore && !loadingInProgress) {
                    loadMore();
                }
                loadmore = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (secondScrollListener != null) {
                secondScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            synchronized (scrollListeners) {
                for (AbsListView.OnScrollListener l : scrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            if (controller != null) {
                int visibleLast = firstVisibleItem + visibleItemCount;
                // For example, with first row 20, 8 visible and 35 in total, a preLoadItemSize of
                // 10 gives 28 >= 25, which arms a load.
                if (visibleLast >= totalItemCount - preLoadItemSize) {
                    loadmore = true;
                }

                // Before Honeycomb, a fling near the end is treated as idle at once, so the load
                // starts without waiting for the scroll to stop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && scrollState == SCROLL_STATE_FLING
                        && loadmore) {
                    onScrollStateChanged(LoadMoreListView.this, SCROLL_STATE_IDLE);
                }

                // Posts a CardEvent on every scroll callback while the first visible row is more
                // than twice the visible count, for example 8 visible with first row 17.
                if (showScrollToTopGuide && firstVisibleItem > visibleItemCount * 2) {
                    EventBus.getDefault().post(new CardEvent());
                }
            }
        }
    }

    /**
     * Declared down here but initialized before any constructor code runs, so initFooter sees
     * true.
     */
    private boolean autoLoadMore = true;
    private boolean showScrollToTopGuide = true;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setSencondOnScrollListener(OnScrollListener listener) {
        // Called first among the forwarded listeners, and only while the inner listener is
        // installed.
        secondScrollListener = listener;
    }

    public void setShowScrollToTopUserGuide(boolean showScrollToTopGuide) {
        this.showScrollToTopGuide = showScrollToTopGuide;
    }

    public View getNormalLoading() {
        return normalLoadingView;
    }

    public void setIsHasMore(boolean isHasMore) {
        // Changes hasMore without refreshing the footer or clearing the load flags, unlike
        // updateLoadState.
        this.hasMore = isHasMore;
    }

    private int emptyLoadingOffset = 0;

    public void setEmptyLoadingAndRetryOffset(int offset) {
        // Bottom padding in pixels for the empty view, applied at the next height change in
        // updateEmptyLayout.
        emptyLoadingOffset = offset;
    }

    public View getLastFooter() {
        return lastItemView;
    }

    @SuppressLint("NewApi")
    public void setOverScrollEnable(boolean enable) {
        // Overscroll modes need API 11; older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!enable) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            } else {
                setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            }
        }
    }

    private View customEmptyView;

    public View getOrCreateCustomEmptyView() {
        // Inflates the view once and adds it to the parent, which must be a ViewGroup. Returns
        // null if the list is detached and no view was set. A view given to setCustomEmptyView is
        // returned as it is and never added here.
        if (getParent() != null) {
            if (customEmptyView == null) {
                customEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.card_load_fail_view, null);
                customEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) getParent()).addView(customEmptyView);
            }
        }
        return customEmptyView;
    }

    public void setCustomEmptyView(View v) {
        customEmptyView = v;
    }

    /**
     * 添加占位底部栏
     *
     * @param height
     */
    public void addBlankFooter(int height) {
        // Goes through the one-argument addFooterView, so its height counts in updateEmptyLayout.
        // The height is in pixels.
        View blankView = LayoutInflater.from(getContext()).inflate(R.layout.loadmore_blank, null);
        View blank = blankView.findViewById(R.id.blank);
        blank.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addFooterView(blankView);
    }
}
