/*
 * Holds the views of a store home section title row. create inflates the layout without attaching
 * it, since RecyclerView attaches item views itself. The private constructor looks up the title
 * text and the right image.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;

public class StoreTitleHolder extends RecyclerView.ViewHolder {

    private StoreTitleHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        titleText = itemView.findViewById(R.id.store_home_tv_title);
        rightImage = itemView.findViewById(R.id.store_home_iv_right_img);
    }

    /**
     * Kept so StoreTitleHolder$1 can route through it when the title is tapped.
     */
    public Context context;
    private TextView titleText;
    public ImageView rightImage;

    public static StoreTitleHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_title_holder_view, parent, false);
        StoreTitleHolder holder = new StoreTitleHolder(context, view);
        return holder;
    }

}
