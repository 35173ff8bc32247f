/*
 * Shows recipe results as one mixed list: the first ingredientCount data items are ingredients and
 * the rest are recipes. getDataItemViewType splits by that count, createItemViewHolder inflates
 * the matching layout, and bindItemViewHolder casts holder and item by the same split.
 * setIngredientCount must match the size of the ingredient prefix of the data, or an item is cast
 * to the wrong model.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.model.Ingredient;
import com.obterel.yuerbao.search.model.SearchRecipeAnalyseMode;
import com.obterel.yuerbao.search.model.SearchRecipeItem;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * Rows of the recipe search tab: the ingredients that match the keyword first (type 1), then the recipes (type 2).
 * An ingredient opens its page; a recipe opens its detail.
 */
public class SearchRecipeAdapter extends BaseRecyclerAdapter<SearchRecipeAnalyseMode> {
    private static final int TYPE_INGREDIENT = 1, TYPE_RECIPE = 2;

    private String keyword;
    /** How many of the first rows are ingredients. */
    private int ingredientCount;

    public SearchRecipeAdapter(Context context) {
        super(context, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIngredientCount(int ingredientCount) {
        this.ingredientCount = ingredientCount;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: with ingredientCount 3, positions 0 to 2 are ingredients and 3 onward are
        // recipes. The default 0 makes every row a recipe.
        return position < ingredientCount ? TYPE_INGREDIENT : TYPE_RECIPE;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the ingredient type inflates the recipe layout.
        if (viewType == TYPE_INGREDIENT) {
            return new IngredientHolder(inflater.inflate(R.layout.tool_search_result_eat_or_not_item, parent, false));
        }
        return new RecipeHolder(inflater.inflate(R.layout.tool_search_result_recipe_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, not the position. The item cast on the next line relies on
        // the view type having used the same count.
        if (holder instanceof IngredientHolder) {
            final Ingredient ingredient = (Ingredient) getItemAt(position);
            IngredientHolder row = (IngredientHolder) holder;
            ImageLoader.with(context).load(ingredient.mImg).centerCrop().into(row.image);
            row.name.setText(Html.fromHtml(ingredient.mName));
            // The description is hidden when empty, and its text is cleared when null, so a
            // recycled row keeps no old text.
            row.desc.setVisibility(TextUtils.isEmpty(ingredient.mDesc) ? View.GONE : View.VISIBLE);
            row.desc.setText(ingredient.mDesc == null ? "" : Html.fromHtml(ingredient.mDesc));
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ingredient clicks open mTarget through UrlRouter and record no event, unlike
                    // recipe clicks.
                    UrlRouter.openUrl(ingredient.mTarget, context);
                }
            });
        } else {
            final SearchRecipeItem recipe = (SearchRecipeItem) getItemAt(position);
            RecipeHolder row = (RecipeHolder) holder;
            ImageLoader.with(context).load(recipe.mImg).centerCrop().into(row.image);
            row.title.setText(Html.fromHtml(recipe.mSubject));
            row.timeCost.setText(recipe.mTimeText);
            // The age text is the format argument of the suitblae_age string resource.
            row.ageFit.setText(context.getString(R.string.suitblae_age, recipe.mAgeText));
            // The "食材：" prefix goes through Html.fromHtml together with the list, so HTML in
            // mIngredientText is rendered.
            row.ingredients.setText(Html.fromHtml("食材：" + recipe.mIngredientText));
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("keyWord", keyword);
                    // This event uses a fixed page name, not a SearchTypeUtils tab title, and the
                    // raw mPostId as its id.
                    params.put("id", recipe.mPostId);
                    EventTracker.getInstance().trackClick(context, "搜索结果食谱页-点击", params);
                    // Detail type 2 here, where post and question rows pass 0.
                    ForumNavigator.openDetail(context, 2, recipe.mPostId + "");
                }
            });
        }
    }

    static class IngredientHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView desc;

        IngredientHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_search_ingredient_img);
            name = (TextView) itemView.findViewById(R.id.tv_search_ingredient_name);
            desc = (TextView) itemView.findViewById(R.id.tv_search_ingredient_age_eat_text);
        }
    }

    /**
     * Holds the recipe row's views, found once when the row is inflated so each bind reuses them.
     */
    static class RecipeHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView timeCost;
        TextView ageFit;
        TextView ingredients;

        RecipeHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_search_recipe_img);
            title = (TextView) itemView.findViewById(R.id.tv_search_recipe_name);
            timeCost = (TextView) itemView.findViewById(R.id.tv_search_recipe_time_cost);
            ageFit = (TextView) itemView.findViewById(R.id.tv_search_recipe_age_fit);
            ingredients = (TextView) itemView.findViewById(R.id.tv_search_recipe_ingredients);
        }
    }
}
