/*
 * Renders one product card in the newly-released feed. It shows the image, prices, title, time or
 * hot styling, buying info, coupon and discount chips, an origin tag, a sold-out overlay and an
 * optional bottom promotion strip. toModel extracts the DiscoveryProduct from a
 * DiscoveryNewlyProductModel, onBind sets every view from it, and the click handler logs a
 * tracking event before choosing where to navigate. Several views are written more than once in
 * onBind, so the order of its steps decides what finally shows.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.model.BottomPromotionModel;
import com.valsaro.minebex.bizview.view.BottomPromotionView$1;
import com.valsaro.minebex.bizview.view.BottomPromotionView;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyProductModel;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryNewlyProductCell extends HBCell {
    // 商品图片
    @BindView(R.id.iv_product)
    SquareRoundedImageView mIvProduct;
    // 售罄
    @BindView(R.id.iv_discovery_sellout)
    CustomImageView mIvSellout;
    // 热门图标
    @BindView(R.id.iv_hot_icon)
    View mIvHotIcon;
    // 底部容器
    @BindView(R.id.container_bottom)
    View mContainerBottom;

    // 商品价格
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;

    // 商品原价
    @BindView(R.id.tv_origin_price)
    PriceTextView mTvOriginPrice;

    // 发布时间
    @BindView(R.id.tv_time)
    TextView mTvTime;

    // 商品简介
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    // 购买人数
    @BindView(R.id.tv_buying_info)
    TextView mTvBuyingInfo;

    // 优惠券
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    // 品牌直降
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    // 官网直邮
    @BindView(R.id.ll_img_tags)
    LinearLayout mLlImgTags;
    /**
     * Shown only when the product has at least one bottom promotion.
     */
    @BindView(R.id.btm_promotion_view)
    BottomPromotionView mBottomPromotionView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.discovery_layout_newly_product, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final Object toModel(Object object) {
        // Returns the product half of a DiscoveryNewlyProductModel. Other objects go through the
        // parent and must come back as a DiscoveryProduct, or the cast throws.
        if (object instanceof DiscoveryNewlyProductModel) {
            return ((DiscoveryNewlyProductModel) object).mProduct;
        }
        return (DiscoveryProduct)super.toModel(object);
    }

    @Override
    public final void onBind(final Object data) {
        final DiscoveryProduct product = (DiscoveryProduct)data;
        //商品图片
        ImageRequest request = ImageLoader.with(context).load(product.mImg);
        request.placeholderType = 3;
        request.placeholderMiddle().into(mIvProduct);

        //商品原价
        mTvOriginPrice.setOrigiPrice(product.mPriceOri);

        //商品描述
        mTvDesc.setText(product.mTitle);

        if (product.mBottomPromotions != null && product.mBottomPromotions.size() > 0) {
            // Only the first promotion is displayed and later entries are ignored. Its background
            // image is fetched with a listener bound to the promotion view.
            BottomPromotionModel model = product.mBottomPromotions.get(0);
            mBottomPromotionView.widthRatio = model.mScale;
            mBottomPromotionView.price = model.mPrice;
            mBottomPromotionView.titleView.setText(model.mTitle);
            mBottomPromotionView.descView.setText(model.mSellingDesc);
            ImageRequest bgRequest = ImageLoader.with(mBottomPromotionView.getContext()).load(model.mBgImg);
            bgRequest.listener = new BottomPromotionView$1(mBottomPromotionView);
            bgRequest.fetch();
            mBottomPromotionView.setVisibility(View.VISIBLE);
        } else {
            mBottomPromotionView.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品列表
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", product.mIId);
                // The position and the two getExtra values are read when the tap happens, not at
                // bind time.
                map.put("position", host.getCellPosition());
                map.put("item_track_data", product.mItemTrackData);
                map.put("page_track_data", getExtra("page_track_data"));
                map.put("tab", getExtra("page_tab_name"));
                EventTracker.getInstance().trackClick(null, "商品列表", map);

                // An explicit target wins. Otherwise, a product not yet on sale with a positive
                // follow count opens the product route with both values as strings (iid 123 and
                // hot count 45 give "123" and "45"). Anything else goes through
                // RouterUtils.openProduct.
                if (!TextUtils.isEmpty(product.mTarget)) {
                    HBRouter.open(context, product.mTarget);
                } else {
                    if (TimeUtils.isInFuture(product.mGmtBegin) && product.mHotNum > 0) {
                        // 未开售的商品带上关注人数打开详情页
                        Bundle bundle = new Bundle();
                        bundle.putString("iid", Integer.toString(product.mIId));
                        bundle.putString("product_follow_num", String.valueOf(product.mHotNum));
                        HBRouter.open(context, "minebex://bb/base/product", bundle);
                    } else {
                        RouterUtils.openProduct(context, product.mIId);
                    }
                }
            }
        });

        // Both branches set the same background, icon, time visibility, text colour, bottom
        // padding, top margin and height, so each bind gives every one of them a value. Hot cards
        // use 5dp padding, a -4dp margin that pulls the bottom container up, and a 38dp height;
        // normal cards use 12dp, 0 and 34dp.
        if (product.mIsHotItem) {
            mContainerBottom.setBackgroundResource(R.drawable.ic_discovery_item_bg);
            mIvHotIcon.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
            mTvBuyingInfo.setTextColor(Color.WHITE);
            mContainerBottom.setPadding(mContainerBottom.getPaddingLeft(), mContainerBottom.getPaddingTop(), mContainerBottom.getPaddingRight(), AppUtils3.dpToPx(context, 5));
            ((RelativeLayout.LayoutParams)mContainerBottom.getLayoutParams()).topMargin = AppUtils3.dpToPx(context, -4);
            mContainerBottom.getLayoutParams().height = AppUtils3.dpToPx(context, 38) ;
        } else {
            mContainerBottom.setBackgroundResource(0);
            mIvHotIcon.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(product.getTimeDesc());
            mTvBuyingInfo.setTextColor(context.getResources().getColor(R.color.color_main2));
            mContainerBottom.setPadding(mContainerBottom.getPaddingLeft(), mContainerBottom.getPaddingTop(), mContainerBottom.getPaddingRight(), AppUtils3.dpToPx(context, 12));
            ((RelativeLayout.LayoutParams)mContainerBottom.getLayoutParams()).topMargin = AppUtils3.dpToPx(context, 0);
            mContainerBottom.getLayoutParams().height = AppUtils3.dpToPx(context, 34) ;
        }
        // 购买人数和时间
        setTextOrHide(mTvBuyingInfo, product.mBuyingInfo);

        // 展示热度
        if (TimeUtils.isInFuture(product.mGmtBegin)) {
            //将来的时间在这里展示数字
            mTvPrice.setTextColor(context.getResources().getColor(R.color.color_main7));
            // For a start time still ahead, this overrides the steps above. The time is hidden
            // even on non-hot cards, and the buying-info text is replaced by mLikeHotDesc, or
            // hidden if that is empty.
            mTvTime.setVisibility(View.GONE);
            setTextOrHide(mTvBuyingInfo, product.mLikeHotDesc);
        } else {
            //在售的商品在这里展示价格
            mTvPrice.setTextColor(context.getResources().getColor(R.color.color_main6));
        }

        mTvPrice.setPrice(product.mPrice);

        // 优惠券
        setTextOrHide(mTvCoupon, product.mCouponValue);

        // The outlined background is rebuilt and applied on every bind, before the text check, so
        // even a hidden discount view carries it.
        ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvDiscount);
        builder.strokeWidth = ShapeBackground.hairlineWidth;
        builder = builder.setStrokeColorRes(R.color.bg_red_alpha_50);
        builder.cornerRadius = ShapeBackground.radiusSmall;
        builder.solidColor = AppGlobals.context.getResources().getColor(R.color.transparent);
        ShapeBackground background = builder.build();
        background.apply();

        // 品牌直降
        setTextOrHide(mTvDiscount, product.mDiscountDesc);

        // 官网直邮或海外直邮标签
        if (product.mIconPromotion != null) {
            // The single icon promotion is wrapped in a one-element list for LabelIconUtils.
            mLlImgTags.setVisibility(View.VISIBLE);
            ArrayList<IconPromotion> items = new ArrayList<>();
            items.add(product.mIconPromotion);
            LabelIconUtils.showIconPromotions(context, items, mLlImgTags);
        } else {
            // Old tag views are removed when hiding, so no earlier tags stay in the container.
            mLlImgTags.setVisibility(View.GONE);
            mLlImgTags.removeAllViews();
        }

        // 售罄
        if (product.mStock > 0) {
            // Stock of zero or below takes the other branch and shows the sold-out overlay.
            mIvSellout.setVisibility(View.GONE);
        } else {
            mIvSellout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view is a no-op. Empty or null text hides the view without clearing its previous
     * text, and any other text makes it visible and sets it.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
