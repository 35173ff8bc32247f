/*
 * Holds one info TextView and the row type it was created with. The type is kept in a public field
 * for callers to read.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;

public class ManjianHolder extends RecyclerView.ViewHolder{

    public TextView infoView;
    public int type;

    public ManjianHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        infoView = (TextView)itemView.findViewById(R.id.tv_manjian_info);
    }
}
