/*
 * Binds RecipeItem rows for a paged recycler list and adds a selection mode for bulk actions. In
 * normal mode a tap opens the recipe detail screen and a long press posts RecipeEditEvent(true) on
 * the EventBus. In select mode a tap toggles the row's post id in selectedIds and shows a
 * checkbox. setSelectMode switches modes and always empties the selection, removeSelectedItems
 * drops the selected rows from mData, and getSelectedIds renders the selection as a
 * comma-separated string. Selection is keyed by String.valueOf(mPostId), so every lookup uses that
 * same conversion.
 */
package com.valsaro.minebex.forum.raisetool.recipe.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumRecipeDetailActivity;
import com.valsaro.minebex.forum.raisetool.recipe.event.RecipeEditEvent;
import com.valsaro.minebex.forum.raisetool.recipe.fragment.RecipeFavoriteListFragment;
import com.valsaro.minebex.forum.raisetool.recipe.fragment.RecipePostListFragment;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecipeListAdapter extends BridgePageRecyclerViewAdapter<RecipeItem> {
    /**
     * While true, rows show checkboxes and taps toggle selection instead of navigating.
     */
    private boolean selectMode;
    /**
     * Post ids as strings; an id is added only when absent, so the list holds no duplicates and
     * keeps the order in which rows were tapped.
     */
    private List<String> selectedIds = new ArrayList<>();

    public RecipeListAdapter(Fragment fragment, List<RecipeItem> datas) {
        super(fragment, datas);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_recipe_item, parent, false);
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecipeViewHolder) {
            final RecipeViewHolder vh = (RecipeViewHolder) holder;
            final RecipeItem item = getItem(position);
            if (item != null) {
                BridgeImageLoader.with(mContext).load(item.mImg).placeholder(R.drawable.shqu_img_shipu_moren).into(vh.recipeImage);
                // Status -1 marks an unavailable recipe: its title is prefixed with mStatusDesc,
                // and tapping it shows a toast instead of opening the detail page.
                if (item.mStatus == -1) {
                    vh.titleView.setText(item.mStatusDesc + item.mSubject);
                } else {
                    vh.titleView.setText(item.mSubject);
                }
                if (item.mTime != null) {
                    vh.timeView.setText(item.mTime.mTimeText);
                } else {
                    // Cleared explicitly because the holder may be reused from a row that did show
                    // a time.
                    vh.timeView.setText(null);
                }
                vh.ingredientView.setText(item.mIngredient);

                // Checkbox visibility and checked state are set on every bind, since a recycled
                // holder would otherwise keep the previous row's state.
                if (selectMode) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    if (selectedIds.contains(String.valueOf(item.mPostId))) {
                        vh.checkBox.setChecked(true);
                    } else {
                        vh.checkBox.setChecked(false);
                    }
                } else {
                    vh.checkBox.setVisibility(View.GONE);
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (selectMode) {
                            // toggle selection of this recipe
                            if (selectedIds.contains(String.valueOf(item.mPostId))){
                                vh.checkBox.setChecked(false);
                                selectedIds.remove(String.valueOf(item.mPostId));
                            } else {
                                vh.checkBox.setChecked(true);
                                selectedIds.add(String.valueOf(item.mPostId));
                                // Only selecting is logged; deselecting a row sends no analytics
                                // event.
                                Map<String,Object> eventMap=new HashMap<>();
                                eventMap.put("router","bb/forum/my_recipe");
                                analyse(position,"我的食谱页_勾选",eventMap);
                            }
                        } else {
                            if (item.mStatus == -1) {
                                BridgeToastHelper.showToast(R.string.content_not_exist);
                            } else {
                                // The post id goes out as a string extra, and the cast below
                                // requires mContext to be an Activity.
                                Intent intent = new Intent(mContext, ForumRecipeDetailActivity.class);
                                intent.putExtra("post_id", item.mPostId + "");
                                ForumIntentHelper.startActivityWithAnim((Activity) mContext, intent);
                            }
                            // Logged for every tap outside select mode, including taps on
                            // unavailable recipes; the tab value comes from the owning fragment's
                            // class and is left out if it is neither list fragment.
                            Map<String,Object> eventMap=new HashMap<>();
                            eventMap.put("router","bb/forum/my_recipe");
                            if(mFragment instanceof RecipeFavoriteListFragment){
                                eventMap.put("tab","收藏的食谱");
                            }else if(mFragment instanceof RecipePostListFragment){
                                eventMap.put("tab","发布的食谱");
                            }
                            eventMap.put("recipes_id",item.mPostId);
                            analyse(position,"我的食谱页_食谱",eventMap);
                        }
                    }
                });

                vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        // a long press switches the page into edit mode
                        if (!selectMode) {
                            EventBus.getDefault().post(new RecipeEditEvent(true));
                        }
                        // Returning true consumes the long press so no click follows it; in select
                        // mode the press does nothing else.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // There is a single row layout, so every position reports type 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Entering or leaving select mode clears the selection and rebinds all rows, so checkboxes
     * appear or hide together.
     */
    public void setSelectMode(boolean enable) {
        selectMode = enable;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void removeSelectedItems() {
        // Removing through the iterator avoids a ConcurrentModificationException while walking
        // mData.
        Iterator<RecipeItem> it = mData.iterator();
        while (it.hasNext()) {
            RecipeItem item = it.next();
            if (selectedIds.contains(String.valueOf(item.mPostId))) {
                it.remove();
            }
        }
        // selectedIds is not cleared here; setSelectMode is what empties it.
        notifyDataSetChanged();
    }

    // selected post ids joined with commas
    public String getSelectedIds() {
        // For a selection of "12", "34" and "56" this yields "12,34,56". A single id yields just
        // that id, and an empty selection appends nothing.
        StringBuilder sb = new StringBuilder();
        int size = selectedIds.size();
        if (size > 0) {
            if (size == 1) {
                sb.append(selectedIds.get(0));
            } else if (size > 1) {
                sb.append(selectedIds.get(0));
                for (int i = 1; i < selectedIds.size(); i++) {
                    sb.append(",").append(selectedIds.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding avoids repeated
     * findViewById lookups.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView recipeImage;
        private TextView titleView;
        private TextView ingredientView;
        private TextView  timeView;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            recipeImage = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            ingredientView = (TextView) itemView.findViewById(R.id.tv_ingredient);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
