/*
 * Pulls a header view and a content view down together by scrolling both to the same negative
 * scrollY, then animates them to a resting position on release. dispatchTouchEvent tracks the
 * gesture itself: a down stores an anchor and the header's scroll, each vertical move becomes a
 * damped, clamped target for scrollHeaderTo, and an up or cancel lets onTouchRelease pick a target
 * for smoothScrollTo. computeScroll steps that Scroller and feeds each frame back into
 * scrollHeaderTo, so drags and animations share one path and the animating flag. Public positions
 * and listener values are pull distances, the negation of scrollY.
 */
package com.valsaro.minebex.member.card.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.valsaro.minebex.beibeiapp.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下拉刷新子类
 */
public class PullToFreshLayout extends RelativeLayout {

    /**
     * Resource ids of the two children looked up in onFinishInflate; the two views found with them
     * are always scrolled together.
     */
    private int headerId, contentId;
    private View headerView, contentView;
    /**
     * Height of this layout recorded on the first global layout; it stays 0 until then, bounds the
     * deepest drag and sets the release threshold returned by getCloseHeight.
     */
    private int viewHeight = 0;
    /**
     * savedScrollY is the header scroll at the drag anchor, and each move target is an offset from
     * it; animationDuration is the length of every smoothScrollTo started by this class.
     */
    private int savedScrollY, animationDuration = 250; // ms
    /**
     * 0 means undecided; it is reset on every down and every up or cancel, and once a gesture is
     * judged horizontal no further moves pull until the next down.
     */
    private int dragDirection = 0; // 1 for left or right, 2 for up or down
    private Scroller scroller;
    private float downX, downY, lastTouchX, lastTouchY;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * moved marks that a vertical pull has started in this gesture; scrolledDown and overscrolled
     * come from the header scroll at the down event; animating is set by any scroll applied in
     * scrollHeaderTo and cleared when the Scroller finishes or a release starts no animation, and
     * while it is set the last step of dispatchTouchEvent returns true without passing the event
     * to children.
     */
    private boolean moved, scrolledDown, overscrolled, animating;
    /**
     * Used for every smoothScrollTo Scroller, so animations slow down toward their end.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();// 阻尼曲线？
    private ContentScrollDetector contentScrollDetector;
    private int headerHeight;
    private int pinBottomHeight;
    private boolean pinnedContentTopEnable = true;
    /**
     * Finger travel is divided by this before it becomes scroll, so with 2 a 100 px drag moves the
     * views 50 px.
     */
    private double dragRatio = 2; // 进一步减小拖动的灵敏?
    /**
     * Shallowest pull a drag may leave: move targets are clamped to scrollY <=
     * -pinnedHeaderHeight, setStayState(1) animates back to it, and onMeasure shortens the header
     * by it.
     */
    private int pinnedHeaderHeight = 0;
    /**
     * Off by default; until setEnablePull(true) moves are not turned into pulls, but an up or
     * cancel still runs the release logic.
     */
    private boolean pullEnabled = false;
    // 当前view的在屏幕中的可视区域
    private Rect visibleRect = new Rect();

    /**
     * Runs once: it removes itself on the first global layout, then records viewHeight and the
     * visible rectangle.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Copy-on-write, so the notify methods can iterate while a listener is added or removed.
     */
    private Set<PullListener> listeners = new CopyOnWriteArraySet<PullListener>();
    // 以下是为了自动停留在某个状态
    private int stayState = -1;
    private Context context;

    /**
     * When set, a pull that would move the views further down outside an animation is refused
     * unless isContentAtTop returns true.
     */
    public interface ContentScrollDetector {
        public abstract boolean isContentAtTop();
    }

    /**
     * Receives pull distances (scrollY negated) with viewHeight passed as the headerHeight
     * argument; onSmoothScroll gets the signed distance an animation will travel.
     */
    public interface PullListener {
        public abstract void onScroll(int scrollY, int headerHeight);

        public abstract void onSmoothScroll(int toStay, int headerHeight);

        public abstract void onScrollEnd(final int stayHeight, final int headerHeight);
    }

    public PullToFreshLayout(Context context) {
        this(context, null);
    }

    public PullToFreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToFreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle);
        this.context = context;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reads both child ids, the resting header height and the two pinned heights from the
     * ParallaxHeaderWidget styleable, then registers the one-shot layout listener; in the layout
     * editor the whole body is skipped, so the ids stay 0 and viewHeight is never recorded.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParallaxHeaderWidget, defStyle, 0);
            headerId = a.getResourceId(R.styleable.ParallaxHeaderWidget_content_id, R.id.main_title_bar_container);
            contentId = a.getResourceId(R.styleable.ParallaxHeaderWidget_content_id, R.id.parallax_content);
            headerHeight = a.getDimensionPixelSize(R.styleable.ParallaxHeaderWidget_header_height, 0);
            pinBottomHeight = a.getDimensionPixelSize(R.styleable.ParallaxHeaderWidget_pinned_bottom_height, 0);
            pinnedHeaderHeight = a.getDimensionPixelSize(R.styleable.ParallaxHeaderWidget_pinned_header_height, 0);
            a.recycle();

            stayState = 1; // 1 表示至少停留在paralax开始位置

            if (globalLayoutListener == null) {
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                        viewHeight = getHeight();

                        getGlobalVisibleRect(visibleRect);
                    }

                };

                getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            }

            // Clickable so this layout's own onTouchEvent consumes the down event when no child
            // does, which keeps the later moves and the up arriving through dispatchTouchEvent.
            setClickable(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children must exist; a missing one throws at inflation rather than failing later on
        // the first touch or measure.
        if (!isInEditMode()) {
            headerView = findViewById(headerId);
            contentView = findViewById(contentId);

            if (headerView == null || contentView == null) {
                throw new RuntimeException("error: need conent view");
            }
        }
    }

    public void setIsPinnedContentTopEnable(boolean isPinnedContentTopEnable) {
        this.pinnedContentTopEnable = isPinnedContentTopEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled layout still consumes every event, so its children receive no touches at all.
        if (!isEnabled()) {
            return true;
        }

        final int eventAction = ev.getActionMasked();
        lastTouchY = ev.getX();
        lastTouchY = ev.getY();


        if (pullEnabled) {
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    // If we get a new tap event we should prevent scheduled animations
                    if (scroller != null) {
                        scroller.forceFinished(true);
                        scroller = null;
                    }

                    // Save the original event position
                    downX = ev.getX();
                    downY = ev.getY();
                    savedScrollY = headerView.getScrollY();

                    // scrolledDown is true when the gesture starts with the views already pulled
                    // down; overscrolled is only refreshed when they are not and otherwise keeps
                    // its previous value.
                    if (pinnedContentTopEnable) {
                        if (savedScrollY < 0) {
                            scrolledDown = true;
                        } else {
                            scrolledDown = false;
                        }

                        if (!scrolledDown) {
                            overscrolled = savedScrollY > 0;
                        }
                    }

                    // Ensure our scroll state is non existent
                    getVelocityTracker().clear();
                    dragDirection = 0;
                    moved = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    getVelocityTracker().addMovement(ev);

                    // If it was a gesture up or down?
                    if (dragDirection != 1) {
                        // Moved far enough?
                        if (!moved) {
                            // We want to determine the threshold ourselves because we may intercept touch
                            // events before the handler and this will mess the scrolling state
                            final float dragDistanceX = ev.getX();
                            final float dragDistanceY = ev.getY();
                            final float dragDeltaX = dragDistanceX - downX;
                            final float dragDeltaY = dragDistanceY - downY;
                            final int distanceX = (int) Math.abs(dragDeltaX);
                            final int distanceY = (int) Math.abs(dragDeltaY);

                            if (distanceX > touchSlop || distanceY > touchSlop) {
                                dragDirection = distanceY >= distanceX ? 2 : 1;
                            }

                        }

                        // Move the content
                        if (moved || dragDirection == 2) {
                            // Adjust the parallax effect
                            int headerParallaxAmount = (int) ((downY - ev.getY()) / dragRatio + savedScrollY);
                            // The target is held between pinBottomHeight - viewHeight, the deepest
                            // pull, and -pinnedHeaderHeight, the shallowest; with viewHeight 1000,
                            // pinBottomHeight 200 and pinnedHeaderHeight 0 it stays within
                            // -800..0.
                            if (headerParallaxAmount < pinBottomHeight - viewHeight) { // 最小限制
                                headerParallaxAmount = pinBottomHeight - viewHeight;
                            } else if (headerParallaxAmount > -pinnedHeaderHeight) {
                                headerParallaxAmount = -pinnedHeaderHeight;
                            } else if (headerParallaxAmount < 0 && overscrolled && pinnedContentTopEnable) {
                                // We're overscrolled, reset the drag state
                                downX = lastTouchX;
                                downY = lastTouchY;
                                savedScrollY = headerView.getScrollY();
                                headerParallaxAmount = 0;
                            }

                            // Scroll the header to that position
                            moved = true;

                            // A scroll that was applied, or a target already reached while
                            // animating, ends dispatch here with false, so the children never see
                            // this move.
                            if (scrollHeaderTo(headerParallaxAmount)) {
                                return false;
                            }
                        }
                    }

                    break;
            }
        }

        // The release logic runs whether or not pulling is enabled.
        if ((eventAction == MotionEvent.ACTION_UP) || (eventAction == MotionEvent.ACTION_CANCEL)) {
            // Reset the drag direction
            dragDirection = 0;

            // If we're going to start animating we're going to intercept
            // so we consume this event properly
            onTouchRelease(ev);

            // If the release started no Scroller, the drag's animating flag is cleared here and
            // listeners get the end; while the views rest away from -pinnedHeaderHeight the up is
            // swallowed, and the header first gets a cancel so a press it was tracking does not
            // complete as a click.
            if (animating) { //处于动画状态也需要处理paralax headview
                if (scroller == null) {
                    animating = false;
                    notifyScrollEnd();
                }
                int scrollY = headerView.getScrollY();
                if (scrollY != -pinnedHeaderHeight) { //paralax中类似点击事件也需要处理
                    // The same event object is relabelled for the header, and its action is
                    // restored before returning so the caller sees it unchanged.
                    ev.setAction(MotionEvent.ACTION_CANCEL);//for reset
                    headerView.dispatchTouchEvent(ev);
                    ev.setAction(eventAction);
                    return true;
                }

            }

        }

        return animating ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass the header alone is measured again with an exact height of the
        // measured height minus pinnedHeaderHeight, e.g. 1200 - 100 = 1100.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderHeight != 0) {
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(getMeasuredHeight() - pinnedHeaderHeight, MeasureSpec.EXACTLY);
            headerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing here covers a detach before the first layout, the only case in which the
        // listener has not already removed itself.
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);

        // If we had acquired a velocity tracker let's recycle it
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Created on first use; onDetachedFromWindow recycles it, and the next gesture obtains a new
     * one.
     */
    private VelocityTracker getVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        return velocityTracker;
    }

    /**
     * Scrolls the header view to the specified scroll amount
     *
     * @param scrollAmount The new scroll amount
     * @return boolean Denotes whether the header was scrolled successfully
     */
    private boolean scrollHeaderTo(final int scrollAmount) {
        // Returns true when the views moved or are already at the target while animating; returns
        // false when the detector refuses a pull, or when nothing needs to move and no animation
        // is running.
        boolean result = true;
        //仅向上滑动有效
        if (scrollAmount >= 0 && !scrolledDown && pinnedContentTopEnable) {
            overscrolled = true;
        }
        final int difference = scrollAmount - headerView.getScrollY();

        if (difference != 0 || !animating) {

            if (difference != 0) {
                // A negative difference lowers scrollY, which pulls the views further down;
                // outside an animation this is refused while the inner content is not at its top.
                if (contentScrollDetector != null && difference < 0) {//向上滚动时
                    if (!animating && !contentScrollDetector.isContentAtTop()) { //isTop判断让里面的scrollview处于顶部
                        result = false;
                    }
                }

                if (result) {
                    // Header and content always receive the same scroll, and any applied scroll
                    // sets animating.
                    headerView.scrollTo(0, scrollAmount);
                    contentView.scrollTo(0, scrollAmount);
                    notifyScrolling(scrollAmount);
                    animating = true;
                } else {
                    // After a refused pull the anchor moves to the latest touch and the current
                    // scroll, so the next move is measured from here instead of jumping.
                    downX = lastTouchX;
                    downY = lastTouchY;
                    savedScrollY = headerView.getScrollY();
                }
            } else {
                result = false;
            }

        }

        return result;
    }

    /**
     * Called when we receive an up or cancel event
     *
     * @param ev The motion event
     */
    private void onTouchRelease(final MotionEvent ev) {
        // Velocity is in pixels per second with no cap; a positive Y value means the finger is
        // moving down.
        getVelocityTracker().computeCurrentVelocity(1000, Integer.MAX_VALUE);
        int velocityY = (int) getVelocityTracker().getYVelocity();
        int scrollAmount = 0;
        int scrollY = headerView.getScrollY();

        // For a pull shorter than getCloseHeight the views return to 0 and stayState becomes 1; a
        // pull of at least viewHeight settles at viewHeight; with no pull at all the target stays
        // 0.
        if (scrollY <= 0) {
            if (-scrollY < getCloseHeight() && -scrollY > 0) { //至少停留在paralax开始位置
                scrollAmount = 0;
                stayState = 1;//1 表示至少停留在paralax开始位置
            } else if (-scrollY >= getCloseHeight()) { //完全划下去了
            	scrollAmount = viewHeight;
            }
        } else {
            // When pushed up, a downward fling faster than 1000 px/s returns to 0; otherwise the
            // target equals the current pull, e.g. scrollY 40 gives -40, so smoothScrollTo finds
            // nothing to do.
            if (velocityY > 0 && Math.abs(velocityY) > 1000) {
                scrollAmount = 0;
                stayState = 1;
            } else {
                scrollAmount = -scrollY;
            }

        }
        smoothScrollTo(scrollAmount, animationDuration);
    }

    //下拉返回的距离
    private float getCloseHeight() {
    	// Release threshold; since it equals viewHeight, any pull shorter than the full height
    	// springs back to 0.
    	return viewHeight;
    }

    /**
     * Stores the height and animates to it as a pull distance.
     */
    public void setHeaderHeight(int height) {
    	this.headerHeight = height;
    	smoothScrollTo(headerHeight, animationDuration);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setPinnedTopHeight(int height) {
        // Only stores the value; it takes effect at the next measure and the next drag clamp.
        pinnedHeaderHeight = height;
    }

    /**
     * Smoothly scrolls the view to a specified Y position
     * (根据header的滚动动画效果需要一个相反的布局动画)
     *
     * @param y        The Y position to scroll to
     * @param duration The duration of the scroll
     */
    private void smoothScrollTo(final int y, final int duration) {
        // Stop any active animations
        if (scroller != null) {
            scroller.forceFinished(true);
            scroller = null;
        }

        // Works in pull distances: the Scroller runs from the current pull to y, so from a pull of
        // 300 to y 0 it animates 300 down to 0 and listeners get -300; when y already equals the
        // pull no Scroller is created, which the release code detects through scroller == null.
        int scrollTop = -headerView.getScrollY();
        if (y - scrollTop != 0) {
            scroller = new Scroller(getContext(), interpolator);
            scroller.startScroll(0, scrollTop, 0, y - scrollTop, duration);
            notifySmoothScroll(y - scrollTop);
            // The redraw calls computeScroll, which takes the first animation step.
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame turns the Scroller's pull back into scrollY and posts another redraw until
        // the Scroller finishes; then animating is cleared, listeners get the end once, and the
        // Scroller is dropped.
        if (scroller != null) {
            final boolean result = scroller.computeScrollOffset();

            if (result) {
                scrollHeaderTo(-scroller.getCurrY());
                postInvalidate();
            } else {

                if (animating) {
                    // Clean up the animation status
                    animating = false;
                    notifyScrollEnd();
                }

                scroller = null;
            }

        }
    }

    public void setEnablePull(boolean enablePull) {
        this.pullEnabled = enablePull;
    }

    public int getPinBottomHeight() {
        return pinBottomHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps visibleRect current after size changes; apart from this it is set only on the
        // first layout.
        getGlobalVisibleRect(visibleRect);
    }

    private void notifySmoothScroll(final int offset) {
        for (PullListener listener : listeners) {
            // offset is the signed change in pull distance that the animation will cover.
            listener.onSmoothScroll(offset, viewHeight);
        }
    }

    private void notifyScrolling(final int scrollY) {
        for (PullListener listener : listeners) {
            listener.onScroll(-scrollY, viewHeight);
        }
    }

    private void notifyScrollEnd() {
        for (PullListener listener : listeners) {
            // Reports the pull the views are resting at.
            listener.onScrollEnd(-headerView.getScrollY(), viewHeight);
        }
    }

    public void setContentScrollDetector(ContentScrollDetector contentScrollDetector) {
        this.contentScrollDetector = contentScrollDetector;
    }

    /**
     * 反向滑动距离(为了与方法中的值要统一每次取反)
     */
    public int getContentScrollY() {
        return -headerView.getScrollY();
    }

    public int getStayState() {
        return stayState;
    }

    public void setStayState(int stayState) {
        // 1 animates to pinnedHeaderHeight, 2 to headerHeight and 3 to the deepest pull a drag
        // allows, viewHeight - pinBottomHeight; any other value starts no animation but is still
        // stored.
        switch (stayState) {
            case 1: {
                smoothScrollTo(pinnedHeaderHeight, animationDuration);//paralax开始出的高度
                break;
            }
            case 2: {
                smoothScrollTo(headerHeight, animationDuration);//paralax停留的高度
                break;
            }
            case 3: {
                smoothScrollTo(viewHeight - pinBottomHeight, animationDuration);
                break;
            }
        }

        this.stayState = stayState;
    }


}
