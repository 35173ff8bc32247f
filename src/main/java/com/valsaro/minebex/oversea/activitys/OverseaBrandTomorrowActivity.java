/*
 * Reuses OverseaBrandActivity's refresh and paging, but sets the inherited mCat field to
 * "tomorrow" before each one.
 */
package com.valsaro.minebex.oversea.activitys;

import com.valsaro.android.nuwa.Hack;

public class OverseaBrandTomorrowActivity extends OverseaBrandActivity {
	public OverseaBrandTomorrowActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onRefresh() {
		// Set before delegating, so the value is in place whenever the parent's onRefresh runs.
		mCat = "tomorrow";
		super.onRefresh();
	}
	
	@Override
	protected void onMore() {
		mCat = "tomorrow";
		super.onMore();
	}
}
