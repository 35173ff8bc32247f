/*
 * Renders a brand home feed that mixes product cards and category cards, picking the layout from
 * each item's render type. getItemViewType2 returns the render type, onCreateViewHolder2 maps type
 * 2 to a category card and any other type to a product card, and bindItemViewHolder fills the card
 * again by render type. Product taps and category taps both send an analytics event with the brand
 * and user ids held by the adapter. A product tap then opens the product page by iid, and a
 * category tap opens product search for that category. Each category card hosts its own two-column
 * grid, filled by a nested adapter.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.listener.ShopActionClickListener;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.ShopHomeListItem;
import com.valsaro.minebex.shop.route.CtcBannerRouter;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌主页列表适配器
 */

public class BrandHomeListAdapter extends PageRecyclerViewAdapter<BrandHomeListItem> {

    /**
     * User id, added as "uid" to every analytics event and passed to product search.
     */
    private String userId;
    /**
     * Brand id, added as "brand_id" to every analytics event and passed to product search.
     */
    private String brandId;

    public BrandHomeListAdapter(Context mContext, List<BrandHomeListItem> dataList, String userId, String brandId) {
        super(mContext, dataList);
        this.userId = userId;
        this.brandId = brandId;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Only 2 selects the category layout. Types 1 and 0, including the 0 returned for a null
        // item, all get the product layout.
        if (viewType == 2) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_category_card, null));
        } else {
            return new ProductViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_home_moment, null));
        }
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item, or a render type other than 1 or 2, binds nothing.
        BrandHomeListItem item = mData.get(position);
        if (item != null) {
            switch (item.mRenderType) {
                case 1: {
                    // If the holder type does not match the render type, the bind returns silently
                    // and leaves the row unchanged.
                    if (!(holder instanceof ProductViewHolder2)) return;
                    // 加载商品图片
                    ProductViewHolder2 productHolder = (ProductViewHolder2) holder;
                    ImageRequest request = ImageLoader.with(mContext).load(item.getImageUrl());
                    request.loadType = 3;
                    request.into(productHolder.imageView);
                    // 商品名称
                    if (!TextUtils.isEmpty(item.mGoodsTitle)) {
                        // The title is only set when non-empty, so an empty title leaves the
                        // recycled holder's previous text.
                        productHolder.nameView.setText(item.mGoodsTitle);
                    }
                    // 当前价格
                    productHolder.priceView.setText(CtcBannerRouter.buildPriceSpannable(mContext, "￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(item.mPrice, 0), 100), false));
                    // 原价格
                    productHolder.originPriceView.setText("￥" + AppUtils3.formatTrimmedDecimal(IntParser.parseIntOrDefault(item.mOriPrice, 0), 100));
                    // setFlags replaces every paint flag with these two. Anti-aliasing is included
                    // so the struck-through price is not drawn without it.
                    productHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // 商品状态
                    if (item.mPromotionStatus == -1) {
                        // Status -1 is checked before a zero count. Either state shows a badge and
                        // a grey price, and only the remaining case hides the badge and uses red.
                        productHolder.statusView.setImageResource(R.drawable.shop_img_xiajia);
                        productHolder.statusView.setVisibility(View.VISIBLE);
                        productHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    } else if (item.mPromotionNum == 0) {
                        productHolder.statusView.setImageResource(R.drawable.shop_img_maiguang);
                        productHolder.statusView.setVisibility(View.VISIBLE);
                        productHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    } else {
                        productHolder.statusView.setVisibility(View.GONE);
                        productHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    }
                    // 标签
                    List<String> tagList = ShopPinsView.getList();
                    // The pins view receives the promotion tag, the item's pins and the full list
                    // from ShopPinsView.getList, with nothing removed.
                    productHolder.pinsView.showPins(item.mPromotionTag, item.mPins, tagList);

                    // 商品点击事件
                    ProductClickListener listener = new ProductClickListener((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mIid, position);
                    // A new listener is made on each bind, so it always carries this row's current
                    // item and position.
                    productHolder.container.setOnClickListener(listener);
                    break;
                }
                case 2: {
                    if (!(holder instanceof CategoryViewHolder)) return;
                    // 分类卡片
                    CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                    // 分类卡片的标题
                    if (!TextUtils.isEmpty(item.mCategoryTitle)) {
                        categoryHolder.titleView.setText(item.mCategoryTitle);
                    }
                    // 分类卡片列表
                    if (item.mCategoryList != null && !item.mCategoryList.isEmpty()) {
                        // A fresh nested adapter is attached on every bind. If the category list
                        // is null or empty, the grid keeps whatever adapter it had before.
                        CategoryAdapter2 categoryAdapter = new CategoryAdapter2(item.mCategoryList);
                        categoryHolder.categoryRecycler.setAdapter(categoryAdapter);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        BrandHomeListItem item = mData.get(position);
        if (item != null) {
            // The returned value feeds both onCreateViewHolder2 and the switch in
            // bindItemViewHolder, so new render types must be handled in both places.
            return item.mRenderType;
        } else {
            return 0;
        }
    }

    @Override
    public final int getItemCount2() {
        // Data may still be null before the first page arrives, and this reports zero rows for it.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * 商品的viewholder
     */
    final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        private BrandHomeListAdapter adapter;

        LinearLayout container;
        ImageView imageView;
        CircleImageView statusView;
        TextView nameView;
        TextView priceView;
        TextView originPriceView;
        ShopPinsView pinsView;

        /**
         * Resolves the product card's child views once for reuse across binds.
         */
        public ProductViewHolder2(View itemView) {
            super(itemView);
            adapter = BrandHomeListAdapter.this;
            container = itemView.findViewById(R.id.ll_product_details);
            imageView = itemView.findViewById(R.id.iv_product_image);
            statusView = itemView.findViewById(R.id.iv_product_status);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            pinsView = itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * 商品点击
     */
    final class ProductClickListener extends ShopActionClickListener {


        /**
         * The enclosing adapter, read on click for the ids, the context and analyse.
         */
        private BrandHomeListAdapter adapter;
        private int position;
        private int type;
        private String momentId;
        private String iid;

        /**
         * The arguments also go to ShopActionClickListener. This class keeps its own copies of the
         * values onClick needs.
         */
        public ProductClickListener(Activity activity, int type, int redirectType, String momentId, String iid, int position) {
            super(activity, type, redirectType, momentId, iid);
            adapter = BrandHomeListAdapter.this;
            this.position = position;
            this.type = type;
            this.momentId = momentId;
            this.iid = iid;
        }

        @Override
        public final void onClick(View v) {
            Map<String, String> temp = new HashMap<>();
            temp.put("brand_id", adapter.brandId);
            temp.put("uid", adapter.userId);
            // The reported item_id is the moment id, while the page opened below is keyed by iid.
            temp.put("item_id", momentId);
            adapter.analyse(position, "品牌主页_店铺热销商品点击", temp);
            Bundle bundle = new Bundle();
            bundle.putString("iid", iid);
            // Opens the product route with the iid in a Bundle under the "iid" key.
            HBRouter.open(adapter.mContext, "minebex://bb/base/product",bundle);
        }
    }

    /**
     * 分类卡片viewholder
     */
    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        private BrandHomeListAdapter adapter;
        TextView titleView;
        RecyclerView categoryRecycler;

        /**
         * The layout manager, span lookup and spacing are set once here, so recycled holders do
         * not stack extra decorations on each bind.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            adapter = BrandHomeListAdapter.this;
            titleView = itemView.findViewById(R.id.tv_shop_home_category_title);
            categoryRecycler = itemView.findViewById(R.id.ryc_shop_home_category);
            // Two columns stacked vertically. HeaderFooterSpanSizeLookup decides each cell's span
            // from this grid.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(categoryRecycler));
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.addItemDecoration(new GridSpacingItemDecoration(9, true));
        }
    }

    /**
     * 分类列表适配器
     */
    final class CategoryAdapter2 extends RecyclerView.Adapter {

        /**
         * Category rows to show. The list may be null, and getItemCount then reports zero.
         */
        private List<ShopHomeListItem.ItemCategory> categories;

        public CategoryAdapter2(List<ShopHomeListItem.ItemCategory> categories) {
            this.categories = categories;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_simple_radius_text, null));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The item is fetched before the holder type check. A null category binds nothing and
            // leaves the recycled text.
            ShopHomeListItem.ItemCategory category = categories.get(position);
            if (!(holder instanceof CategoryTextViewHolder)) return;
            CategoryTextViewHolder textHolder = (CategoryTextViewHolder) holder;
            if (category != null) {
                // 文字
                if (!TextUtils.isEmpty(category.name)) {
                    // An empty name leaves the recycled text, but the click listener below is
                    // still replaced.
                    textHolder.textView.setText(category.name);
                }
                // 点击事件
                textHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 上报
                        Map<String, String> temp = new HashMap<>();
                        temp.put("key", category.name);
                        temp.put("brand_id", brandId);
                        temp.put("uid", userId);
                        // Uses the enclosing adapter's analyse with this grid's position, not the
                        // outer feed's position.
                        analyse(position, "品牌主页_热销分类点击", temp);
                        // Opens product search for the category name and cid, scoped to this brand
                        // and user, with 0 as the last argument.
                        ShopRouter.openProductSearch((Activity) mContext, category.name, userId, brandId, category.mCid, 0);
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            if (categories != null) {
                return categories.size();
            } else {
                return 0;
            }
        }

        /**
         * 分类的简单ViewHolder
         */
        final class CategoryTextViewHolder extends RecyclerView.ViewHolder {

            private CategoryAdapter2 adapter;
            TextView textView;

            /**
             * Each category cell holds a single text view, looked up once.
             */
            public CategoryTextViewHolder(View itemView) {
                super(itemView);
                adapter = CategoryAdapter2.this;
                textView = itemView.findViewById(R.id.tv_simple_item);
            }
        }
    }
}
