/*
 * Builds a shop home feed that mixes product cards and category cards, choosing the row type from
 * each item's mRenderType. getItemViewType2 returns that value, onCreateItemViewHolder inflates a
 * category card for 2 and a product card otherwise, and onBindItemViewHolder checks the holder
 * class before filling it. A category card hosts a nested two-column grid, CategoryAdapter2, whose
 * chips log an analytics event and open a seller product search using the adapter's uid. Product
 * taps go through ProductClickListener, which navigates through its ShopActionClickListener
 * superclass and then logs its own analytics event.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.listener.ShopActionClickListener;
import com.valsaro.minebex.shop.model.ShopHomeListItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeListAdapter extends PageRecyclerViewAdapter<ShopHomeListItem> {

    /**
     * The seller id, passed to the product search opened from a category chip.
     */
    private String uid;

    public ShopHomeListAdapter(Context context, List<ShopHomeListItem> dataList, String uid) {
        super(context, dataList);
        this.uid = uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // render type 2 is a category card, everything else a product
        if (viewType != 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_home_moment, null);
            ProductViewHolder2 viewHolder = new ProductViewHolder2(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_category_card, null);
            CategoryCardViewHolder holder = new CategoryCardViewHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item leaves the holder as it was.
        ShopHomeListItem item = mData.get(position);
        if (item == null) {
            return;
        }
        // Each case checks the holder class before casting. A holder of the wrong kind makes the
        // bind return early instead of throwing ClassCastException.
        switch (item.mRenderType) {
            case 1:
                if (!(holder instanceof ProductViewHolder2)) {
                    return;
                }
                ProductViewHolder2 viewHolder = (ProductViewHolder2) holder;

                ImageRequest request = ImageLoader.with(mContext).load(item.getImageUrl());
                request.placeholderType = 3;
                request.into(viewHolder.image);

                // Only non-empty strings are written. An empty field leaves the view showing its
                // current text.
                if (!TextUtils.isEmpty(item.mContent)) {
                    viewHolder.name.setText(item.mContent);
                }
                if (!TextUtils.isEmpty(item.mShowPrice)) {
                    viewHolder.price.setText(AppUtils3.buildPriceSpannable(mContext, item.mShowPrice, false));
                }
                if (!TextUtils.isEmpty(item.mOriPrice)) {
                    viewHolder.originPrice.setText(item.mOriPrice);
                    viewHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                // Status -1 is checked before stock. Stock shows the second badge only when it is
                // exactly 0. Each branch resets both the badge and the price color for recycled
                // holders.
                if (item.mPromotionStatus == -1) {
                    viewHolder.status.setImageResource(R.drawable.shop_img_xiajia);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                } else if (item.mPromotionNum == 0) {
                    viewHolder.status.setImageResource(R.drawable.shop_img_maiguang);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                } else {
                    viewHolder.status.setVisibility(View.GONE);
                    viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                }


                // Here the full pin list from ShopPinsView.getList is passed, together with the
                // item's promotion tag.
                List<String> list = ShopPinsView.getList();
                viewHolder.pinsView.showPins(item.mPromotionTag, item.mPins, list);
                // A new listener is built on each bind so that it carries this item's ids and
                // position for navigation and analytics. The cast requires mContext to be an
                // Activity.
                ProductClickListener listener = new ProductClickListener(((Activity) mContext), item.mType, item.mRedirectType, item.mMomentId, item.mIid, position);
                viewHolder.details.setOnClickListener(listener);
                break;
            case 2:
                if (!(holder instanceof CategoryCardViewHolder)) {
                    return;
                }
                CategoryCardViewHolder cateHolder = (CategoryCardViewHolder) holder;
                if (!TextUtils.isEmpty(item.mCategoryTitle)) {
                    cateHolder.titleView.setText(item.mCategoryTitle);
                }
                // A fresh CategoryAdapter2 is set only for a non-empty list. A null or empty list
                // leaves the nested grid's current adapter in place.
                if (item.mCategoryList != null && !item.mCategoryList.isEmpty()) {
                    CategoryAdapter2 adapter = new CategoryAdapter2(item.mCategoryList);
                    cateHolder.categoryList.setAdapter(adapter);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType2(int position) {
        // Returning the item's render type ties the view type to the layout choice in
        // onCreateItemViewHolder. A null item yields 0.
        ShopHomeListItem item = mData.get(position);
        if (item != null) {
            return item.mRenderType;
        }
        return 0;
    }

    @Override
    public int getItemCount2() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Adapter for the category chips inside a category card, backed by the list it was constructed
     * with.
     */
    final class CategoryAdapter2 extends RecyclerView.Adapter {

        private List<ShopHomeListItem.ItemCategory> categories;

        public CategoryAdapter2(List<ShopHomeListItem.ItemCategory> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_simple_radius_text, null);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The category is read before the holder check. A null category leaves the chip
            // without new text or a listener.
            final ShopHomeListItem.ItemCategory category = categories.get(position);
            if (!(holder instanceof CategoryViewHolder)) {
                return;
            }
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            if (category != null) {
                if (!TextUtils.isEmpty(category.name)) {
                    viewHolder.titleView.setText(category.name);
                }
                // The click logs the chip's position and name, then opens the seller product
                // search with the category name and the outer adapter's uid.
                viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("name", category.name);
                        analyse(position, "店铺首页tab_热销分类_点击", params);
                        ShopRouter.openSellerProductSearch((Activity) mContext, category.name, uid);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null category list counts as zero chips.
            if (categories != null) {
                return categories.size();
            }
            return 0;
        }

        final class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            private CategoryAdapter2 outerAdapter;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                this.outerAdapter = CategoryAdapter2.this;
                titleView = (TextView) itemView.findViewById(R.id.tv_simple_item);
            }
        }
    }

    /**
     * Category card holder. Its nested grid is configured once here, at creation, rather than on
     * each bind.
     */
    final class CategoryCardViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView categoryList;
        private ShopHomeListAdapter outerAdapter;

        public CategoryCardViewHolder(View itemView) {
            super(itemView);

            outerAdapter = ShopHomeListAdapter.this;

            titleView = (TextView) itemView.findViewById(R.id.tv_shop_home_category_title);
            categoryList = (RecyclerView) itemView.findViewById(R.id.ryc_shop_home_category);
            // The nested grid uses two vertical columns, with span sizes provided by
            // HeaderFooterSpanSizeLookup.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            manager.setOrientation(RecyclerView.VERTICAL);
            manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(categoryList));
            categoryList.setLayoutManager(manager);

            // The decoration is added in the constructor so each nested RecyclerView gets exactly
            // one. Adding it during bind would stack the spacing every time the holder is reused.
            categoryList.addItemDecoration(new GridSpacingItemDecoration(9, true));
        }
    }

    final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        private ShopHomeListAdapter outerAdapter;
        LinearLayout details;
        ImageView image;
        CircleImageView status;
        TextView name;
        TextView price;
        TextView originPrice;
        ShopPinsView pinsView;

        public ProductViewHolder2(View itemView) {
            super(itemView);
            outerAdapter = ShopHomeListAdapter.this;

            details = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            image = (ImageView) itemView.findViewById(R.id.iv_product_image);
            status = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * Product tap handler. super.onClick handles the navigation, and the override then logs the
     * click.
     */
    final class ProductClickListener extends ShopActionClickListener {

        private String productId;
        private int position;
        private int type;

        private ShopHomeListAdapter outerAdapter;

        public ProductClickListener(Activity activity, int type, int redirectType, String momentId, String itemId, int position) {
            super(activity, type, redirectType, momentId, itemId);
            this.position = position;
            this.type = type;
            // The product_id logged in analytics is taken from momentId, not from itemId.
            this.productId = momentId;
            this.outerAdapter = ShopHomeListAdapter.this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            Map<String, Object> params = new HashMap<>();
            params.put("product_id", productId);
            params.put("type", type);
            analyse(position, "店铺首页tab_商品_点击", params);
        }
    }
}
