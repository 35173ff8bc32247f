/*
 * Shows recommended group-buy products, each with an image, title, buying info and price. Tapping
 * a row opens the product detail page and sends a click event, with recommendation and tracking
 * data added when present. The owner sets the public mRecomId and mTracker fields. The click
 * handler reads them only when a tap happens, so later changes also reach rows that are already
 * bound.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFightRecommendAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Recommendation id copied into click events as recom_id; null or empty leaves the key out.
     */
    public String mRecomId;
    /**
     * Optional exposure tracker asked for page tracking data on click; null skips that step.
     */
    public RecyclerViewExposureTracker mTracker;

    public MyFightRecommendAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.item_myfight_recom, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder holder2 = (ItemViewHolder) holder;
        // Items are stored as Object and cast here, so every element must be a FightGroupItem.
        final FightGroupItem item = (FightGroupItem) mData.get(position);
        holder2.numText.setText(item.mBuyingInfo);
        holder2.priceView.setPrice(item.mGroupPrice);
        holder2.title.setText(item.mTitle);
        ImageRequest request = ImageLoader.with(MyFightRecommendAdapter.this.mContext).load(item.mBannarImg);
        request.mode = 3;
        request.into(holder2.image);
        holder2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page by item id, with null and 0 passed for the router's other
                // arguments.
                ProductRouter.openProductDetail(MyFightRecommendAdapter.this.mContext, item.mIId, null, 0);
                //埋点
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("iid", item.mIId);
                // position is the index captured at bind time.
                eventMap.put("position", position);
                if (!TextUtils.isEmpty(mRecomId)) {
                    eventMap.put("recom_id", mRecomId);
                }
                if (mTracker != null) {
                    // The tracker's value for this item is added only when it is a non-empty
                    // String; any other type or an empty result is dropped.
                    Object data = mTracker.getExposedType(item);
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        eventMap.put("page_track_data", data);
                    }
                }
                // Per-item tracking data is added only when non-empty.
                if (!TextUtils.isEmpty(item.mItemTrackData)) {
                    eventMap.put("item_track_data", item.mItemTrackData);
                }
                // The event is tracked against mFragment, not the context.
                EventTracker.getInstance().track(MyFightRecommendAdapter.this.mFragment, "推荐商品点击", eventMap);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    /**
     * Static holder with no link to the adapter; views are looked up once and reused on every
     * bind.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView title;
        TextView numText;
        PriceTextView priceView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_fight_img);
            title = itemView.findViewById(R.id.tv_fight_title);
            priceView = itemView.findViewById(R.id.tv_price);
            numText = itemView.findViewById(R.id.tv_fight_num);
            container = itemView.findViewById(R.id.ll_container);
        }
    }
}
