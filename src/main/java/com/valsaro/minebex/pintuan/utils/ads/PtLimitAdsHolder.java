/*
 * Shows a titled horizontal list of group-buy products that are packed into a single ad.
 * refreshAdsView takes the first ad, parses its ad_kids value with Gson as a list of LimitItemAds,
 * and shows the section only when at least three items come back. Each refresh replaces the
 * adapter's items. LimitAdsAdapter binds each item's image, price, group size, optional label icon
 * and sold-out mark. On tap it opens the product detail by iid and tracks a click event, with the
 * item's position and id, against the page owner captured at initAdsView time.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PtLimitAdsHolder extends AdsHolder {

    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LimitAdsAdapter mAdapter;

    public PtLimitAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String entrance) {
        mAdsId = adsId;
        mView = View.inflate(mContext, R.layout.fight_layout_limit_ads_home, null);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rlv_main);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps whatever mPageOwner holds at this moment, so that value must be set
        // before initAdsView for click tracking to name the right page.
        mAdapter = new LimitAdsAdapter(mContext, mPageOwner);
        mRecyclerView.setAdapter(mAdapter);
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        if (CollectionUtils.isEmpty(adsList)) {
            mView.setVisibility(View.GONE);
            return;
        }
        Ads ads = adsList.get(0);
        // ad_kids holds the product list as a JSON string inside the ad's key-value map.
        String adKidJsonArray = ads.mAdsKeyAndValue.get("ad_kids");
        List<LimitItemAds> items = GsonUtils.fromJson4(adKidJsonArray, new TypeToken<List<LimitItemAds>>() {
        }.getType());
        // No parsed items, or fewer than three, hide the whole section, so one or two products are
        // never shown on their own.
        if (CollectionUtils.isEmpty(items) || items.size() < 3) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        mTvTitle.setText(ads.title);

        // The adapter's own list is cleared and refilled in place, and then every row is redrawn.
        mAdapter.items.clear();
        mAdapter.items.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    static final class LimitAdsAdapter extends RecyclerView.Adapter<LimitAdsAdapter.ViewHolder> {
        Context context;
        Object pageOwner;
        List<LimitItemAds> items = new ArrayList<>();

        public LimitAdsAdapter(Context context, Object pageOwner) {
            this.context = context;
            this.pageOwner = pageOwner;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_width and layout_height
            // attributes are not applied, so the LinearLayoutManager's default wrap-content params
            // are used instead.
            View view = LayoutInflater.from(context).inflate(R.layout.fight_item_limit_ads_home, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {
            final LimitItemAds ads = items.get(i);
            holder.title.setText(ads.title);
            holder.price.setPriceText(ads.group_price);
            holder.groupNum.setText(ads.group_num + "人团");
            ImageRequest request = ImageLoader.with(context).load(ads.img);
            request.displayMode = 3;
            request.into(holder.image);

            // The label image shows only when label_img_info exists and has a non-empty icon. The
            // else branch resets recycled holders that showed a label before.
            if (ads.label_img_info != null && !TextUtils.isEmpty(ads.label_img_info.icon)) {
                holder.tag.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(ads.label_img_info.icon).into(holder.tag);
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // Zero or negative surplus_stock marks the item as sold out. Both branches set the
            // visibility, because holders are reused across items.
            if (ads.surplus_stock <= 0) {
                holder.sellout.setVisibility(View.VISIBLE);
            } else {
                holder.sellout.setVisibility(View.GONE);
            }

            // The listener captures this bind's item and its adapter index i, which is what gets
            // reported as the position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductRouter.openProductDetail(context, ads.iid, null, 0);
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("商品名称", ads.title);
                    eventMap.put("位置", String.valueOf(i));
                    Map<String, Object> entityMap = new HashMap<>();
                    entityMap.put("position", i);
                    entityMap.put("item_id", ads.iid);
                    // The tracked event carries the position and item id in entityMap and is
                    // attributed to pageOwner.
                    EventTracker.getInstance().trackEvent(pageOwner, "每日爆款_点击", entityMap);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public PriceTextView price;
            public TextView title;
            public TextView groupNum;
            public ImageView tag;
            public ImageView sellout;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_main);
                price = (PriceTextView) itemView.findViewById(R.id.tv_price);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                groupNum = (TextView) itemView.findViewById(R.id.tv_group_num);
                tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                sellout = (ImageView) itemView.findViewById(R.id.iv_sellout);
            }
        }
    }

    /**
     * This is the Gson model for one entry of ad_kids, with field names matching the JSON keys.
     * group_price is handed to PriceTextView as an int, unchanged.
     */
    static class LimitItemAds extends MineBexBaseModel {
        public int iid;
        public String img;
        public ImageInfo label_img_info;
        public String title;
        public int group_price;
        public int group_num;
        public int surplus_stock;

        /**
         * Gson can still create instances through this private no-argument constructor by
         * reflection.
         */
        private LimitItemAds() {}
    }

    /**
     * This is the nested label info of an item; the adapter reads only icon from it, to fill the
     * tag image.
     */
    static class ImageInfo extends MineBexBaseModel {
        public String icon;

        private ImageInfo() {}
    }
}
