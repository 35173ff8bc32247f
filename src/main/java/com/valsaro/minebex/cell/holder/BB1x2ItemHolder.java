/*
 * Row view holder for two product cards side by side: its factory inflates the row, and the
 * constructor attaches a sub item holder into each slot. bindItems shows or hides the row, sets
 * its top margin, and passes the first one or two list entries to the sub holders. The listener
 * setters hand the cell to one sub holder each, which then calls it from its own bind and on
 * click. The setters therefore need to run before bindItems for the callbacks to fire on that
 * bind.
 */
package com.valsaro.minebex.cell.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.cell.base.BaseItemCell;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public final class BB1x2ItemHolder extends RecyclerView.ViewHolder {

    private BaseItemCell bindListener;
    private BaseItemCell clickListener;
    public boolean isCompact = false;
    /**
     * When true, bindItems sets the container's top margin to 0 instead of 8dp.
     */
    public boolean noTopMargin = false;
    private BB1x2ItemHolder(Context context, View view) {
        super(view);
        // createAttached inflates each sub layout straight into its slot FrameLayout, so both sub
        // cards live inside this row's view tree.
        firstSubHolder = BB1x2SubItemHolder.createAttached(context, (FrameLayout) view.findViewById(R.id.ms_home_category_product_item1));
        secondSubHolder = BB1x2SubItemHolder.createAttached(context, (FrameLayout) view.findViewById(R.id.ms_home_category_product_item2));
    }

    public static BB1x2ItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbsdk_recomd_item_1x2, parent, false);
        return new BB1x2ItemHolder(context, view);
    }

    public BB1x2SubItemHolder firstSubHolder;

    public BB1x2SubItemHolder secondSubHolder;

    public final void bindItems(List<BB1X2Item> datas, int position) {
        // A null or empty list hides the whole row and leaves both sub holders as they were.
        if (datas == null || datas.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // The params are cast to FrameLayout.LayoutParams, so the container must sit inside a
        // FrameLayout in the row layout. If it has no params yet, new MATCH_PARENT by WRAP_CONTENT
        // ones are made.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((LinearLayout) itemView.findViewById(R.id.ll_1x2_item_container))
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (noTopMargin) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = AppUtils3.dpToPx(8);
        }
        // Requests a new layout so the changed top margin is applied.
        itemView.requestLayout();
        // Lists longer than two only ever show entries 0 and 1.
        if (datas.size() >= 2) {
            //显示两个item
            firstSubHolder.bind(position, datas.get(0));
            secondSubHolder.bind(position, datas.get(1));
        } else if(datas.size() == 1){
            //显示一个item
            firstSubHolder.bind(position, datas.get(0));
            // With one entry the second slot is hidden. A recycled row becomes visible again only
            // because secondSubHolder.bind sets VISIBLE for a non-null item once two entries
            // return.
            secondSubHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first slot receives this cell, which it uses for both bind and click callbacks.
     */
    public final void setBindListener(BaseItemCell listener) {
        this.bindListener = listener;
        if (firstSubHolder != null) {
            firstSubHolder.itemListener = bindListener;
        }
    }

    /**
     * Only the second slot receives this cell, which it likewise uses for both bind and click
     * callbacks.
     */
    public final void setClickListener(BaseItemCell listener) {
        clickListener = listener;
        if (secondSubHolder != null) {
            secondSubHolder.itemListener = clickListener;
        }
    }

}
