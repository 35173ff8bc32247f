/*
 * Static helpers for card screens. ListScroller scrolls a ListView back to its top,
 * ConnectionUtils reports connectivity from the entries NetworkUtils returns, UrlParamUtils
 * appends one query parameter to a URL, and CollectionUtils gives null-safe size and emptiness
 * checks.
 */
package com.valsaro.minebex.member.card.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Collection;

public final class CardUtils {

	/**
	 * 用于处理ListView滚动到顶部的问题.
	 *
	 */
	public static final class ListScroller {

		public static void scrollToTop(final ListView listView) {
			if(listView != null) {
				// Dispatching a cancel event first ends any touch in progress so it does not fight
				// the scroll. The event is recycled after it is dispatched.
				MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
				listView.dispatchTouchEvent(cancelEvent);
				cancelEvent.recycle();
				int pos = listView.getFirstVisiblePosition();
				// A list scrolled far down jumps to row 4 first, so the smooth scroll covers at
				// most four rows. For example, if the first visible row is 120, the list jumps to
				// 4 and then scrolls smoothly to 0.
				if(pos > 4) {
					listView.setSelection(4);
				}
				// The smooth scroll is posted so that it runs after the list has laid out the new
				// selection.
				listView.post(new Runnable() {
					
					@Override
					public void run() {
						listView.smoothScrollToPosition(0);						
					}
				});
			};
		}
	}

	public static final class ConnectionUtils {

		public static boolean isConnected(final Context context) {
			final NetworkInfo[] networkInfos = NetworkUtils.getAllNetworkInfo(context);
			// A null array means the manager was unavailable or the call threw, and this is
			// reported as connected. An empty array returns false.
			if(networkInfos != null){
				for(NetworkInfo networkInfo : networkInfos) {
					if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
						return true;
					}
				}
				return false;
			}else{
				return true;
			}
		}
	}

	public static final class UrlParamUtils {

		public static String appendParam(final String url, final String param) {
			String result = url;
			// Example: "a" with "y=2" gives "a?y=2", and "a?x=1" gives "a?x=1&y=2". The URL is
			// returned unchanged if either argument is empty or the URL already contains param.
			if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param) && !url.contains(param)){
				if(url.indexOf("?") < 0) {
					result += "?";
				} else {
					result += "&";
				}
				result += param;
			}
			return result;
		}
	}

	public static final class CollectionUtils {
		
		public static int sizeOf(Collection<?> c) {
			return isEmpty(c) ? 0 : c.size();
		}

		public static boolean isEmpty(Collection<?> collection) {
			return collection == null || collection.size() == 0;
		}
	}
}
