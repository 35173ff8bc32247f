package com.valsaro.minebex.forum.a;

import android.support.v4.e.k;

public class ForumAdSlotMapB {

	/**
	 * Filled by the static block below when the class loads; PimpYuerbaoAdsAction returns this
	 * same instance.
	 */
	public static k<String> slotNames = new k<String>();

	static {
		slotNames.b(203, "yeb_index_bottom_ads");
		slotNames.b(204, "wiki_detail_ads");
		slotNames.b(209, "today_recommend_ads");
		slotNames.b(210, "hot_post_ads");
	}
}
