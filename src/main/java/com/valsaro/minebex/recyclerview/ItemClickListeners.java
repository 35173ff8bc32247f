package com.valsaro.minebex.recyclerview;

import android.view.View;

/**
 * View-level item listeners: they get the clicked item view, not its position.
 */
public class ItemClickListeners {

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    public interface OnItemLongClickListener {
        /** @return true when the long click is consumed */
        boolean onItemLongClick(View v);
    }
}
