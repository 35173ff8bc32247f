/*
 * Binds favorited recipe entries to rows that show an image, title, time and ingredients, and
 * handles taps in two modes. Outside edit mode, a tap opens the recipe detail screen and a long
 * press passes the item's id, type and position to the hosting fragment. In edit mode, a tap
 * toggles the row's checkbox and records the choice in a map keyed by position. The host sets the
 * fragment with setFragment, switches modes with setEditMode, and reads or resets selections
 * through getCheckedStates and clearCheckedStates.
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

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorRecipeFragment;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumRecipeDetailActivity;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.RouteNavigator;

import java.util.HashMap;
import java.util.List;

/**
 * 食谱收藏的Adapter
 */
public class ForumFavoriteRecipeAdapter extends BaseRecyclerViewAdapter<ForumFavoritesItem> {

    /**
     * Read both at bind time, for checkbox visibility, and at tap time, so a change affects taps
     * on visible rows at once but their checkbox visibility only after they are rebound.
     */
    private boolean editMode;
    /**
     * Selections are keyed by the adapter position at bind time; a row that is toggled off stays
     * in the map with false rather than being removed.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();


    public ForumFavoriteRecipeAdapter(Context context, List<ForumFavoritesItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_recipe_item, parent, false);
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecipeViewHolder) {
            final RecipeViewHolder viewHolder = (RecipeViewHolder) holder;
            final ForumFavoritesItem item = getItem(position);
            if (item == null) {
                return;
            }

            ImageLoader.with(mContext).load(item.mImg).placeholder(R.drawable.shqu_img_shipu_moren).into(viewHolder.recipeImage);
            // A status of -1 marks a deleted post: the title gets a prefix here, and a tap later
            // shows a toast instead of opening the post.
            if (item.mStatus == -1) {
                viewHolder.titleText.setText("[已删除]" + item.mSubject);
            } else {
                viewHolder.titleText.setText(item.mSubject);
            }
            viewHolder.timeText.setText(item.mTime);
            viewHolder.ingredientText.setText(item.mIngredient);
            if (isEditMode()) {
                viewHolder.selectBox.setVisibility(View.VISIBLE);
                // The checkbox is set explicitly in both branches because recycled holders keep
                // the checked state of the row they showed before; a missing key counts as
                // unchecked.
                if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                    viewHolder.selectBox.setChecked(true);
                } else {
                    viewHolder.selectBox.setChecked(false);
                }
            } else {
                viewHolder.selectBox.setVisibility(View.GONE);
            }
            // The listener closes over the position and item from this bind, so a tap acts on the
            // row as it was last bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        // 编辑模式
                        if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                            viewHolder.selectBox.setChecked(false);
                            checkedStates.put(position, false);
                        } else {
                            viewHolder.selectBox.setChecked(true);
                            checkedStates.put(position, true);
                            // Only a change to checked is passed to analyse, with a label chosen
                            // by the hosting fragment's class; unchecking reports nothing.
                            if (mFragment instanceof ForumFavoritesFragment) {
                                analyse(position, "社区收藏夹页_勾选");
                            } else if (mFragment instanceof ForumMyFavorRecipeFragment) {
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        if (item.mStatus == -1) {
                            // 文章已被删除
                            ToastUtils.showToast(R.string.content_not_exist);
                        } else {
                            Intent intent = new Intent(mContext, ForumRecipeDetailActivity.class);
                            // The empty-string concatenation sends the id as a String extra, so an
                            // mBizId of 42 arrives as "42".
                            intent.putExtra("post_id", "" + item.mBizId);
                            // The cast requires mContext to be an Activity; any other Context
                            // throws ClassCastException here.
                            RouteNavigator.startActivityPushLeft((Activity) mContext, intent);
                        }
                    }
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // In edit mode a long press does nothing but is still consumed below.
                    if (!editMode) {
                        // 不是编辑模式，则进入
                        if (mFragment instanceof ForumFavoritesFragment) {
                            ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        } else if (mFragment instanceof ForumMyFavorRecipeFragment) {
                            ((ForumMyFavorRecipeFragment) mFragment).updateSelection(item.mBizId, item.mBizType, position);
                        }
                    }
                    // Returning true consumes the press, so the click listener does not also run
                    // for it.
                    return true;
                }
            });


        }
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The fragment's class decides which long-press handler and which analytics label are used;
     * for any other class both are skipped.
     */
    public void setFragment(FrameFragment fragment) {
        this.mFragment = fragment;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live map, so changes a caller makes show up in later binds; entries set to false
     * are unselected rows.
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Does not rebind rows, so visible checkboxes keep their state until the list is refreshed.
     */
    public void clearCheckedStates() {
        checkedStates.clear();
    }

    public class RecipeViewHolder extends RecyclerView.ViewHolder {

        private CheckBox selectBox;
        private ImageView recipeImage;
        private TextView titleText;
        private TextView timeText;
        private TextView ingredientText;

        public RecipeViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            this.selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            this.recipeImage = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_post_title);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
            this.ingredientText = (TextView) itemView.findViewById(R.id.tv_ingredient);
        }
    }

}
