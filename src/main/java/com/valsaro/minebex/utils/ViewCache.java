/*
 * Caches child-view lookups in a SparseArray stored as the parent's tag, so repeated finds under
 * the same parent skip findViewById.
 */
package com.valsaro.minebex.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * findViewCached 实现 view 的缓存
 *
 */
public final class ViewCache {

    /**
     * 查找 view 并缓存
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View parent, int viewId) {
        // The parent's tag must be unused or already be this cache. Any other tag object causes a
        // ClassCastException.
        SparseArray<View> cacher = (SparseArray<View>) parent.getTag();
        if (cacher == null) {
            cacher = new SparseArray<>();
            parent.setTag(cacher);
        }
        View child = cacher.get(viewId);
        // A view that is not found is stored as null, which counts as uncached, so it is looked up
        // again on the next call.
        if (child == null) {
            child = parent.findViewById(viewId);
            cacher.put(viewId, child);
        }
        return (T) child;
    }

}
