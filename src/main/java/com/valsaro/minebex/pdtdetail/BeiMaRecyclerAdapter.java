/*
 * Shows at most three recommended products as square cards. For each card, onBindItemHolder sets a
 * title that may carry a country icon, the product image and promotion icons. It then shows either
 * a VIP price block or a normal price with an optional earn-cash line. A tap logs an "event_click"
 * analytics event with parentItemId, eventName and the item's tracking fields, then opens the
 * product page through HBRouter. parentItemId and eventName are package-private and read at tap
 * time, so values set after binding still reach later clicks.
 */
package com.valsaro.minebex.pdtdetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.Gson;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel.PdtRecommendItemModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.BitmapProvider2;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class BeiMaRecyclerAdapter extends BaseRecyclerViewAdapter<PdtRecommendItemModel> {

    /**
     * Card edge in pixels, read once from a dimension resource; each card container is sized
     * itemWidth by itemWidth.
     */
    private int itemWidth = 0;
    int parentItemId;
    String eventName;

    public BeiMaRecyclerAdapter(Context context, List<PdtRecommendItemModel> data) {
        super(context, data);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.pdt_beima_recommed_item_width);
    }

    @Override
    public final int getDataItemViewType(int position) {
        // Every card uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public final int getDataItemCount() {
        // Caps the card count: five items show three cards, and two items show two.
        return Math.min(3, mData.size());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pdt_beima_item_recommed, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final PdtRecommendItemModel item = mData.get(position);
        // The title is only written when non-empty; an empty title leaves the view's current text
        // as it is.
        if (!TextUtils.isEmpty(item.mTitle)) {
            String richFormatStr = null;
            // With a country icon, the rich text is a JSON array holding one image entry of width
            // and height 50, passed together with the title. Without an icon, null is passed.
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                ArrayList<Map<String, Object>> richText = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("type", "image");
                map.put("url", item.mCountryCircleIcon);
                map.put("width", 50);
                map.put("height", 50);
                richText.add(map);

                Gson gson = new Gson();
                richFormatStr = gson.toJson(richText);
            }
            holder.titleView.setColorText(new BitmapProvider2(mContext), richFormatStr, item.mTitle);
        }

        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.container.setLayoutParams(params);

        holder.iconPromotionView.setIconPromotionList(item.mIconPromotions);

        // Loaded with priority 3 and centerCrop.
        ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
        request.priority = 3;
        request.centerCrop().into(holder.imageView);
        // VIP info, when present, replaces the whole normal price block. Both views are toggled on
        // every bind, so a recycled card never keeps the other state.
        if (item.mVipPriceInfo != null) {
            holder.vipPriceView.setVisibility(View.VISIBLE);
            holder.normalPriceView.setVisibility(View.GONE);
            holder.vipPriceView.bindInfo(item.mVipPriceInfo);
        } else {
            holder.vipPriceView.setVisibility(View.GONE);
            holder.normalPriceView.setVisibility(View.VISIBLE);
            // The earn-cash line needs both prefix and description; if either is empty, the line
            // is hidden.
            boolean showEarnCashPrice = !TextUtils.isEmpty(item.mCmsPrefix) && !TextUtils.isEmpty(item.mCmsDesc);
            if (showEarnCashPrice) {
                holder.earnCashContainer.setVisibility(View.VISIBLE);
                // mCmsColor goes to parseColorOrDefault with "#666666" as the fallback, while the
                // main price below uses "#FF1A1A".
                holder.earnCashPrefixView.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
                holder.earnCashPrefixView.setText(item.mCmsPrefix);
                holder.earnCashPriceView.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
                holder.earnCashPriceView.setText(item.mCmsDesc);
            } else {
                holder.earnCashContainer.setVisibility(View.GONE);
            }
            holder.priceView.setTextColor(ColorParser.parseColorOrDefault(item.mPriceColor, "#FF1A1A"));
            holder.priceView.setPrice(item.mPrice);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                //统计
                Map<String, Object> args = new HashMap<>();
                args.put("router", "bb/base/product");
                args.put("e_name", eventName);
                args.put("event_id", item.mEventId);
                args.put("recom_item_id", item.mIid);
                args.put("item_id", item.mIid);
                args.put("recom_id", item.mRecomId);
                args.put("f_item_id", parentItemId);     //关联推荐来源 item
                args.put("item_track_data", item.analyseIdTrackData());
                args.put("page_track_data", getPageFromItem(item));
                args.put("isPrivilege", item.privilege);   //是否为特权商品
                // This is the position captured at bind time, not one read again when the tap
                // happens.
                args.put("position", position);
                AnalyseManager.getAnalyser().trackEvent("event_click", args);

                bundle.putString("iid", item.mIid);
                // from_brand is sent as the string "false", like the other bundle values, which
                // are all strings.
                bundle.putString("from_brand", Boolean.toString(false));
                bundle.putString("pintuan_type", item.mPintuanType);
                // Analytics is recorded before navigation, so each tap is tracked before the
                // product page is opened.
                HBRouter.open(mContext, "minebex://bb/base/product", bundle);
            }
        });
    }

    /**
     * Looks up every card view once by id, so binding only has to set data. The casts rely on the
     * layout using these view types for these ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private BeiMaRecyclerAdapter adapter;
        private RoundedImageView imageView;
        private ColorTextView titleView;
        private PriceTextView priceView;
        private TextView earnCashPrefixView;
        private PriceTextView earnCashPriceView;
        private LinearLayout earnCashContainer;
        private View itemView;
        View normalPriceView;
        VipPriceInfoView vipPriceView;
        RelativeLayout container;
        IconPromotionView iconPromotionView;

        public ViewHolder(View itemView) {
            super(itemView);
            adapter = BeiMaRecyclerAdapter.this;
            container = (RelativeLayout) itemView.findViewById(R.id.rl_iv_container);
            iconPromotionView = (IconPromotionView) itemView.findViewById(R.id.icon_promotion_view);
            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_ptd_image);
            titleView = (ColorTextView) itemView.findViewById(R.id.tv_best_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            earnCashContainer = (LinearLayout) itemView.findViewById(R.id.ll_earn_cash_price);
            earnCashPrefixView = (TextView) itemView.findViewById(R.id.tv_earn_cash_prefix);
            earnCashPriceView = (PriceTextView) itemView.findViewById(R.id.tv_earn_cash_price);
            this.itemView = itemView;

            normalPriceView = itemView.findViewById(R.id.normal_price_view);
            vipPriceView = (VipPriceInfoView) itemView.findViewById(R.id.vip_price_view);
        }
    }
}
