/*
 * Lists ForumPostData posts, each showing a group name, update time, comment count and subject.
 * Tapping a row opens the post detail route with the post id and from=1. The adapter starts with
 * null data passed to the base adapter.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumPostData;

public class PostListAdapter extends BridgePageRecyclerViewAdapter<ForumPostData> {
    public PostListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_post_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ForumPostData post = getItem(position);
        PostViewHolder vn = (PostViewHolder) holder;
        // The group name is written only when the post has a group; otherwise that text view is
        // not touched.
        if (post.mGroup != null) {
            vn.groupName.setText(post.mGroup.mGroupName);
        }
        vn.updateTime.setText(post.mTimeStatus);
        vn.commentCount.setText(post.mCommentCount);
        vn.title.setText(post.mSubject);

        // The listener captures this bind's post, so a rebound holder opens the newly bound one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(post);
            }
        });
    }

    @Override
    public int getBasicItemType(int i) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Reports the size of mData as the row count.
        return mData.size();
    }

    /**
     * Holds the title, group name, update time and comment count text views, found once when the
     * row is inflated.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView groupName;
        private TextView updateTime;
        private TextView commentCount;

        public PostViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            updateTime = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }

    /**
     * Builds the detail route from mPostId followed by from=1, so an id of 7 ends the route with
     * post_id=7&from=1.
     */
    private void openDetail(ForumPostData data) {
        HBRouter.open(mContext, "yuerbao://bb/forum/post_detail?post_id=" + data.mPostId + "&from=1");
    }
}
