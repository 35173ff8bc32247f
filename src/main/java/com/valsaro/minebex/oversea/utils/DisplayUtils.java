package com.valsaro.minebex.oversea.utils;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.Calendar;

/**
 * Screen sizes, dp conversion, list footers, day checks and pager fragment tags for the oversea
 * screens.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    /** Adds footer once to the list inside listView, spanning its width. */
    public static void addFooter(PullToRefreshListView listView, View footer, Context context) {
        ListView list = listView.getRefreshableView();
        if (footer.getParent() == null) {
            footer.setLayoutParams(new android.widget.AbsListView.LayoutParams(getScreenWidth(context), -2));
            list.addFooterView(footer, null, false);
        }
    }

    /** Whether the time in seconds falls on the current calendar day. */
    public static boolean isToday(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /** The tag FragmentPagerAdapter gives the fragment with this id in the pager. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
