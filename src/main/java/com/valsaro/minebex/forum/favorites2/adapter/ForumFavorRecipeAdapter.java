/*
 * Binds favorited recipe entries to list rows and, while select mode is on, tracks which adapter
 * positions the user has ticked. Each bind loads the image with a placeholder, marks entries with
 * status -1 in the title, and shows or hides the checkbox from selectMode and checkedStates. A tap
 * toggles that position's checked state in select mode, or otherwise opens the post screen for the
 * item's biz id. A long press outside select mode passes the item to whichever hosting fragment
 * type is set in mFragment, which starts a delete.
 */
package com.valsaro.minebex.forum.favorites2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites2.fragment.ForumMyFavorRecipeFragment;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ForumFavorRecipeAdapter extends PageRecyclerViewAdapter<ForumFavoritesItem> {
    /**
     * Keyed by adapter position, not item id, so an entry only matches its row while the list
     * order stays the same; a missing key counts as unchecked.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * When true, rows show a checkbox and taps toggle selection instead of opening the entry.
     */
    public boolean selectMode;

    public ForumFavorRecipeAdapter(Context context, List<ForumFavoritesItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_favor_recipe_item_minebex, parent, false));
    }

    @Override
    public int getItemViewType2(int position) {
        // There is a single row layout, so every item reports view type 0.
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ForumFavoritesItem item = getItem(position);
        if (item == null) {
            return;
        }
        // The placeholder is set on the request before into() starts the load, so it shows in the
        // image view meanwhile.
        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mImg);
        imageRequest.placeholderResId = R.drawable.shqu_img_shipu_moren;
        imageRequest.into(viewHolder.recipeImage);
        // Status -1 marks a deleted entry: the title gets a prefix here, and the click handler
        // below shows a toast instead of opening it.
        if (item.mStatus == -1) {
            viewHolder.titleView.setText("[已删除]" + item.mSubject);
        } else {
            viewHolder.titleView.setText(item.mSubject);
        }
        viewHolder.timeView.setText(item.mTime);
        viewHolder.ingredientView.setText(item.mIngredient);
        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // containsKey is checked first because get() on a missing key returns null, and
            // unboxing that null in the condition would throw.
            if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and item; a recycled holder gets a fresh
        // listener on its next bind, so the captured values match the row on screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // A true entry becomes false; a missing or false entry becomes true, and only
                    // in that checking direction is an event logged, named after the hosting
                    // fragment type.
                    if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                        viewHolder.checkBox.setChecked(false);
                        checkedStates.put(position, false);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        checkedStates.put(position, true);
                        if (mFragment instanceof ForumFavoritesFragment) {
                            analyse(position, "社区收藏夹页_勾选");
                        } else if (mFragment instanceof ForumMyFavorRecipeFragment) {
                            analyse(position, "我的收藏夹页_勾选");
                        }
                    }
                } else {
                    if (item.mStatus == -1) {
                        ToastUtils.showShortToastRes(R.string.content_not_exist);
                    } else {
                        Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);
                        // The int biz id is sent as its decimal string, together with
                        // post_or_recipe set to 4.
                        intent.putExtra("post_id", item.mBizId + "");
                        intent.putExtra("post_or_recipe", 4);
                        ForumNavigator.startActivitySafely((Context) mContext, intent, -1);
                    }
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectMode) {
                    // The community favorites host shows its own delete dialog; the my-favorites
                    // recipe host asks its parent to confirm and records this one position as the
                    // selection.
                    if (mFragment instanceof ForumFavoritesFragment) {
                        ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                    } else if (mFragment instanceof ForumMyFavorRecipeFragment) {
                        ForumMyFavorRecipeFragment recipeFragment = (ForumMyFavorRecipeFragment) mFragment;
                        recipeFragment.parentFragment.confirmDelete(item.mBizId, item.mBizType);
                        // The selection is reset to just this position so the long-press delete
                        // targets a single item.
                        recipeFragment.selectedIds.clear();
                        recipeFragment.selectedIds.add(position);
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount2() {
        // A null data list counts as empty.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Looks the row's views up once per inflated layout, so each bind reuses them instead of
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView ingredientView;
        private CheckBox checkBox;
        private ImageView recipeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_select);
            recipeImage = itemView.findViewById(R.id.iv_recipe_img);
            titleView = itemView.findViewById(R.id.tv_post_title);
            timeView = itemView.findViewById(R.id.tv_time);
            ingredientView = itemView.findViewById(R.id.tv_ingredient);
        }
    }
}
