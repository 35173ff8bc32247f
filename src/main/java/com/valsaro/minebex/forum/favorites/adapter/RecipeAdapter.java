/*
 * Shows ForumFavoritesItem entries in forum_favor_recipe_item rows. Outside edit mode, a tap opens
 * ForumRecipeDetailActivity with the item's mBizId as post_id, and a long press hands id, type and
 * position to the owning ForumMyFavorRecipeFragment through updateSelection. In edit mode, a tap
 * toggles the row's entry in selectedMap. The edit flag and the selection are driven from outside
 * through setEditMode, getSelectedMap and clearSelection.
 */
package com.valsaro.minebex.forum.favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorRecipeFragment;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumRecipeDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Favorites list of recipes for ForumMyFavorRecipeFragment. Its edit mode shows checkboxes and
 * tracks the selection by adapter position.
 */
public class RecipeAdapter extends BridgePageRecyclerViewAdapter<ForumFavoritesItem> {
    /**
     * Keyed by position, not by item id. A missing key means unchecked.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private boolean editMode;

    public RecipeAdapter(Context context, List<ForumFavoritesItem> dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_favor_recipe_item, parent, false);
        return new RecipeViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // A holder of any other type is left unbound.
        if (holder instanceof RecipeViewHolder) {
            final RecipeViewHolder holder1 = (RecipeViewHolder) holder;
            final ForumFavoritesItem item = getItem(position);
            // If no item is found, the method returns before anything is set, so the row keeps the
            // content it showed before.
            if (item == null) {
                return;
            }
            // The placeholder is shown until the recipe image has loaded.
            ImageLoader.with(mContext).load(item.mImg).placeholder(R.drawable.shqu_img_shipu_moren).into(holder1.recipeImage);
            // mStatus -1 marks a deleted recipe: the title gets a "[已删除]" prefix, and a tap
            // shows a toast instead of opening it.
            if (item.mStatus == -1) {
                holder1.titleView.setText("[已删除]" + item.mSubject);
            } else {
                holder1.titleView.setText(item.mSubject);
            }
            holder1.timeView.setText(item.mTime);
            holder1.ingredientView.setText(item.mIngredient);
            if (editMode) {
                holder1.checkBox.setVisibility(View.VISIBLE);
                // containsKey is checked before get. get returns null for a missing key, and
                // auto-unboxing that null to boolean would throw NullPointerException.
                holder1.checkBox.setChecked(selectedMap.containsKey(position) && selectedMap.get(position));
            } else {
                holder1.checkBox.setVisibility(View.GONE);
            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // Uses the same guard as above, so the first tap on a position not yet in
                        // the map checks it.
                        if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                            holder1.checkBox.setChecked(false);
                            selectedMap.put(position, false);
                        } else {
                            holder1.checkBox.setChecked(true);
                            selectedMap.put(position, true);
                            // analyse is called only when a row becomes checked, never when it is
                            // unchecked.
                            analyse(position, "我的收藏夹页_勾选");
                        }
                    } else {
                        if (item.mStatus == -1) {
                            BridgeToastHelper.showToast(R.string.content_not_exist);
                            return;
                        }
                        // The Context must be an Activity for the animated start.
                        Intent intent = new Intent(mContext, ForumRecipeDetailActivity.class);
                        // The id is converted to a string before it goes into the Intent; an
                        // mBizId of 3021 is sent as "3021".
                        intent.putExtra("post_id", item.mBizId + "");
                        ForumIntentHelper.startActivityWithAnim((Activity) mContext, intent);
                    }
                }
            });

            // Ignored in edit mode. Returning true keeps the long press from also firing a click.
            holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The instanceof test also rules out a null mFragment, so without a matching
                    // fragment the long press does nothing.
                    if (!editMode && mFragment instanceof ForumMyFavorRecipeFragment) {
                        ((ForumMyFavorRecipeFragment) mFragment).updateSelection(item.mBizId, item.mBizType, position);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Any BridgeFrameFragment is accepted, but long presses act only when it is a
     * ForumMyFavorRecipeFragment.
     */
    public void setFragment(BridgeFrameFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Only stores the flag. The list must be redrawn before checkbox visibility changes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live map, so changes made by the caller affect the adapter.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView recipeImage;
        private TextView titleView;
        private TextView timeView;
        private TextView ingredientView;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            recipeImage = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            ingredientView = (TextView) itemView.findViewById(R.id.tv_ingredient);
        }
    }
}
