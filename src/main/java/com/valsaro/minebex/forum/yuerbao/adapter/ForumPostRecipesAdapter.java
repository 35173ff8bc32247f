/*
 * Paged RecyclerView adapter for recipe posts with a single view type. Each row loads the recipe
 * image through ImageLoader and fills in the cooking time, the ingredients and the post title. A
 * tap opens ForumPostAndRecipeActivity with the post id and a post_or_recipe value of 4. The item
 * count is the size of mDataList, and the base class gets the fragment and a null second argument.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostRecipeData;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public class ForumPostRecipesAdapter extends PageRecyclerViewAdapter<ForumPostRecipeData> {

    public ForumPostRecipesAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_recipe_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForumPostRecipeData item = getItem(position);
        RecipeViewHolder viewHoler = (RecipeViewHolder) holder;

        // item.mRecipe is read for the image, time and ingredients without a null check, so a post
        // without a recipe fails during binding.
        ImageRequest request = ImageLoader.with(mContext).load(item.mRecipe.mImg);
        // The scale type is set on the request before build(), and into() then targets this row's
        // ImageView.
        request.scaleType = 2;
        request.build().into(viewHoler.imageView);
        viewHoler.timeView.setText(item.mRecipe.mTime);
        viewHoler.ingredientView.setText(item.mRecipe.mIngredients);
        viewHoler.titleView.setText(item.mTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The tap is ignored when there is no context or its activity is finishing. The
                // cast assumes mContext is an Activity and throws if it is not.
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }
                Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);
                intent.putExtra("post_id", item.mPostId);
                // The value is 4 here, while ForumPostsAdapter passes 1 to the same activity.
                intent.putExtra("post_or_recipe", 4);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mDataList.size();
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    /**
     * Caches the image view and the three text views of one inflated recipe row.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView timeView;
        private TextView ingredientView;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recipe_img);
            titleView = itemView.findViewById(R.id.tv_post_title);
            timeView = itemView.findViewById(R.id.tv_time);
            ingredientView = itemView.findViewById(R.id.tv_ingredient);
        }
    }
}
