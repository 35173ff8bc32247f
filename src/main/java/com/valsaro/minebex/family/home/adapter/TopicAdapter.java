/*
 * Shows a list of TopicItem rows with a single view type. Each holder owns a TopicItemView, which
 * inflates the row layout once. On every bind it fills the image, title and subtitle and sets a
 * click listener. That listener wraps the topic's target in an Ads object and hands it to
 * AdsDispatcher.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.TopicItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.List;

/**
 * 亲子游专题列表。每一行由 TopicItemView 显示，首页的专题推荐区也用它逐个添加专题。
 */
public class TopicAdapter extends RecyclerListAdapter<TopicItem> {

    public TopicAdapter(Context context, List<TopicItem> data) {
        super(context, data);
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own TopicItemView; the holder keeps it so that later binds reuse
        // the views already looked up.
        return new TopicHolder(new TopicItemView(mContext, parent));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((TopicHolder) holder).topicItemView.bind(mData.get(position));
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final TopicItemView topicItemView;

        TopicHolder(TopicItemView topicItemView) {
            // The holder's itemView is the TopicItemView's inflated root.
            super(topicItemView.getView());
            this.topicItemView = topicItemView;
        }
    }

    /**
     * 一个专题：图片、标题和副标题，点击按专题的 target 跳转。
     */
    public static class TopicItemView {
        private final Context context;
        private final View itemView;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView subTitleView;

        public TopicItemView(Context context, ViewGroup parent) {
            this.context = context;
            // parent only supplies layout params; the view is not attached here, because the
            // RecyclerView attaches it.
            itemView = LayoutInflater.from(context).inflate(R.layout.family_item_topic, parent, false);
            imageView = (ImageView) itemView.findViewById(R.id.iv_topic_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_topic_sub_title);
        }

        public void bind(final TopicItem item) {
            // An empty image URL skips loading.
            if (!TextUtils.isEmpty(item.mImg)) {
                ImageLoader.with(context).load(item.mImg).into(imageView);
            }
            titleView.setText(item.mTitle);
            subTitleView.setText(item.mSubTitle);
            // The listener is replaced on each bind and captures this item, so a recycled row acts
            // on the topic it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A topic without a target does nothing on click; otherwise an Ads carrying
                    // only the target is passed to AdsDispatcher.handleClick with the context.
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        Ads ads = new Ads();
                        ads.target = item.mTarget;
                        AdsDispatcher.handleClick(ads, context);
                    }
                }
            });
        }

        public View getView() {
            return itemView;
        }
    }
}
