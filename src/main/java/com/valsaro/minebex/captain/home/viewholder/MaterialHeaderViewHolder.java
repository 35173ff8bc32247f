/*
 * Looks up the icon (iv_icon) and title (tv_title) views of a material header row once, at
 * construction, and exposes them as public fields; the holder sets no content, so both must be
 * filled through those fields.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;

public class MaterialHeaderViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;

    public MaterialHeaderViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
    }
}
