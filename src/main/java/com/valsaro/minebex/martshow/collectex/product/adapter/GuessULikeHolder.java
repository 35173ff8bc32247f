/*
 * Holds the views of one recommended product row and the Gson models for the recommendation feed.
 * create inflates the row layout, and the constructor looks up each view by id. Collect taps leave
 * the row through CollectListener, and trackEvent builds the analytics payload used by both
 * recommendation listeners. GuessULikeList carries a page of items plus a paging flag, and each
 * Item exposes its id and track data through the analytics overrides.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.HashMap;
import java.util.List;

public class GuessULikeHolder extends RecyclerView.ViewHolder {

    LinearLayout rootLayout;
    SquareRoundedImageView productImage;
    TextView titleView;
    PriceTextView priceView;
    PriceTextView oriPriceView;
    ImageView collectImage;

    /**
     * Lookups are direct, so a missing id leaves a field null instead of failing here; each cast
     * must match the view class in the layout or it throws.
     */
    private GuessULikeHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        productImage = (SquareRoundedImageView) itemView.findViewById(R.id.iv_product);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
        oriPriceView = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
        collectImage = (ImageView) itemView.findViewById(R.id.iv_collect);
    }

    public static GuessULikeHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collect_item_guess_u_like, parent, false);
        return new GuessULikeHolder(view);
    }

    public interface CollectListener {
        /**
         * Both callbacks receive the int item id and the product id, which is a long.
         */
        void onCollect(int iid, long pid);

        void onUncollect(int iid, long pid);
    }

    /**
     * The tab key is fixed, so every event sent through here carries the same tab value alongside
     * the caller's data.
     */
    public static void trackEvent(String eventName, String pageTrackData, String itemTrackData, int id, int position) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("page_track_data", pageTrackData);
        data.put("item_track_data", itemTrackData);
        data.put("item_id", id);
        data.put("position", position);
        data.put("tab", "商品");
        EventTracker.getInstance().track(null, eventName, data);
    }

    public static final class GuessULikeList {
        @SerializedName("has_more")
        public boolean hasMore;
        @SerializedName("recom_items")
        public List<Item> recomItems;

        @SerializedName("page_track_data")
        public String pageTrackData="";

        public static class Item extends MineBexBaseModel {

            @SerializedName("item_track_data")
            public String mItemTrackData="";
            /**
             * Has no serialized name, so parsing leaves it null; the listeners pass it to
             * trackEvent as it is.
             */
            public String mPageTrackData;

            @SerializedName("ico_label")
            public String mIcoLabel;
            @SerializedName("iid")
            public int mIid;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("price")
            public int mPrice;
            @SerializedName("price_ori")
            public int mOriginPrice;
            @SerializedName("img")
            public String mImg;
            @SerializedName("product_id")
            public long mPid;
            @SerializedName("item_price")
            public String itemPrice;
            /**
             * Local collect state, false after parsing.
             */
            public boolean isCollected = false;

            @Override
            public String analyseId() {
                // The int id as a decimal string, for example 123 gives "123".
                return mIid + "";
            }

            @Override
            public String analyseIdTrackData() {
                return mItemTrackData;
            }
        }
    }
}
