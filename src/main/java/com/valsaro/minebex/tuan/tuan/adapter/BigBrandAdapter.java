/*
 * Fills a list with two kinds of rows: each BrandAndProduct item becomes a brand row, and any
 * other item becomes a fixed "tomorrow" tips row. A brand row shows the logo, name, an optional
 * promotion label and a countdown to mGmtEnd. When the brand has at least three products, the row
 * also shows a strip of three product tiles sized from the screen width. Brand rows are reused
 * through a BrandViewHolder kept in the view's tag, and the three tiles are inflated once, when
 * the row is first created. Clicks open a brand or item page through TuanNavigator, or the model's
 * jump target through TuanRouter, and are then reported through analyse.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.model.BrandAndProduct;
import com.valsaro.minebex.tuan.tuan.model.ExposeModel;
import com.valsaro.minebex.tuan.views.CountDownText;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class BigBrandAdapter extends BaseDataAdapter<Object> {
    /**
     * Static, so the pixel value is computed once, when the class is first loaded.
     */
    private static final int margin = DisplayUtils.dip2px(9.0F);
    /**
     * The strip holds three tiles, each with a left margin, and one more margin is left free on
     * the right, so four margins are subtracted. With a 1080 px screen and a 27 px margin this
     * gives (1080 - 108) / 3 = 324 px per tile. Integer division drops any remainder.
     */
    private final int itemWidth = (TuanUtils.getScreenWidth() - margin * 4) / 3;
    /**
     * ListView needs every type from getItemViewType to lie in 0 to getViewTypeCount() - 1, and
     * these two constants fill that range.
     */
    private static final int TYPE_BRAND = 0;
    private static final int TYPE_TOMORROW = 1;

    public BigBrandAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a BrandAndProduct, null included, is treated as a tomorrow row.
        if (getItem(position) instanceof BrandAndProduct) {
            return TYPE_BRAND;
        } else {
            return TYPE_TOMORROW;
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_TOMORROW:
                // The passed-in convertView is ignored here, so a new tips view is inflated for
                // each tomorrow row.
                convertView = createTomorrowView();
                break;
            case TYPE_BRAND:
            default:
                convertView = buildBrandView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * ListView only hands back a convertView of the same view type, so a non-null one here already
     * carries a BrandViewHolder in its tag.
     */
    private View buildBrandView(final int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_big_brand_item, parent, false);
            holder.logo = (CustomImageView) convertView.findViewById(R.id.big_brand_logo);
            holder.productContainer = (LinearLayout) convertView.findViewById(R.id.big_brand_product_container);
            holder.title = (TextView) convertView.findViewById(R.id.big_brand_title);
            holder.promoLabel = (TextView) convertView.findViewById(R.id.big_brand_manjian);
            holder.countDown = (CountDownText) convertView.findViewById(R.id.big_brand_time);
            // The tiles are built only when the row is first created, and a reused row keeps the
            // tile views and holder references it already has.
            addProductViews(holder);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        // getView routes only positions whose item is a BrandAndProduct to this method, so the
        // cast holds.
        final BrandAndProduct brand = (BrandAndProduct) mData.get(position);

        ImageLoader.with(mActivity).load(brand.mBrandLogo).into(holder.logo);

        holder.title.setText(brand.mBrandName);

        // The label is hidden explicitly when it is empty, so a reused row does not keep showing
        // the previous brand's promotion.
        if (!TextUtils.isEmpty(brand.mMjPromotion)) {
            holder.promoLabel.setVisibility(View.VISIBLE);
            holder.promoLabel.setText(brand.mMjPromotion);
        } else {
            holder.promoLabel.setVisibility(View.GONE);
        }

        // The countdown is started again on every bind, with the end time of the brand now shown.
        holder.countDown.startCountDown(brand.mGmtEnd);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump target, the brand page is opened by event id. Otherwise the jump
                // target decides where to go.
                if (TextUtils.isEmpty(brand.mJumpTarget)) {
                    Intent intent = TuanNavigator.getBrandIntent();
                    intent.putExtra("event_id", brand.mEventId);
                    TuanNavigator.startActivityWithAnim(mActivity, intent);
                } else {
                    TuanRouter.openJumpTarget(mActivity, brand.mJumpTarget);
                }
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("event_id", brand.mEventId);
                analyse(position, "专场_点击", paramsMap);
            }
        });

        // The strip needs three products, so a null list or one with 0 to 2 items hides it
        // entirely. With three or more items, only indexes 0, 1 and 2 are shown.
        if (brand.items == null || brand.items.size() <= 2) {
            holder.productContainer.setVisibility(View.GONE);
        } else {
            holder.productContainer.setVisibility(View.VISIBLE);

            //第一个
            final ExposeModel model = brand.items.get(0);
            // Each tile is rebound on every bind with the image, the price and the original price
            // of the matching item index.
            ImageLoader.with(mActivity).load(model.mImg).middle().into(holder.productImage1);
            holder.price1.setPrice(model.mPrice);
            holder.originPrice1.setOrigiPrice(model.mPriceOri);
            holder.productView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(model.mJumpTarget)) {
                        TuanNavigator.openItemDetail(mActivity, model.mIid);
                    } else {
                        TuanRouter.openJumpTarget(mActivity, model.mJumpTarget);
                    }
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("item_id", model.mIid);
                    // The value passed to analyse is the tile's index within the strip (0, 1 or
                    // 2), not the row position.
                    analyse(0, "商品_点击", paramsMap);
                }
            });

            //第二个
            final ExposeModel model2 = brand.items.get(1);
            ImageLoader.with(mActivity).load(model2.mImg).middle().into(holder.productImage2);
            holder.price2.setPrice(model2.mPrice);
            holder.originPrice2.setOrigiPrice(model2.mPriceOri);
            holder.productView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(model2.mJumpTarget)) {
                        TuanNavigator.openItemDetail(mActivity, model2.mIid);
                    } else {
                        TuanRouter.openJumpTarget(mActivity, model2.mJumpTarget);
                    }
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("item_id", model2.mIid);
                    analyse(1, "商品_点击", paramsMap);
                }
            });

            //第三个
            final ExposeModel model3 = brand.items.get(2);
            ImageLoader.with(mActivity).load(model3.mImg).middle().into(holder.productImage3);
            holder.price3.setPrice(model3.mPrice);
            holder.originPrice3.setOrigiPrice(model3.mPriceOri);
            holder.productView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(model3.mJumpTarget)) {
                        TuanNavigator.openItemDetail(mActivity, model3.mIid);
                    } else {
                        TuanRouter.openJumpTarget(mActivity, model3.mJumpTarget);
                    }
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("item_id", model3.mIid);
                    analyse(2, "商品_点击", paramsMap);
                }
            });
        }
        return convertView;
    }

    /**
     * Fills the product container with three tiles inflated from the same layout. Each tile gets
     * width itemWidth and a left margin, and its image gets a square itemWidth by itemWidth size.
     */
    private void addProductViews(BrandViewHolder holder) {
        // Clearing the container first means it ends up holding exactly these three tiles.
        holder.productContainer.removeAllViews();

        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemWidth);

            if (i == 0) {
                // The tile is inflated with no parent, so the root attributes of its layout give
                // it no LayoutParams; setLayoutParams supplies the width and margin instead.
                holder.productView1 = LayoutInflater.from(mActivity).inflate(R.layout.tuan_big_brand_item_product, null);
                holder.productView1.setLayoutParams(layoutParams);
                holder.productImage1 = (CustomImageView) holder.productView1.findViewById(R.id.img_product);
                holder.productImage1.setLayoutParams(layoutParams2);
                holder.price1 = (PriceTextView) holder.productView1.findViewById(R.id.tv_price);
                holder.originPrice1 = (PriceTextView) holder.productView1.findViewById(R.id.tv_origin_price);
                holder.productContainer.addView(holder.productView1);
            } else if (i == 1) {
                holder.productView2 = LayoutInflater.from(mActivity).inflate(R.layout.tuan_big_brand_item_product, null);
                holder.productView2.setLayoutParams(layoutParams);
                holder.productImage2 = (CustomImageView) holder.productView2.findViewById(R.id.img_product);
                holder.productImage2.setLayoutParams(layoutParams2);
                holder.price2 = (PriceTextView) holder.productView2.findViewById(R.id.tv_price);
                holder.originPrice2 = (PriceTextView) holder.productView2.findViewById(R.id.tv_origin_price);
                holder.productContainer.addView(holder.productView2);
            } else {
                holder.productView3 = LayoutInflater.from(mActivity).inflate(R.layout.tuan_big_brand_item_product, null);
                holder.productView3.setLayoutParams(layoutParams);
                holder.productImage3 = (CustomImageView) holder.productView3.findViewById(R.id.img_product);
                holder.productImage3.setLayoutParams(layoutParams2);
                holder.price3 = (PriceTextView) holder.productView3.findViewById(R.id.tv_price);
                holder.originPrice3 = (PriceTextView) holder.productView3.findViewById(R.id.tv_origin_price);
                holder.productContainer.addView(holder.productView3);
            }
        }
    }

    private View createTomorrowView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.tuan_big_brand_tomorrow_tips, null);
    }

    /**
     * The fields numbered 1, 2 and 3 hold the tiles for product indexes 0, 1 and 2.
     */
    private static class BrandViewHolder {
        CustomImageView logo;
        TextView title;
        TextView promoLabel;
        CountDownText countDown;
        LinearLayout productContainer;
        View productView1;
        View productView2;
        View productView3;
        CustomImageView productImage1;
        CustomImageView productImage2;
        CustomImageView productImage3;
        PriceTextView price1;
        PriceTextView price2;
        PriceTextView price3;
        PriceTextView originPrice1;
        PriceTextView originPrice2;
        PriceTextView originPrice3;
    }
}
