/*
 * Caches child lookups in a SparseArray kept as the accessor view's tag, so later findView calls
 * for the same id skip findViewById.
 */
package com.valsaro.minebex.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Helper view find
 */
public class ViewFinder {

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static <T extends View> T findView(final View accessor, int id) {
        // Expects the tag to be unset or already this cache, since any other tag object fails this
        // cast.
        SparseArray<View> views = (SparseArray<View>) accessor.getTag();
        if (views == null) {
            views = new SparseArray<>();
            accessor.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = accessor.findViewById(id);
            // A missing id stores null, so the next call searches for it again.
            views.put(id, view);
        }
        return (T) view;
    }
}
