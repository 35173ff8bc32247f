/*
 * Shows ForumPostExpData items as rows whose title comes from the nested wiki and whose summary
 * comes from the content. Tapping a row opens the experience detail route for that item. The
 * adapter starts with null data passed to the base adapter.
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
import com.valsaro.minebex.forum.yuerbao.model.ForumPostExpData;

public class PostExpListAdapter extends BridgePageRecyclerViewAdapter<ForumPostExpData> {

    public PostExpListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new PostExpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_experience_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ForumPostExpData post = getItem(position);
        PostExpViewHolder vn = (PostExpViewHolder) holder;
        // The title is read through post.mwiki, so binding needs both the item and its wiki to be
        // present.
        vn.title.setText(post.mwiki.mTitle);
        vn.summary.setText(post.mContent);

        // The listener captures this bind's item, so a rebound holder opens the newly bound post.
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

    private class PostExpViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView summary;

        public PostExpViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            summary = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

    /**
     * Appends mPostId as the comment_id query value, so an id of 42 ends the route with
     * comment_id=42.
     */
    private void openDetail(ForumPostExpData data){
        HBRouter.open(mContext, "yuerbao://bb/forum/experience_detail?comment_id=" + data.mPostId);
    }
}
