/*
 * Binds favorited knowledge items into rows that show the subject, the summary and a selection
 * checkbox. editMode switches taps between toggling selection and opening knowledge detail.
 * checkedStates holds the selected positions and persists across rebinds until clearCheckedStates.
 * The owning fragment, set with setFragment, decides the analytics label for a check. It also
 * decides what a long press does: the shared favorites fragment shows a delete dialog, and the
 * personal knowledge fragment gets updateSelection.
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
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorKnowFragment;
import com.valsaro.minebex.forum.parental.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ForumFavoritesKnowledgeAdapter extends BaseRecyclerAdapter<ForumFavoritesItem> {

    private boolean editMode;
    /**
     * Position to selected flag. An absent entry means unchecked, and entries stay put if items
     * move.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public ForumFavoritesKnowledgeAdapter(Context context, List<ForumFavoritesItem> currentList) {
        super(context, currentList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new KnowledgeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ForumRes.Layout2.forum_favor_knowledge_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KnowledgeViewHolder) {
            final KnowledgeViewHolder knowledgeHolder = (KnowledgeViewHolder) holder;
            final ForumFavoritesItem item = getItemAt(position);

            // Items that are missing leave the row unbound and without listeners.
            if (item == null) return;
            // Here the deleted marker for status -1 goes on the title, not the summary as in the
            // experience adapter.
            if (item.mStatus == -1) {
                knowledgeHolder.titleView.setText("[已删除]" + item.mSubject);
            } else {
                knowledgeHolder.titleView.setText(item.mSubject);
            }
            knowledgeHolder.summaryView.setText(item.mSummary);

            if (isEditMode()) {
                knowledgeHolder.checkBox.setVisibility(View.VISIBLE);
                // Every bind in edit mode sets the checkbox explicitly, because a recycled holder
                // may still show another row's state.
                if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                    knowledgeHolder.checkBox.setChecked(true);
                } else {
                    knowledgeHolder.checkBox.setChecked(false);
                }
            } else {
                knowledgeHolder.checkBox.setVisibility(View.GONE);
            }

            knowledgeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips both the stored flag and the visible checkbox, so
                    // the two stay in step without a rebind.
                    if (editMode) {
                        if (checkedStates.containsKey(position)
                                && checkedStates.get(position)) {
                            knowledgeHolder.checkBox.setChecked(false);
                            checkedStates.put(position, false);
                        } else {
                            knowledgeHolder.checkBox.setChecked(true);
                            checkedStates.put(position, true);

                            // An analytics event is logged only when a row becomes checked, with a
                            // label chosen by the owner's type.
                            if(fragment instanceof ForumFavoritesFragment){
                                analyse(position, "社区收藏夹页_勾选");
                            }else if(fragment instanceof ForumMyFavorKnowFragment){
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        // A deleted item cannot be opened. The user gets a toast instead.
                        if (item.mStatus == -1) {
                            ToastUtils.show(ForumRes.String.content_not_exist);
                        } else {
                            Intent intent = new Intent(context, ForumKnowledgeDetailActivity.class);
                            // Knowledge detail receives the id under wiki_id as a string, for
                            // example "7" for mBizId 7.
                            intent.putExtra("wiki_id", "" + item.mBizId);
                            RouteNavigator.startActivityPushLeft((Activity) context, intent);
                        }
                    }

                }
            });
            knowledgeHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press does nothing in edit mode or when the fragment is neither type.
                    // The personal knowledge fragment is handed the item through updateSelection
                    // rather than a dialog.
                    if (!editMode) {
                        if(fragment instanceof ForumFavoritesFragment){
                            ((ForumFavoritesFragment)fragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        }else if(fragment instanceof ForumMyFavorKnowFragment){
                            ((ForumMyFavorKnowFragment)fragment).updateSelection(item.mBizId, item.mBizType, position);
                        }
                    }
                    // The long press is always consumed, even when no action ran, so it never
                    // becomes a click.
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
        // Rows reflect the new flag only after they are rebound by the caller.
        this.editMode = editMode;
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        // The live selection map is exposed directly, so the owner can read it and rows see any
        // edits to it.
        return checkedStates;
    }

    public void clearCheckedStates() {
        checkedStates.clear();
    }

    public class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView summaryView;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ForumRes.Id.cb_select);
            titleView = (TextView) itemView.findViewById(ForumRes.Id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(ForumRes.Id.tv_summary);
        }
    }
}
