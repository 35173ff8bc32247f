/*
 * Paged RecyclerView adapter that lists favorited knowledge entries with a subject, a summary and,
 * in edit mode, a checkbox. The public isEditMode flag and checkedItems map drive binding, and
 * clicks in edit mode flip entries in checkedItems. Outside edit mode, a click opens the knowledge
 * detail screen unless the entry's status is -1, and a long click passes the entry to the hosting
 * fragment to start deletion. mData, mContext, mFragment, getItem and analyse are inherited from
 * PageRecyclerViewAdapter.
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
import com.valsaro.minebex.forum.favorites2.fragment.ForumMyFavorKnowFragment;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏知识 Adapter
 */
public class ForumFavorKnowledgeAdapter extends PageRecyclerViewAdapter<ForumFavoritesItem> {

    /**
     * Changing this flag has no effect on screen until rows are rebound, because only
     * onBindViewHolder2 reads it.
     */
    public boolean isEditMode;
    // item被选中的 position -> isChecked
    public HashMap<Integer, Boolean> checkedItems = new HashMap<>();

    public ForumFavorKnowledgeAdapter(Context context, List<ForumFavoritesItem> list) {
        super(context, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still gives the row its layout params.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_knowledge_item_minebex, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are ignored.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ForumFavoritesItem item = getItem(position);
        // When getItem returns null, the recycled view keeps its old content and listeners.
        if (item == null) {
            return;
        }
        // An item with status -1 gets a fixed marker string before its title, while the summary is
        // shown as is.
        if (item.mStatus == -1) {
            viewHolder.titleView.setText("[\u5df2\u5220\u9664]" + item.mSubject);
        } else{
            viewHolder.titleView.setText(item.mSubject);
        }
        viewHolder.summaryView.setText(item.mSummary);

        if (isEditMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A missing key means unchecked; checking containsKey first avoids unboxing a null
            // Boolean.
            if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // position and item are captured as final values from this bind, so the handlers see the
        // row's data as it was when bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // -1 matches the status that binding marks, and it stops navigation below.
            private final int ITEM_ALREADY_DELETE = -1;
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    // The checkbox and the map are updated together; unchecking writes false
                    // rather than removing the entry.
                    if (checkedItems.containsKey(position) && checkedItems.get(position)) {
                        viewHolder.checkBox.setChecked(false);
                        checkedItems.put(position, false);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        // An analytics event is recorded only on the unchecked-to-checked change,
                        // with a label picked by the hosting fragment's type.
                        checkedItems.put(position, true);
                        // 编辑模式下 统计埋点
                        if (mFragment instanceof ForumFavoritesFragment) {
                            analyse(position, "\u793e\u533a\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        } else if (mFragment instanceof ForumMyFavorKnowFragment) {
                            analyse(position, "\u6211\u7684\u6536\u85cf\u5939\u9875_\u52fe\u9009");
                        }
                    }
                } else {
                    // 到详情
                    if (item.mStatus == ITEM_ALREADY_DELETE) {
                        // A status of -1 shows a short toast and does not open the detail screen.
                        ToastUtils.showShortToastRes(R.string.content_not_exist);
                        return;
                    }
                    Intent intent = new Intent(mContext, ToolKnowledgeDetailActivity.class);
                    // The biz id goes to the detail screen as decimal text under wiki_id.
                    intent.putExtra("wiki_id", Integer.toString(item.mBizId));
                    // This cast requires mContext to be an Activity.
                    ForumNavigator.startActivityWithAnim((Activity) mContext, intent, -1);
                }
            }
        });
        // Returning true consumes every long click, whether or not anything was done.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 非编辑模式
                if (!isEditMode) {
                    // Under ForumFavoritesFragment a delete dialog opens for this entry; under
                    // ForumMyFavorKnowFragment parentFragment confirms deletion and selectedIds is
                    // reset to hold only this position.
                    if (mFragment instanceof ForumFavoritesFragment) {
                        ((ForumFavoritesFragment) mFragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                    } else if (mFragment instanceof ForumMyFavorKnowFragment) {
                        // 展示编辑模式并选中当前项
                        ForumMyFavorKnowFragment fragment = (ForumMyFavorKnowFragment) mFragment;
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
        // One view type serves all rows.
        return 0;
    }

    @Override
    public final int getItemCount2() {
        // A null data list counts as zero rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ForumFavorKnowledgeAdapter owner = ForumFavorKnowledgeAdapter.this;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView summaryView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The child views are found once here and then reused across binds.
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

}
