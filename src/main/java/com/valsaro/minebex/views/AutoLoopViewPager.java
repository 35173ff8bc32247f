/*
 * Shows an adapter's pages in an endless loop. The superclass gets a LoopPagerAdapterWrapper whose
 * raw positions 0 and count+1 are loop pages around the real pages 1..count, and the overrides
 * here translate between raw and real indices. An inner listener maps positions for the outer
 * listener and reports the selection of loop pages itself. When scrolling stops on a loop page, it
 * jumps without animation to the real page that loop page stands for. A posted runnable advances
 * one page every mChangeInterval ms while no finger is down.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valsaro.minebex.utils.Logger;

/**
 * Loop ViewPager. This view will show All View from adapter wire loop
 */
public class AutoLoopViewPager extends ViewPager {

    private static final String TAG = "AutoLoopViewPager";

    private LoopPagerAdapterWrapper mPageAdapterWapper;
    ViewPager.OnPageChangeListener mOuterOnPageChangeListener;
    PagerAdapter mOriginPageAdapter;

    /**
     * Sideways distance in pixels a move must exceed before the parent is told not to intercept;
     * the constructors set it to the square root of the system touch slop, so a slop of 16 gives
     * 4.
     */
    private float mSlopOffset = 5;

    public AutoLoopViewPager(Context context) {
        super(context);
        // Installed through super so the inner listener stays attached; the overridden
        // setOnPageChangeListener only stores an outer listener that the inner one forwards to.
        super.setOnPageChangeListener(mInnerOnPageChangeListener);
        mSlopOffset = (float) Math.sqrt(ViewConfiguration.get(context).getScaledTouchSlop());
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(mInnerOnPageChangeListener);
        mSlopOffset = (float) Math.sqrt(ViewConfiguration.get(context).getScaledTouchSlop());
    }

    private float mDownOriginX = 0;

    boolean touching = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // While touching is true, the auto-advance runnable skips its move, until the finger
            // lifts or the gesture is cancelled.
            touching = true;
            mDownOriginX = ev.getX();
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }

        else {
            Logger.debug(TAG, String.format("%f, %f, offest:%f, slop:%f", ev.getX(), mDownOriginX, Math.abs(ev.getX() - mDownOriginX), mSlopOffset));
            // 不是触摸slop不处理
            if(Math.abs(ev.getX() - mDownOriginX) > mSlopOffset) {
                // Once the finger has moved sideways past mSlopOffset from the down point, the
                // parent, such as a scrolling list, can no longer take the gesture away.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterOnPageChangeListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mPageAdapterWapper = (adapter == null) ? null : new LoopPagerAdapterWrapper(this, adapter);
        super.setAdapter(mPageAdapterWapper);
        // Move to the first real item
        if(adapter != null) {
            if(adapter.getCount() != 0) {
                this.setCurrentItem(0, false);
            }
        }
        mOriginPageAdapter = adapter;
    }

    @Override
    public PagerAdapter getAdapter() {
        return mOriginPageAdapter;
    }

    public PagerAdapter getMyPagerAdapter() {
        return mPageAdapterWapper;
    }

    @Override
    public int getCurrentItem() {
        // Maps raw to real; with 3 real pages, raw 0 gives 2, raw 4 gives 0 and raw 2 gives 1.
        int position = this.getRawCurrentItem();

        if(position == 0) {
            position = mOriginPageAdapter.getCount() - 1;
        }
        else if(position >= mOriginPageAdapter.getCount() + 1) {
            position = 0;
        }
        else {
            position -= 1;
        }

        return position;
    }

    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Shift by one for the leading loop page
        super.setCurrentItem(item + 1, smoothScroll);
    }

    private int getRawCurrentItem() {
        return super.getCurrentItem();
    }

    /**
     * Handle listener action, do modify position if need, then dispatch to
     * OuterOnPageChangeListener
     */
    private ViewPager.OnPageChangeListener mInnerOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mOriginPageAdapter == null) {
                return;
            }

            int last = mOriginPageAdapter.getCount() - 1;

            int raw = position;
            // Same mapping as getCurrentItem; with last = 2, raw 4 (last + 2) reports 0.
            position = raw == 0 ? last : (raw == last + 2 ? 0 : raw - 1);

            if(mOuterOnPageChangeListener != null) {
                mOuterOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if(mOriginPageAdapter == null || mOuterOnPageChangeListener == null) {
                return;
            }

            // Any selection restarts the auto-advance delay, but only when an outer listener is
            // set, because the early return above skips this step otherwise.
            removeCallbacks(mChangePageRunnable);
            postDelayed(mChangePageRunnable, mChangeInterval);


            boolean triggerSelectionNeeded = false;



            if(position == 0) {
                // 如果滑动到space view, 需要手动触发选中事件
                triggerSelectionNeeded = true;

                position = mOriginPageAdapter.getCount() - 1;
            }
            else if(position == mOriginPageAdapter.getCount() + 1) {
                triggerSelectionNeeded = true;
                position = 0;
            }

            if(triggerSelectionNeeded) {

                mOuterOnPageChangeListener.onPageSelected(position);

                // The jump made at idle fires onPageSelected again for the real page, and this
                // flag swallows that one event. With 3 pages, selecting raw 4 reports 0; the jump
                // to raw 1 is then not reported and the flag is cleared.
                alreadyTriggerOnPageSelected = true;
            }
            else {
                if(!alreadyTriggerOnPageSelected) {
                    mOuterOnPageChangeListener.onPageSelected(position - 1);
                }
                alreadyTriggerOnPageSelected = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(mOriginPageAdapter == null) {
                return;
            }


            if(state == ViewPager.SCROLL_STATE_IDLE) {

                // Checked only at idle, so the animation into the loop page finishes before the
                // jump without animation to the real page it stands for.
                int posAfterIdle = getRawCurrentItem();


                if(posAfterIdle == 0) {
                    setCurrentItem(mOriginPageAdapter.getCount() - 1, false);
                }
                else if(posAfterIdle == mOriginPageAdapter.getCount() + 1) {
                    setCurrentItem(0, false);
                }
            }

            if(mOuterOnPageChangeListener != null) {
                mOuterOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    boolean alreadyTriggerOnPageSelected;

    long mChangeInterval = 5000;

    Runnable mChangePageRunnable = new Runnable() {

        @Override
        public void run() {
            if(getAdapter() != null && getAdapter().getCount() > 1 && !touching){
                // Wraps to the first page after the last; real index 2 of 3 goes to 0, which is
                // raw 1.
                int current = (getCurrentItem() + 1) % getAdapter().getCount();
                setCurrentItem(current, true);
            }
            // Reschedules itself on every run, even while touching or with one page, so the loop
            // lasts until stopLoop removes it.
            removeCallbacks(mChangePageRunnable);
            postDelayed(mChangePageRunnable, mChangeInterval);
        }
    };

    public void setChangeInterval(long interval){
        mChangeInterval = interval;
    }

    public void startLoop(){
        // A single page does not start the loop, and the runnable itself skips advancing unless
        // there are at least two pages.
        if(mOriginPageAdapter != null && mOriginPageAdapter.getCount() != 1){
            postDelayed(mChangePageRunnable, mChangeInterval);
        }
    }

    public void stopLoop(){
        removeCallbacks(mChangePageRunnable);
    }
}
