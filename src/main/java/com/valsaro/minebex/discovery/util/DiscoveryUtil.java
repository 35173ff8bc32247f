/*
 * Static helpers for the discovery pages: color parsing with a fallback, relative-time and
 * capped-count labels, click tracking through EventTracker, and an empty one-pixel spacer view.
 */
package com.valsaro.minebex.discovery.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;

import java.util.HashMap;
import java.util.Map;

public final class DiscoveryUtil {
    public static int parseColorOr(String color, int or) {
        if (!TextUtils.isEmpty(color)) {
            // Accepts bare hex such as "ff0000" by prepending '#'. A string Color.parseColor
            // rejects falls through to or, as does null or empty.
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return or;
    }

    public static String formatTimeAgo(long targetTime) {
        // targetTime must be epoch seconds, since now is converted to seconds. A future time gives
        // a negative duration and reads as 1分钟前.
        long now = System.currentTimeMillis() / 1000L;
        long duration = now - targetTime;
        if (duration < 3600) {
            int minutes = (int) (duration / 60);
            return (minutes <= 0 ? 1 : minutes) + "分钟前";
        }
        // Example: duration 7200 gives 2小时前, and 90000 gives 1天前.
        if (duration < 24 * 3600) {
            return (int) (duration / 3600) + "小时前";
        }
        return (int) (duration / (24 * 3600)) + "天前";
    }

    public static void trackMomentClick(DiscoveryMoment moment, String source, int position, Map ut) {
        Map<String, Object> track = new HashMap<>();
        track.put("type", moment.mDetailType);
        track.put("region", source);
        track.put("moment_id", moment.mMomentId);
        track.put("brand_id", moment.mBrandInfo.mBrandId);
        track.put("position", position);
        // Caller entries go in last, so they overwrite the fixed keys on a clash.
        if (ut != null) {
            track.putAll(ut);
        }
        EventTracker.getInstance().track(null, "上新频道_关注tab_moment_点击", track);
    }

    public static String formatCount(int count, int countMax) {
        // Example: count 99 with countMax 99 gives the ellipsis, so the cap itself is never
        // printed.
        return count < countMax ? String.valueOf(count) : "···";
    }

    public static void trackBuyTripleItemClick(String moduleName, DiscoveryBuyTripleItem item, int position, String pageTrackData) {
        // analyseId is called on the item before its track data is read.
        item.analyseId();
        trackFeedItemClick(moduleName, item.analyseIdTrackData(), position, pageTrackData);
    }

    public static void trackFeedItemClick(String moduleName, String itemTrackData, int position, String pageTrackData) {
        Map<String, Object> track = new HashMap<>();
        track.put("position", position);
        track.put("tab", moduleName);
        track.put("page_track_data", pageTrackData);
        track.put("item_track_data", itemTrackData);
        EventTracker.getInstance().track(null, "feed流_内容点击", track);
    }

    public static View createSpacer(Context context) {
        LinearLayout renderingRoot = new LinearLayout(context);
        renderingRoot.setOrientation(LinearLayout.VERTICAL);
        // Full width and 1 pixel tall, and the layout has no children.
        LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        renderingRoot.setLayoutParams(emptyLp);
        return renderingRoot;
    }
}
