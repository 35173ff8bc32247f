package com.valsaro.minebex.martshow.firstpage.base;

import android.util.SparseArray;

/**
 * Get or register a view type.
 * Stable indices, meaning the same type will always result in the same number, no matter how often this is called.
 * The indices are needed because the adapters getItemViewType method needs ints not class types.
 */
public class ViewTypeRegistry {

    private SparseArray<Object> typeMap = new SparseArray<>();

    /**
     * Find or add a type and return the position on success (>=0).
     */
    public int getTypeIndex(Object viewTypeClassOrInstance) {
        // SparseArray compares values with ==, so Integer keys match only as cached small values
        // such as 0 to 7.
        int index = typeMap.indexOfValue(viewTypeClassOrInstance);

        if (index == -1) {
            // The keys here are always 0 to size-1, so size is the next free index.
            index = typeMap.size();
            typeMap.put(index, viewTypeClassOrInstance);
        }

        return index;
    }
}
