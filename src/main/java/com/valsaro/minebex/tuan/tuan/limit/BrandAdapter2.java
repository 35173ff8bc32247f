/*
 * Binds a mixed list of brand sections and divider rows to list views, choosing one of three row
 * layouts per item. getItemViewType sorts each item into a single-brand layout, a banner layout or
 * a divider, and getView sends the row to the matching builder. Both brand builders reuse a holder
 * stored as the row's tag, fill the brand's texts and images, set a click that opens the brand
 * page, and then call bindProducts. bindProducts fills a horizontal container with one fixed-width
 * card per product, and each card opens that product when tapped.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.flashshopping.FlashProduct;
import com.valsaro.minebex.tuan.tuan.model.BrandAndProducts;
import com.valsaro.minebex.tuan.tuan.model.ExposeModel;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Items are typed as Object so brand sections and divider markers can share one data list.
 */
public class BrandAdapter2 extends BaseListAdapter<Object> {

    public BrandAdapter2(Activity activity) {
        super(activity, new ArrayList<Object>());
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0, 1 and 2) so
        // recycled rows only come back to a builder of the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A brand whose mBrandType is 10 gets type 0 (logo and title layout), any other brand gets
        // type 1 (banner layout), and any non-brand item gets type 2 (divider).
        Object o = getItem(position);
        if (o instanceof BrandAndProducts) {
            if (((BrandAndProducts) o).mBrandType == 10) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = null;
        switch (getItemViewType(position)) {
            case 0:
                result = createBrandOneView(position, convertView, parent);
                break;
            case 1:
                result = createBrandTwoView(position, convertView, parent);
                break;
            case 2:
                result = createDividerView(position, convertView, parent);
                break;
            // getItemViewType only returns 0 to 2, so this branch only runs if the type mapping
            // gains another value.
            default:
                result = createBrandOneView(position, convertView, parent);
        }
        return result;
    }

    private View createDividerView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_bigexpose_divder, null);
        return convertView;
    }

    private View createBrandTwoView(final int position, View convertView, ViewGroup parent) {
        DoubleBrandHolder holder = null;
        // A null convertView means a fresh row: inflate it and cache its child views in a holder.
        // A recycled row reuses the holder from its tag, which has the right class because rows
        // are only recycled within the same view type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_limit_big_brand_two, parent, false);
            holder = new DoubleBrandHolder();
            holder.productContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.mjContainer = (LinearLayout) convertView.findViewById(R.id.ll_mj);
            holder.mainImage = (CustomImageView) convertView.findViewById(R.id.img_main);
            holder.saleFlagImage = (CustomImageView) convertView.findViewById(R.id.iv_sale_flag);
            holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
            convertView.setTag(holder);
        } else {
            holder = (DoubleBrandHolder) convertView.getTag();
        }

        final BrandAndProducts brand = (BrandAndProducts) mData.get(position);
        // A null or empty promotion hides the whole promotion strip, so a recycled row does not
        // keep showing the previous brand's text.
        if (!TextUtils.isEmpty(brand.mMjPromotion)) {
            holder.saleText.setText(brand.mMjPromotion);
            holder.mjContainer.setVisibility(View.VISIBLE);
        } else {
            holder.mjContainer.setVisibility(View.GONE);
        }
        // Keeps the banner at a 750:350 aspect ratio of the screen width. For a 1080 px screen the
        // height is 1080 * 350 / 750 = 504 px. Multiplying before dividing keeps integer
        // truncation to the last step.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, TextSpanUtils.getScreenWidth(mActivity) * 350 / 750);
        holder.mainImage.setLayoutParams(params);
        // The listener is replaced on every bind so it captures this row's brand and position, not
        // those of the item the view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = TuanNavigator.getBrandIntent();
                intent.putExtra("event_id", brand.mEventId);
                TuanNavigator.startActivityWithTransition(mActivity, intent);
                //埋点
                Map<String, String> map = new HashMap<String, String>();
                map.put("event_id", String.valueOf(brand.mEventId));
                // Records the click together with the row position and the brand's event id.
                analyse(position, "专场_点击", map);
            }
        });
        ImageLoader.with(mActivity).load(brand.mBannar).into(holder.mainImage);
        bindProducts(position, brand, holder.productContainer);

        return convertView;
    }

    public View createBrandOneView(final int position, View convertView, ViewGroup parent) {
        SingleBrandHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_limit_big_brand_one, parent, false);
            holder = new SingleBrandHolder();
            holder.productContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.brandLogo = (CustomImageView) convertView.findViewById(R.id.img_brand_main);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_bigexpose_title);
            holder.mjText = (TextView) convertView.findViewById(R.id.tv_bigexpose_mj);
            convertView.setTag(holder);
        } else {
            holder = (SingleBrandHolder) convertView.getTag();
        }
        // Typefaces are set on every bind, whether the row is new or recycled.
        holder.titleText.setTypeface(FontManager.getTypeface(mActivity.getResources(), 2));
        holder.mjText.setTypeface(FontManager.getTypeface(mActivity.getResources(), 1));
        final BrandAndProducts brand = (BrandAndProducts) mData.get(position);
        holder.titleText.setText(brand.mTitle);
        holder.mjText.setText(brand.mMjPromotion);
        ImageLoader.with(mActivity).load(brand.mBrandLogo).into(holder.brandLogo);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = TuanNavigator.getBrandIntent();
                intent.putExtra("event_id", brand.mEventId);
                TuanNavigator.startActivityWithTransition(mActivity, intent);
                //埋点
                Map<String, String> map = new HashMap<String, String>();
                map.put("event_id", String.valueOf(brand.mEventId));
                analyse(position, "专场_点击", map);
            }
        });

        bindProducts(position, brand, holder.productContainer);

        return convertView;
    }

    //绑定单个品牌信息
    private void bindProducts(final int position, BrandAndProducts brand, LinearLayout layout) {
        // A brand with a null or empty product list returns before the container is cleared, so
        // its existing child views stay as they are.
        if (brand.items == null || brand.items.isEmpty()) {
            return;
        }
        // The container may come from a recycled row, so its old product cards are removed before
        // new ones are added.
        layout.removeAllViews();
        int screenWidth = TextSpanUtils.getScreenWidth(mActivity);
        // Three cards share the screen width after four 9 dp gaps are subtracted. At density 3 on
        // a 1080 px screen, 9 dp is 27 px, giving (1080 - 108) / 3 = 324 px per card.
        int width = (screenWidth - TextSpanUtils.dp2px(mActivity, 9.0F) * 4) / 3;
        for (int i = 0; i < brand.items.size(); i++) {
            ExposeModel product = brand.items.get(i);
            View view = null;
            // Uses the row's type to choose the card layout, so single-brand rows and banner rows
            // get different card designs.
            if (getItemViewType(position) == 0) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_bigexpose_new, null);
            } else {
                view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_bigexpose_two_new, null);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin of one gap follows each card; together with the width above, this
            // spaces three cards across the row.
            params.setMargins(0, 0, TextSpanUtils.dp2px(mActivity, 9.0F), 0);
            view.setLayoutParams(params);
            SelectableRoundedImageView productImg = (SelectableRoundedImageView) view.findViewById(R.id.img_product);
            PriceTextView priceText = (PriceTextView) view.findViewById(R.id.tv_price);
            PriceTextView originPrice = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            // Gives the product image equal width and height, so it is a square matching the card
            // width.
            productImg.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            priceText.setPriceText(product.mPrice);
            originPrice.setOrigiPrice(product.mPriceOri);
            ImageLoader.with(mActivity).load(product.mImg).withDefaults().into(productImg);
            // The product is stored on the card so the click handler reads it back from the
            // clicked view.
            view.setTag(product);
            // Copied to a final local so the anonymous listener can use it. It is the card's index
            // within this brand's products, not the row's list position.
            final int itemIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlashProduct product = (FlashProduct) v.getTag();
                    TuanNavigator.openMainTab(mActivity, product.mIid);
                    //埋点
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("item_id", String.valueOf(product.mIid));
                    analyse(itemIndex, "商品_点击", map);
                }
            });
            layout.addView(view);
        }
    }

    /**
     * Caches the child views of a type 0 row so recycled rows skip findViewById.
     */
    private static class SingleBrandHolder {
        CustomImageView brandLogo;
        TextView titleText;
        TextView mjText;
        LinearLayout productContainer;
    }

    /**
     * Caches the child views of a type 1 row. saleFlagImage is looked up here but nothing in this
     * adapter sets it.
     */
    private static class DoubleBrandHolder {
        LinearLayout productContainer;
        LinearLayout mjContainer;
        CustomImageView mainImage;
        CustomImageView saleFlagImage;
        TextView saleText;
    }
}
