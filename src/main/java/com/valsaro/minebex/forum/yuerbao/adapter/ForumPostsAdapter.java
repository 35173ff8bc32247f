/*
 * Paged RecyclerView adapter that lists forum posts with a single view type. Each row shows the
 * subject, the group name, the time status text and the comment count. A tap opens
 * ForumPostAndRecipeActivity for the post with post_or_recipe set to 1. The item count is the size
 * of mDataList, and the base class gets the fragment and a null second argument.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class ForumPostsAdapter extends PageRecyclerViewAdapter<ForumPostData> {
    public ForumPostsAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_post_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForumPostData item = getItem(position);

        ForumViewHolder viewHolder = (ForumViewHolder) holder;

        TextView titleView = viewHolder.titleView;

        // The group name is only set when the post has a group.
        if (item.mGroup != null) {
            viewHolder.groupView.setText(item.mGroup.name);
        }
        viewHolder.timeView.setText(item.mTimeStatus);
        viewHolder.commentCountView.setText(item.mCommentCount);

        titleView.setText(item.mSubject);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The tap is skipped when there is no context or the activity is finishing.
                // mContext is cast to Activity, so a context that is not an Activity throws here.
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }
                Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);
                intent.putExtra("post_id", item.mPostId);
                // Passes 1, while ForumPostRecipesAdapter passes 4 for recipes to the same
                // activity.
                intent.putExtra("post_or_recipe", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mDataList.size();
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    /**
     * Caches the four text views of one inflated post row, so binding only has to set their text.
     */
    public class ForumViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView groupView;
        private TextView timeView;
        private TextView commentCountView;

        public ForumViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_post_title);
            groupView = itemView.findViewById(R.id.tv_group_name);
            timeView = itemView.findViewById(R.id.tv_update_at);
            commentCountView = itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
