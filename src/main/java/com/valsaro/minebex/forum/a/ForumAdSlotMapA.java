/*
 * Maps three integer ad slot ids to ad slot name strings in a static SparseArrayCompat filled once
 * when the class loads.
 */
package com.valsaro.minebex.forum.a;

import androidx.collection.SparseArrayCompat;

public class ForumAdSlotMapA {

	public static SparseArrayCompat<String> slotNames = new SparseArrayCompat<String>();

	static {
		slotNames.put(225, "activity_top_ads");
		slotNames.put(233, "bb_forum_mine_bottom_ads");
		slotNames.put(232, "bb_forum_home_top_ads");
	}
}
