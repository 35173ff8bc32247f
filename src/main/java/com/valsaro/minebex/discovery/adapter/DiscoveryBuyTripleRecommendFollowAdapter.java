/*
 * Lists recommended users inside the Follow feed's recommendation card. Each row shows an avatar,
 * a nickname and a badge image loaded from mAppllation. An introduction line appears only when it
 * has text. An update block shows a title and a count, each only when present. Unlike the other
 * image adapters, each row opens its own item's mTarget. The click first logs a
 * friend-recommendation event with the user's uid and the card's outer position, then navigates.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowRecommendItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryBuyTripleRecommendFollowAdapter extends BaseRecyclerViewAdapter<DiscoveryBuyTripleFollowRecommendItem> {
    /**
     * Outer feed position of the recommendation card, shared by every row and used only in
     * tracking.
     */
    private int position;

    public DiscoveryBuyTripleRecommendFollowAdapter(Context context, List<DiscoveryBuyTripleFollowRecommendItem> items, int position) {
        super(context, items);
        this.position = position;
    }

    /**
     * One view type only, so all rows inflate the same layout.
     */
    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_recommend_follow_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final DiscoveryBuyTripleFollowRecommendItem item = getItem(position);

        // Avatar uses image type 0 with the default avatar as placeholder while it loads or if it
        // fails.
        ImageRequest avatarRequest = ImageLoader.with(mContext).load(item.mAvatar);
        avatarRequest.imageType = 0;
        avatarRequest.placeholderResId = R.drawable.avatar_default_boy;
        avatarRequest.into(viewHolder.avatarImage);
        // The nickname is set as given, with no fallback for an empty value.
        viewHolder.nickText.setText(item.mNick);
        // The badge image comes from mAppllation and uses its own placeholder setting, not the
        // avatar default.
        ImageRequest logoRequest = ImageLoader.with(mContext).load(item.mAppllation);
        logoRequest.placeholderResId = Integer.MIN_VALUE;
        logoRequest.into(viewHolder.darenLogo);
        // The introduction is hidden when empty and shown otherwise; both branches set visibility
        // because rows are reused.
        if (TextUtils.isEmpty(item.mIntroduce)) {
            viewHolder.introduceText.setVisibility(View.GONE);
        } else {
            viewHolder.introduceText.setVisibility(View.VISIBLE);
            viewHolder.introduceText.setText(item.mIntroduce);
        }

        // The update block hides only when both title and count are empty. With an empty title and
        // a count of "3", the block stays visible, the title view goes GONE and the count view
        // shows "3".
        if (TextUtils.isEmpty(item.mUpdateArticleTitle) && TextUtils.isEmpty(item.mUpdateCount)) {
            viewHolder.updateContainer.setVisibility(View.GONE);
        } else {
            viewHolder.updateContainer.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.mUpdateArticleTitle)) {
            viewHolder.updateDescText.setVisibility(View.GONE);
        } else{
            viewHolder.updateDescText.setText(item.mUpdateArticleTitle);
            viewHolder.updateDescText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.mUpdateCount)) {
            viewHolder.updateTipsText.setVisibility(View.GONE);
        } else {
            viewHolder.updateTipsText.setVisibility(View.VISIBLE);
            viewHolder.updateTipsText.setText(item.mUpdateCount);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigation, with the user's uid under "uids" and the
                // card's outer position.
                Map<String, Object> params = new HashMap<>();
                params.put("tab", "关注");
                params.put("uids", item.mUid);
                params.put("position", DiscoveryBuyTripleRecommendFollowAdapter.this.position);
                EventTracker.getInstance().trackEvent(null, "关注tab_好友推荐", params);

                Ads ads = new Ads();
                // Each row navigates to its own item's target, unlike the shared target in the
                // sibling adapters.
                ads.target = item.mTarget;
                AdRouter.openAd(ads, mContext);
            }
        });
    }

    /**
     * A null data list counts as zero rows.
     */
    @Override
    public final int getItemCount2() {
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Caches every view of the item layout once; the follow label is looked up but not set by
     * onBind.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        TextView nickText;
        ImageView darenLogo;
        TextView introduceText;
        private TextView followText;
        LinearLayout updateContainer;
        TextView updateTipsText;
        TextView updateDescText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nickText = (TextView) itemView.findViewById(R.id.tv_nick);
            darenLogo = (ImageView) itemView.findViewById(R.id.iv_daren_logo);
            introduceText = (TextView) itemView.findViewById(R.id.tv_introduce);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            updateContainer = (LinearLayout) itemView.findViewById(R.id.ll_update_container);
            updateTipsText = (TextView) itemView.findViewById(R.id.tv_update_tips);
            updateDescText = (TextView) itemView.findViewById(R.id.tv_update_desc);
        }
    }
}
