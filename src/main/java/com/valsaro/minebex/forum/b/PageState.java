/*
 * Holds paging state for a list: an offset, a total, a refreshing flag and a has-more flag. Each
 * constructor fills offset and total from its int arguments and sets one of the two flags.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

public class PageState {

	public int offset;
	
	public boolean refreshing;

	public boolean hasMore;

	public int total;

	public PageState(boolean hasMore, int total, int offset) {
		this.hasMore = hasMore;
		this.offset = total;
		this.total = offset;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public PageState(int total, boolean hasMore, int offset) {
		this.offset = total;
		this.refreshing = hasMore;
		this.total = offset;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
