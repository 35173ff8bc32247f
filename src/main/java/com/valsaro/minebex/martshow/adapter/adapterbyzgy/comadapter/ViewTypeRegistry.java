/*
 * Holds the index-to-type map that CommonAdapter fills in getItemViewType.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter;

import android.util.SparseArray;

public final class ViewTypeRegistry {
    SparseArray<Object> types = new SparseArray<>();
}
