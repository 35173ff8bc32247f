/*
 * Styles a row of dot views owned by the caller. The constructor builds one drawable for the
 * selected dot and one for the others. Once setViewPager has registered the indicator, each page
 * selection walks mDotViews and gives the dot keyed by the selected position mSelectedDot and
 * every other dot mNormalDot.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * Row of dots for a ViewPager: the owner adds one dot view per page to mDotViews, and the dot of
 * the selected page gets mSelectedDot while the others get mNormalDot.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The key is the page index compared with the selected position; this class never adds or
     * removes entries.
     */
    public SparseArray<View> mDotViews = new SparseArray<>();
    public Drawable mSelectedDot;
    public Drawable mNormalDot;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Both drawable instances are shared by every dot that shows them.
        mSelectedDot = createDot(0xFFFF4965);
        mNormalDot = createDot(0xFFE5E5E5);
    }

    private static Drawable createDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(color);
        dot.setCornerRadius(AppUtils3.dpToPx(2.0F));
        return dot;
    }

    public void setViewPager(ViewPager pager) {
        // This only registers for page changes, so the dots keep their current styles until the
        // first page is selected.
        pager.addOnPageChangeListener(this);
    }

    public static void setDotStyle(View dot, Drawable style) {
        dot.setBackground(style);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mDotViews.size(); i++) {
            // Each call restyles every dot, so a dot moves back to mNormalDot as soon as another
            // page is selected.
            setDotStyle(mDotViews.valueAt(i), mDotViews.keyAt(i) == position ? mSelectedDot : mNormalDot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
