/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the list view of Weex lists. */
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class WXRecyclerView extends RecyclerView {
    public WXRecyclerView(Context context) {
        super(context);
    }
}
