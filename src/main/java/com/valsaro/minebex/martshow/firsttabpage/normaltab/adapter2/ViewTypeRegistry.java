/*
 * Hands out type indices 0, 1, 2 in first-seen order, and keys compare by identity, so "a", "b",
 * "a" give 0, 1, 0.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2;

import android.util.SparseArray;

public class ViewTypeRegistry{

	private SparseArray<Object> types = new SparseArray<>();

	public int getOrAddIndex(Object viewType) {

		int index = types.indexOfValue(viewType);

		if(index == -1) {
			index = types.size();
			types.put(index, viewType);
		}

		return index;
	}
}
