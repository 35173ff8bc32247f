/*
 * Binds RecipePostItem entries to recipe rows showing a subject, cooking time, ingredients and an
 * image taken from the nested recipe detail. Tapping a row opens the post detail with 2 and the
 * item's post id. Every row reports type 1, and a null list yields no rows.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.yuerbao.model.RecipePostItem;

import java.util.List;

public class RecipeListAdapter extends BridgePageRecyclerViewAdapter<RecipePostItem> {
    public RecipeListAdapter(Context context, List<RecipePostItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RecipeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_recipes_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final RecipePostItem item = getItem(position);
        if (holder instanceof RecipeViewHolder) {
            RecipeViewHolder vn = (RecipeViewHolder) holder;
            // A null item skips filling the views, but the click listener below is still set.
            if (item != null) {
                ForumUtils.setTextAndCheck(item.subject, vn.title);
                RecipePostItem.RecipeDetail recipe = item.recipe;
                // The time, ingredients and image are updated only when the item carries a recipe
                // detail; otherwise those views keep their current content.
                if (recipe != null) {
                    ForumUtils.setTextAndCheck(recipe.time, vn.time);
                    ForumUtils.setTextAndCheck(recipe.ingredients, vn.ingredients);
                    // The recipe image url is loaded into the row's image view with middle().
                    BridgeImageLoader.with(mContext)
                            .load(recipe.img)
                            .middle()
                            .into(vn.image);
                }
            }

            vn.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same detail call that MyPostListAdapter makes for posts of type 2,
                    // passing the item's postId.
                    ForumIntentHelper.openPostDetail(mContext, 2, item.postId);
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int i) {
        // Every row uses type 1.
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the image, title, time and ingredients views, found once per inflated row.
     */
    private class RecipeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView ingredients;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            ingredients = (TextView) itemView.findViewById(R.id.tv_ingredient);
        }
    }
}
