/*
 * Wraps one picture cell: iv_pic is found once and exposed as imageView, which ImageAdapter in
 * MaterialNormalViewHolder loads and makes tappable.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;

public class MaterialNetListImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public MaterialNetListImageViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_pic);
    }
}
