/*
 * Pager adapter whose page count is a plain field, set in the constructor and changeable through
 * setCount; isViewFromObject returns false for every view.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;

public class CountPagerAdapter extends PagerAdapter {
    private int count;

    public CountPagerAdapter(int count) {
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return false;
    }
}
