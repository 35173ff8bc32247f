/*
 * A pull-to-refresh ListView that loads more rows when the user scrolls to the end, and can pin a
 * quick-return sticky header. The outer class builds an inner LoadMoreListView subclass as its
 * refreshable view, and forwards load-more calls to it. The inner list acts as its own scroll
 * listener: onScroll spots the last row and calls LoadMoreHelper.loadMore, and it shows a loading
 * footer. The caller must then answer with onLoadMoreCompleted or onLoadMoreFailed. A failure
 * swaps in a tap-to-retry footer. When the helper reports no more data, a non-selectable "load
 * completed" footer can be shown.
 */
package com.valsaro.minebex.trade.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.ViewConfigurationCompat;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 会自动加载的ListView
 */
public class TradeAutoLoadMoreListView extends PullToRefreshListView {

    public TradeAutoLoadMoreListView(Context context) {
        super(context);
    }

    public TradeAutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeAutoLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * Uses the SDK 9 subclass on Gingerbread and later, because only it forwards overScrollBy to
     * the pull-to-refresh overscroll handling. Both choices are LoadMoreListView instances, so the
     * casts in the methods below hold.
     */
    @Override
    public ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    /**
     * Forwards to the inner list. The helper must be set before the list reaches its last row, or
     * onScroll will never ask for more data.
     */
    public void setOnLoadMoreHelper(LoadMoreHelper onLoadMoreHelper) {
        ((LoadMoreListView) getRefreshableView()).setOnLoadMoreHelper(onLoadMoreHelper);
    }

    public void onLoadMoreCompleted() {
        ((LoadMoreListView) getRefreshableView()).onLoadMoreCompleted();
    }

    public void onLoadMoreFailed() {
        ((LoadMoreListView) getRefreshableView()).onLoadMoreFailed();
    }

    /**
     * Updates the completed footer before the base class resets its refresh state, so a refresh
     * that changes canLoadMore is reflected straight away.
     */
    @Override
    public final void onRefreshComplete() {
        ((LoadMoreListView) getRefreshableView()).onRefreshComplete();
        super.onRefreshComplete();
    }

    /**
     * AUTO loads as soon as the end is reached. MANUAL shows a footer that loads only when tapped.
     */
    public static enum LoadMode {AUTO, MANUAL}

    /**
     * canLoadMore is asked on every qualifying scroll and on each completion. loadMore is called
     * from onScroll in AUTO mode and from the retry footer's click.
     */
    public static abstract class LoadMoreHelper {
        public abstract boolean canLoadMore();

        public abstract void loadMore();
    }

    /**
     * Keeps the last values passed to onScroll, and uses them to decide when the end is reached.
     * Footers it adds itself go through super.addFooterView, so mRealFooterCounter does not count
     * them.
     */
    public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

        protected int mFirstVisibleItem;
        protected int mVisibleItemCount;
        protected int mTotalItemCount;
        protected View mFootView;

        // 是否滑到底部
        protected boolean isTouchBottom;
        // 是否滑到顶部
        protected boolean isTouchTop;
        // 快速滑动时暂停imageloader加载
        private boolean mNeedPauseImageLoader = false;
        /**
         * Set from XML. It takes effect only through mNeedPauseImageLoader, which init decides.
         */
        private boolean mNeedImageLoaderDownGrading = false;

        protected LoadMode mMode = LoadMode.AUTO;
        protected LoadMoreHelper mOnLoadMoreHelper;
        private AbsListView.OnScrollListener mExternalScrollListener;
        private boolean mIsFootCompletedViewShow = false; // 是否显示加载完成的FootView
        protected View mFootCompletedView; // 底部加载完成的View
        /**
         * Starts true, so modifyFootCompletedView acts only when the helper's answer moves away
         * from the last value seen.
         */
        private boolean mCanLoadMore = true; // 记录canLoadMore的值, 以便性能优化
        // 初始化时是否先添加加载中的FootView
        private boolean mNeedShowLoadingOnInit = false;

        public void setOnExtraTouchListener(OnExtraTouchListener listener) {
            this.listener = listener;
        }

        public LoadMoreListView(Context context) {
            this(context, null);
        }

        public LoadMoreListView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.mContext = context;

            // The three flags come from the shared PullToRefresh styleable and default to false
            // when the attribute is missing.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mIsFootCompletedViewShow = array.getBoolean(R.styleable.PullToRefresh_ptrFootCompleteShow, false);
            mNeedShowLoadingOnInit = array.getBoolean(R.styleable.PullToRefresh_ptrSetLoadingOnInit, false);
            // 从xml配置是否启用图片加载降级
            mNeedImageLoaderDownGrading = array.getBoolean(R.styleable.PullToRefresh_ptrImageLoaderDownGrading, false);
            array.recycle();

            init();
        }

        private void init() {
            // Calls super so that the override below does not capture this list as the external
            // listener; the list must receive its own scroll events.
            super.setOnScrollListener(this);
            final ViewConfiguration configuration = ViewConfiguration.get(getContext());
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
            if (mNeedShowLoadingOnInit) {
                addFooterView(getFootView());
            }

            // Pausing on fling turns on only if XML enabled it and the device is either older than
            // KitKat or has a max heap of at most 128 * 1024 * 1024 = 134217728 bytes.
            if (mNeedImageLoaderDownGrading && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Runtime.getRuntime().maxMemory() <= 128 * 1024 * 1024)) {
                mNeedPauseImageLoader = true;
            }

        }

        /**
         * Keeps a caller's listener apart from the internal one; both scroll callbacks forward to
         * it after their own work.
         */
        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            this.mExternalScrollListener = listener;
        }

        public void setOnLoadMoreHelper(LoadMoreHelper onLoadMoreHelper) {
            this.mOnLoadMoreHelper = onLoadMoreHelper;
        }

        private boolean isTouchBottom() {
            return isTouchBottom;
        }

        public void setMode(LoadMode mode) {
            mMode = mode;
        }

        /**
         * 刷新完成时调用
         */
        public void onRefreshComplete() {

            modifyFootCompletedView();

        }

        /**
         * 加载更多成功之后调用
         */
        public void onLoadMoreCompleted() {
            // Removes the loading footer through super, so the counter is not changed twice.
            if (mFootView != null) {
                // The footer added at init went through the overridden addFooterView and was
                // counted. This takes that count back once, so that later mRealFooterCounter
                // equals getFooterViewsCount again.
                if (mNeedShowLoadingOnInit && needDescRealFooterCount) {
                    mRealFooterCounter--;
                    needDescRealFooterCount = false;
                }
                super.removeFooterView(mFootView);
                mFootView = null;
            }

            modifyFootCompletedView();
        }

        /**
         * Does nothing unless XML enabled the completed footer. Example: mCanLoadMore is true and
         * the helper now says false, so the footer is inflated if needed and added, and
         * mCanLoadMore becomes false; a later true removes it.
         */
        private void modifyFootCompletedView() {
            if (mIsFootCompletedViewShow) {
                if (mOnLoadMoreHelper != null && mCanLoadMore != mOnLoadMoreHelper.canLoadMore()) {
                    // 如果之前不能加载更多, 但是现在可以加载更多了
                    if (mOnLoadMoreHelper.canLoadMore()) {
                        if (mFootCompletedView != null) {
                            super.removeFooterView(mFootCompletedView);
                        }
                    } else {
                        // The view is inflated once and reused on later additions.
                        if (mFootCompletedView == null) {
                            mFootCompletedView = LayoutInflater.from(getContext()).inflate(R.layout.load_completed_view, null);
                        }
                        super.addFooterView(mFootCompletedView, null, false);
                    }
                    mCanLoadMore = mOnLoadMoreHelper.canLoadMore();
                }
            }
        }

        public void setMinDistance(int min) {
            this.minDistance = min;
        }

        /**
         * 记录按下时的坐标
         */
        float lastY = 0;
        float lastX = 0;
        // 最小事件距离
        int minDistance = 0;
        private OnExtraTouchListener listener;

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Only ACTION_DOWN stores state (lastX/lastY). Every action ends with the event going
            // to ListView's own handling, whose result is returned.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastY = e.getY();
                    lastX = e.getX();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    float offsetX = e.getX() - lastX;
                    float offsetY = e.getY() - lastY;
                    if (listener != null) {
                        if (offsetY > minDistance && Math.abs(offsetY) > Math.abs(offsetX)) {
                            // 下移, OnExtraTouchListener 没有可通知的回调
                        } else {
                            if (offsetY < -minDistance) { // 上移
                                Math.abs(offsetY);
                                Math.abs(offsetX);
                            }
                        }
                    }
                }
                case MotionEvent.ACTION_MOVE: {

                    break;
                }
            }
            return super.onTouchEvent(e);
        }

        /**
         * 根据touchSlop判断是否在横向或纵向滑动
         */
        private void checkInMoving(float x, float y) {
            // Compares against lastMotionX/Y, not lastX/Y. Y is checked second, so it wins when
            // both move past the slop: with a slop of 16, dx 20 and dy 30 give
            // TOUCH_STATE_SCROLLING_Y.
            final int xDiff = (int) Math.abs(x - lastMotionX);
            final int yDiff = (int) Math.abs(y - lastMotionY);
            final boolean xMoved = xDiff > (touchSlop);
            final boolean yMoved = yDiff > (touchSlop);

            if (xMoved) {
                // Scroll if the user moved far enough along the X axis
                touchState = TOUCH_STATE_SCROLLING_X;
                lastMotionX = x;
                lastMotionY = y;
            }

            if (yMoved) {
                // Scroll if the user moved far enough along the Y axis
                touchState = TOUCH_STATE_SCROLLING_Y;
                lastMotionX = x;
                lastMotionY = y;
            }
        }

        /**
         * 加载失败，显示手动加载布局
         */
        public void onLoadMoreFailed() {
            // Acts only while a loading footer is attached. It swaps that footer for a fresh
            // MANUAL footer, so the user can retry by tapping.
            if (mFootView != null) {
                super.removeFooterView(mFootView);
                mFootView = null;
                super.addFooterView(getFootView(LoadMode.MANUAL), null, true);
            }
        }

        private View getFootView() {
            return getFootView(mMode);
        }

        /**
         * Once a helper is set, every call inflates a new view, so the view returned is never one
         * still attached elsewhere. Each call also replaces mFootView.
         */
        private View getFootView(LoadMode mode) {
            if (mode == LoadMode.AUTO) {
                if (mOnLoadMoreHelper != null) {
                    mFootView = null;
                }
                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
                }
            } else {
                if (mOnLoadMoreHelper != null) {
                    mFootView = null;
                }
                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
                }
                // The click calls loadMore on the helper, then replaces the manual footer with a
                // fresh AUTO loading footer. The helper must be non-null by the time the footer is
                // tapped.
                final LoadMoreListView listView = this;
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 手动重新加载
                        listView.mOnLoadMoreHelper.loadMore();
                        // 重新设置
                        LoadMoreListView.super.removeFooterView(listView.mFootView);
                        LoadMoreListView.super.addFooterView(listView.getFootView(LoadMode.AUTO), null, true);
                    }
                });
            }
            return mFootView;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // When the list has no header or footer yet, a throwaway header is added before
            // setting the adapter. This makes ListView wrap the adapter with header/footer
            // support, so footers can be added after the adapter is set.
            View tmphead = null;
            if ((getFooterViewsCount() + getHeaderViewsCount()) == 0) {
                tmphead = new View(getContext());
                addHeaderView(tmphead);
            }
            super.setAdapter(adapter);
            if (tmphead != null)
                removeHeaderView(tmphead);
        }

        /**
         * Bypasses the temporary-header step and any subclass setAdapter logic.
         */
        public void setSuperAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        private int touchSlop;
        private static final int TOUCH_STATE_REST = 0;
        private static final int TOUCH_STATE_SCROLLING_X = 1;
        private static final int TOUCH_STATE_SCROLLING_Y = 2;
        private int touchState = TOUCH_STATE_REST;
        private float lastMotionX;
        private float lastMotionY;
        /**
         * 统计FooterView的数量
         */
        private int mRealFooterCounter = 0;
        /**
         * True until the init footer's count has been taken back in onLoadMoreCompleted, so that
         * happens at most once.
         */
        boolean needDescRealFooterCount = true;

        /**
         * Only footers added through this method or ListView's single-argument addFooterView are
         * counted. Internal footers bypass it with super calls.
         */
        @Override
        public void addFooterView(View v, Object data, boolean isSelectable) {
            super.addFooterView(v, data, isSelectable);
            mRealFooterCounter++;
        }

        @Override
        public boolean removeFooterView(View v) {
            if (super.removeFooterView(v)) {
                mRealFooterCounter--;
                return true;
            }
            return false;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Edge flags are computed only when scrolling stops, or also on a fling on API level
            // 8. During any other movement both flags are cleared.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || Build.VERSION.SDK_INT == 8
                    && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                isTouchTop = (mFirstVisibleItem == 0);
                // Example: first 5, visible 10, total 15 gives 15 == 15, so the list is at the
                // bottom. first > 0 keeps a list that fits on one screen from counting as bottom.
                isTouchBottom = (mVisibleItemCount + mFirstVisibleItem == mTotalItemCount) && (mFirstVisibleItem > 0);

            } else {
                isTouchBottom = false;
                isTouchTop = false;
            }
            // With downgrading on, a fling pauses image loading for this list's context, and going
            // idle resumes it. SCROLL_STATE_TOUCH_SCROLL changes neither.
            if (mNeedPauseImageLoader) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        ImageLoader.pause((Object) mContext);
                        break;
                    case SCROLL_STATE_IDLE:
                        ImageLoader.resume((Object) mContext);
                        break;
                }
            }

            if (null != mExternalScrollListener) {
                mExternalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            this.mVisibleItemCount = visibleItemCount;
            this.mFirstVisibleItem = firstVisibleItem;
            this.mTotalItemCount = totalItemCount;
            // Example: first 3, visible 7, total 10 gives last 10, which equals the total, so the
            // end is reached.
            int lastVisibleItem = mVisibleItemCount + mFirstVisibleItem;
            int footCount = getFooterViewsCount();
            // The counters are equal only when no internal footer (loading, manual or completed)
            // is attached. A list that needs no scrolling (first 0) never triggers a load.
            if (mRealFooterCounter == footCount && lastVisibleItem == mTotalItemCount && mFirstVisibleItem > 0) {

                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    // The footer is added only if none is attached. In AUTO mode, though, loadMore
                    // runs on each onScroll that meets these conditions.
                    if (mFootView == null) {
                        super.addFooterView(getFootView(), null, true);
                    }
                    // 只判断是自动加载
                    if (mMode == LoadMode.AUTO) {
                        mOnLoadMoreHelper.loadMore();
                    }
                }
            }

            if (null != mExternalScrollListener) {
                mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        //sticky header support
        private StickyHeaderLayout mStickyHeader;
        /**
         * Set only by StickyHeaderLayout.onMeasure; it stays 0 until the header has been measured.
         */
        private int mStickHeaderHeight;
        private View mLastView;
        private int mLastViewTop;
        private int mLastViewHeight;

        /**
         * Wraps the given view so the list can measure and lay out the pinned copy itself. The
         * view also scrolls normally as a list header.
         */
        public void setStickyHeader(View stickyHeader) {
            mStickyHeader = new StickyHeaderLayout(stickyHeader.getContext());
            mStickyHeader.addView(stickyHeader);
            addHeaderView(mStickyHeader);

        }

        /**
         * Walks the children from index 1, adding up their heights. It returns -1 once about 300
         * px has been passed without finding view.
         */
        private int calculateScrollDown(View view, int lastTop) {
            for (int i = 1, h = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == view) {
                    return getTop() - lastTop;
                }
                h += getChildAt(i).getHeight();
                if (h > 300) {
                    break;
                }
            }
            return -1;
        }

        /**
         * Pinned header bounds in list coordinates. While empty it contains no point, so touches
         * are not sent to the header.
         */
        private Rect mStickyHeaderRect = new Rect(0, 0, 0, 0);

        @Override
        protected void dispatchDraw(Canvas canvas) {

            // When the header is back in its normal place below the top but still carries pinned
            // padding, this resets the padding and lays it out at its own top before the list
            // draws.
            if (mStickyHeader != null && mStickyHeader.getTop() > 0 && mStickyHeader.getPaddingTop() > 0) {
                mStickyHeaderRect.top = mStickyHeader.getTop();
                mStickyHeaderRect.bottom = mStickyHeaderRect.top + mStickHeaderHeight;

                mStickyHeader.setPadding(0, 0, 0, 0);
                mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top,
                        mStickyHeaderRect.right, mStickyHeaderRect.bottom);
            }
            // The pinned copy is drawn after the children so it covers them.
            super.dispatchDraw(canvas);

            if (mStickyHeader != null) {
                drawStickyHeader(canvas);
            }
        }
        private void drawStickyHeader(Canvas canvas) {

            // Tracks the first visible child between frames to measure how far the content moved.
            final View view = getChildAt(0);
            if (mStickyHeader == view && mStickyHeaderRect.bottom == 0) {
                mLastView = view;
                return;
            }

            // The header is still visible in its own row lower in the list, so no pinned copy is
            // drawn.
            if (mStickyHeader.getTop() > 0) {
                return;
            }
            int scrollDelta = 0;
            // Same first child: delta is its top movement. Otherwise the previous view is searched
            // for among nearby children; if that fails, the previous view's height is taken away
            // from the top change.
            if (mLastView == view) {
                scrollDelta = view.getTop() - mLastViewTop - 0;
            } else { // Check for CC at the previous View
                scrollDelta = calculateScrollDown(mLastView, mLastViewTop);
                if (scrollDelta < 0) { // Check for it at the new View
                    scrollDelta = view.getTop() - mLastViewTop - mLastViewHeight;
                }
            }
            mLastViewTop = view.getTop();
            mLastViewHeight = view.getHeight();
            mLastView = view;

            // The pinned height moves with scrolling and stays within [0, header height]. Example:
            // height 100, bottom 40, delta +30 gives 70; a delta of +80 would clamp to 100, and
            // -50 from 40 would clamp to 0.
            mStickyHeaderRect.bottom += scrollDelta;
            if (mStickyHeaderRect.bottom >= mStickHeaderHeight) {
                mStickyHeaderRect.bottom = mStickHeaderHeight;
            } else if (mStickyHeaderRect.bottom < 0) {
                mStickyHeaderRect.bottom = 0;
            }

            // If the header is the first child, the pinned copy sits directly above the second
            // child. If the header is the second child, it is pushed up by the third child's top.
            if (mStickyHeader == view) {
                mStickyHeaderRect.top = getChildAt(1).getTop() - mStickHeaderHeight;
            } else {
                if (mStickyHeader == getChildAt(1)) {
                    mStickyHeaderRect.bottom = getChildAt(2).getTop();
                }
                mStickyHeaderRect.top = mStickyHeaderRect.bottom - mStickHeaderHeight;
            }
            mStickyHeaderRect.right = getRight();
			/* Trick to force the view to layout according to it's LayoutParams */
            int pft = mStickyHeaderRect.height() - mStickHeaderHeight;
            // The top padding is the rect height minus the measured header height, so the child
            // sits at the rect's bottom edge.
            mStickyHeader.setPadding(0, pft, 0, 0);
            mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top,
                    mStickyHeaderRect.right, mStickyHeaderRect.bottom);
            // Draws only when some height is revealed, clipped to the rect, so a partly revealed
            // header shows just its lower part.
            if (mStickyHeaderRect.bottom > 0) {
                canvas.save();
                canvas.clipRect(this.mStickyHeaderRect);
                drawChild(canvas, mStickyHeader, 0);
                canvas.restore();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Touches inside the pinned rect go to the header first. If it consumes them, the list
            // never sees them.
            if (mStickyHeaderRect.contains((int) event.getX(), (int) event.getY())
                    && mStickyHeader.dispatchTouchEvent(event)) {
                return true;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * Its requestLayout is empty, so changes in the header view never relayout the list; the
         * list places it by hand in the draw methods.
         */
        final class StickyHeaderLayout extends LinearLayout {

            public StickyHeaderLayout(Context context) {
                super(context);
            }

            @Override
            public final void requestLayout() {
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Stores the first child's measured height; this is the one view setStickyHeader
                // put inside.
                mStickHeaderHeight = getChildAt(0).getMeasuredHeight();
            }
        }

        private Context mContext;
    }

    public interface OnExtraTouchListener {
    }

    /**
     * Adds the pull-to-refresh empty-view bridge and guards drawing and touch: IndexOutOfBounds
     * (plus NullPointer while drawing) are printed and swallowed, and a failed touch dispatch
     * reports false.
     */
    protected class InternalListView extends LoadMoreListView implements EmptyViewMethodAccessor {
        // addFooterView时判断是否已经加过了
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Adds the library's loading frame as a non-selectable, counted footer, at most once
            // per list. The LoadMoreListView.setAdapter that follows then needs no temporary
            // header.
            if (mLvFooterLoadingFrame != null) {
                if (!mAddedLvFooter) {
                    addFooterView(mLvFooterLoadingFrame, null, false);
                    mAddedLvFooter = true;
                }
            }
            super.setAdapter(adapter);
        }

        /**
         * The public setter routes through the outer view, which then calls setEmptyViewInternal
         * to reach ListView's own setter.
         */
        @Override
        public void setEmptyView(View emptyView) {
            TradeAutoLoadMoreListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

    }

    /**
     * Built by createListView on Gingerbread and later.
     */
    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // ListView's result is kept and returned. OverscrollHelper is also given the outer
            // view, so an overscroll at either end can drive the pull-to-refresh header.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(TradeAutoLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }
}
