/*
 * Paged RecyclerView adapter that lists favorited posts, each showing a title, group name, update
 * time, comment count and, in edit mode, a checkbox. Binding reads the public isEditMode flag and
 * checkedItems map, and clicks in edit mode toggle selections in that map. Outside edit mode, a
 * click opens the post screen unless the entry's status is -1, and a long click passes the entry's
 * id, type and position to the hosting fragment to begin deletion. mData, mContext, mFragment,
 * getItem and analyse are inherited from PageRecyclerViewAdapter.
 */
package com.valsaro.minebex.forum.favorites2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites2.fragment.ForumMyFavorPostFragment;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏帖子 Adapter
 */
public class ForumFavorPostAdapter extends PageRecyclerViewAdapter<ForumFavoritesItem> {

    /**
     * Only binding reads this flag, so existing rows show the old mode until they are rebound.
     */
    public boolean isEditMode;
    // item被选中的 position -> isChecked
    public HashMap<Integer, Boolean> checkedItems = new HashMap<>();

    public ForumFavorPostAdapter(Context context, List<ForumFavoritesItem> list) {
        super(context, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row proper layout params, while
        // RecyclerView attaches it later.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_post_item_minebex, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        // A holder of a foreign type is skipped.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ForumFavoritesItem item = getItem(position);
        // A null item leaves the recycled row showing whatever it was last bound with.
        if (item == null) {
            return;
        }
        // For status -1 the title gets a fixed marker string in front; the other fields are shown
        // unchanged.
        if (item.mStatus == -1) {
            viewHolder.titleView.setText("[\u5df2\u5220\u9664]" + item.mSubject);
        } else{
            viewHolder.titleView.setText(item.mSubject);
        }
        ForumFavoritesItem.Group group = item.mGroup;
        // The group name is set only when the item has a group object.
        if (group != null) {
            viewHolder.groupNameView.setText(group.mGroupName);
        }
        // The update time and comment count are strings from the response and are shown exactly as
        // received.
        viewHolder.updateAtView.setText(item.mUpdateAt);
        viewHolder.commentCountView.setText(item.mCommentCount);

        if (isEditMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A position not present in checkedItems is treated as unchecked, and containsKey
            // guards the unboxing of get.
            if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // The click and long-click handlers capture this bind's position and item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // This is the same -1 status marked during binding, and here it blocks opening the
            // post.
            private final int ITEM_ALREADY_DELETE = -1;

            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    // Each tap flips the checkbox and the map entry together; deselecting leaves a
                    // false entry in the map.
                    if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                        viewHolder.checkBox.setChecked(false);
                        checkedItems.put(position, false);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        // Analytics are logged only when a row becomes checked, with the label
                        // chosen by which fragment hosts the adapter.
                        checkedItems.put(position, true);
                        // 编辑模式下 统计埋点
                        if (mFragment instanceof ForumFavoritesFragment) {
                            analyse(position, "\u793e\u533a\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        } else if (mFragment instanceof ForumMyFavorPostFragment) {
                            analyse(position, "\u6211\u7684\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        }
                    }
                } else {
                    // 到详情
                    if (item.mStatus == ITEM_ALREADY_DELETE) {
                        // Outside edit mode, a status of -1 shows a short toast and returns.
                        ToastUtils.showShortToastRes(R.string.content_not_exist);
                        return;
                    }
                    Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);
                    // The post id is sent as decimal text under post_id, and post_or_recipe is set
                    // to 1.
                    intent.putExtra("post_id", item.mBizId + "");
                    intent.putExtra("post_or_recipe", 1);
                    // This path uses startActivitySafely with a plain Context, so it does not
                    // require an Activity as the experience and knowledge adapters do.
                    ForumNavigator.startActivitySafely((Context) mContext, intent, -1);
                }
            }
        });
        // The long click always returns true, so the event is consumed in every mode.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 非编辑模式
                if (!isEditMode && mFragment != null) {
                    // ForumFavoritesFragment shows a delete dialog for the entry;
                    // ForumMyFavorPostFragment asks parentFragment to confirm deletion and makes
                    // this position the only entry in selectedIds.
                    if (mFragment instanceof ForumFavoritesFragment) {
                        ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                    } else if (mFragment instanceof ForumMyFavorPostFragment) {
                        // 展示编辑模式并选中当前帖子
                        ForumMyFavorPostFragment fragment = (ForumMyFavorPostFragment) mFragment;
                        fragment.parentFragment.confirmDelete(item.mBizId, item.mBizType);
                        fragment.selectedIds.clear();
                        fragment.selectedIds.add(position);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public final int getItemViewType2(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public final int getItemCount2() {
        // With no data list, the adapter reports zero rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ForumFavorPostAdapter owner = ForumFavorPostAdapter.this;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView groupNameView;
        private TextView updateAtView;
        private TextView commentCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            // All five child views are resolved once per holder and reused on every bind.
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            groupNameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            updateAtView = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }

}
