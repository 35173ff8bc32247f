/*
 * View holder for a two-slot row topped by a header with a title. Its factory inflates the header
 * layout, and the constructor attaches a sub item holder into each slot and looks up the header
 * and title views. The class holds no binding logic: callers reach the public sub holders, title
 * and header views directly, and the listener and collapsed fields are only stored here.
 */
package com.valsaro.minebex.cell.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.cell.base.BaseItemCell;

public final class BB1x2ItemHolderWithHeader extends RecyclerView.ViewHolder {

    public BaseItemCell bindListener;
    public BaseItemCell clickListener;
    private boolean headerHidden = false;
    public boolean collapsed = false;
    private BB1x2ItemHolderWithHeader(Context context, View view) {
        super(view);
        // As in the plain row holder, each sub layout is inflated into its slot FrameLayout.
        firstSubHolder = BB1x2SubItemHolder.createAttached(context, (FrameLayout) view.findViewById(R.id.ms_home_category_product_item1));
        secondSubHolder = BB1x2SubItemHolder.createAttached(context, (FrameLayout) view.findViewById(R.id.ms_home_category_product_item2));
        headerView = view.findViewById(R.id.ll_1x2_header);
        titleView = view.findViewById(R.id.tv_title);
    }

    public static BB1x2ItemHolderWithHeader create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbsdk_recomd_item_1x2_with_header, parent, false);
        return new BB1x2ItemHolderWithHeader(context, view);
    }

    public BB1x2SubItemHolder firstSubHolder;

    public BB1x2SubItemHolder secondSubHolder;

    public TextView titleView;

    public View headerView;

}
