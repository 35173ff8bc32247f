/*
 * Paged RecyclerView adapter that lists experience posts with a single view type. Each row shows
 * the post's wiki title and its content text. A tap opens the experience detail route for the post
 * id through HBRouter. The base class gets the fragment and a null second argument. The item count
 * is simply the size of mDataList.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostExpData;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class ForumPostExpsAdapter extends PageRecyclerViewAdapter<ForumPostExpData> {
	public ForumPostExpsAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_my_experience_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForumPostExpData item = getItem(position);
        ExpViewHolder viewHolder = (ExpViewHolder) holder;

        // item.mwiki is dereferenced without a check, so binding an item whose mwiki is null
        // throws.
        viewHolder.titleView.setText(item.mwiki.mTitle);
        viewHolder.summaryView.setText(item.mContent);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The post id is appended to the route as it is; for example, id 15 yields
                // ...experience_detail?comment_id=15.
                HBRouter.open(mContext, "yuerbao://bb/forum/experience_detail?comment_id=" + item.mPostId);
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
     * Looks up both text views once per inflated row, so binding only has to set the text.
     */
    final class ExpViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        public ExpViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_post_title);
            summaryView = itemView.findViewById(R.id.tv_summary);
        }
    }
}
