/*
 * Holds the tv_title view of a material footer row; the holder only looks the view up and sets
 * nothing itself, so its text must be set through the public field.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;

public class MaterialFooterViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public MaterialFooterViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
    }
}
