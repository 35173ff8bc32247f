/*
 * Sends click statistics to Umeng through MobclickAgent.onEvent, always with the application
 * context from AppHelper, so callers need no Context. Methods that take a label forward it as the
 * event label. The others send either no label or a fixed Chinese label. Event ids fall under two
 * prefixes, kMartGroup and kLimitTuan.
 */
package com.valsaro.minebex.tuan.support;

import com.valsaro.minebex.AppHelper;
import com.umeng.analytics.MobclickAgent;

public class TuanEventTracker {

	public static void trackBottomBarClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupBottomBarClick", label);
	}

	public static void trackReceivePocketmoneyClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupReceivePocketmoneyClick");
	}

	public static void trackDailyWelfareProductClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupDailyWelfareProductClick", label);
	}

	public static void trackEventClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupEventClick", label);
	}

	public static void trackFulisheProductClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupFulisheProductClick", label);
	}

	public static void trackNextProductClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupNextProductClick", label);
	}

	public static void trackNextSetRemindClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupNextSetRemindClick");
	}

	public static void trackNextCancelRemindClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupNextCancelRemindClick");
	}

	public static void trackMyremindProductClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kMartGroupMyremindProductClick", label);
	}

	public static void trackRuleClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(), "kLimitTuanRuleClick",
				"规则说明");
	}

	public static void trackPintuanClick(String label) {
		MobclickAgent.onEvent(AppHelper.getApplication(),
				"kLimitTuanPintuanClicks", label);
	}

	public static void trackMoreClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(),
				"kLimitTuanMoreClick", "更多优惠");
	}

	public static void trackMyPintuanClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(),
				"kLimitTuanMypintuanClicks", "我的拼团");
	}

	/**
	 * The label gets a suffix chosen by isSet, so one event id covers both actions. For example,
	 * label "A" becomes "A-设置提醒" when setting and "A-取消提醒" when cancelling. A null label gives the
	 * text "null" followed by the suffix.
	 */
	public static void trackSetReminderClick(String label, boolean isSet) {
		if (isSet) {
			label = label + "-设置提醒";
		} else {
			label = label + "-取消提醒";
		}

		MobclickAgent.onEvent(AppHelper.getApplication(),
				"kLimitTuanSetreminderClick", label);
	}

	public static void trackMyReminderClick() {
		MobclickAgent.onEvent(AppHelper.getApplication(),
				"kLimitTuanMyreminderClick", "我的提醒");
	}
}
