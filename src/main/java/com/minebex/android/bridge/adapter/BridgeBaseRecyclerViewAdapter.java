/*
 * Abstract RecyclerView adapter based on HeaderFooterAdapter, built from either a Context or a
 * Fragment plus the item list; each constructor hands both arguments to the matching parent
 * constructor.
 */
package com.minebex.android.bridge.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * 基础RecycleViewAdapter
 *
 */

public abstract class BridgeBaseRecyclerViewAdapter<T> extends HeaderFooterAdapter<T> {

    public BridgeBaseRecyclerViewAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public BridgeBaseRecyclerViewAdapter(Fragment fragment, List<T> list) {
        super(fragment, list);
    }
}
