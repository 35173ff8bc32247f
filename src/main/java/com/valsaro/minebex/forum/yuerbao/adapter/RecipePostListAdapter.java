/*
 * Shows ForumPostRecipeData items as rows with an image, time and ingredients from the nested
 * recipe and a title from the item itself. Tapping a row opens the recipe detail route with the
 * post id and from=1. The adapter starts with null data passed to the base adapter.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostRecipeData;

public class RecipePostListAdapter extends BridgePageRecyclerViewAdapter<ForumPostRecipeData> {
    public RecipePostListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RecipePostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_recipe_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ForumPostRecipeData post = getItem(position);
        RecipePostViewHolder vn = (RecipePostViewHolder) holder;
        // Loads the nested recipe's image with placeholderSmall(); this and the next two lines
        // read through mRecipe, so each item needs a recipe.
        BridgeImageLoader.with(mContext)
                .load(post.mRecipe.mImg)
                .placeholderSmall()
                .into(vn.image);
        vn.time.setText(post.mRecipe.mTime);
        vn.ingredients.setText(post.mRecipe.mIngredients);
        vn.title.setText(post.mTitle);

        // The listener captures this bind's post, so a rebound holder opens the newly bound
        // recipe.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(post);
            }
        });
    }

    @Override
    public int getBasicItemType(int i) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Reports the size of mData as the row count.
        return mData.size();
    }

    /**
     * Holds the title, time, ingredients and image views, found once when the row is inflated.
     */
    public class RecipePostViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView time;
        private TextView ingredients;
        private ImageView image;

        public RecipePostViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            ingredients = (TextView) itemView.findViewById(R.id.tv_ingredient);
        }
    }

    /**
     * Builds the recipe detail route from mPostId followed by from=1, so an id of 7 ends the route
     * with post_id=7&from=1.
     */
    private void openDetail(ForumPostRecipeData data) {
        HBRouter.open(mContext, "yuerbao://bb/forum/recipe_detail?post_id=" + data.mPostId + "&from=1");
    }

}
