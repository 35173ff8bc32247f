/*
 * ViewHolder for a static bundle-line row. create inflates the bundle-line layout into the parent
 * without attaching it, and the holder keeps no fields or binding logic.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;

public class BundleLineHolder extends RecyclerView.ViewHolder {

    private BundleLineHolder(View itemView) {
        super(itemView);
    }

    public static BundleLineHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_bundle_line, parent, false);
        return new BundleLineHolder(view);
    }
}
