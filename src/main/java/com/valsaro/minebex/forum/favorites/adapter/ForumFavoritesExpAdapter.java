/*
 * Binds favorited experience items into rows that show the subject, the summary and a selection
 * checkbox. Two fields drive it. editMode decides whether checkboxes show and whether a tap
 * toggles selection or opens the detail screen. checkedStates records which positions are
 * selected. The fragment given through setFragment gets long-press delete requests and picks the
 * analytics label for a check. The owner reads the selection with getCheckedStates and resets it
 * with clearCheckedStates.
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
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorExpFragment;
import com.valsaro.minebex.forum.parental.knowledge.ForumExpDetailActivity;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ForumFavoritesExpAdapter extends BaseRecyclerAdapter<ForumFavoritesItem> {
    private boolean editMode;
    /**
     * Keyed by adapter position, not item id, so a selection follows the position if the list
     * changes. A missing key counts as unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public ForumFavoritesExpAdapter(Context context, List<ForumFavoritesItem> currentList) {
        super(context, currentList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ExpViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ForumRes.Layout2.forum_favor_experience_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExpViewHolder) {
            final ExpViewHolder expHolder = (ExpViewHolder) holder;
            final ForumFavoritesItem item = getItemAt(position);
            // A position with no item shows nothing and gets no listeners.
            if (item == null) return;
            expHolder.titleView.setText(item.mSubject);
            // A status of -1 marks a deleted favorite. In this adapter the marker is put before
            // the summary, and a tap on such a row shows a toast instead of opening it.
            if (item.mStatus == -1) {
                expHolder.summaryView.setText("[已删除]" + item.mSummary);
            } else {
                expHolder.summaryView.setText(item.mSummary);
            }

            if (isEditMode()) {
                expHolder.checkBox.setVisibility(View.VISIBLE);
                // containsKey is tested before get is unboxed, so a position never toggled reads
                // as unchecked instead of throwing.
                if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                    expHolder.checkBox.setChecked(true);
                } else {
                    expHolder.checkBox.setChecked(false);
                }
            } else {
                expHolder.checkBox.setVisibility(View.GONE);
            }

            expHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is read when the tap happens, but position and item are the values
                    // captured when this row was bound.
                    if (editMode) {
                        if (checkedStates.containsKey(position)
                                && checkedStates.get(position)) {
                            expHolder.checkBox.setChecked(false);
                            checkedStates.put(position, false);
                        } else {
                            expHolder.checkBox.setChecked(true);
                            checkedStates.put(position, true);

                            // Only checking is reported, not unchecking. The label depends on the
                            // owning fragment's type, and any other owner reports nothing.
                            if(fragment instanceof ForumFavoritesFragment){
                                analyse(position, "社区收藏夹页_勾选");
                            }else if(fragment instanceof ForumMyFavorExpFragment){
                                analyse(position, "我的收藏夹页_勾选");
                            }
                        }
                    } else {
                        if (item.mStatus == -1) {
                            ToastUtils.show(ForumRes.String.content_not_exist);
                        } else {
                            Intent intent = new Intent(context, ForumExpDetailActivity.class);
                            intent.putExtra("comment_id", "" + item.mBizId);
                            // The cast needs the constructor's context to be an Activity. The id
                            // is sent as a string; for example, mBizId 42 becomes "42".
                            RouteNavigator.startActivityPushLeft((Activity) context, intent);
                        }
                    }

                }
            });

            expHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In edit mode a long press is ignored. A null or unrelated fragment fails
                    // both instanceof tests, so nothing happens.
                    if (!editMode) {
                        if(fragment instanceof ForumFavoritesFragment){
                            ((ForumFavoritesFragment)fragment).showDeleteDialog(item.mBizId, item.mBizType, position);
                        }else if(fragment instanceof ForumMyFavorExpFragment){
                            ((ForumMyFavorExpFragment)fragment).onDeleteConfirmed(item.mBizId, item.mBizType, position);
                        }
                    }
                    // Returning true consumes the press, so the click listener does not fire as
                    // well.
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
        // Only stores the flag. Rows pick it up on their next bind, so the list must be refreshed
        // for checkboxes to appear or hide.
        this.editMode = editMode;
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        // Returns the live map, not a copy, so the caller's edits change what rows display.
        return checkedStates;
    }

    public void clearCheckedStates(){
        checkedStates.clear();
    }

    public class ExpViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private TextView titleView;
        private TextView summaryView;
        public ExpViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ForumRes.Id.cb_select);
            titleView = (TextView) itemView.findViewById(ForumRes.Id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(ForumRes.Id.tv_summary);
        }
    }
}
