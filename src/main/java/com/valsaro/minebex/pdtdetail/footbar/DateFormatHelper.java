/*
 * Formats an item's begin time for the foot bar, returning an empty string when no item is given.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatHelper {

    public static String formatBeginTime(ItemDetail itemDetail) {
        if (itemDetail == null) {
            return "";
        }
        final long currentTime = TimeUtils.elapsedSince(0);

        // The begin time is held in seconds, hence the multiply by 1000 to get the milliseconds
        // Date expects; the same-day and two-days-later checks choose among the formatting
        // branches.
        if (TimeUtils.isSameDay(itemDetail.mBeginTime, currentTime)) {
            return formatDate(itemDetail.mBeginTime * 1000l, "");
        } else if (TimeUtils.isOnOrAfterTwoDaysLater(itemDetail.mBeginTime, currentTime)) {
            return formatDate(itemDetail.mBeginTime * 1000l, "");
        } else {
            return formatDate(itemDetail.mBeginTime * 1000l, "");
        }

    }

    private static String formatDate(long time, String format)  {
        return new SimpleDateFormat(format).format(new Date(time));
    }
}
