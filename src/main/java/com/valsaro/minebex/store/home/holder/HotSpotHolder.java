/*
 * ViewHolder for a hotspot row. create inflates its layout without attaching it. The constructor
 * keeps the Context and the LinearLayout container in public fields for code outside the class to
 * fill.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;

public class HotSpotHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * Looked up once in the constructor; it is null if the layout lacks that id.
     */
    public LinearLayout container;

    private HotSpotHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.store_home_hotspot_container);
    }

    public static HotSpotHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.store_home_hotspot_holder_view, parent, false);
        return new HotSpotHolder(context, view);
    }
}
