/*
 * Caches the views of the recipe row layout, which ProfileMomentRecyclerAdapter uses for type 4
 * entries. Every field is resolved once in the constructor and read directly by the adapter in
 * this package on each bind, so ids and casts must match the inflated layout.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.SquareRoundedImageView;

public class ProfileRecipeViewHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    /**
     * Target for the recipe cover, which the adapter loads center-cropped only when the entry has
     * an image URL.
     */
    SquareRoundedImageView ivRecipeImg;
    TextView tvRecipeTitle;
    /**
     * Receives the time text after a fixed label prefix added by the adapter.
     */
    TextView tvRecipeTimeSpend;
    TextView tvRecipeIngredients;
    TextView tvComment;
    /**
     * Only one of the date text container and the empty spacer is visible after each bind.
     */
    RelativeLayout rlTimeLineTextContainer;
    RelativeLayout rlTimeLineEmptyContainer;
    TextView tvTodayDesc;
    TextView tvBigTimeDesc;
    TextView tvSmallTimeDesc;

    public ProfileRecipeViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        ivRecipeImg = (SquareRoundedImageView) itemView.findViewById(R.id.iv_recipe_img);
        tvRecipeTitle = (TextView) itemView.findViewById(R.id.tv_recipe_title);
        tvRecipeTimeSpend = (TextView) itemView.findViewById(R.id.tv_recipe_time_spend);
        tvRecipeIngredients = (TextView) itemView.findViewById(R.id.tv_recipe_ingredients);
        tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        rlTimeLineTextContainer = (RelativeLayout) itemView.findViewById(R.id.rl_time_line_text_container);
        rlTimeLineEmptyContainer = (RelativeLayout) itemView.findViewById(R.id.rl_time_line_empty_container);
        tvTodayDesc = (TextView) itemView.findViewById(R.id.tv_today_desc);
        tvBigTimeDesc = (TextView) itemView.findViewById(R.id.tv_big_time_desc);
        tvSmallTimeDesc = (TextView) itemView.findViewById(R.id.tv_small_time_desc);
    }
}
