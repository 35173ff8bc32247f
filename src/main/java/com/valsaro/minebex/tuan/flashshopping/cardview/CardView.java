/*
 * Shows adapter views as a fanned stack of cards inside a FrameLayout, where a horizontal swipe
 * either sends the top card away or pulls the previous one back. Children are ordered bottom to
 * top, so the last child is the visible front card. Views come from the adapter and are kept in a
 * cache keyed by slot modulo maxVisibleCount, and they are recycled: a dismissed card is
 * reinserted at the bottom, and a recalled card is taken from the bottom. Both swipe handlers
 * shift every other card one level with scaleX and translationY steps, then advance or rewind
 * currentIndex, adapterPosition and pointPosition cyclically. The hosting Context must implement
 * PositionListener, because it is cast to that type to report position changes.
 */
package com.valsaro.minebex.tuan.flashshopping.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.minebex.log.Logger;
import com.valsaro.minebex.utils.DisplayUtils;

public class CardView extends FrameLayout {
    /**
     * Gesture start point. It is recorded on ACTION_DOWN and used by the hit test in onTouchEvent.
     */
    float downY;
    float downX;
    /**
     * Card taken from the bottom of the stack during a right swipe. It is reinserted at the bottom
     * again if the swipe falls short.
     */
    View removedView;
    private float touchSlop;
    private int maxVisibleCount = 5;// 最大可视的元素个数
    private int itemSpace = 40;// 元素之间的高度间隔
    private int animDuration = 200;
    /**
     * Holds at most maxVisibleCount views, keyed by adapter slot modulo maxVisibleCount, so
     * refreshViews can rebind them in place.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Gate for all swipe handling. It is cleared while a slide animation runs and set again when
     * it settles.
     */
    private boolean canSlide = true;
    /**
     * adapterPosition is the next slot to fill, cycling over 0..maxVisibleCount-1. currentIndex is
     * the front card's slot, kept cyclic the same way.
     */
    private int adapterPosition, currentIndex;
    private ListAdapter adapter;
    private CardClickListener cardClickListener;
    /**
     * Index reported to PositionListener. It wraps within 0..maxVisibleCount-1.
     */
    private int pointPosition = 0;
    /**
     * Incremented once per dismissed front card and passed as the position to CardClickListener.
     */
    private int dismissCount;
    /**
     * Returns the slot after currentIndex, wrapping. With 5 visible cards, currentIndex 4 yields 0
     * and currentIndex 2 yields 3.
     */
    public int getCurrantPosition() {
        return currentIndex < maxVisibleCount - 1 ? currentIndex + 1 : 0;
    }
    public int getmPointPosition() {
        return pointPosition;
    }
    private int slideDirection = 0;// 方向区分 1左2右
    private boolean isDragging = false;
    /**
     * Set in init to four fifths of the screen width. This is how far a card travels off to the
     * left.
     */
    private int slideDistance;// 有效滑动距离
    /**
     * A quarter of slideDistance. For example, a 1080px screen gives 864 for slideDistance and 216
     * for this threshold.
     */
    private int slideThreshold;// 滑动超过此值才消失
    /**
     * Horizontal finger travel computed as downX minus the current x. It is positive when the
     * finger moved left.
     */
    private float dragOffset;
    /**
     * True once showPreviousView has pulled the bottom card on top during the current right swipe.
     */
    private boolean hasPreviousView = false;
    /**
     * Set to 2 by slideBackward. The first shift animation to end after that re-enables sliding
     * and sets it back to 1.
     */
    private int settleState = 1;// 滑动结束标记
    /**
     * Reused rectangle for the front-card hit test, which avoids an allocation on every touch
     * event.
     */
    private Rect hitRect;

    public CardView(Context context) {
        super(context);
        init();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hitRect = new Rect();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Distances are derived from the screen width, not the view width, so they do not change
        // after layout.
        slideDistance = DisplayUtils.getScreenWidth(getContext()) * 4 / 5;
        slideThreshold = slideDistance / 4;
    }

    public void setmCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /**
     * 设置最大可见个数
     *
     * @param maxVisibleCount
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        // Only stores the value. The stack is built to this count on the next setAdapter, but the
        // swipe handlers read it live.
        this.maxVisibleCount = maxVisibleCount;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    /**
     * 设置元素之间的间隔高度
     */
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter must be non-null, because an observer is registered on it directly.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapterPosition = 0;
        // Set so that getCurrantPosition, which refreshViews starts from, returns slot 0.
        currentIndex = maxVisibleCount - 1;
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        // Clears any previous stack before fillViews rebuilds it from slot 0.
        removeAllViews();
        fillViews();
    }

    /**
     * A data change rebinds the existing cached views instead of rebuilding the stack.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Each view is inserted at index 0, so the first one filled, slot 0, ends up on top. Because
     * of that it gets the largest offset and scale. With 5 cards and itemSpace 40, slot 0 gets
     * scaleX 0.94 and translationY 160, while slot 4 gets 0.7 and 0.
     */
    private void fillViews() {
        while (getChildCount() < maxVisibleCount) {
            int cachePointer = adapterPosition % maxVisibleCount;
            // Passes the cached view for this slot as convertView, so a later fill can reuse it.
            View view = adapter.getView(adapterPosition, viewCache.get(cachePointer), this);
            // Listeners are cleared here, and onLayout attaches the click listener to the front
            // card only.
            view.setOnClickListener(null);
            viewCache.put(cachePointer, view);// 缓存view

            // 计算自身child的缩放比例
            int itemPos = Math.min(adapterPosition, maxVisibleCount - 1);
            // Depth ratio: 0 for the bottom slot, approaching 1 for the top slot. It is mapped
            // onto the scaleX range 0.7 to 1.0.
            float pivotXScale = (float) (maxVisibleCount - itemPos - 1) / maxVisibleCount;// [0-1]
            // scaleY does not depend on depth. With 5 cards it is 0.8*0.3+0.7, which is 0.94, and
            // the swipe code reapplies the same value.
            float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            float pivotX = 0.7f + pivotXScale * 0.3f;
            float translationY = itemSpace * (maxVisibleCount - itemPos - 1);
            ViewCompat.setScaleX(view, pivotX);
            ViewCompat.setScaleY(view, pivotY);
            ViewCompat.setTranslationY(view, translationY);
            ViewCompat.setTranslationX(view, 0);
            // Slot 0 is the front card and is opaque. Slot 1 lies beneath it at 0.8, and the rest
            // are 0.6.
            if (adapterPosition == 0) {
                ViewCompat.setAlpha(view, 1.0f);
            } else if (adapterPosition == 1) {
                ViewCompat.setAlpha(view, 0.8f);
            } else {
                ViewCompat.setAlpha(view, 0.6f);
            }

            LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout skips the requestLayout that addView would trigger.
            addViewInLayout(view, 0, layoutParams);
            ((PositionListener) getContext()).onPositionChanged(0);
            // Slots wrap after the last visible index, so adapter positions beyond
            // maxVisibleCount-1 are never requested.
            if (adapterPosition == maxVisibleCount - 1) {
                adapterPosition = 0;
            } else {
                adapterPosition++;
            }
        }
        // The two bottom cards are hidden. This requires at least two children, meaning
        // maxVisibleCount of at least 2.
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(1).setVisibility(View.INVISIBLE);
    }

    /**
     * 设置卡牌的点击事件。非ListView的item。
     *
     * @param cardClickListener
     */
    public void setOnCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public interface CardClickListener {
        void onCardClick(View view, int position);
    }

    /**
     * Under AT_MOST, the size is the largest child plus padding, plus room for the fan. For
     * example, a 300px child with 5 cards and itemSpace 40 gives 300+4*40 = 460. Any other mode
     * takes the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            if (childHeight > height) {
                height = childHeight;
            }
            if (childWidth > width) {
                width = childWidth;
            }

        }
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? (width + getPaddingLeft() + getPaddingRight()) :
                        widthSize,
                heightMode == MeasureSpec.AT_MOST ? (height + getPaddingTop() + getPaddingBottom()
                        + (maxVisibleCount - 1) * itemSpace) : heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final View topCard = getChildAt(getChildCount() - 1);
        // only the top card is clickable
        if (topCard != null) {
            // Only the last child, the front card, receives the click listener. Reinserted cards
            // had theirs cleared.
            topCard.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Intercepts a move once the finger has travelled more than 20px horizontally from the down
     * point. This keeps the card's own click handling for taps, and records which way the swipe
     * goes for onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving left makes the offset positive, which selects direction 1. Moving
                // right selects direction 2.
                dragOffset = downX - x;
                if (dragOffset > 20.0f) {
                    // intercept left swipe drag
                    slideDirection = 1;// "left"
                    return true;
                } else if (dragOffset < -20.0f) {
                    // intercept right swipe drag
                    slideDirection = 2;// "right"
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * The gesture is handled only when the front card is enabled, sliding is allowed and the down
     * point lies in the front card. Otherwise it falls back to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int childCount = getChildCount();
        final View topCard = getChildAt(childCount - 1);// 第5个
        // Second child from the top, the card directly under the front one.
        final View bottomCard = getChildAt(childCount - 2);// 第4个
        if (!topCard.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The rectangle includes the card's translationY, so the hit test follows the fan offset.
        hitRect = computeHitRect(hitRect, topCard);
        if (!hitRect.contains((int) downX, (int) downY) || !canSlide) {
            return super.onTouchEvent(event);
        }
        // 手势处理

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                dragOffset = downX - event.getX();

                isDragging = true;
                switch (slideDirection) {
                    case 1: {
                        // card below becomes fully opaque
                        ViewCompat.setAlpha(bottomCard, 1);
                        // top card offset
                        float offset = -dragOffset;
                        // The front card follows the finger: a 100px drag left gives a
                        // translationX of -100.
                        ViewCompat.setTranslationX(topCard, offset);
                        // A copy of the event marked ACTION_CANCEL goes back through this method.
                        // Since the switch has no cancel case, the copy reaches the default
                        // handling, and the method returns true.
                        MotionEvent e = MotionEvent.obtain(event);
                        // The pointer index is placed in the action's index bits beside
                        // ACTION_CANCEL.
                        e.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                        onTouchEvent(e);
                        return true;
                    }
                    case 2: {
                        // Repeated on every move of a right swipe. The first call inserts the
                        // previous card, and later calls only reposition it.
                        showPreviousView();
                        MotionEvent e = MotionEvent.obtain(event);
                        e.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                        onTouchEvent(e);
                        return true;
                    }
                    default:
                        break;
                }
                // No direction has been set, for example when the move was not intercepted.
                return super.onTouchEvent(event);
            }

            case MotionEvent.ACTION_UP:
                // Release only acts after at least one handled move.
                if (isDragging) {
                    dragOffset = downX - event.getX();
                    isDragging = false;
                    switch (slideDirection) {
                        case 1: {
                            // A left drag past a quarter of slideDistance dismisses the card. A
                            // shorter drag animates it back to x 0.
                            if (dragOffset > slideThreshold) {// 超过临界值就消失
                                slideOutView(topCard);
                                // Moves the stored down point to -1. For a card whose left edge is
                                // at or past zero, the hit test then fails until a new down is
                                // recorded.
                                downX = -1;
                            } else {
                                // settle bottom card
                                ViewCompat.setAlpha(bottomCard, 0.8f);
                                // Same scaleY value that fillViews applies, restored after the
                                // drag.
                                float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
                                ViewCompat.setScaleY(topCard, pivotY);
                                topCard.animate().translationX(0).setListener(null).setDuration(animDuration);
                            }
                            break;
                        }
                        case 2: {
                            // Resetting this lets the next right swipe pull a fresh bottom card.
                            hasPreviousView = false;
                            // A right drag of more than slideThreshold pixels commits the previous
                            // card. A shorter one sends it back off-screen.
                            if (dragOffset < -slideThreshold) {
                                canSlide = false;
                                slideBackward();
                                downX = -1;
                                break;
                            }
                            // removedView is the card now on top, so it slides back out left. At
                            // the end it is detached and returned to the bottom.
                            if (removedView != null) {
                                ViewPropertyAnimator topAnimator = topCard.animate();
                                topAnimator.translationX(-slideDistance).scaleY(1.0f).setListener(null)
                                        .setDuration(animDuration);
                                canSlide = false;
                                topAnimator.setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                removeView(removedView);
                                                restoreRemovedView();
                                            }
                                        });
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 联动上动画效果之后，Bring back removed view into layout
    private void restoreRemovedView() {
        // Puts removedView back at the bottom with the bottom-card styling from fillViews. Sliding
        // is re-enabled only if a child was missing; otherwise canSlide stays false.
        int childCount = getChildCount();
        if (childCount < maxVisibleCount) {
            View view = removedView;
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            ViewCompat.setScaleX(view, 0.7f);
            float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            ViewCompat.setScaleY(view, pivotY);

            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setAlpha(view, 0.6f);
            LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(view, 0, layoutParams);
            canSlide = true;
        }
    }

    private boolean slideBackward() {
        // Runs only with a full stack. Either guard returns without changing any state.
        if (currentIndex < 0)
            return true;
        int childCount = getChildCount();
        if (childCount != maxVisibleCount)
            return true;

        // Slides the recalled card from its dragged offset fully into place on top.
        removedView.animate().translationX(0).setListener(null).setDuration(animDuration);

        // All three counters step back one slot with wrap-around. For example, currentIndex 0
        // becomes maxVisibleCount-1.
        if (currentIndex > 0) {
            currentIndex--;
        } else {
            currentIndex = maxVisibleCount - 1;// {4, 0, 1, 2, 3}
        }
        if (adapterPosition == 0) {
            adapterPosition = maxVisibleCount - 1;
        } else {
            adapterPosition--;
        }

        if (pointPosition > 0) {
            pointPosition--;
        } else {
            pointPosition = maxVisibleCount - 1;
        }
        ((PositionListener) getContext()).onPositionChanged(pointPosition);

        // Pushes every card except the new top one back a level. With 5 cards, each step removes
        // 0.06 from scaleX and itemSpace from translationY.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            // The step size is a fifth of the 0.3 range with 5 cards, matching the spacing
            // fillViews produces.
            float pivotX = ViewCompat.getScaleX(view) - 1.0f / maxVisibleCount * 0.3f;
            float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            ViewCompat.setScaleY(view, pivotY);
            float translationY = ViewCompat.getTranslationY(view) - itemSpace;
            // As in fillViews, the bottom two children stay hidden.
            if (i != 0 && i != 1)
                view.setVisibility(View.VISIBLE);
            else {
                view.setVisibility(View.INVISIBLE);
            }
            // The last child is removedView, which is already animated into the top place above.
            if (i == childCount - 1)
                continue;

            if (childCount == maxVisibleCount || childCount < maxVisibleCount) {
                // The child second from the bottom marks the shift as pending, so a finished
                // animation can restore sliding.
                if (i == 1) {// 从底部数第二个
                    ViewCompat.setAlpha(view, 0.8f);
                    settleState = 2;
                } else {
                    ViewCompat.setAlpha(view, 0.6f);
                }
                view.animate().translationY(translationY).setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Because settleState is shared, the first shift animation to end
                                // re-enables sliding.
                                if (settleState == 2) {
                                    canSlide = true;
                                    settleState = 1;
                                }

                            }
                        }).scaleX(pivotX).setDuration(animDuration);
            }
        }
        return true;
    }

    private void showPreviousView() {
        // Runs only with a full stack, since it relies on child 0 and the top index.
        if (currentIndex < 0)
            return;
        int childCount = getChildCount();
        if (childCount != maxVisibleCount)
            return;

        // On the first move of the swipe, the bottom card is detached and restyled as the front
        // card. It starts one slideDistance off to the left.
        if (!hasPreviousView) {
            hasPreviousView = true;
            // 将被删除的移除，但是还存在一个引用
            View view = getChildAt(0);
            // A reference is still held in removedView, so the card can be reinserted later.
            removeView(view);

            removedView = view;
            // 准备恐怖的平移，从第5层到第1层
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
            // Uses the top-of-stack scale and offset from fillViews. With 5 cards and itemSpace
            // 40, that is scaleX 0.94 and translationY 160.
            float pivotX = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            float translationY = itemSpace * (maxVisibleCount - 1);
            ViewCompat.setScaleX(view, pivotX);
            ViewCompat.setScaleY(view, pivotY);
            ViewCompat.setAlpha(view, 1);
            float offsetX = -slideDistance;
            ViewCompat.setTranslationY(view, translationY);
            ViewCompat.setTranslationX(view, offsetX);

            LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // With one child removed, index maxVisibleCount-1 is the end of the list, so the card
            // is placed on top.
            addViewInLayout(view, maxVisibleCount - 1, layoutParams);
            // dragOffset is negative for a right drag. With slideDistance 864, a 100px drag gives
            // -764, so the card enters as the finger moves.
            ViewCompat.setTranslationX(view, offsetX - dragOffset);
        } else {
            // Later moves only update the horizontal offset of the card already inserted.
            ViewCompat.setTranslationX(removedView, -slideDistance - dragOffset);
        }
    }

    private void reattachView(View view) {
        // Refills to maxVisibleCount with the given view, styled as a bottom card. Each pass also
        // advances adapterPosition cyclically.
        while (getChildCount() < maxVisibleCount) {
            view.setOnClickListener(null);
            ViewCompat.setScaleX(view, 0.7f);
            float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
            ViewCompat.setScaleY(view, pivotY);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setAlpha(view, 0.6f);

            LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(view, 0, layoutParams);

            if (adapterPosition == maxVisibleCount - 1) {
                adapterPosition = 0;
            } else {
                adapterPosition++;
            }
        }
    }

    /**
     * Sends the card off to the left and blocks sliding. When the animation ends, it recycles the
     * card to the bottom and moves each card forward a level, with the front card handled by
     * dismissView. It then advances currentIndex and pointPosition with wrap-around and reports
     * the new position.
     */
    private boolean slideOutView(final View view) {
        ViewPropertyAnimator topAnimator = view.animate();
        topAnimator.translationX(-slideDistance).setListener(null).setDuration(animDuration);

        canSlide = false;
        topAnimator.setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // The card must be detached before reattachView can insert it at the bottom.
                removeView(view);
                reattachView(view);
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    // Mirror of slideBackward: each step adds 0.3/maxVisibleCount to scaleX and
                    // itemSpace to translationY. With 5 cards, 0.88 at 120 becomes 0.94 at 160.
                    float pivotX = ViewCompat.getScaleX(view) + 1.0f / maxVisibleCount * 0.3f;
                    float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
                    ViewCompat.setScaleY(view, pivotY);
                    float translationY = ViewCompat.getTranslationY(view) + itemSpace;
                    if (i == 0 || i == 1)
                        view.setVisibility(View.INVISIBLE);
                    else {
                        view.setVisibility(View.VISIBLE);
                    }
                    // The card that lands on top goes through dismissView, whose end listener
                    // restores sliding.
                    if (i == childCount - 1) {
                        dismissView(view);
                    } else if ((childCount == maxVisibleCount && i != 0) || childCount < maxVisibleCount) {
                        // With a full stack, child 0 is the reinserted card. It keeps the bottom
                        // styling that reattachView set and is not animated.
                        ViewCompat.setAlpha(view, 0.8f);
                        view.animate().translationY(translationY).setInterpolator(new AccelerateInterpolator())
                                .setListener(null).scaleX(pivotX)
                                .setDuration(animDuration);
                    }
                }
                // Both counters wrap to 0 after maxVisibleCount-1.
                if (currentIndex < maxVisibleCount - 1) {
                    currentIndex++;
                } else {
                    currentIndex = 0;
                }
                if (pointPosition < maxVisibleCount - 1) {
                    pointPosition++;
                } else {
                    pointPosition = 0;
                }
                ((PositionListener) getContext()).onPositionChanged(pointPosition);
            }
        });
        return true;
    }

    /**
     * Advances the card that becomes the front one by one level and makes it opaque. Sliding is
     * re-enabled only when its animation ends.
     */
    private void dismissView(View view) {
        // Counts dismissals. The click listener reports this count as the card position.
        dismissCount++;
        float pivotX = ViewCompat.getScaleX(view) + 1.0f / maxVisibleCount * 0.3f;
        float pivotY = (float) (maxVisibleCount - 1) / maxVisibleCount * 0.3f + 0.7f;
        ViewCompat.setScaleY(view, pivotY);
        float translationY = ViewCompat.getTranslationY(view) + itemSpace;
        ViewCompat.setAlpha(view, 1);
        view.animate().translationY(translationY).scaleX(pivotX)
                .setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        canSlide = true;
                    }
                }).setInterpolator(new AccelerateInterpolator());
    }

    public interface PositionListener {
        public void onPositionChanged(int position);
    }

    /**
     * Fills and returns the given rectangle from the view's layout bounds, shifted vertically by
     * translationY. translationX is not included.
     */
    public static Rect computeHitRect(Rect outRect, View view) {
        outRect.left = view.getLeft();
        outRect.right = view.getRight();
        outRect.top = (int) (view.getTop() + ViewCompat.getTranslationY(view));
        outRect.bottom = (int) (view.getBottom() + ViewCompat.getTranslationY(view));
        return outRect;
    }

    /**
     * 刷新页面，不重新创建pager。
     */
    private void refreshViews() {
        // Rebinds each cached view in adapter order, starting from the slot after currentIndex and
        // wrapping. For example, with 5 slots and currentIndex 1, adapter positions 0 through 4 go
        // to slots 2, 3, 4, 0 and 1.
        int size = viewCache.size();
        int forwardPos = getCurrantPosition();
        for (int i = 0; i < size; i++) {
            View cacheView = viewCache.get(forwardPos);
            // The view returned by getView is not added to the layout, so only changes made to the
            // cached view appear on screen.
            adapter.getView(i, cacheView, this).requestLayout();
            if (forwardPos == maxVisibleCount - 1) {
                forwardPos = 0;
            } else {
                forwardPos = forwardPos + 1;
            }
        }
        // After a refresh the reported position is fixed at 2, whatever the current card.
        pointPosition = 2;
        ((PositionListener) getContext()).onPositionChanged(pointPosition);
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // first card click
            Logger.log("View onClick eventinject:" + v);
            // Passes the dismissal count, not an adapter index, as the position.
            if (cardClickListener != null) {
                cardClickListener.onCardClick(v, dismissCount);
            }
        }
    };

}
