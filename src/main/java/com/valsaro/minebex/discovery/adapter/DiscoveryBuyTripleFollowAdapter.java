/*
 * Backs the Follow tab feed, a mixed list of rows that each wrap a DiscoveryBuyTripleFollowItem.
 * getItemViewType2 turns the item's mType string into a code: 1 for the empty state, 2 for
 * recommended users, 3 for article content, 4 for xinde content, and -1 for anything else.
 * onCreateItemViewHolder inflates the layout for that code. onBindItemViewHolder works out the
 * code again and casts the holder to match, so both methods must keep the same mapping. Article
 * and xinde rows share one holder class and one BuyMoreLikeHelper owned by the adapter.
 */
package com.valsaro.minebex.discovery.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleEmptyViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleFollowCommonViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleFollowEmptyViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.ReplaceClickListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleFollowRecommendViewHolder;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowEmpty;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowItem;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowRecommendItem;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBuyTripleFollowAdapter extends PageRecyclerViewAdapter<Object> {
    /**
     * One helper instance is created per adapter and handed to every common holder it creates, so
     * all article and xinde rows share it.
     */
    private BuyMoreLikeHelper itemHelper = new BuyMoreLikeHelper();

    public DiscoveryBuyTripleFollowAdapter(Fragment fragment) {
        // Starts with an empty list; rows are added to this list later, and every element must be
        // a DiscoveryBuyTripleFollowItem.
        super(fragment, new ArrayList<Object>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Codes mirror getItemViewType2; -1 (unrecognised mType) gets a bare placeholder row, and
        // a code outside -1 to 4 falls through and returns null.
        if (viewType == -1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_item_empty, parent, false);
            viewHolder = new BuyTripleEmptyViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_follow_empty, parent, false);
            viewHolder = new BuyTripleFollowEmptyViewHolder(mContext, itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_follow_recommend, parent, false);
            viewHolder = new BuyTripleFollowRecommendViewHolder(mContext, itemView);
        } else if (viewType == 3 || viewType == 4) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.discovery_buytriple_follow_common, parent, false);
            viewHolder = new BuyTripleFollowCommonViewHolder(mContext, itemView, itemHelper);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemViewType2(int position) {
        // The cast assumes each element is a DiscoveryBuyTripleFollowItem; any other object throws
        // ClassCastException.
        DiscoveryBuyTripleFollowItem item = (DiscoveryBuyTripleFollowItem) mData.get(position);
        String type = item.mType;
        // Comparing from the string literal keeps a null mType safe: it falls through to -1, and
        // so does any unknown value, while "type_article_content" gives 3.
        if ("type_follow_empty".equals(type)) {
            return 1;
        } else if ("type_recommend_follow".equals(type)) {
            return 2;
        } else if ("type_xinde_content".equals(type)) {
            return 4;
        } else if ("type_article_content".equals(type)) {
            return 3;
        }
        return -1;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiscoveryBuyTripleFollowItem item = (DiscoveryBuyTripleFollowItem) getItem(position);
        // The code is recomputed for each branch; a -1 row matches none of them and stays as
        // inflated.
        if (getItemViewType2(position) == 1) {
            BuyTripleFollowEmptyViewHolder viewHolder = (BuyTripleFollowEmptyViewHolder) holder;
            DiscoveryBuyTripleFollowEmpty empty = item.mEmpty;

            // A missing image or description leaves that view untouched instead of clearing it.
            if (!TextUtils.isEmpty(empty.mImg)) {
                ImageLoader.with(viewHolder.context).load(empty.mImg).thumbnail().into(viewHolder.emptyIcon);
            }
            if (!TextUtils.isEmpty(empty.mDesc)) {
                viewHolder.descText.setText(empty.mDesc);
            }
        } else if (getItemViewType2(position) == 2) {
            BuyTripleFollowRecommendViewHolder viewHolder = (BuyTripleFollowRecommendViewHolder) holder;
            final List<DiscoveryBuyTripleFollowRecommendItem> recommends = item.mRecommends;
            // Fewer than three recommendations hide the whole section, including header, list and
            // divider; with two items all three go GONE. Both branches set visibility because
            // holders are reused across rows.
            if (recommends.size() < 3) {
                viewHolder.headerContainer.setVisibility(View.GONE);
                viewHolder.recommendRecycler.setVisibility(View.GONE);
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.headerContainer.setVisibility(View.VISIBLE);
                viewHolder.recommendRecycler.setVisibility(View.VISIBLE);
                viewHolder.dividerLine.setVisibility(View.VISIBLE);

                // Copies the first three entries into a new list, so the inner adapter does not
                // hold a subList view backed by item.mRecommends.
                List<DiscoveryBuyTripleFollowRecommendItem> bubbleRecommends = new ArrayList<>();
                bubbleRecommends.addAll(recommends.subList(0, 3));
                // Records that three recommendations are already on show; the full list goes
                // separately to the replace listener.
                viewHolder.rotateOffset = 3;
                // A new inner adapter and layout manager are built on every bind, carrying the
                // outer position for its click tracking.
                viewHolder.recommendAdapter = new DiscoveryBuyTripleRecommendFollowAdapter(viewHolder.context,
                        bubbleRecommends, position);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewHolder.context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                viewHolder.recommendRecycler.setLayoutManager(linearLayoutManager);
                viewHolder.recommendRecycler.setAdapter(viewHolder.recommendAdapter);
                viewHolder.recommendAdapter.notifyDataSetChanged();

                // The replace button gets the holder, the full recommendation list and this row's
                // position.
                viewHolder.replaceButton.setOnClickListener(new ReplaceClickListener(viewHolder,
                        recommends, position));
            }
        } else if (getItemViewType2(position) == 4) {
            BuyTripleFollowCommonViewHolder viewHolder = (BuyTripleFollowCommonViewHolder) holder;
            // xinde rows bind mXinde while article rows below bind mChangTuWen, each with the
            // item's mType.
            viewHolder.bind(item.mXinde, item.mType, position);
        } else if (getItemViewType2(position) == 3) {
            BuyTripleFollowCommonViewHolder viewHolder = (BuyTripleFollowCommonViewHolder) holder;
            viewHolder.bind(item.mChangTuWen, item.mType, position);
        }
    }

    @Override
    public final int getItemCount2() {
        // No null check here, unlike the other adapters; the list given in the constructor must
        // stay non-null.
        return mData.size();
    }
}
