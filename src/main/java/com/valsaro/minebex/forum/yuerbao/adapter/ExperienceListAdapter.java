/*
 * Binds ForumMyExperienceData items to rows of an experience list. onCreateBasicItemViewHolder
 * inflates a row and its holder looks up five text views once. onBindBasicItemView fills those
 * views from the item at a position and makes a tap open the experience detail route with the
 * item's comment id. Every row reports the same item type.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyExperienceData;

import java.util.List;

public class ExperienceListAdapter extends BridgePageRecyclerViewAdapter<ForumMyExperienceData> {
    public ExperienceListAdapter(Context context, List<ForumMyExperienceData> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ExperienceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_experiences_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // A null item skips all the text updates below, but the click listener is still set.
        final ForumMyExperienceData experience = getItem(position);
        if (holder instanceof ExperienceViewHolder) {
            ExperienceViewHolder viewHolder = (ExperienceViewHolder) holder;
            if (experience != null) {
                ForumUtils.setTextAndCheck(experience.mLife_cycle_at, viewHolder.lifeCycleAt);
                ForumUtils.setTextAndCheck(experience.mExprienceContent, viewHolder.content);
                ForumUtils.setTextAndCheck(experience.mLike_count, viewHolder.likeCount);
                ForumUtils.setTextAndCheck(experience.mComment_count, viewHolder.commentCount);
                // The title comes from the nested wiki's subject and is left untouched when the
                // item has no wiki.
                ForumMyExperienceData.ExperienceWiki wiki = experience.mWiki;
                if (wiki != null) {
                    ForumUtils.setTextAndCheck(wiki.subject, viewHolder.title);
                }
            }

            // The listener captures the item from this bind, so when the holder is rebound for
            // another row it is replaced with that row's item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mWiki_comment_id becomes the comment_id query value, so an id of 42 ends the
                    // route with comment_id=42.
                    HBRouter.open(mContext, "yuerbao://bb/forum/experience_detail?comment_id=" + experience.mWiki_comment_id);
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int i) {
        // Every row uses type 1.
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the row's title, content, like count, comment count and life cycle text views, found
     * once per inflated row so that binding needs no further lookups.
     */
    private class ExperienceViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private TextView likeCount;
        private TextView commentCount;
        private TextView lifeCycleAt;

        public ExperienceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_experience_title);
            content = (TextView) itemView.findViewById(R.id.tv_experience_content);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            lifeCycleAt = (TextView) itemView.findViewById(R.id.tv_life_cycle_at);
        }
    }
}
