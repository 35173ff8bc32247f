/*
 * Caches child views per parent in a SparseArray kept as the parent's plain tag, so each id goes
 * through findViewById only once. That tag must hold nothing else. A missing id stores null and is
 * searched again next time.
 */
package com.valsaro.minebex.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View parentView, int viewId) {
		SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<>();
			parentView.setTag(viewHolder);
		}
		View childView = viewHolder.get(viewId);
		if (childView == null) {
			childView = parentView.findViewById(viewId);
			viewHolder.put(viewId, childView);
		}
		return (T) childView;
	}
}
