/*
 * Shows a short comment preview list, where each DiscoveryCommentModel's integer mType picks how
 * its row looks. Every row inflates the same layout, and onBind only switches parts of it on or
 * off. Type 2 hides everything. Type 1 shows only a "see more" link that opens the full comment
 * list for the adapter's public position. Any other type shows avatar, nickname, time and comment
 * text.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryCommentModel;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;

public class DiscoveryCommentAdapter extends PageRecyclerViewAdapter<Object> {
    /**
     * Set from outside; the see-more listener reads it at click time, so the value current when
     * tapped is used, not the one present at bind.
     */
    public int position;
    /**
     * One listener instance is shared by every see-more row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouterUtils.openCommentList(mContext, position, false);
        }
    };

    /**
     * Starts with an empty list; each element added must be a DiscoveryCommentModel.
     */
    public DiscoveryCommentAdapter(Context context) {
        super(context, new ArrayList<Object>());
        this.mContext = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_comment_item, parent, false);
        viewHolder = new CommentViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public final int getItemViewType2(int position) {
        // mType is used directly as the view type; the cast fails if an element is not a
        // DiscoveryCommentModel.
        DiscoveryCommentModel item = (DiscoveryCommentModel) mData.get(position);
        return item.mType;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;

        // Each branch sets the visibility of all three parts, since one holder may be reused for a
        // row of another type.
        if (getItemViewType2(position) == 2) {
            viewHolder.userInfoContainer.setVisibility(View.GONE);
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.seeMoreText.setVisibility(View.GONE);
        } else if (getItemViewType2(position) == 1) {
            viewHolder.userInfoContainer.setVisibility(View.GONE);
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.seeMoreText.setVisibility(View.VISIBLE);
            viewHolder.seeMoreText.setOnClickListener(clickListener);
        } else {
            viewHolder.userInfoContainer.setVisibility(View.VISIBLE);
            viewHolder.detailText.setVisibility(View.VISIBLE);
            viewHolder.seeMoreText.setVisibility(View.GONE);
            DiscoveryCommentModel model = (DiscoveryCommentModel) getItem(position);
            // Avatar uses image type 2 with the default avatar as placeholder.
            ImageRequest avatarRequest = ImageLoader.with(mContext).load(model.mAvatar);
            avatarRequest.imageType = 2;
            avatarRequest.placeholderResId = R.drawable.avatar_default_boy;
            avatarRequest.into(viewHolder.avatarImage);
            viewHolder.detailText.setText(model.mContent);
            viewHolder.nickText.setText(model.mNick);
            viewHolder.timeText.setText(model.mTime);
        }
    }

    @Override
    public final int getItemCount2() {
        // No null check; the list from the constructor must stay non-null.
        return mData.size();
    }

    /**
     * Inner holder for the single comment layout; each bind chooses which of these views are
     * visible.
     */
    final class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        TextView nickText;
        TextView timeText;
        TextView seeMoreText;
        TextView detailText;
        RelativeLayout userInfoContainer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avater);
            nickText = (TextView) itemView.findViewById(R.id.tv_nick);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            seeMoreText = (TextView) itemView.findViewById(R.id.tv_see_more);
            detailText = (TextView) itemView.findViewById(R.id.tv_comment_detail);
            userInfoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_user_info_container);
        }
    }
}
