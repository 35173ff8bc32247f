/*
 * Decides, on each call, whether the activity tab at pos shows its badge. A yyyyMMdd key from
 * server time is compared with the stored "saved_time". On a new day the badge is shown, today's
 * key is saved and "activity_tab_clicked" is reset to false. On the same day a set flag hides the
 * badge, otherwise it is shown. lastTabIndex, set by the caller, blocks showing and gates hiding.
 */
package com.valsaro.minebex.discovery.util;

import android.content.Context;

import com.valsaro.minebex.discovery.widget.PagerSlidingNumTabStrip;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ActivityTabHelper {

    /**
     * -1 matches no tab, so until the caller sets it, marks may show the badge and clears never
     * hide it.
     */
    public int lastTabIndex = -1;
    public final void updateActivityTabState(Context context, PagerSlidingNumTabStrip tabStrip, int pos) {
        long savedTime = PreferenceUtils.getLong2(context, "saved_time");
        long curTime = formatDateKey(TimeUtils.getServerTimeMillis());
        if (savedTime < curTime) { //跨天
            markTabSelected(tabStrip, pos);
            PreferenceUtils.putLong(context, "saved_time", curTime);
            PreferenceUtils.putBoolean(context, "activity_tab_clicked", false);
        } else {//同一天
            boolean hasClickActivity = PreferenceUtils.getBoolean2(context, "activity_tab_clicked");
            if (hasClickActivity) {
                clearTabSelected(tabStrip, pos);
            } else {
                markTabSelected(tabStrip, pos);
            }
        }
    }

    private void markTabSelected(PagerSlidingNumTabStrip pagerSlidingNumTabStrip, int pos) {
        if (pos < 0) {
            return;
        }
        // Shows the badge only when pos differs from lastTabIndex and the badge is not already
        // visible.
        if (lastTabIndex != pos && !pagerSlidingNumTabStrip.isBadgeShown(pos)) {
            pagerSlidingNumTabStrip.setBadgeVisible(pos, true);
        }
    }

    private void clearTabSelected(PagerSlidingNumTabStrip pagerSlidingNumTabStrip, int pos) {
        if (pos < 0) {
            return;
        }
        if (lastTabIndex == pos && pagerSlidingNumTabStrip.isBadgeShown(pos)) {
            pagerSlidingNumTabStrip.setBadgeVisible(pos, false);
        }
    }

    /**
     * Formats millis as a yyyyMMdd number in the default time zone, so a later day compares as a
     * larger long with <.
     */
    private static long formatDateKey(long timeStamp) {
        long dateKey = Long.parseLong(new SimpleDateFormat(
                "yyyyMMdd").format(new Date(timeStamp)));
        return dateKey;
    }
}
