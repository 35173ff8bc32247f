/*
 * Extends a hybrid web view for the live page with two behaviours. During measuring, whenever the
 * offered height is more than a third of the screen below full screen height, the view is forced
 * back to full screen height. Touches inside a list of filter rectangles are dropped before the
 * web content sees them. initFilterRect builds those rectangles from the measured size, and a
 * debug flag can outline them in onDraw.
 */
package com.valsaro.minebex.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class HBLiveWebView extends HBWebView{
    private static final boolean DEBUG = false;
    /**
     * One third of the screen height; a height loss larger than this triggers the override in
     * onMeasure.
     */
    private int mKeyHeight;
    /**
     * Screen height in pixels, captured in init; while it is zero the override is off.
     */
    private int mOriginHeight;

    public HBLiveWebView(Context context) {
        super(context);
    }

    public HBLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBLiveWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }
    
    @Override
    public void init() {
        super.init();
        mOriginHeight = getResources().getDisplayMetrics().heightPixels;
        mKeyHeight = mOriginHeight/3;
        System.out.println("LIVE HBLiveWebView init screenHeight: " + mOriginHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // On a 1920 px screen the threshold is 640, so an offered 1100 (a loss of 820) becomes an
        // exact 1920, while 1500 (a loss of 420) passes through unchanged.
        if( mOriginHeight > 0 && mOriginHeight - height > mKeyHeight){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mOriginHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Rectangles in view coordinates where touches are swallowed; null until initFilterRect runs,
     * and while null nothing is filtered.
     */
    private List<Rect> mFilterRectList;
    
    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        // Returning false makes the View framework drop the event instead of dispatching it.
        if(inFilterRect(event))
            return false;
        return super.onFilterTouchEventForSecurity(event);
    }
    
    private boolean inFilterRect(MotionEvent event){
        if (mFilterRectList != null && mFilterRectList.size() > 0) {
            for (Rect rect : mFilterRectList) {
                // Event coordinates are relative to this view, the same space as the measured-size
                // rectangles; fractions are truncated.
                if (rect.contains((int)event.getX(), (int)event.getY())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (DEBUG)
            testFilterReacts(canvas);
    }
    
    /**
     * 测试拦截区域用
     * @param canvas
     */
    @Deprecated
    private void testFilterReacts(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF4965"));
        paint.setStrokeWidth(AppUtils3.dpToPx(getContext(), 1.0f));
        for (Rect rect : mFilterRectList) {
            canvas.drawRect(rect, paint);
        }
    }
    
    /**
     * 初始化需要特殊处理的拦截区域
     * @param roomType
     */
    public void initFilterRect(int roomType) {
        // 中央的拦截区域
        mFilterRectList = new ArrayList<Rect>();
        // Both rectangles come from the current measured size, so this belongs after layout; with
        // a zero size the centre square ends up at negative coordinates.
        int pcInteractionSize = AppUtils3.dpToPx(getContext(), 50.0f);
        // Centres a 50 dp square: at density 3 and a width of 1080 that is 150 px with a left edge
        // of (1080 - 150) / 2 = 465.
        int l = (getMeasuredWidth() - pcInteractionSize) / 2;
        int t = (getMeasuredHeight() - pcInteractionSize) / 2;
        int r = l +pcInteractionSize;
        int b = t + pcInteractionSize;
        Rect rect = new Rect(l, t, r, b);
        mFilterRectList.add(rect);
        // 底部的拦截区域
        if (roomType == 3) {
            // When roomType is 3, a 55 dp strip along the bottom edge is also blocked, from 124 dp
            // in from the left up to the right edge.
            int buyLayoutWidth = AppUtils3.dpToPx(getContext(), 124.0f);
            int buyLayoutHeight = AppUtils3.dpToPx(getContext(), 55.0f);
            l = buyLayoutWidth;
            t = getMeasuredHeight() - buyLayoutHeight;
            r = getMeasuredWidth();
            b = getMeasuredHeight();
            rect = new Rect(l, t, r, b);
            mFilterRectList.add(rect);
        }
    }
}
