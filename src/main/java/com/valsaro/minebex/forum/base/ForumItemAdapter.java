/*
 * Base recycler adapter for forum lists that holds an optional item-click callback. Its inner
 * ItemClickListener is built with a fixed position. On click, it reads the item at that position
 * from mData and passes the position, the item and the clicked view to the callback. When no
 * callback was given, a click does nothing.
 */
package com.valsaro.minebex.forum.base;

import android.app.Activity;
import android.view.View;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public abstract class ForumItemAdapter<T> extends BridgePageRecyclerViewAdapter<T> {

    protected ItemClickCallback<T> listener;

    public ForumItemAdapter(Activity context, List<T> data, ItemClickCallback<T> listener) {
        super(context, data);
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface ItemClickCallback<T> {
        public void onItemClick(int position, T item, View view);
    }

    /**
     * Inner, non-static class, so it reads the outer adapter's listener and mData when the click
     * happens, not when it is created.
     */
    public class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The item is looked up at click time, so it reflects what mData holds at that
                // position then, not when the listener was attached.
                listener.onItemClick(position, mData.get(position), v);
            }
        }
    }
}
