package com.valsaro.minebex.member.card.utils;

import android.content.Context;
import android.widget.ListView;

import java.util.Collection;

/**
 * 卡片页的列表、网络与 url 工具，实现同 CardUtils
 */
public final class NetworkUtil {

    public static final class ListHelper {

        public static void resetScroll(final ListView listView) {
            CardUtils.ListScroller.scrollToTop(listView);
        }
    }

    public static final class NetworkStateChecker {

        public static boolean isNetworkAvailable(final Context context) {
            return CardUtils.ConnectionUtils.isConnected(context);
        }
    }

    public static final class UrlUtils {

        public static String buildUrl(final String url, final String param) {
            return CardUtils.UrlParamUtils.appendParam(url, param);
        }
    }

    public static final class ListUtils {

        public static int count(Collection<?> c) {
            return CardUtils.CollectionUtils.sizeOf(c);
        }
    }

    public static final class CollectionUtils {

        public static boolean isEmpty(Collection<?> collection) {
            return CardUtils.CollectionUtils.isEmpty(collection);
        }
    }
}
