/*
 * Horizontal strip of limited-stock group-buy items, fed by one ad. initAdsView inflates the
 * section, attaches a horizontal LinearLayoutManager and an adapter, and hides the section.
 * refreshAdsView parses the first ad's "ad_kids" JSON into items. It shows the section only when
 * there are at least three items, then replaces the adapter's items. A tap on an item opens its
 * detail page and reports the tap to two analytics calls.
 */
package com.valsaro.minebex.tuan.pintuan.utils.ads;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.utils.EmptyUtils;
import com.valsaro.minebex.tuan.pintuan.utils.PintuanRouter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PtLimitAdsHolder extends BaseAdsHolder {

    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LimitAdsAdapter mAdapter;

    public PtLimitAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {
        // mSubKey is not assigned here, so fetchAds sends whatever the field already holds, null
        // by default.
        mAdsId = adsId;
        mView = View.inflate(mContext, TuanResources.Layout2.pintuan_layout_limit_ads_home, null);
        mTvTitle = (TextView) mView.findViewById(TuanResources.Id.tv_title);
        mRecyclerView = (RecyclerView) mView.findViewById(TuanResources.Id.rlv_main);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // mPageOwner is read once, right here, so it must be set before initAdsView; assigning it
        // later does not reach the adapter.
        mAdapter = new LimitAdsAdapter(mContext, mPageOwner);
        mRecyclerView.setAdapter(mAdapter);
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdEvent event) {
        List<Ads> ads = event.ads;
        if (EmptyUtils.isEmpty3(ads)) {
            mView.setVisibility(View.GONE);
            return;
        }
        // Only the first ad is used; its key/value map holds the item list as a JSON array under
        // "ad_kids".
        Ads limitAds = ads.get(0);
        // The anonymous TypeToken subclass keeps the generic type List<LimitItemAds>, so Gson
        // builds each element as a LimitItemAds.
        List<LimitItemAds> items = (List<LimitItemAds>) JsonUtils.fromJsonType(limitAds.mAdsKeyAndValue.get("ad_kids"), new TypeToken<List<LimitItemAds>>() {
        }.getType());
        // Needs at least three items, with no upper limit: 2 items hide the section, 3 or more
        // show it.
        if (EmptyUtils.isEmpty3(items) || items.size() < 3) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        mTvTitle.setText(limitAds.title);
        // Clearing first makes each refresh replace the list; without it, repeated events would
        // append duplicates.
        mAdapter.clearItems();
        mAdapter.addItems(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Field names match the JSON keys. group_price goes straight to PriceTextView.setPriceText,
     * and surplus_stock at or below zero marks the item sold out.
     */
    private static class LimitItemAds extends MineBexBaseModel {
        public int iid;
        public String img;
        public String title;
        public int group_num;
        public int group_price;
        public int surplus_stock;

        /**
         * Optional tag image; when it is null or its icon is empty, the tag is hidden.
         */
        public ImageInfo label_img_info;
    }

    private static class ImageInfo extends MineBexBaseModel {
        public String icon;
    }

    private static class LimitAdsAdapter extends RecyclerView.Adapter<LimitAdsAdapter.LimitAdsViewHolder> {
        private Object pageOwner;
        private Context context;
        /**
         * Owned by the adapter: addItems copies entries in, so later changes to the caller's list
         * do not affect it.
         */
        private List<LimitItemAds> items = new ArrayList<>();

        public LimitAdsAdapter(Context context, Object pageOwner) {
            this.context = context;
            this.pageOwner = pageOwner;
        }

        public void addItems(List<LimitItemAds> items) {
            this.items.addAll(items);
        }

        public void clearItems() {
            this.items.clear();
        }

        @Override
        public LimitAdsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflating with a null parent drops the item root's layout_* attributes, so the
            // RecyclerView applies its default item layout params.
            View view = LayoutInflater.from(context).inflate(TuanResources.Layout2.pintuan_item_limit_ads_home, null);
            return new LimitAdsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LimitAdsViewHolder holder, final int position) {
            final LimitItemAds item = this.items.get(position);

            holder.title.setText(item.title);
            holder.price.setPriceText(item.group_price);
            // For example, group_num 3 shows as "3人团".
            holder.groupNum.setText(item.group_num + "人团");
            ImageLoader.with(context).load(item.img).into(holder.image);
            // Both branches set visibility, because recycled holders would otherwise keep a tag
            // from an earlier item.
            if (item.label_img_info != null && !TextUtils.isEmpty(item.label_img_info.icon)) {
                holder.labelImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(item.label_img_info.icon).into(holder.labelImage);
            } else {
                holder.labelImage.setVisibility(View.GONE);
            }
            // Zero or negative stock shows the sold-out overlay, but the item stays clickable.
            if (item.surplus_stock<=0) {
                holder.sellOut.setVisibility(View.VISIBLE);
            } else {
                holder.sellOut.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Navigation happens before the two analytics reports below.
                    PintuanRouter.openDetail(context, item.iid);
                    Map<String, String> map = new HashMap<>();
                    map.put("商品名称", item.title);
                    map.put("位置", String.valueOf(position));
                    MobclickAgent.onEvent(context, "kPintuanIndexSeckillProcClicks", map);
                    //每日爆款点击事件
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("position", position);
                    paramsMap.put("item_id", item.iid);
                    // Reports the tap with the page owner captured when the adapter was created,
                    // plus position and item id.
                    AnalyseManager.getInstance().onClick(pageOwner, "每日爆款_点击", paramsMap);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up its six child views once, when the holder is created, so binding does no view
         * searches.
         */
        public static class LimitAdsViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public PriceTextView price;
            public TextView title;
            public TextView groupNum;
            public ImageView labelImage;
            public ImageView sellOut;

            public LimitAdsViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(TuanResources.Id.iv_main);
                price = (PriceTextView) itemView.findViewById(TuanResources.Id.tv_price);
                title = (TextView) itemView.findViewById(TuanResources.Id.tv_title);
                groupNum = (TextView) itemView.findViewById(TuanResources.Id.tv_group_num);
                labelImage = (ImageView) itemView.findViewById(TuanResources.Id.iv_tag);
                sellOut = (ImageView) itemView.findViewById(TuanResources.Id.iv_sellout);
            }
        }
    }
}
