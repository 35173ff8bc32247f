/*
 * Renders the shop home list from ShopHomeListItem rows and picks a layout by each item's
 * mRenderType. Type 2 gets a card that holds a nested two-column grid of category names, and every
 * other type gets a product row. getBasicItemType reports mRenderType (0 for a null item), so
 * onCreateBasicItemViewHolder and onBindBasicItemView agree on the holder class, and binding still
 * checks the class with instanceof before casting. Product rows get a ProductClickListener that
 * runs the ShopItemClickListener behaviour and then reports an analytics event with the row
 * position. Category chips report their own event and open a seller product search carrying the
 * constructor's pageSource. Both click paths cast the base adapter's context to Activity, so the
 * adapter has to be built with an Activity.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.shop.click.ShopItemClickListener;
import com.valsaro.minebex.shop.model.ShopHomeListItem;
import com.valsaro.minebex.shop.model.ShopHomeListItem.ItemCategory;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 店铺首页条目
 * </p>
 */
public class ShopHomeAdapter extends RecyclerListAdapter<ShopHomeListItem> {

    /**
     * Passed unchanged to ShopRouter.openSellerProductSearch whenever a category chip is tapped.
     */
    private String pageSource;

    /**
     * 店铺首页条目cell
     */
    public ShopHomeAdapter(Context context, List<ShopHomeListItem> data, String pageSource) {
        // The base adapter keeps the list as mData, which binding, type lookup and counting all
        // read by position.
        super(context, data);
        this.pageSource = pageSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // 根据type创建item
        switch (viewType) {
        // viewType is whatever getBasicItemType returned, i.e. mRenderType; 2 selects the category
        // card, and every other value, including 0 for a null item, falls through to the product
        // layout.
        case 2:
            // Inflating with a null parent means the root's layout_* attributes are not applied,
            // so the row relies on the RecyclerView's default layout params.
            return new CategoryCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_category_card, null));
        default:
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_home_moment, null));
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // A null item binds nothing, so the recycled holder keeps whatever the previous binding
        // left in it.
        final ShopHomeListItem item = mData.get(position);
        if (item == null) {
            return;
        }

        switch (item.mRenderType) {
        // 渲染店铺首页的商品条目
        case 1:
            // Render type 1 was created as a ProductViewHolder by the default branch; the guard
            // keeps a mismatched holder from reaching the cast.
            if (holder instanceof ProductViewHolder) {
                ProductViewHolder productViewHolder = (ProductViewHolder)holder;

                    // 商品图片
                    ImageLoader.with(mContext).load(item.getImageUrl()).
                               middle().into(productViewHolder.image);
                    // 商品标题
                    if (!TextUtils.isEmpty(item.mContent)) {
                        // Title, price and original price are set only when non-empty, so a
                        // recycled row keeps the previous item's text for any field that is empty
                        // here.
                        productViewHolder.name.setText(item.mContent);
                    }
                    // 商品价格
                    if (!TextUtils.isEmpty(item.mShowPrice)) {
                        productViewHolder.price.setText(ShopNavigator.
                                getPriceSpan(mContext, item.mShowPrice, false));
                    }
                    // 商品原价
                    if (!TextUtils.isEmpty(item.mOriPrice)) {
                        productViewHolder.originPrice.setText(item.mOriPrice);
                        // setFlags replaces every paint flag with just strike-through plus
                        // anti-aliasing.
                        productViewHolder.originPrice.getPaint().
                            setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }

                    // 设置商品的状态
                    if (item.mPromotionStatus == -1) {
                        // Status -1 is checked before stock, so an item with status -1 and
                        // mPromotionNum 0 shows shop_img_xiajia, not the sold-out icon; each
                        // branch sets both the icon visibility and the price colour, so recycled
                        // rows are fully reset.
                        productViewHolder.statusIcon.setImageResource(R.drawable.shop_img_xiajia);
                        productViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        productViewHolder.price.setTextColor(mContext.getResources()
                            .getColor(R.color.text_main_66));
                    } else if (item.mPromotionNum == 0) {
                        productViewHolder.statusIcon.setImageResource(R.drawable.shop_img_maiguang);
                        productViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        productViewHolder.price.setTextColor(mContext.getResources()
                            .getColor(R.color.text_main_66));
                    } else {
                        productViewHolder.statusIcon.setVisibility(View.GONE);
                        productViewHolder.price.setTextColor(mContext.getResources()
                            .getColor(R.color.bg_red_ff4965));
                    }

                    // 设置商品的标签
                    List<String> tagList = ShopPinsView.getList();
                    // The pins view gets the item's promotion tag, its pins, and the tag list
                    // returned by ShopPinsView.getList().
                    productViewHolder.pinsView.showPins(item.mPromotionTag, item.mPins, tagList);
                    // A new listener is built on every bind, so it carries the position at bind
                    // time for analytics.
                    ProductClickListener productClickListener = new ProductClickListener((Activity)
                            mContext,
                            item.mType,
                            item.mRedirectType,
                            item.mMomentId,
                            item.mIid,
                            position);
                    // Only the details layout takes clicks, not the whole item view.
                    productViewHolder.details.setOnClickListener(productClickListener);
            }
            break;

        // 渲染店铺首页热销分类
        case 2:
            if (holder instanceof CategoryCardViewHolder) {
                CategoryCardViewHolder cardViewHolder = (CategoryCardViewHolder)holder;

                // 设置层叠标题
                if (!TextUtils.isEmpty(item.mCategoryTitle)) {
                    cardViewHolder.title.setText(item.mCategoryTitle);
                }

                // 设置层叠子item
                if (item.mCategoryList != null && !item.mCategoryList.isEmpty()) {
                    // A fresh CategoryAdapter is set on each bind; when the list is null or empty
                    // the old adapter stays, so a recycled card shows the previous item's
                    // categories.
                    CategoryAdapter adapter = new CategoryAdapter(item.mCategoryList);
                    cardViewHolder.categoryList.setAdapter(adapter);
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        ShopHomeListItem item = mData.get(position);
        // A null item maps to type 0, which creates a product holder that binding then skips.
        return item != null ? item.mRenderType : 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 商品的viewHolder
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout details; // 详情布局
        ImageView image; // 左侧图片
        CircleImageView statusIcon; // 图片右下角商品状态
        TextView name; // 商品名称
        TextView price; // 商品价格
        TextView originPrice; // 商品原价
        ShopPinsView pinsView; // 标签列表

        /**
         * Views are looked up once per holder, so binding only sets their content.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            details = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            image = (ImageView) itemView.findViewById(R.id.iv_product_image);
            statusIcon = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * 层叠分类viewHolder
     */
    private class CategoryCardViewHolder extends RecyclerView.ViewHolder {

        TextView title;      // 层叠分类标题
        RecyclerView categoryList; // 层叠分类列表

        public CategoryCardViewHolder(View view) {
            super(view);

            // 控件初始化
            title = (TextView) view.findViewById(R.id.tv_shop_home_category_title);
            categoryList = (RecyclerView) view.findViewById(R.id.ryc_shop_home_category);

            // 设置layoutManager
            final GridLayoutManager categoryGridManager = new GridLayoutManager(mContext, 2);
            // Orientation 1 is GridLayoutManager.VERTICAL: two columns that grow downward.
            categoryGridManager.setOrientation(1);
            categoryGridManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(categoryList));
            categoryList.setLayoutManager(categoryGridManager);
            // The decoration is added once here in the holder constructor, so rebinding the card
            // does not stack spacing decorations.
            categoryList.addItemDecoration(new GridSpacingItemDecoration(9, true));
        }
    }

    /**
     * 层叠分类子adapter
     */
    private class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Holds the caller's list as given; size and items are read from it on every bind.
         */
        private List<ItemCategory> categories;       // 层叠分类列表

        public CategoryAdapter(List<ItemCategory> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.shop_item_simple_radius_text, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A null category leaves the chip untouched, including any click listener from an
            // earlier binding.
            final ItemCategory category = categories.get(position);
            if (holder instanceof CategoryItemViewHolder) {
                CategoryItemViewHolder itemHolder = (CategoryItemViewHolder)holder;
                if (category != null) {
                    // 设置名称
                    if (!TextUtils.isEmpty(category.name)) {
                        itemHolder.text.setText(category.name);
                    }

                    // 点击事件
                    itemHolder.text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position reported here is the chip's index inside the card, not
                            // the outer row position.
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", category.name);
                            ShopHomeAdapter.this.analyse(position, "店铺首页tab_热销分类_点击", map);
                            // Opens the seller product search with the chip's name and the
                            // pageSource given to the outer adapter.
                            ShopRouter.openSellerProductSearch((Activity)mContext, category.name, pageSource);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no chips.
            return categories != null ? categories.size() : 0;
        }

        /**
         * 层叠子item的viewHolder
         */
        private class CategoryItemViewHolder extends RecyclerView.ViewHolder {

            TextView text;       // 分类名称

            public CategoryItemViewHolder(View view) {
                super(view);
                text = (TextView) view.findViewById(R.id.tv_simple_item);
            }
        }
    }

    /**
     * 商品点击事件
     */
    private class ProductClickListener extends ShopItemClickListener {

        /**
         * Copies kept only for the analytics map; productId holds the momentId, not the iid.
         */
        private String productId;
        private int type3;
        private int position3;

        public ProductClickListener(Activity activity, int type, int redirectType, String momentId, String iid, int position) {
            super(activity, type, redirectType, momentId, iid);
            position3 = position;
            type3 = type;
            productId = momentId;
        }

        @Override
        public void onClick(View v) {
            // The inherited navigation runs first, then the click is reported with the position
            // and type captured at bind time.
            super.onClick(v);
            Map<String, Object> map = new HashMap<>();
            map.put("product_id", productId);
            map.put("type", type3);
            ShopHomeAdapter.this.analyse(position3, "店铺首页tab_商品_点击", map);
        }
    }
}
