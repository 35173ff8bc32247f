/*
 * Lets a vertical drag scroll this whole layout up by as much as maxScrollDistance, coordinated
 * with an inner ListView and ViewPager reached through a ScrollCallback. onMeasure makes the
 * layout taller by that distance so the extra scroll shows content. dispatchTouchEvent watches
 * every event before passing it on to the children, moves the layout itself when the callback
 * reports the list at the relevant edge, and on release starts one of two fling Scrollers.
 * computeScroll steps those Scrollers, hands the remaining fling between layout and list when the
 * list reaches an edge, and reports each new scroll through onScrollChanged.
 */
package com.valsaro.minebex.member.card.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollableLinearLayout extends RelativeLayout {

	/**
	 * lastY is the reference for layout drag steps; it advances only while the layout moves
	 * itself, on a takeover by a downward move, or when the tracked pointer changes.
	 */
	private float lastY,lastX;
	/**
	 * Pointer followed for moves and velocity; -1 after a release, so moves are ignored until the
	 * next down.
	 */
	private int activePointerId;
	private int lastScrollY;
	private boolean dragging;
	/**
	 * True while drag moves go to this layout's own scroll: set when the finger moves up with the
	 * list at top or down with the list at bottom, cleared when that no longer holds.
	 */
	private boolean childScrolling;
	private boolean movingUp;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float downX, downY;
	private int touchSlop;
	private VelocityTracker velocityTracker;
	private ScrollCallback onScrollListener;
	/**
	 * scrollerY animates this layout's scroll directly; flingScroller and listFlingScroller start
	 * at 0 and measure how far an upward or downward fling has got, which computeScroll applies or
	 * hands over.
	 */
	private Scroller scrollerY;
	private Scroller flingScroller;
	private Scroller listFlingScroller;
	/**
	 * Start time, planned distance and duration of each fling, used to work out what remains when
	 * the fling is handed over.
	 */
	private long flingStartTime;
	private long listFlingStartTime;
	private int flingStartScrollY;
	private int listFlingDistance;
	private int listFlingDuration;
	private int innerFlingDistance;
	private int innerFlingDuration;
	/**
	 * Upper bound for this layout's scrollY, which drags also keep at 0 or above; it is added to
	 * the measured height as well.
	 */
	private int maxScrollDistance;


	public ScrollableLinearLayout(Context context) {
		super(context);
		initialize(context);
	}

	public ScrollableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	@SuppressLint("NewApi")
	private void initialize(Context context){
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();
		minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
		scrollerY = new Scroller(context, new DecelerateInterpolator());
		listFlingScroller = new Scroller(context);
		flingScroller = new Scroller(context);
		// Splitting is turned off on API 11 and later so all pointers of a gesture reach the same
		// children, in line with the single pointer tracked here.
		if (Build.VERSION.SDK_INT >= 11) {
			setMotionEventSplittingEnabled(false);
		}
	}

	public int getMaxScrollDistance(){
		return maxScrollDistance;
	}

	public void setMaxScrollDistance(int maxScrollDistance){
		this.maxScrollDistance = maxScrollDistance;
	}


	/**
	 * 高度额外加上maxScrollDistance，以便整体可以向上滚动这段距离。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Given 800 px and a maxScrollDistance of 120, the layout is measured at exactly 920 px; a
		// new distance takes effect only at the next measure.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height+maxScrollDistance, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ScrollCallback getOnScrollListener() {
		return onScrollListener;
	}

	public void setOnScrollListener(ScrollCallback onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public void computeScroll() {
		// Nothing is animated while no callback is set.
		if(onScrollListener != null){
			boolean computed = false;
			if(flingScroller.computeScrollOffset()){
				// If the list has left its top during an upward fling, the rest goes to the list:
				// a 2000 px fling planned for 1500 ms that is at 900 px after 300 ms becomes
				// smoothScrollBy(1100, 1200).
				if(!onScrollListener.isListAtTop()){
					listFlingDuration = (int) (listFlingDuration - (System.currentTimeMillis() - flingStartTime));
					if(listFlingDuration < 0) listFlingDuration = 0;
					listFlingDistance -= flingScroller.getCurrY();
					if(listFlingDistance < 0) listFlingDistance = 0;
					flingScroller.forceFinished(true);
					ListView listView = onScrollListener.getListView();
					if(listView != null)listView.smoothScrollBy(listFlingDistance, listFlingDuration);
				}else{
					// Otherwise the layout follows the fling from the scroll it had at release,
					// capped at maxScrollDistance, so a start of 20 and a fling position of 50
					// give 70.
					int scrollYDistance = flingScroller.getCurrY();
					int currentScrollY = scrollYDistance + flingStartScrollY;
					if(currentScrollY > maxScrollDistance)currentScrollY = maxScrollDistance;
					scrollTo(0, currentScrollY);
					notifyScrollChanged(currentScrollY);
					computed = true;
				}
				computed = true;
			}
			if(scrollerY.computeScrollOffset()){
				int currentScrollY = scrollerY.getCurrY();
				scrollTo(0, currentScrollY);
				notifyScrollChanged(currentScrollY);
				computed = true;
			}
			if(listFlingScroller.computeScrollOffset()){
				// When the list reaches its bottom during a downward fling, the remainder moves
				// the layout down toward 0: a remainder shorter than scrollY is used whole in the
				// remaining time, otherwise the layout goes to 0 in a share of it, e.g. 400 px
				// left in 800 ms with scrollY 100 takes 800 * 100 / 400 = 200 ms.
				if(onScrollListener.isListAtBottom()){
					innerFlingDuration = (int) (innerFlingDuration - (System.currentTimeMillis() - listFlingStartTime));
					if(innerFlingDuration < 0) innerFlingDuration = 0;
					innerFlingDistance -= listFlingScroller.getCurrY();
					if(innerFlingDistance < 0) innerFlingDistance = 0;
					int scrollerYDistance = getScrollY();
					listFlingScroller.forceFinished(true);
					if (innerFlingDistance < scrollerYDistance) {
						scrollerY.startScroll(0, scrollerYDistance, 0, -innerFlingDistance, innerFlingDuration);
					} else {
						if (innerFlingDistance != 0) {
							innerFlingDuration = innerFlingDuration * scrollerYDistance / innerFlingDistance;
							scrollerY.startScroll(0, scrollerYDistance, 0, -scrollerYDistance, innerFlingDuration);
						}
					}
				}
				computed = true;
			}
			// Another redraw keeps computeScroll running while any Scroller is still active.
			if(computed) postInvalidate();
		}
	}

	private void notifyScrollChanged(int currentScrollY) {
		// Only changes are reported; lastScrollY starts at 0, so a first report of 0 is never
		// sent.
		if(lastScrollY != currentScrollY) {
			onScrollListener.onScrollChanged(currentScrollY);
			lastScrollY = currentScrollY;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = false;
		// Without a callback the layout only passes events through; an exception thrown below is
		// swallowed and the event reported unhandled.
		if(onScrollListener == null) {
			try {
				ret = super.dispatchTouchEvent(event);
			}catch (Exception e) {}
			return ret;
		}
		if(velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				// Moves are skipped when no pointer is tracked or its index is out of range.
				int activePointerIndex = activePointerId;
				if (activePointerIndex == -1) {
					break;
				}
				int pointerIndex = event.findPointerIndex(activePointerIndex);
				if (pointerIndex < 0 || pointerIndex > event.getPointerCount() - 1) {
					break;
				}
				float eventY = event.getY(pointerIndex);
				float eventX = event.getX(pointerIndex);
				int deltaY = (int) Math.abs(eventY - downY);
				int deltaX = (int) Math.abs(eventX - downX);
				int distanceY = (int) (eventY - lastY);
				// The drag starts once vertical travel from the down point passes touchSlop and
				// exceeds horizontal travel; from then on the ViewPager is asked not to intercept.
				if (!dragging && deltaY > touchSlop && deltaX < deltaY) {
					dragging = true;
					ViewPager viewPager = onScrollListener.getViewPager();
					if(viewPager != null){
						viewPager.requestDisallowInterceptTouchEvent(true);
					}
				}
				// Direction is taken relative to lastY, which stays at the down point until the
				// layout first moves itself.
				movingUp = distanceY < 0;
				if(dragging){
					if(!childScrolling) {
						if(movingUp && onScrollListener.isListAtTop() || !movingUp && onScrollListener.isListAtBottom()) {
							childScrolling = true;
							if(!movingUp && onScrollListener.isListAtBottom()) {
								// Taking over on a downward move resets the reference, so the
								// first step moves nothing.
								lastY = eventY;
							}
						}
					}else {
						if(movingUp && !onScrollListener.isListAtTop() || !movingUp && !onScrollListener.isListAtBottom()) {
							childScrolling = false;
						}
					}
					if(childScrolling){
						distanceY = (int) (eventY - lastY);
						lastY = eventY;
						// Moving the finger up lowers eventY, so scrollY grows: from 100 with
						// maxScrollDistance 120, a 30 px upward step gives 130, clamped to 120.
						int currentScrollY = getScrollY() - distanceY;
						if(currentScrollY > maxScrollDistance){
							currentScrollY = maxScrollDistance;
						}else if(currentScrollY < 0){
							currentScrollY = 0;
						}
						scrollTo(0, currentScrollY);
						invalidate();
						notifyScrollChanged(currentScrollY);
						// Leaving the switch still passes the move on to the children.
						break;
					}else{
						notifyScrollChanged(getScrollY());
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				eventY = event.getY();
				eventX = event.getX();
				lastY = eventY;
				lastX = eventX;
				downX = eventX;
				downY = eventY;
				// A down stops all three Scrollers and clears the fling bookkeeping, so a touch
				// halts any fling or handover.
				activePointerId = event.getPointerId(0);
				scrollerY.forceFinished(true);
				listFlingScroller.forceFinished(true);
				flingScroller.forceFinished(true);
				listFlingDistance = 0;
				listFlingDuration = 0;
				flingStartScrollY = 0;
				flingStartTime = 0;
				innerFlingDistance = 0;
				innerFlingDuration = 0;
				listFlingStartTime = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// If the tracked pointer lifts, tracking moves to index 1 when index 0 lifted and
				// to index 0 otherwise, and the velocity gathered so far is discarded.
				int pointerIndexUp = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int activePointerIdUp = event.getPointerId(pointerIndexUp);
				if (activePointerIdUp == activePointerId) {
					int newPointerIndexUp = pointerIndexUp == 0 ? 1 : 0;
					if (newPointerIndexUp >= 0 && newPointerIndexUp <= event.getPointerCount() - 1) {
						lastY = event.getY(newPointerIndexUp);
						lastX = event.getX(newPointerIndexUp);
						activePointerId = event.getPointerId(newPointerIndexUp);
						if (velocityTracker != null) velocityTracker.clear();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int velocity = 0;
				if (velocityTracker != null) {
					VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity in px/s capped at the system maximum, read for the tracked pointer
					// before it is reset; the tracker is recycled on every release.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					velocity = (int) velocityTracker.getYVelocity(activePointerId);
				}
				activePointerId = -1;
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				if(dragging){
					if(Math.abs(velocity) > minFlingVelocity) {
						// After negation a positive value is an upward fling; it runs from 0 with
						// no upper limit, and its planned distance and duration are saved for
						// computeScroll.
						velocity = -velocity;
						if(velocity > 0){
							listFlingScroller.forceFinished(true);
							scrollerY.forceFinished(true);
							flingScroller.fling(0, 0, 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
							listFlingDuration = flingScroller.getDuration();
							listFlingDistance = flingScroller.getFinalY();
							flingStartTime = System.currentTimeMillis();
							flingStartScrollY = getScrollY();
							invalidate();
							dragging = false;
							childScrolling = false;
							int originalAction = event.getAction();
							// Children get a cancel instead of the up, so the end of a fling is
							// not taken as a tap below; the action is restored before returning.
							event.setAction(MotionEvent.ACTION_CANCEL);
							try {
								ret = super.dispatchTouchEvent(event);
							} catch (Exception e) {
								e.printStackTrace();
							}
							event.setAction(originalAction);
							return ret;
						}else if(velocity < 0){
							// A downward fling is measured the same way on listFlingScroller, and
							// the children are only cancelled if the layout was moving itself.
							flingScroller.forceFinished(true);
							listFlingScroller.fling(0, 0, 0, -velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
							innerFlingDuration = listFlingScroller.getDuration();
							innerFlingDistance = listFlingScroller.getFinalY();
							listFlingStartTime = System.currentTimeMillis();
							invalidate();
							dragging = false;
							if (childScrolling) {
								childScrolling = false;
								int originalAction = event.getAction();
								event.setAction(MotionEvent.ACTION_CANCEL);
								try {
									ret = super.dispatchTouchEvent(event);
								} catch (Exception e) {
									e.printStackTrace();
								}
								event.setAction(originalAction);
								return ret;
							}
						}
					}else {
						// A slow release starts no fling.
						dragging = false;
						if (childScrolling) {
							childScrolling = false;
							int originalAction = event.getAction();
							event.setAction(MotionEvent.ACTION_CANCEL);
							try {
								ret = super.dispatchTouchEvent(event);
							} catch (Exception e) {
								e.printStackTrace();
							}
							event.setAction(originalAction);
							return ret;
						}
					}
					notifyScrollChanged(getScrollY());
				}
				dragging = false;
				childScrolling = false;
				break;
		}
		try {
			ret = super.dispatchTouchEvent(event);
		}catch (Exception e) {}
		return ret;
	}

	/**
	 * isListAtTop and isListAtBottom decide whether drags and flings move this layout or are left
	 * to the list; getListView and getViewPager may return null.
	 */
	public static interface ScrollCallback {
		public ListView getListView();
		public ViewPager getViewPager();
		public boolean isListAtTop();
		public boolean isListAtBottom();
		public void onScrollChanged(int currentScrollY);
	}
}
