/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the view holder of a list cell: the cell component and its view. */
package com.taobao.weex.ui.view.listview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.component.WXComponent;

public class ListBaseViewHolder extends RecyclerView.ViewHolder {
    private final WXComponent component;
    private final int viewType;

    public ListBaseViewHolder(WXComponent component, int viewType) {
        super(component.getHostView());
        this.component = component;
        this.viewType = viewType;
    }

    public ListBaseViewHolder(View view, int viewType) {
        super(view);
        this.component = null;
        this.viewType = viewType;
    }

    public WXComponent getComponent() {
        return component;
    }

    public View getView() {
        return itemView;
    }

    public void setComponentUsing(boolean using) {
        if (component != null) {
            component.setUsing(using);
        }
    }
}
