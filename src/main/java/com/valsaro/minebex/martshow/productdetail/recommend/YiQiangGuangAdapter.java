/*
 * RecyclerView adapter that shows sold-out recommendations as cards on the product detail page.
 * Each bind fills the image, title, country icon and price, and remembers the highest position
 * bound so far. A tap sends an event_click record and opens the tapped item's detail page.
 * reportListShow later sends one list_show record with the ids of the items bound before that
 * position. setRecomId should be called before the list is shown or tapped, because both events
 * read recomId.
 */
package com.valsaro.minebex.martshow.productdetail.recommend;

import android.app.Activity;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.Gson;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class YiQiangGuangAdapter extends HeaderFooterAdapter<GetYiQiangGuangRequest.YiQiangGuangItem> {
    private PdtDetailActivity activity;
    /**
     * Largest position bound so far; it starts at 0, only grows, and sets how far reportListShow
     * reads.
     */
    private int maxPosition;
    /**
     * Id of the item whose detail page hosts this list, sent as f_item_id in both events.
     */
    private int fItemId;
    /**
     * Stays null until setRecomId is called, and is read only when an event is built.
     */
    private String recomId;

    public void setRecomId(String recomId) {
        this.recomId = recomId;
    }

    public YiQiangGuangAdapter(PdtDetailActivity activity, List<GetYiQiangGuangRequest.YiQiangGuangItem> data, int fItemId) {
        super(activity, data);
        this.activity = activity;
        this.fItemId = fItemId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommand_recycleview, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateBasicItemViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final GetYiQiangGuangRequest.YiQiangGuangItem item = mData.get(position);
        // Binding positions 0, 1 and 2 and then scrolling back to 1 leaves maxPosition at 2.
        if (maxPosition < position) {
            maxPosition = position;
        }
        viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The integer price is passed to CommonUtils.deRound with 100 and prefixed with the yen
        // sign U+00A5.
        viewHolder.originalPrice.setText("\u00A5"+CommonUtils.deRound(item.mPriceOri,100));
        viewHolder.originalPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.mTitle)) {
            // tags stays null when the item has no country icon, so only the title is drawn. With
            // an icon, tags is a JSON array holding one image entry with the icon URL and a width
            // and height of 50.
            String tags = null;
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("type", "image");
                map1.put("url", item.mCountryCircleIcon);
                map1.put("width", 50);
                map1.put("height", 50);
                list.add(map1);
                tags = new Gson().toJson(list);
            }
            viewHolder.title.setColorText(new TextImageSpanFactory(mContext), tags, item.mTitle);
        }
        ImageLoader.with(mContext).load(item.mImg).middle().into(viewHolder.image);
        viewHolder.price.setText(CommonUtils.deRound(item.mPrice,100));
        viewHolder.price.getPaint().setFakeBoldText(true);
        // Both branches set both the rmb and price colors, so a recycled holder never keeps the
        // colors of the item it showed before.
        if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            viewHolder.rmb.setTextColor(0xff6633dd);
            viewHolder.price.setTextColor(0xff6633dd);
        } else {
            viewHolder.rmb.setTextColor(0xffff4965);
            viewHolder.price.setTextColor(0xffff4965);
        }
        viewHolder.rmbBold.getPaint().setFakeBoldText(true);
        // The listener captures position and item at bind time, so the event reports the position
        // the card was bound at.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("recom_id", recomId);
                eventMap.put("f_item_id", fItemId);
                eventMap.put("position", position);
                eventMap.put("item_id", item.mIid);
                eventMap.put("e_name", "商详页_已抢光_推荐商品_点击");
                eventMap.put("router", "bb/base/product");
                AnalyseManager.getInstance().trackEvent("event_click", eventMap);
                // mIid must be a decimal integer string, or parseInt throws. The cast relies on
                // mContext being the PdtDetailActivity passed to the constructor.
                IntentHelper.jumpToItemDetail((Activity) mContext, Integer.parseInt(item.mIid), -1, false, -1, -1);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SquareImageView image;
        private ColorTextView title;
        private TextView price;
        private TextView rmb;
        private TextView originalPrice;
        private TextView rmbBold;

        public ItemViewHolder(View v) {
            super(v);
            rootView = v;
            image = (SquareImageView) v.findViewById(R.id.iv_best_image);
            title = (ColorTextView) v.findViewById(R.id.tv_best_title);
            price = (TextView) v.findViewById(R.id.tv_best_price);
            rmb = (TextView) v.findViewById(R.id.tv_best_rmb);
            originalPrice = (TextView) v.findViewById(R.id.tv_price_ori);
            rmbBold = (TextView) v.findViewById(R.id.tv_best_rmb);
        }
    }

    /**
     * Collects the ids of positions 0 up to maxPosition minus 1, skipping null entries, and ends
     * each id with a comma. For example, with maxPosition 3 and items 11, 12, 13 and 14, ids is
     * "11,12,13,".
     */
    public void reportListShow() {
        // Any exception, for example from mData.get, is logged rather than thrown, so reporting
        // cannot break the caller.
        try {
            StringBuilder iids = new StringBuilder();
            for (int i = 0; i < maxPosition; i++) {
                if (mData.get(i) != null) {
                    iids.append(mData.get(i).mIid);
                    iids.append(",");
                }
            }
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("recom_id", recomId);
            eventMap.put("f_item_id", fItemId);
            eventMap.put("ids", iids.toString());
            eventMap.put("e_name", "商详页_已抢光_推荐商品_曝光");
            eventMap.put("router", "bb/base/product");
            AnalyseManager.getInstance().trackEvent("list_show", eventMap);
        } catch (Exception e) {
            Logger.logThrowable("YiQiangGuangRcAdapter.destoryListShow error", e);
        }
    }
}
