/*
 * Binds recommended products into fixed-size cards inside a HeaderFooterAdapter, which owns mData
 * and calls the basic-item hooks for create, bind, type and count. Each card shows a square image,
 * a title with an optional country icon passed as an image span, and a price in the host
 * activity's theme color. setRecommendItems replaces the whole list. A card tap reports an
 * analytics event carrying the recommendation ids, then opens the product detail screen.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.martshow.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class BeiMaRecommendAdapter extends HeaderFooterAdapter<GetBeiMaTuiJianRequest.BeiMaRecommendItem> {

    private boolean oversea;
    private int itemSize = 0;

    public BeiMaRecommendAdapter(Context context, List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> items) {
        super(context, items);
        // The pixel size is computed once here from 130 dp and applied to every card's image as
        // both width and height.
        itemSize = ProductDetailUtils.dpToPx(AppHelper.getApplication(), 130.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptd_beima_recommed, parent, false);
        RecommendViewHolder2 viewHolder = new RecommendViewHolder2(view);
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        RecommendViewHolder2 viewHolder = (RecommendViewHolder2) holder;
        final GetBeiMaTuiJianRequest.BeiMaRecommendItem item = mData.get(position);
        if (!TextUtils.isEmpty(item.mTitle)) {
            // the country icon is passed to the title view as a JSON image span description
            String json = null;
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                // Builds a one-element array like [{type: image, url: ..., width: 50, height: 50}]
                // for the title view to render through TextImageSpanFactory.
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String,Object> map = new HashMap<>();
                map.put("type","image");
                map.put("url",item.mCountryCircleIcon);
                map.put("width",50);
                map.put("height",50);
                list.add(map);
                json = new Gson().toJson(list);
            }
            viewHolder.titleView.setImageText(new TextImageSpanFactory(mContext),
                    json, item.mTitle);
        }
        ImageLoader.with(mContext).load(item.mImg).middle().placeholderMiddle().into(viewHolder.imageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        viewHolder.imageView.setLayoutParams(layoutParams);
        viewHolder.priceView.setPrice(item.mPrice);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click properties carry the event, item and recommendation ids plus both
                // track-data values for analyseOnClick.
                Map<String, Object> properties = new HashMap<>();
                properties.put("event_id", item.mEventId);
                properties.put("recom_item_id", item.mIid);
                properties.put("recom_id", item.mRecomId);
                properties.put("item_track_data", item.analyseIdTrackData());
                properties.put("page_track_data", getPageFromItem(item));
                analyseOnClick(position,"全球购_商品详情页_贝妈推荐单品",properties);
                // mIid must be a decimal integer string, or parseInt throws NumberFormatException.
                // mContext must also be an Activity for the cast to succeed.
                IntentHelper.jumpToItemDetail((Activity) mContext, Integer.parseInt(item.mIid), -1, false, -1, -1);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // All basic items share the single view type 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    public class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ColorTextView titleView;
        private PriceTextView priceView;
        private View rootView;

        public RecommendViewHolder2(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_ptd_image);
            titleView = (ColorTextView) itemView.findViewById(R.id.tv_best_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            // The adapter context is cast to PdtDetailActivity to read its theme color, so this
            // holder only works when the adapter was created with that activity.
            priceView.setTextColor(((PdtDetailActivity)mContext).mThemeColor);
            rootView = itemView;
        }
    }

    public void setRecommendItems(List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommendItems, boolean oversea) {
        // oversea is stored even when the list is empty. A null or empty list then leaves the
        // current cards in place instead of clearing them.
        this.oversea = oversea;

        if (recommendItems == null || recommendItems.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(recommendItems);
        notifyDataSetChanged();
    }
}
