/*
 * Shows favorited posts in a paged RecyclerView list, with an edit mode that turns rows into
 * checkable items. Each bind sets the title (prefixed when mStatus is -1), the group name, the
 * update time and the comment count. Outside edit mode a click starts ForumPostDetailActivity;
 * inside it, the click toggles the row in checkedItems. A long click passes the item to the host
 * fragment given by setFragment. The owner switches edit mode and reads or clears the selection,
 * which is keyed by adapter position.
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
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorPostFragment;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;

import java.util.HashMap;
import java.util.List;

public class PostAdapter extends BridgePageRecyclerViewAdapter<ForumFavoritesItem> {
    /**
     * Maps adapter position to checked state, with missing keys read as unchecked, and keeps its
     * entries until clearChecked.
     */
    private HashMap<Integer, Boolean> checkedItems = new HashMap<>();
    /**
     * Listeners check this at click time, but checkbox visibility follows it only after rows are
     * rebound.
     */
    private boolean editMode;

    public PostAdapter(Context context, List<ForumFavoritesItem> dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_favor_post_item, parent, false);
        return new PostViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PostViewHolder) {
            final PostViewHolder holder1 = (PostViewHolder) holder;
            // When getItem returns null the holder keeps whatever a previous bind left, listeners
            // included.
            final ForumFavoritesItem item = getItem(position);
            if (item == null) {
                return;
            }

            // mStatus -1 marks a deleted post: its title gets a prefix, and a click only shows a
            // toast.
            if (item.mStatus == -1) {
                holder1.titleView.setText("[已删除]" +  item.mSubject);
            } else {
                holder1.titleView.setText(item.mSubject);
            }

            // The group name is set only when mGroup is non-null; otherwise the view is left
            // unchanged.
            ForumFavoritesItem.Group group = item.mGroup;
            if (group != null) {
                holder1.groupNameView.setText(group.mGroupName);
            }
            holder1.updateAtView.setText(item.mUpdateAt);
            holder1.commentCountView.setText(item.mCommentCount);
            if (isEditMode()) {
                holder1.checkBox.setVisibility(View.VISIBLE);
                // The checked state is set in both branches because holders are recycled between
                // positions.
                if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                    holder1.checkBox.setChecked(true);
                } else {
                    holder1.checkBox.setChecked(false);
                }
            } else {
                holder1.checkBox.setVisibility(View.GONE);
            }

            // The handler captures the position and item from this bind.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // A click toggles the map entry and the checkbox in one step; analytics
                        // are logged only when a row becomes checked, with a label chosen by the
                        // fragment type.
                        if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                            holder1.checkBox.setChecked(false);
                            checkedItems.put(position, false);
                        } else {
                            holder1.checkBox.setChecked(true);
                            checkedItems.put(position, true);
                            if (mFragment instanceof ForumFavoritesFragment) {
                                analyse(position, "社区收藏夹页_勾选");
                            } else if (mFragment instanceof ForumMyFavorPostFragment) {
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        if (item.mStatus == -1) {
                            BridgeToastHelper.showToast(R.string.content_not_exist);
                            return;
                        }
                        // Opens the post through an explicit Intent carrying mBizId as the string
                        // extra post_id. mContext must be an Activity, since it is cast for
                        // startActivityWithAnim.
                        Intent intent = new Intent(mContext, ForumPostDetailActivity.class);
                        intent.putExtra("post_id", item.mBizId + "");
                        ForumIntentHelper.startActivityWithAnim((Activity) mContext, intent);
                    }
                }
            });
            holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // This adapter also checks that mFragment is non-null. ForumFavoritesFragment
                    // shows a delete dialog, while ForumMyFavorPostFragment has updateSelection
                    // called with the item's id, type and position.
                    if (!editMode && mFragment != null) {
                        if (mFragment instanceof ForumFavoritesFragment) {
                            ((ForumFavoritesFragment)mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        } else if (mFragment instanceof ForumMyFavorPostFragment) {
                            ((ForumMyFavorPostFragment)mFragment).updateSelection(item.mBizId, item.mBizType, position);
                        }
                    }
                    // Returning true consumes the long press, so no click follows it, even when
                    // nothing was done.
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
        // A null data list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Sets the inherited mFragment, whose type selects the long-click action and the analytics
     * label.
     */
    public void setFragment(BridgeFrameFragment mFragment) {
        this.mFragment = mFragment;
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView groupNameView;
        private TextView updateAtView;
        private TextView commentCountView;

        public PostViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            groupNameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            updateAtView = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Hands out the live map, not a copy; rows unchecked after being checked stay in it as false.
     */
    public HashMap<Integer, Boolean> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Rows on screen keep their checkbox state until rebound, since no refresh is triggered here.
     */
    public void clearChecked() {
        checkedItems.clear();
    }
}
