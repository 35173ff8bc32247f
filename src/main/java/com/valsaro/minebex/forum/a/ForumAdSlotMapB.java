/*
 * Maps four integer ad slot ids to ad slot name strings in a public static SparseArrayCompat
 * filled once when the class loads. SparseArrayCompat.get returns null for an id not listed.
 */
package com.valsaro.minebex.forum.a;

import androidx.collection.SparseArrayCompat;

public class ForumAdSlotMapB {

	public static SparseArrayCompat<String> slotNames = new SparseArrayCompat<String>();

	static {
		slotNames.put(203, "yeb_index_bottom_ads");
		slotNames.put(204, "wiki_detail_ads");
		slotNames.put(209, "today_recommend_ads");
		slotNames.put(210, "hot_post_ads");
	}
}
