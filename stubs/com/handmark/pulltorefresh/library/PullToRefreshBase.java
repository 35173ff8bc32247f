/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the in-house fork of the
 * PullToRefresh library (not served by any registry). Written from how the project calls it:
 * a LinearLayout holding a loading header, the refreshable view and a loading footer; a pull at
 * the edge of the content scrolls the header in, a release past the header size starts the
 * refresh and calls the listener, onRefreshComplete() scrolls it away again.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;
    static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int value) {
            mIntValue = value;
        }

        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.mIntValue == value) {
                    return mode;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        public boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL, TL_BR
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnShowTopListener {
        void onShowTop();
    }

    public interface HeaderScrollListener {
        void headerScroll(Orientation orientation, int scrollValue);
    }

    private int mTouchSlop;
    private float mLastMotionX, mLastMotionY;
    private float mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mMode = Mode.getDefault();
    private Mode mCurrentMode;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    private boolean mShowViewWhileRefreshing = true;
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mFilterTouchEvents = true;
    private boolean mOverScrollEnabled = true;

    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private OnShowTopListener mOnShowTopListener;
    private HeaderScrollListener mHeaderScrollListener;

    private ValueAnimator mScrollAnimator;
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            setState(State.RESET);
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.getDefault() : Mode.DISABLED);
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public final void setFilterTouchEvents(boolean filterEvents) {
        mFilterTouchEvents = filterEvents;
    }

    /**
     * Returns this flag alone, while the library's method also needs the refreshable view's own
     * overscroll mode to differ from View.OVER_SCROLL_NEVER, so OverscrollHelper here can bounce
     * the header of a view whose platform overscroll is turned off.
     */
    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public void setmOnShowTopListener(OnShowTopListener listener) {
        mOnShowTopListener = listener;
    }

    public void setHeaderScollListener(HeaderScrollListener listener) {
        mHeaderScrollListener = listener;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy(mHeaderLayout, mFooterLayout);
    }

    public BaseLoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public BaseLoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * Replaces the loading header shown when pulling from the start.
     */
    public void setHeaderLayout(BaseLoadingLayout headerLayout) {
        if (mHeaderLayout != null && mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        mHeaderLayout = headerLayout;
        updateUIForMode();
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public void onRefreshComplete() {
        if (isRefreshing()) {
            removeCallbacks(mResetRunnable);
            long delay = PtrConfig.getCompleteDelay();
            if (delay > 0) {
                postDelayed(mResetRunnable, delay);
            } else {
                setState(State.RESET);
            }
        }
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected BaseLoadingLayout createLoadingLayout(Context context, Mode mode, AttributeSet attrs) {
        return PtrConfig.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    /**
     * This hook and onPtrSaveInstanceState are never called in this stub, so neither mode nor
     * state survives a configuration change, whereas the library's onSaveInstanceState and
     * onRestoreInstanceState save mode, state and flags and call these hooks for subclasses.
     */
    protected void onPtrRestoreInstanceState(android.os.Bundle savedInstanceState) {
    }

    protected void onPtrSaveInstanceState(android.os.Bundle saveState) {
    }

    protected final int getHeaderSize() {
        return mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
    }

    protected final int getFooterSize() {
        return mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            // Only ptrMode and ptrScrollingWhileRefreshingEnabled are read here, as raw res-auto
            // attribute values, while the library reads its whole styleable through a TypedArray,
            // including header and list backgrounds and the indicator setting, none of which take
            // effect in this stub.
            int mode = attrs.getAttributeIntValue(RES_AUTO, "ptrMode", -1);
            if (mode >= 0) {
                mMode = Mode.mapIntToValue(mode);
            }
            mScrollingWhileRefreshingEnabled = attrs.getAttributeBooleanValue(RES_AUTO,
                    "ptrScrollingWhileRefreshingEnabled", false);
        }
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attrs);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attrs);
        updateUIForMode();
    }

    /**
     * Child views given in XML go into the refreshable view when it is a ViewGroup.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && child != mRefreshableViewWrapper
                && child != mHeaderLayout && child != mFooterLayout) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            // A child meant for a refreshable view that is not a ViewGroup is added to this
            // LinearLayout in this stub, whereas the library throws UnsupportedOperationException
            // for it.
            super.addView(child, index, params);
        }
    }

    protected void updateUIForMode() {
        if (mHeaderLayout != null) {
            if (mHeaderLayout.getParent() == this) {
                removeView(mHeaderLayout);
            }
            if (mMode.showHeaderLoadingLayout()) {
                super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (mFooterLayout != null) {
            if (mFooterLayout.getParent() == this) {
                removeView(mFooterLayout);
            }
            if (mMode.showFooterLoadingLayout()) {
                super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        refreshLoadingViewsSize();
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    /**
     * Hides the loading layouts behind negative padding, and keeps the refreshable view as large as
     * this view.
     */
    protected final void refreshLoadingViewsSize() {
        int pTop = mMode.showHeaderLoadingLayout() && mHeaderLayout != null ? -measureLoading(mHeaderLayout) : 0;
        int pBottom = mMode.showFooterLoadingLayout() && mFooterLayout != null ? -measureLoading(mFooterLayout) : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(pTop, 0, pBottom, 0);
        } else {
            setPadding(0, pTop, 0, pBottom);
        }
    }

    private int measureLoading(BaseLoadingLayout layout) {
        int size = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? layout.getWidth() : layout.getHeight();
        if (size == 0) {
            layout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            size = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                    ? layout.getMeasuredWidth() : layout.getMeasuredHeight();
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != w) {
                lp.width = w;
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        } else if (lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    final float absDiff = Math.abs(diff);
                    if (absDiff > mTouchSlop && (!mFilterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        final int newScrollValue, itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = itemDimension > 0 ? Math.abs(newScrollValue) / (float) itemDimension : 1f;
            BaseLoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            if (layout != null) {
                layout.onPull(scale);
            }
            if (itemDimension >= Math.abs(newScrollValue)) {
                if (mState != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    protected final void setHeaderScroll(int value) {
        // The limit here is the larger of width and height divided by FRICTION, while the library
        // divides only the size along the pull direction, so a view wider than it is tall can be
        // pulled further in this stub.
        final int maximumPullScroll = Math.round(Math.max(getWidth(), getHeight()) / FRICTION);
        if (maximumPullScroll > 0) {
            value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        }
        Orientation orientation = getPullToRefreshScrollDirection();
        if (orientation == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.headerScroll(orientation, value);
        }
        if (mHeaderScrollListener != null) {
            mHeaderScrollListener.headerScroll(orientation, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int newScrollValue, final Runnable onDone) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue == newScrollValue) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        // Runs on a ValueAnimator with its default accelerate-decelerate timing, whereas the
        // library drives the scroll with its own posted runnable and a DecelerateInterpolator.
        mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        if (onDone != null) {
            mScrollAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean mCancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    mCancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!mCancelled) {
                        onDone.run();
                    }
                }
            });
        }
        mScrollAnimator.start();
    }

    final void setState(State state, final boolean... params) {
        mState = state;
        switch (mState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 && params[0]);
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    protected void onPullToRefresh() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            if (mFooterLayout != null) {
                mFooterLayout.pullToRefresh();
            }
        } else {
            if (mHeaderLayout != null) {
                mHeaderLayout.pullToRefresh();
            }
            if (mOnShowTopListener != null) {
                mOnShowTopListener.onShowTop();
            }
        }
    }

    protected void onReleaseToRefresh() {
        BaseLoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        if (layout != null) {
            layout.releaseToRefresh();
        }
    }

    protected void onRefreshing(final boolean doScroll) {
        if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                Runnable callListener = new Runnable() {
                    @Override
                    public void run() {
                        callRefreshListener();
                    }
                };
                if (mCurrentMode == Mode.MANUAL_REFRESH_ONLY || mCurrentMode == Mode.PULL_FROM_END) {
                    smoothScrollTo(getFooterSize(), callListener);
                } else {
                    smoothScrollTo(-getHeaderSize(), callListener);
                }
            } else {
                smoothScrollTo(0);
            }
        } else {
            callRefreshListener();
        }
    }

    protected void onReset() {
        mIsBeingDragged = false;
        if (mHeaderLayout != null) {
            mHeaderLayout.reset();
        }
        if (mFooterLayout != null) {
            mFooterLayout.reset();
        }
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
