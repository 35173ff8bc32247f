/*
 * Paged RecyclerView adapter that lists favorited experience entries, each showing a subject, a
 * summary and, in edit mode, a checkbox. Binding reads the public isEditMode flag and the
 * checkedItems map to show or hide each checkbox and set its state, and clicks in edit mode toggle
 * entries in that map. Outside edit mode, a click opens the experience detail screen unless the
 * entry's status is -1, and a long click hands the entry's id, type and position to the hosting
 * fragment. mData, mContext, mFragment, getItem and analyse come from PageRecyclerViewAdapter.
 */
package com.valsaro.minebex.forum.favorites2.adapter;

import android.app.Activity;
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
import com.valsaro.minebex.forum.favorites2.fragment.ForumMyFavorExpFragment;
import com.valsaro.minebex.forum.knowledge.ToolExpDetailActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏经验 Adapter
 */
public class ForumFavorExperienceAdapter extends PageRecyclerViewAdapter<ForumFavoritesItem> {

    /**
     * This flag is read only at bind time, so rows must be rebound after it changes before their
     * checkboxes appear or hide.
     */
    public boolean isEditMode;
    // item被选中的 position -> isChecked
    public HashMap<Integer, Boolean> checkedItems = new HashMap<>();

    public ForumFavorExperienceAdapter(Context context, List<ForumFavoritesItem> list) {
        super(context, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_experience_item_minebex, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        // Holders that are not this adapter's ViewHolder are left untouched.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ForumFavoritesItem item = getItem(position);
        // A null item binds nothing, so the recycled view keeps its previous text and listeners.
        if (item == null) {
            return;
        }
        viewHolder.titleView.setText(item.mSubject);
        // Status -1 puts a fixed marker string before the summary; here the summary is marked,
        // while the knowledge and post adapters mark the title.
        if (item.mStatus == -1) {
            viewHolder.summaryView.setText("[\u5df2\u5220\u9664]" + item.mSummary);
        } else {
            viewHolder.summaryView.setText(item.mSummary);
        }

        if (isEditMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A position missing from the map counts as unchecked, and containsKey runs first so a
            // null Boolean is never unboxed.
            if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // The listeners capture this bind's position and item, so they act on the row as it was
        // when bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // This is the same -1 status that binding marks, and here it blocks opening the detail
            // screen.
            private final int ITEM_ALREADY_DELETE = -1;

            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    // Unchecking stores false instead of removing the key, so the map can hold
                    // entries for rows that are no longer selected.
                    if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                        viewHolder.checkBox.setChecked(false);
                        checkedItems.put(position, false);
                    } else {
                        // Only checking an item logs an analytics event, and the label depends on
                        // which fragment hosts the adapter.
                        viewHolder.checkBox.setChecked(true);
                        checkedItems.put(position, true);
                        // 编辑模式下 统计埋点
                        if (mFragment instanceof ForumFavoritesFragment) {
                            analyse(position, "\u793e\u533a\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        } else if (mFragment instanceof ForumMyFavorExpFragment) {
                            analyse(position, "\u6211\u7684\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        }
                    }
                } else {
                    // 到详情
                    if (item.mStatus == ITEM_ALREADY_DELETE) {
                        // Outside edit mode, a status of -1 shows a short toast instead of
                        // navigating.
                        ToastUtils.showShortToastRes(R.string.content_not_exist);
                        return;
                    }
                    Intent intent = new Intent(mContext, ToolExpDetailActivity.class);
                    // The detail screen receives the biz id as decimal text under comment_id.
                    intent.putExtra("comment_id", Integer.toString(item.mBizId));
                    // mContext is cast to Activity, so this adapter must be built with an Activity
                    // context for this click to work.
                    ForumNavigator.startActivityWithAnim((Activity) mContext, intent, -1);
                }
            }
        });
        // The long click returns true in every case, so it always consumes the event, even in edit
        // mode where it does nothing.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 非编辑模式
                if (!isEditMode) {
                    // ForumFavoritesFragment gets the id, type and position for its delete dialog;
                    // ForumMyFavorExpFragment instead has favorFragment confirm deletion and makes
                    // this position its only entry in selectedPositions.
                    if (mFragment instanceof ForumFavoritesFragment) {
                        ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                    } else if (mFragment instanceof ForumMyFavorExpFragment) {
                        // 展示编辑模式并选中当前项
                        ForumMyFavorExpFragment fragment = (ForumMyFavorExpFragment) mFragment;
                        fragment.favorFragment.confirmDelete(item.mBizId, item.mBizType);
                        fragment.selectedPositions.clear();
                        fragment.selectedPositions.add(position);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public final int getItemViewType2(int position) {
        // Every row uses the same view type.
        return 0;
    }

    @Override
    public final int getItemCount2() {
        // A null list reports zero rows instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ForumFavorExperienceAdapter owner = ForumFavorExperienceAdapter.this;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView summaryView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

}
