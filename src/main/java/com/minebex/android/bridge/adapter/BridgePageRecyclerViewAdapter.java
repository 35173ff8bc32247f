/*
 * Abstract paging adapter over RecyclerListAdapter, constructed from a Context or a Fragment
 * together with a raw List.
 */
package com.minebex.android.bridge.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.List;

/**
 * 基础Adapter
 *
 */

public abstract class BridgePageRecyclerViewAdapter<T> extends RecyclerListAdapter<T> {

	public BridgePageRecyclerViewAdapter(Context context, List list) {
		super(context, list);
	}

	public BridgePageRecyclerViewAdapter(Fragment fragment, List list) {
		super(fragment, list);
	}

    public void setSupportImageLoaderAutoPause(boolean supportImageLoaderAutoPause) {
    }

    /**
     * Gives subclasses a load-more helper type under this adapter's name; it adds nothing to
     * AutoLoadMoreListView.OnLoadMoreHelper.
     */
    public abstract static class OnLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {

    }

}
