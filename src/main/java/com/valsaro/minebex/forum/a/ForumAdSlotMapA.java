package com.valsaro.minebex.forum.a;

import android.support.v4.e.k;

/**
 * Filled by the static block below when the class loads; ForumAdsAction returns this same
 * instance.
 */
public class ForumAdSlotMapA {

	public static k<String> slotNames = new k<String>();

	static {
		slotNames.b(225, "activity_top_ads");
		slotNames.b(233, "bb_forum_mine_bottom_ads");
		slotNames.b(232, "bb_forum_home_top_ads");
	}
}
