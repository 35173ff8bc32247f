/*
 * Holds the two whole-view listener types that BaseHeaderFooterAdapter calls from its own click
 * and long-click handlers. They are given the clicked View rather than a data position.
 */
package com.valsaro.minebex.recyclerview;

import android.view.View;

public class ListenerContracts {
    /**
     * {@link BaseHeaderFooterAdapter}提供的点击监听，当覆盖实现了{@link BaseHeaderFooterAdapter#onClick(View)}后不会回调
     */
    public interface OnViewClickListener {
        void onViewClick(View v);
    }

    /**
     * {@link BaseHeaderFooterAdapter}提供的长按监听，当覆盖实现了{@link BaseHeaderFooterAdapter#onLongClick(View)}后不会回调
     */
    public interface OnViewLongClickListener {
        boolean onViewLongClick(View view);
    }
}
