package com.valsaro.minebex.views;

import android.view.View;

/**
 * Told which item view of a {@link LineWrapLayout} was clicked; its tag holds the item's index.
 */
public interface ItemClickListener {
    void onClick(View v);
}
