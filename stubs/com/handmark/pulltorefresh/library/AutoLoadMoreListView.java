/*
 * Stand-in for com.handmark.pulltorefresh.library.AutoLoadMoreListView of the in-house
 * PullToRefresh fork: a PullToRefreshListView whose list (LoadMoreListView) shows a loading footer
 * and calls its OnLoadMoreHelper when scrolled to the end, until the helper says there is no more.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class AutoLoadMoreListView extends PullToRefreshListView {

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
        ((LoadMoreListView) getRefreshableView()).setOnLoadMoreHelper(onLoadMoreHelper);
    }

    public void onLoadMoreCompleted() {
        ((LoadMoreListView) getRefreshableView()).onLoadMoreCompleted();
    }

    public void onLoadMoreFailed() {
        ((LoadMoreListView) getRefreshableView()).onLoadMoreFailed();
    }

    @Override
    public void onRefreshComplete() {
        ((LoadMoreListView) getRefreshableView()).onRefreshComplete();
        super.onRefreshComplete();
    }

    public enum LoadMode {AUTO, MANUAL}

    /** Tells the list whether a next page exists and loads it. */
    public static abstract class OnLoadMoreHelper {
        public abstract boolean canLoadMore();

        public abstract void onLoadMore();
    }

    /** Told when a finger move on the list asks to show or hide the screen's top bar. */
    public interface OnExtraTouchListener {
        void onShowTopBar();

        void onHideTopBar();
    }

    /**
     * A ListView that loads the next page when its last row is shown: it adds a loading footer,
     * calls OnLoadMoreHelper.onLoadMore() and waits for onLoadMoreCompleted()/onLoadMoreFailed().
     * After a failure the footer turns into a retry footer that loads again on click.
     */
    public static class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

        protected OnLoadMoreHelper mOnLoadMoreHelper;
        protected LoadMode mMode = LoadMode.AUTO;
        protected View mFootView;
        protected int mFirstVisibleItem;
        protected int mVisibleItemCount;
        protected int mTotalItemCount;
        private boolean mLoading;
        private boolean mFailed;
        private AbsListView.OnScrollListener mExternalScrollListener;
        private OnExtraTouchListener mExtraTouchListener;
        private int mMinDistance;
        private float mLastX;
        private float mLastY;
        private FrameLayout mStickyHeader;
        private int mStickyHeaderPosition;

        public LoadMoreListView(Context context) {
            this(context, null);
        }

        public LoadMoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            super.setOnScrollListener(this);
        }

        public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            super.setOnScrollListener(this);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            mExternalScrollListener = listener;
        }

        public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
            mOnLoadMoreHelper = onLoadMoreHelper;
        }

        public void setOnExtraTouchListener(OnExtraTouchListener listener) {
            mExtraTouchListener = listener;
        }

        public void setMinDistance(int min) {
            mMinDistance = min;
        }

        public void setMode(LoadMode mode) {
            mMode = mode;
        }

        /**
         * Adds the view as a list header that stays drawn at the top of the list (and keeps
         * receiving touches there) once it has scrolled out of sight.
         */
        public void setStickyHeader(View stickyHeader) {
            mStickyHeader = new FrameLayout(stickyHeader.getContext());
            mStickyHeader.addView(stickyHeader);
            addHeaderView(mStickyHeader);
            mStickyHeaderPosition = getHeaderViewsCount() - 1;
        }

        private boolean isStickyHeaderFloating() {
            if (mStickyHeader == null || mStickyHeader.getHeight() == 0) {
                return false;
            }
            return getFirstVisiblePosition() > mStickyHeaderPosition
                    || (getFirstVisiblePosition() == mStickyHeaderPosition && mStickyHeader.getTop() < 0);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (isStickyHeaderFloating()) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), mStickyHeader.getHeight());
                mStickyHeader.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (isStickyHeaderFloating() && ev.getY() < mStickyHeader.getHeight()
                    && mStickyHeader.dispatchTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }

        public boolean isLoadingMore() {
            return mLoading;
        }

        /** Called when a pull-to-refresh finished: a new first page, so loading may start again. */
        public void onRefreshComplete() {
            mLoading = false;
            mFailed = false;
            removeFootView();
        }

        /** Called when a next page arrived. */
        public void onLoadMoreCompleted() {
            mLoading = false;
            mFailed = false;
            removeFootView();
        }

        /** Called when loading a next page failed: the footer offers a retry. */
        public void onLoadMoreFailed() {
            mLoading = false;
            mFailed = true;
            removeFootView();
            mFootView = createFootView(LoadMode.MANUAL);
            super.addFooterView(mFootView, null, true);
        }

        private void removeFootView() {
            if (mFootView != null) {
                super.removeFooterView(mFootView);
                mFootView = null;
            }
        }

        private View createFootView(LoadMode mode) {
            Context context = getContext();
            String name = mode == LoadMode.AUTO ? "loading_view" : "manual_loading_view";
            int layout = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            View foot = null;
            if (layout != 0) {
                foot = LayoutInflater.from(context).inflate(layout, this, false);
            }
            if (foot == null) {
                FrameLayout frame = new FrameLayout(context);
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(mode == LoadMode.AUTO ? View.VISIBLE : View.INVISIBLE);
                frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                foot = frame;
            }
            if (mode == LoadMode.MANUAL) {
                foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFootView();
                        mFailed = false;
                        startLoadMore();
                    }
                });
            }
            return foot;
        }

        private void startLoadMore() {
            if (mLoading || mOnLoadMoreHelper == null || !mOnLoadMoreHelper.canLoadMore()) {
                return;
            }
            mLoading = true;
            mFootView = createFootView(LoadMode.AUTO);
            super.addFooterView(mFootView, null, false);
            mOnLoadMoreHelper.onLoadMore();
        }

        /**
         * With no header or footer yet, a throwaway header makes ListView wrap the adapter, so the
         * load-more footer can be added and removed later.
         */
        @Override
        public void setAdapter(ListAdapter adapter) {
            View tmpHead = null;
            if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
                tmpHead = new View(getContext());
                addHeaderView(tmpHead);
            }
            super.setAdapter(adapter);
            if (tmpHead != null) {
                removeHeaderView(tmpHead);
            }
        }

        /**
         * A finger move down by more than the minimum distance shows the top bar, a move up hides it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = e.getX();
                    mLastY = e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float offsetX = e.getX() - mLastX;
                    float offsetY = e.getY() - mLastY;
                    if (mExtraTouchListener != null && Math.abs(offsetY) > Math.abs(offsetX)) {
                        if (offsetY > mMinDistance) {
                            mExtraTouchListener.onShowTopBar();
                        } else if (offsetY < -mMinDistance) {
                            mExtraTouchListener.onHideTopBar();
                        }
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(e);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mExternalScrollListener != null) {
                mExternalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;
            if (!mLoading && !mFailed && mMode == LoadMode.AUTO && firstVisibleItem > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                startLoadMore();
            }
            if (mExternalScrollListener != null) {
                mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    protected class InternalListView extends LoadMoreListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            AutoLoadMoreListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
