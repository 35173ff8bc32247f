/*
 * Fetches forum promotions from the server and caches them as JSON in preferences. It shows one
 * promotion at a time in a popup near the top-right of the activity. update() is the entry point:
 * it requests the list when the cache is missing or at least 600 s old, and otherwise tries to
 * show the next promotion. A successful response merges into the cache, then tries to show one.
 * Showing marks the promotion as shown and records the show time. It then posts a task that opens
 * the popup after 2000 ms, which in turn posts a dismiss 5000 ms later.
 */
package com.valsaro.minebex.forum.promotion;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.utils.BridgeTimeUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PromotionNotifier {

	/**
	 * A weak reference, so this object does not keep the activity alive. Every use first checks
	 * that the activity still exists.
	 */
	private WeakReference<Activity> activityRef;
	
	/**
	 * Runs the delayed show and dismiss tasks.
	 */
	private Handler handler = new Handler();

	private PopupWindow popupWindow;
	private TextView contentView;

	private ForumPromotionsRequest promotionsRequest;
	
	/**
	 * Null until something is loaded or fetched; needsRequest treats null as needing a request.
	 */
	private PromotionCache cache;
	
	public PromotionNotifier(Activity act) {
		activityRef = new WeakReference<Activity>(act);
		LayoutInflater layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.view_pop, null, false);
		contentView = (TextView) layout.findViewById(R.id.tv_pop_content);
		// Caps the text width at the screen width minus 60 dp.
		contentView.setMaxWidth(BridgeCommonUtils.getScreenWidth(act) - DisplayUtils.dip2px(act, 60));
		// The final true makes the popup focusable; touch-modal is then turned off below.
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		setPopupTouchModal(popupWindow, false);
		loadCache();
	}
	
	public void update() {
		if (needsRequest()) {
			requestPromotions();
		} else {
			showNextPromotion();
		}
	}
	
	/**
	 * Only the first entry in the cache's sorted order that is not yet shown and whose start time
	 * has passed is shown.
	 */
	private void showNextPromotion() {
		if (canShowPromotion()) {
			for (ForumPromotionModel activity : cache.activities) {
				if (!activity.isShow 
						&& activity.mStartTime <= currentTimeSeconds()) {
					showPromotion(activity);
					break;
				}
			}
		}
	}
	
	private void showPromotion(final ForumPromotionModel promotion) {
		// If a popup is already up, nothing is marked or logged.
		if (popupWindow.isShowing()) return;
		final Activity act = activityRef.get();
		if (act == null) return;
		
		contentView.setText(promotion.mMessage);
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ForumIntentHelper.openUrl(act,promotion.mTargetUrl);
				Map<String, String> eventMap = new HashMap<>();
				eventMap.put("type", "click");
				eventMap.put("id", promotion.mId);
				BridgeMineBexAnalyzer.getInstance().onClick(act, "社区首页-活动投放通知", eventMap);
			}
		});
		
		// The shown flag and last show time are saved before the popup appears. This starts the
		// 600 s wait in canShowPromotion even if the activity finishes before the delayed show.
		promotion.isShow = true;
		cache.lastShowTime = currentTimeSeconds();
		saveCache();
		
		popupWindow.setAnimationStyle(R.style.tip_pop_anim_style);
		
		// Only one delayed show is ever pending; a newer one replaces it.
		handler.removeCallbacks(showPopupTask);
		handler.postDelayed(showPopupTask, 2000);
		
		Map<String, String> eventMap = new HashMap<>();
		eventMap.put("type", "show");
		eventMap.put("id", promotion.mId);
		BridgeMineBexAnalyzer.getInstance().onClick(act, "社区首页-活动投放通知", eventMap);
	}
	
	private Runnable showPopupTask = new Runnable() {
		
		@Override
		public void run() {
			Activity act = activityRef.get();
			if (act == null || act.isFinishing()) return;
			
			// Placed at the screen's right edge minus the popup width, 254 px from the top.
			popupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.NO_GRAVITY, 
					BridgeCommonUtils.getScreenWidth(act) - popupWindow.getWidth(), 254);
			handler.removeCallbacks(dismissPopupTask);
			handler.postDelayed(dismissPopupTask, 5000);
		}
	};
	
	private Runnable dismissPopupTask = new Runnable() {
		
		@Override
		public void run() {
			Activity act = activityRef.get();
			if (act == null || act.isFinishing()) return;
			
			popupWindow.dismiss();
		}
	};
	
	private BridgeApiRequestListener<ForumPromotionsReqResult> requestListener = 
			new ModelRequestListener() {
		
		@Override
		public void handleSuccess(BridgeBaseModel model) {
			handleResponse((ForumPromotionsReqResult) model);
		}
		
		// Merges the response first, so showNextPromotion sees the updated cache.
		public void handleResponse(ForumPromotionsReqResult result) {
			handleResult(result);
			showNextPromotion();
		}
	};
	
	private void handleResult(ForumPromotionsReqResult result) {
		// An empty or null list wipes the cache in memory and in preferences, so the next update
		// requests again.
		if (result.mPromotions == null || result.mPromotions.isEmpty()) {
			clearCache();
			return;
		}
		
		if (cache == null) {
			cache = new PromotionCache();
			cache.activities = new ArrayList<>();
		}
		cache.lastReqTime = currentTimeSeconds();
		for (ForumPromotionModel activity : result.mPromotions) {
			// Matching relies on ForumPromotionModel's equals. A shown entry is replaced by the
			// server copy only if its start time changed; an unshown entry only if its end time
			// changed.
			if (cache.activities.contains(activity)) {
				int oldIdx = cache.activities.indexOf(activity);
				ForumPromotionModel old = cache.activities.get(oldIdx);
				if (old.isShow) {
					if (old.mStartTime != activity.mStartTime) 
						cache.activities.set(oldIdx, activity);
				} else {
					if (old.mEndTime != activity.mEndTime)
						cache.activities.set(oldIdx, activity);
				}
			} else {
				cache.activities.add(activity);
			}
		}
		// Removes cached promotions that the server no longer returns.
		for (Iterator<ForumPromotionModel> itor = cache.activities.iterator(); itor.hasNext();) {
			ForumPromotionModel activity = itor.next();
			if (!result.mPromotions.contains(activity)) {
				itor.remove();
			}
		}
		// Sorted by ForumPromotionModel's natural order, which sets which entry showNextPromotion
		// tries first.
		Collections.sort(cache.activities);
		trimExpired();
		saveCache();
	}
	
	private void trimExpired() {
		if (cache != null && !cache.activities.isEmpty()) {
			for (Iterator<ForumPromotionModel> itor = cache.activities.iterator(); itor.hasNext();) {
				ForumPromotionModel promotion = itor.next();
				// An entry is removed once its end time is earlier than the current server second.
				if (promotion.mEndTime < currentTimeSeconds()) {
					itor.remove();
				}
			}
		}
		saveCache();
	}
	
	private boolean canShowPromotion() {
		// Example: last show at 1000 s and now at 1500 s gives 500 < 600, so nothing is shown
		// until 1600 s.
		trimExpired();
		return cache != null 
				&& cache.activities != null 
				&& !cache.activities.isEmpty()
				&& currentTimeSeconds() - cache.lastShowTime >= 600;
	}
	
	private boolean needsRequest() {
		return cache == null 
				|| (currentTimeSeconds() - cache.lastReqTime) >= 600; 
	}
	
	private void requestPromotions() {
		// A new request is sent only when none exists or the previous one has finished, so at most
		// one is in flight.
		if (promotionsRequest == null || promotionsRequest.isFinish()) {
			Activity act = activityRef.get();
			if (act == null) return;
			promotionsRequest = new ForumPromotionsRequest();
			promotionsRequest.setRequestListener(requestListener);
			BridgeRequestManager.addRequest(act, promotionsRequest);
		}
	}
	
	private long currentTimeSeconds() {
		// Server time in whole seconds; for example 1,700,000,123,456 ms becomes 1,700,000,123.
		return BridgeTimeUtils.getServerTimeMillis() / 1000;
	}
	
	private void clearCache() {
		cache = null;
		ForumPreferenceUtils.remove2(BridgeCommonUtils.getContext(), "forum_promotion_notify_cache");
	}
	
	private void saveCache() {
		if (cache != null) 
			ForumPreferenceUtils.putString(BridgeCommonUtils.getContext(), "forum_promotion_notify_cache", BridgeJsonUtil.toJson(cache));
	}
	
	private void loadCache() {
		String jsonCache = ForumPreferenceUtils.getStringAndMigrate(BridgeCommonUtils.getContext(), "forum_promotion_notify_cache", "");
		// Whatever this yields, including null, becomes the cache.
		cache = BridgeJsonUtil.fromJson(jsonCache, PromotionCache.class);
	}
	
	
	/**
	 * Serialized with Gson under the keys shown; both times are in server seconds.
	 */
	private class PromotionCache {
		@Expose
		@SerializedName("last_show_time")
		long lastShowTime;
		
		@Expose
		@SerializedName("last_req_time")
		long lastReqTime;
		
		@Expose
		@SerializedName("activitys")
		public List<ForumPromotionModel> activities;
	}
	
	/**
     * 通过反射调用PopupWindow的setTouchModal
     * @param touchModal  是否为触摸模态
     */
    public static void setPopupTouchModal(PopupWindow popupWindow,
            boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        try {
            // setTouchModal is looked up by reflection. Any failure is printed and ignored, and
            // the popup keeps its default behaviour.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
