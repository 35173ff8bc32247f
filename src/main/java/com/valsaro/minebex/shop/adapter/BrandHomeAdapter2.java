/*
 * Binds a brand home list that mixes two row kinds, picked by each item's mRenderType: product
 * rows, and category cards (type 2) that hold a nested two-column grid of category names.
 * getBasicItemType passes mRenderType to onCreateBasicItemViewHolder to choose the holder.
 * onBindBasicItemView switches on the same field and checks the holder's class before filling it,
 * so product rows are only filled for type 1. The user and brand ids given at construction are
 * shared by both click paths. A product tap logs an event and opens the product route by item id,
 * and a category tap logs an event and opens a product search.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.click.ShopItemClickListener;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.ShopHomeListItem;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandHomeAdapter2 extends RecyclerListAdapter<BrandHomeListItem> {

    /**
     * Both ids are sent with every click event ("uid" and "brand_id"), and the category tap also
     * passes them to ShopRouter.openProductSearch.
     */
    private String mUserId;
    private String mBrandId;

    public BrandHomeAdapter2(Context context, List<BrandHomeListItem> datas, String userId, String brandId) {
        super(context, datas);
        this.mUserId = userId;
        this.mBrandId = brandId;
    }

    /**
     * A null entry reports view type 0 from getBasicItemType, which lands in the default branch
     * here, so it still gets a product row holder that onBind then leaves unfilled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder r;
        // 2: category card, otherwise: moment item
        switch (viewType) {
            case 2: {
                r = new CategoryCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_category_card, null));
            }
            break;
            case 1:
            default: {
                r = new BrandMomentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_home_moment, null));
            }
        }
        return r;
    }

    /**
     * Each case re-checks the holder class before casting, so a holder of the other kind is left
     * unbound rather than throwing ClassCastException.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final BrandHomeListItem item = mData.get(position);
        if(item == null){
            return;
        }

        switch (item.mRenderType){
            case 1:
                if(holder instanceof BrandMomentViewHolder) {
                    final BrandMomentViewHolder vh = (BrandMomentViewHolder) holder;
                    ImageLoader.with(mContext).load(item.getImageUrl()).middle().into(vh.productImage);
                    if (!TextUtils.isEmpty(item.mGoodsTitle)) {
                        vh.nameView.setText(item.mGoodsTitle);
                    }
                    // Prices are parsed with 0 as the fallback and passed to CommonUtils.deRound
                    // with 100. The sale price is styled by ShopNavigator.getPriceSpan, while the
                    // original price stays plain text.
                    vh.priceView.setText(ShopNavigator.getPriceSpan(mContext, "￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(item.mPrice, 0), 100), false));
                    vh.originPriceView.setText("￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(item.mOriPrice, 0), 100));
                    // Paint.setFlags replaces every flag at once, so strike-through and anti-alias
                    // are set together, and this runs on each bind because holders are recycled.
                    vh.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Order matters: mPromotionStatus -1 is tested before mPromotionNum 0, so an
                    // item matching both shows only the first image. Every branch sets both
                    // visibility and price colour, so a recycled row keeps no stale overlay. For
                    // example, status 0 with a count of 5 hides the overlay and paints the price
                    // red.
                    if (item.mPromotionStatus == -1) {
                        vh.statusImage.setImageResource(R.drawable.shop_img_xiajia);
                        vh.statusImage.setVisibility(View.VISIBLE);
                        vh.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    } else if (item.mPromotionNum == 0) {
                        vh.statusImage.setImageResource(R.drawable.shop_img_maiguang);
                        vh.statusImage.setVisibility(View.VISIBLE);
                        vh.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    } else {
                        vh.statusImage.setVisibility(View.GONE);
                        vh.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    }
                    final List<String> pinsList = ShopPinsView.getList();
                    vh.pinsView.showPins(item.mPromotionTag, item.mPins, pinsList);

                    // A new listener is built per bind so it captures this item's ids and
                    // position, and the context cast means the adapter must be given an Activity.
                    BrandMomentClickListener listener = new BrandMomentClickListener((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mIid, position);
                    vh.detailsLayout.setOnClickListener(listener);
                }
                break;
            case 2:
                if(holder instanceof CategoryCardViewHolder){
                    final CategoryCardViewHolder vh = (CategoryCardViewHolder) holder;

                    if(!TextUtils.isEmpty(item.mCategoryTitle)){
                        vh.titleView.setText(item.mCategoryTitle);
                    }

                    // A card without categories shows only its title, and no new adapter is set.
                    if(item.mCategoryList == null || item.mCategoryList.isEmpty()){
                        break;
                    }

                    CategoryAdapter adapter = new CategoryAdapter(item.mCategoryList);
                    vh.categoryRecycler.setAdapter(adapter);
                }
                break;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        BrandHomeListItem item = mData.get(position);
        return item != null ? item.mRenderType : 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class BrandMomentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detailsLayout;
        ImageView productImage;
        CircleImageView statusImage;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        public BrandMomentViewHolder(View view) {
            super(view);
            detailsLayout = (LinearLayout) view.findViewById(R.id.ll_product_details);
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            statusImage = (CircleImageView) view.findViewById(R.id.iv_product_status);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) view.findViewById(R.id.pins_view);
        }
    }

    /**
     * Uses the ShopItemClickListener constructor but overrides onClick without calling super, so
     * the base click handling is not invoked here.
     */
    private class BrandMomentClickListener extends ShopItemClickListener {

        /**
         * momentId, iid and position are read in onClick, and position is the adapter position
         * captured when the row was bound.
         */
        private int position, type;
        private String momentId;
        private String iid;

        public BrandMomentClickListener(Activity activity, int type, int redirectType, String momentId, String iid, int position) {
            super(activity, type, redirectType, momentId, iid);
            this.position = position;
            this.type = type;
            this.momentId = momentId;
            this.iid = iid;
        }

        /**
         * The logged "item_id" comes from momentId, while navigation uses iid, so the event and
         * the opened product rely on different item fields.
         */
        @Override
        public void onClick(View v) {
            Map<String, String> properties = new HashMap<>();
            properties.put("brand_id", mBrandId);
            properties.put("uid", mUserId);
            properties.put("item_id", momentId);
            BrandHomeAdapter2.this.analyse(position, "品牌主页_店铺热销商品点击", properties);
            Bundle args = new Bundle();
            args.putString("iid", iid);
            HBRouter.open(BrandHomeAdapter2.this.mContext, "minebex://bb/base/product", args);
        }
    }

    /**
     * The nested grid is configured once per holder: two spans, vertical orientation (1 is the
     * vertical constant), a HeaderFooterSpanSizeLookup and a GridSpacingItemDecoration. Doing this
     * in the constructor keeps the decoration from being added again on each rebind.
     */
    private class CategoryCardViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView categoryRecycler;

        public CategoryCardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_shop_home_category_title);
            categoryRecycler = (RecyclerView) itemView.findViewById(R.id.ryc_shop_home_category);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setOrientation(1);
            gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(categoryRecycler));
            categoryRecycler.setLayoutManager(gridLayoutManager);
            categoryRecycler.addItemDecoration(new GridSpacingItemDecoration(9, true));
        }
    }

    /**
     * Keeps the list it is given by reference, and a null list counts as zero items.
     */
    private class CategoryAdapter extends RecyclerView.Adapter {

        private List<ShopHomeListItem.ItemCategory> categories;

        public CategoryAdapter(List<ShopHomeListItem.ItemCategory> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder r = new CategoryTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_simple_radius_text, null));
            return r;
        }

        /**
         * item and position are final so the click listener can capture them, and a null category
         * returns with the name view untouched.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ShopHomeListItem.ItemCategory item = categories.get(position);
            if(holder instanceof CategoryTextViewHolder){
                CategoryTextViewHolder vh = (CategoryTextViewHolder) holder;

                if(item == null){
                    return;
                }
                if(!TextUtils.isEmpty(item.name)){
                    vh.nameText.setText(item.name);
                }

                // A tap logs the category name under "key" with the brand and user ids. It then
                // opens product search with that name, both ids, the category's mCid and 0, again
                // casting the context to Activity.
                vh.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> properties = new HashMap<>();
                        properties.put("key", item.name);
                        properties.put("brand_id", mBrandId);
                        properties.put("uid", mUserId);
                        BrandHomeAdapter2.this.analyse(position, "品牌主页_热销分类点击", properties);
                        ShopRouter.openProductSearch((Activity) BrandHomeAdapter2.this.mContext, item.name, mUserId, mBrandId, item.mCid, 0);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return categories != null ? categories.size() : 0;
        }

        private class CategoryTextViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            public CategoryTextViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_simple_item);
            }
        }
    }
}
