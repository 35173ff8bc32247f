/*
 * Holds the views of one product row and the Gson models that fill it. create inflates the row
 * layout, and the private constructor binds each annotated view field through ButterKnife,
 * resolves two colors and keeps the context. The listener classes in this package read the
 * holder's context, views and clickEnabled flag, and log clicks through trackItemEvent. ItemList,
 * Item and StatusLabel are filled from JSON by the serialized names on their fields.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;

import java.util.HashMap;
import java.util.List;

public class AddOnItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.fl_check)
    FrameLayout mFlCheck;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.ll_container)
    LinearLayout mLLContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_sale)
    TextView mTvSaled;
    @BindView(R.id.tv_find_similar)
    TextView mTvFindSimilar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.iv_addOnItem)
    ImageView mIvAddOnItem;
    @BindView(R.id.icon_promotion_view)
    IconPromotionView mIconPromotionView;

    @BindView(R.id.tv_market_title)
    TextView mTvMarketTitle;

    @BindView(R.id.tv_market_price)
    TextView mTvMarketPrice;
    @BindView(R.id.vip_price_info)
    VipPriceInfoView mVipPriceInfoView;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    Context context;
    int selectedColor;

    int themeColor;

    /**
     * Shared guard for add-to-cart. It is set false while a SKU request is in flight so repeated
     * taps are ignored, and set back to true when the request ends or cannot start.
     */
    boolean clickEnabled = true;

    private AddOnItemHolder(View itemView, Context context) {
        super(itemView);
        // Must run before any view field is read. Every binding is required, so a layout missing
        // one of the ids fails here instead of at first use.
        ButterKnife.bind(this, itemView);
        selectedColor = ContextCompat.getColor(context, R.color.color_32bc6f);
        themeColor = ContextCompat.getColor(context, R.color.color_ms_minebex_color);
        this.context = context;
    }

    public static AddOnItemHolder create(Context context, ViewGroup viewGroup) {
        // attachToRoot is false so the RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.collect_item_addonitem, viewGroup, false);
        return new AddOnItemHolder(view, context);
    }

    /**
     * The listeners pass the item's tag as isSale, so the event carries the tag value under that
     * key together with the item id.
     */
    static void trackItemEvent(int itemId, int isSale, String eventName) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("item_id", itemId);
        data.put("isSale", isSale);
        EventTracker.getInstance().track(null, eventName, data);
    }

    public static final class ItemList {
        @SerializedName("title")
        public String title;
        @SerializedName("items")
        public List<Item> items;

        public static class Item extends MineBexBaseModel {
            @SerializedName("iid")
            public int mIId;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("img")
            public String mImg;
            @SerializedName("tip")
            public String mTip;
            @SerializedName("price")
            public int mPrice;
            @SerializedName("tag")
            public int mTag;
            @SerializedName("type")
            public String mType;
            @SerializedName("jump_target")
            public String mTarget;
            @SerializedName("product_id")
            public int mProductId;
            @SerializedName("stock")
            public int mStock;
            @SerializedName("marketing_price")
            public String mMarketingPrice;
            @SerializedName("marketing_title")
            public String mMarketingTitle;
            @SerializedName("gmt_begin")
            public long mGmtBegin;
            @SerializedName("gmt_end")
            public long mGmtEnd;
            @SerializedName("event_id")
            public long mEventId;
            @SerializedName("status_label")
            public StatusLabel mStatusLabel;
            // 购物袋标签 true：展示购物袋  false：不展示购物袋
            @SerializedName("is_show_cart_icon")
            public boolean mIsShowCart;
            /**
             * Local selection flag with no serialized name, so each parsed item starts unselected;
             * CheckToggleListener flips it.
             */
            public boolean isCheck;

            @SerializedName("saler_info")
            public String mSaleInfo;

            @SerializedName("icon_promotions")
            public List<IconPromotion> mIconPromotion;

            @SerializedName("vip_price_info")
            public VipPriceInfo vipPriceInfo;

            /**
             * 是否为即将开始
             */
            public boolean isFuture() {
                // Server time is converted from milliseconds to seconds before the comparison, so
                // mGmtBegin is read as seconds. For example, 5,000,500 ms gives 5,000, so a begin
                // of 5,001 counts as upcoming, while a begin of exactly 5,000 does not because the
                // test is strict.
                long currentTime = TimeUtils.getServerTimeMillis() / 1000;
                return mGmtBegin > currentTime;
            }

        }

        public static class StatusLabel extends MineBexBaseModel {
            // 颜色
            @SerializedName("color")
            public String mColor;
            // 描述
            @SerializedName("desc")
            public String mDesc;
            // 副标颜色
            @SerializedName("second_color")
            public String mSecondColor;

            /**
             * True only when both color and description are non-empty, with null and "" both
             * treated as missing; mSecondColor is not checked.
             */
            public boolean isValidity() {
                return !TextUtils.isEmpty(mColor) && !TextUtils.isEmpty(mDesc);
            }
        }
    }
}
