/*
 * RecyclerView row for a recommendation title image: the constructor inflates the title layout
 * into the parent without attaching it, and then binds the image field from itemView.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.pdtdetail.R;

public class RecommendTitleHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.title_img)
    public ImageView mTitleImg;

    public RecommendTitleHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.pdt_recomment_title_layout,parent,false));
        // itemView exists only after super returns, so binding has to come after it.
        ButterKnife.bind(this,itemView);
    }
}
