/*
 * Shows favorited experience entries in a paged RecyclerView list, with an optional edit mode that
 * shows checkboxes. Each bind fills the title and summary, prefixes the summary of deleted entries
 * (mStatus -1), and wires a click and a long click. The click either toggles the row in
 * checkedItems or opens the experience detail route. The long click hands the item to the host
 * fragment set through setFragment. Edit mode and the selection are driven from outside through
 * setEditMode, getCheckedItems and clearChecked.
 */
package com.valsaro.minebex.forum.favorites.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorExpFragment;

import java.util.HashMap;
import java.util.List;

public class ExperienceAdapter extends BridgePageRecyclerViewAdapter<ForumFavoritesItem> {
    /**
     * Selection keyed by adapter position, with a missing key meaning unchecked; keys stay tied to
     * positions, not items, until clearChecked runs.
     */
    private HashMap<Integer, Boolean> checkedItems = new HashMap<>();
    /**
     * The click handlers read this field when the event fires, but checkbox visibility changes
     * only when a row is rebound, since setEditMode does not refresh the list.
     */
    private boolean editMode;

    public ExperienceAdapter(Context context, List<ForumFavoritesItem> dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_favor_experience_item, parent, false);
        return new ExperienceViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExperienceViewHolder) {
            final ExperienceViewHolder holder1 = (ExperienceViewHolder) holder;
            // On a null item the row is left as it was, including any listeners from a previous
            // bind of this recycled holder.
            final ForumFavoritesItem item = getItem(position);
            if (item == null) {
                return;
            }
            holder1.titleView.setText(item.mSubject);
            // In this adapter the deleted marker goes on the summary, not the title; clicking such
            // an entry later only shows a toast.
            if (item.mStatus == -1) {
                holder1.summaryView.setText("[已删除]" + item.mSummary);
            } else {
                holder1.summaryView.setText(item.mSummary);
            }
            if (isEditMode()) {
                holder1.checkBox.setVisibility(View.VISIBLE);
                // containsKey guards the Boolean unboxing. Both branches set the checkbox because
                // recycled holders may carry another row's state.
                if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                    holder1.checkBox.setChecked(true);
                } else {
                    holder1.checkBox.setChecked(false);
                }
            } else {
                holder1.checkBox.setVisibility(View.GONE);
            }

            // The listener captures this bind's position and item, so it acts on the position the
            // row had when it was bound.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // The checkbox and the map are changed together so they agree. Analytics
                        // fire only when a row becomes checked, with a label chosen by the host
                        // fragment's type.
                        if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                            holder1.checkBox.setChecked(false);
                            checkedItems.put(position, false);
                        } else {
                            holder1.checkBox.setChecked(true);
                            checkedItems.put(position, true);
                            if (mFragment instanceof ForumFavoritesFragment) {
                                analyse(position, "社区收藏夹页_勾选");
                            } else if (mFragment instanceof ForumMyFavorExpFragment) {
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        // Non-deleted entries open the experience_detail route, passing mBizId as
                        // comment_id, turned into a string by concatenation.
                        if (item.mStatus == -1) {
                            BridgeToastHelper.showToast(R.string.content_not_exist);
                            return;
                        }
                        ForumIntentHelper.openUrl(mContext, ForumIntentHelper.buildUrl("bb/forum/experience_detail",
                                new ForumIntentHelper.RouterParam().add("comment_id", item.mBizId + "")));
                    }
                }
            });
            holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // In edit mode a long press does nothing. Otherwise ForumFavoritesFragment
                    // shows its delete dialog, while ForumMyFavorExpFragment has onDeleteConfirmed
                    // called directly.
                    if (!editMode) {
                        if (mFragment instanceof ForumFavoritesFragment) {
                            ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        } else if (mFragment instanceof ForumMyFavorExpFragment) {
                            ((ForumMyFavorExpFragment) mFragment).onDeleteConfirmed(item.mBizId, item.mBizType, position);
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire, even when no branch ran.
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
        // A null data list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * mFragment belongs to the base adapter; both listeners test its type, so with any other
     * fragment the long click does nothing and no check analytics are sent.
     */
    public void setFragment(BridgeFrameFragment mFragment) {
        this.mFragment = mFragment;
    }

    public class ExperienceViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView summaryView;

        public ExperienceViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live map, so callers read and can change this adapter's selection; unchecked
     * rows may appear with false.
     */
    public HashMap<Integer, Boolean> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Rows already on screen keep their checkbox state until they are rebound.
     */
    public void clearChecked() {
        checkedItems.clear();
    }
}
