/*
 * Binds favorited posts into rows that show the title, the group name, the update time, the
 * comment count and a selection checkbox. editMode and the position-keyed checkedStates map
 * control whether a tap toggles selection or opens post detail. The owner reads that map and
 * clears it through the public accessors. The fragment set with setFragment receives long presses
 * and chooses the analytics label for a check. The shared favorites fragment shows a delete
 * dialog, and the personal post fragment gets updateSelection.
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

import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorPostFragment;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ForumFavoritesPostAdapter extends BaseRecyclerAdapter<ForumFavoritesItem> {
    private boolean editMode;
    /**
     * Selection flags by adapter position. An unset position is unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public ForumFavoritesPostAdapter(Context context, List<ForumFavoritesItem> currentList) {
        super(context, currentList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ForumRes.Layout2.forum_favor_post_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PostViewHolder) {
            final PostViewHolder postHolder = (PostViewHolder) holder;
            final ForumFavoritesItem item = getItemAt(position);
            // Nothing is bound and no listeners are attached when the position has no item.
            if (item == null) return;

            // A status of -1 marks a deleted post. Its title carries the marker, and tapping it
            // shows a toast.
            if (item.mStatus == -1) {
                postHolder.titleView.setText("[已删除]" + item.mSubject);
            } else {
                postHolder.titleView.setText(item.mSubject);
            }
            ForumFavoritesItem.Group group = item.mGroup;
            // The group name is written only when the item has a group, so the text is left as it
            // was when mGroup is null.
            if (group != null) {
                postHolder.groupNameView.setText(group.mGroupName);
            }
            postHolder.updateAtView.setText(item.mUpdateAt);
            postHolder.commentCountView.setText(item.mCommentCount);

            if (isEditMode()) {
                postHolder.checkBox.setVisibility(View.VISIBLE);
                // The containsKey test keeps a never-toggled position from unboxing null.
                if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                    postHolder.checkBox.setChecked(true);
                } else {
                    postHolder.checkBox.setChecked(false);
                }
            } else {
                postHolder.checkBox.setVisibility(View.GONE);
            }

            postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is checked at tap time, and position and item come from the bind
                    // that attached this listener.
                    if (editMode) {
                        if (checkedStates.containsKey(position)
                                 && checkedStates.get(position)) {
                            postHolder.checkBox.setChecked(false);
                            checkedStates.put(position, false);
                        } else {
                            postHolder.checkBox.setChecked(true);
                            checkedStates.put(position, true);
                            // A check is reported to analytics with a label that depends on which
                            // fragment owns the adapter. An uncheck sends nothing.
                            if(fragment instanceof ForumFavoritesFragment){
                                analyse(position, "社区收藏夹页_勾选");
                            }else if(fragment instanceof ForumMyFavorPostFragment){
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        if (item.mStatus == -1) {
                            ToastUtils.show(ForumRes.String.content_not_exist);
                        } else {
                            Intent intent = new Intent(context, ForumPostDetailActivity.class);
                            intent.putExtra("post_id", "" + item.mBizId);
                            // Post detail gets post_id as a string built from mBizId. The context
                            // must be an Activity for this cast.
                            RouteNavigator.startActivityPushLeft((Activity) context, intent);
                        }
                    }

                }
            });
            postHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This adapter tests fragment for null explicitly. A null fragment would
                    // already fail the instanceof checks below.
                    if (!editMode && fragment != null) {
                        if(fragment instanceof ForumFavoritesFragment){
                            ((ForumFavoritesFragment)fragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        }else if(fragment instanceof ForumMyFavorPostFragment){
                            ((ForumMyFavorPostFragment)fragment).updateSelection(item.mBizId, item.mBizType, position);
                        }
                    }
                    // Consuming the long press stops the same touch from also counting as a tap.
                    return true;
                }
            });
        }
    }

    @Override
    public int getDataItemViewType(int i) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public void setFragment(FrameFragment fragment){
        this.fragment = fragment;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Setting the flag does not rebind rows. Visible checkboxes change only after the list is
        // refreshed.
        this.editMode = editMode;
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        // The map is returned as the field itself, so clearing or editing it affects later binds.
        return checkedStates;
    }

    public void clearCheckedStates(){
        checkedStates.clear();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView groupNameView;
        private TextView updateAtView;
        private TextView commentCountView;

        public PostViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(ForumRes.Id.cb_select);
            this.titleView = (TextView) itemView.findViewById(ForumRes.Id.tv_post_title);
            this.groupNameView = (TextView) itemView.findViewById(ForumRes.Id.tv_group_name);
            this.updateAtView = (TextView) itemView.findViewById(ForumRes.Id.tv_update_at);
            this.commentCountView = (TextView) itemView.findViewById(ForumRes.Id.tv_comment_count);
        }
    }
}
