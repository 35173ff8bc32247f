/*
 * Lists articles in a paged RecyclerView adapter that starts with an empty list. Each row is
 * inflated from one layout, and on bind its title and read count are taken from mData at that
 * position. A tap on a row wraps the article's target in an Ads object and opens it through
 * AdRouter using the row view's context.
 */
package com.valsaro.minebex.toutiao.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;

/**
 * The rows of an account's article list: each article's title and read count; a tap opens the
 * article's target.
 */
public class ToutiaoArticleAdapter extends PageRecyclerViewAdapter<ToutiaoArticle> {

    public ToutiaoArticleAdapter(Context context) {
        // Starts empty; rows appear only after data is added through the base adapter.
        super(context, new ArrayList<ToutiaoArticle>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; child
        // views are looked up again on each bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.toutiao_item_account_article, parent, false)) {
        };
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below opens this row's article even after the holder is
        // bound to another one, since a new listener replaces it on rebind.
        final ToutiaoArticle article = mData.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_subscribe_item_title)).setText(article.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_subscribe_item_read_count)).setText(article.getReadCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = article.getTarget();
                // Uses the clicked view's context, so no context has to be kept for the click.
                AdRouter.openAd(ads, v.getContext());
            }
        });
    }
}
