/*
 * Keeps DailyTenActivity in step with the pager: on each selected page it shifts the activity's
 * calendar, redraws the header, picks the fragment for that position and shows its title.
 */
package com.valsaro.minebex.module.daily;

import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import java.util.Calendar;

class DailyTenPageListener implements ViewPager.OnPageChangeListener{

    final DailyTenActivity activity;

    DailyTenPageListener(DailyTenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int oldPosition) {
        // The parameter is the newly selected position; it is compared with currentPosition, which
        // still holds the previous page until the last line. The calendar moves one day per call,
        // whatever the distance between the pages.
        if(oldPosition > activity.currentPosition)
            activity.calendar.add(Calendar.DAY_OF_YEAR, -1);
        else if(oldPosition < activity.currentPosition)
            activity.calendar.add(Calendar.DAY_OF_YEAR, 1);

        activity.isFirstPage = oldPosition == 0;

        activity.updatePageState(oldPosition);

        // With four fragments, position 5 maps to fragment 1.
        activity.currentFragment = activity.fragments.get(oldPosition % activity.fragments.size());
        String title = activity.currentFragment.getTopTitle();
        // The current title is kept when the fragment has not loaded one yet.
        if(activity.getSupportActionBar() != null && !TextUtils.isEmpty(title))
            activity.getSupportActionBar().setTitle(title);

        activity.currentPosition = oldPosition;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}
}
