/*
 * A RecyclerView holder for one product row in the footprint list, together with the Gson models
 * the footprint response is parsed into. A ProductFindSimilar group has a title and a list of
 * Items. A group is kept by the presenter only when isValidity passes, and FootPrintAdapter binds
 * each Item into this holder. The holder only resolves its views and colours; all binding logic is
 * in the adapter. Each Item also carries an unserialized isCheck flag for edit mode.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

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
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;

import java.util.List;

public class ProductFindSimilarHolder extends RecyclerView.ViewHolder {
    //checkbox相关
    @BindView(R2.id.ll_root)     LinearLayout mLlRoot;
    @BindView(R2.id.fl_check)    FrameLayout  mFlCheck;
    @BindView(R2.id.iv_check)    ImageView    mIvCheck;

    //图片
    @BindView(R2.id.ll_container)    LinearLayout        mLLContainer;
    @BindView(R2.id.iv_product)      ImageView           mIvProduct;

    //内容
    @BindView(R2.id.tv_title)        TextView            mTvTitle;
    @BindView(R2.id.tv_time)         TextView            mTvTime;
    @BindView(R2.id.vip_price_info_container) VipPriceInfoView     mVipPriceInfoView;
    @BindView(R2.id.tv_price)        TextView            mTvPrice;
    @BindView(R2.id.tv_tip)          TextView            mTvTip;
    @BindView(R2.id.iprv_promotion)  IconPromotionView   mIconPromotionView;
    @BindView(R2.id.tv_saled)        TextView            mTvSaled;
    @BindView(R2.id.tv_find_similar)  TextView           mTvFindSimilar;

    /**
     * Context used for image loading and navigation by the adapter and the click listeners;
     * find-similar casts it to an Activity.
     */
    Context mContext;
    /**
     * The price colours are resolved once, when the holder is created, so binds do no resource
     * lookups.
     */
    int mFuturePriceColor;
    int mPastPriceColor;

    private ProductFindSimilarHolder(View v, Context context) {
        super(v);
        ButterKnife.bind(this, v);
        mFuturePriceColor = ContextCompat.getColor(context, R.color.color_32bc6f);
        mPastPriceColor =  ContextCompat.getColor(context, R.color.ms_color_foot_print_text_color);
        mContext = context;
    }

    public static ProductFindSimilarHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.footprint_item_product, parent, false);
        return new ProductFindSimilarHolder(itemView, context);
    }

    /**
     * One group of footprint items shown under a single header.
     */
    public static class ProductFindSimilar extends MineBexBaseModel {
        @SerializedName("items")
        public List<ProductFindSimilar.Item> mItems;
        //标题
        @SerializedName("title")
        public String mTitle;

        /**
         * One product in a group. isCheck is local UI state for edit mode.
         */
        public static class Item extends MineBexBaseModel {
            //名称
            @SerializedName("title")
            public String mTitle;
            //图片
            @SerializedName("img")
            public String mImg;
            //价格
            @SerializedName("price")
            public int mPrice;
            //提示
            @SerializedName("tip")
            public String mTip;
            //销售信息
            @SerializedName("saler_info")
            public String mSaleInfo;
            //iid
            @SerializedName("iid")
            public int mIId;
            //库存
            @SerializedName("stock")
            public int mStock;
            //开始时间
            @SerializedName("gmt_begin")
            public long mGmtBegin;
            //结束时间
            @SerializedName("gmt_end")
            public long mGmtEnd;
            //商品类型
            @SerializedName("type")
            public String mType;
            //活动id
            @SerializedName("event_id")
            public long mEventId;
            /**
             * 跳转地址
             */
            @SerializedName("jump_target")
            public String mTarget;
            //状态标签
            @SerializedName("status_label")
            public StatusLabel mStatusLabel;

            @SerializedName("vip_price_info")
            public VipPriceInfo vipPriceInfo;

            //商品id
            @SerializedName("product_id")
            public int mProductId;
            /**
             * 打标
             */
            @SerializedName("icon_promotions")
            public List<IconPromotion> mIconPromotion;

            //选中状态
            public boolean isCheck = false;

            /**
             * mGmtBegin is compared in seconds, because server time in milliseconds is divided by
             * 1000. Example: a start of 1000 with a server time of 999500 ms (999 s) counts as
             * future. An equal value does not.
             */
            public boolean isFuture() {
                long curTime = TimeUtils.getServerTimeMillis() / 1000;
                if (mGmtBegin > curTime)
                    return true;
                return false;
            }
        }

        /**
         * Optional badge with text and one or two colours.
         */
        public static class StatusLabel extends MineBexBaseModel{
            //描述
            @SerializedName("desc")
            public String mDesc;
            //颜色
            @SerializedName("color")
            public String mColor;
            //第二个颜色
            @SerializedName("second_color")
            public String mSecondColor;

            /**
             * Both the colour and the text are required; the second colour is optional because the
             * adapter falls back to the first.
             */
            public boolean isValidity() {
                return !TextUtils.isEmpty(mColor) && !TextUtils.isEmpty(mDesc);
            }
        }

        /**
         * 标题和商品列表都不为空时有效
         * @return
         */
        public boolean isValidity() {
            // A group without a title or without items is dropped by the presenter, so it never
            // gets a header row.
            if (TextUtils.isEmpty(mTitle))
                return false;
            if (mItems == null || mItems.size() == 0) {
                return false;
            }
            return true;
        }
    }
}
