/*
 * Contract for a host that exposes its RecyclerView and can scroll it to the top.
 */
package com.valsaro.minebex.forum;

import androidx.recyclerview.widget.RecyclerView;

public interface ForumListHost {

    RecyclerView getRecyclerView();

    void scrollToTop();

    boolean isAtTop();
}
