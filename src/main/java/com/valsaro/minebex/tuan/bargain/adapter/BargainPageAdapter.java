/*
 * Renders a mixed sale list in which each BargainItem entry becomes a product row and every other
 * entry is treated as a BrandShowItem and becomes a brand row with up to three product thumbnails.
 * getView asks getItemViewType for the row type. It then reuses or inflates the matching layout,
 * caches its child views in a holder kept in the view's tag, and calls the bind method that fills
 * the row from mData at that position. Brand rows get their three thumbnail slots only once, at
 * inflation, sized from itemWidth. Click listeners open a product page or a web view and report an
 * event through analyse, tagged with whatever name setTabName last stored.
 */
package com.valsaro.minebex.tuan.bargain.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.bargain.model.BargainItem;
import com.valsaro.minebex.tuan.bargain.model.BrandItem;
import com.valsaro.minebex.tuan.bargain.model.BrandShowItem;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.tuan.views.SimpleLabelImage;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class BargainPageAdapter extends BaseDataAdapter<Object> {

    /**
     * 9dp converted to pixels once, when the class loads; it serves both as the left margin of
     * each thumbnail and in the itemWidth formula.
     */
    private static final int PADDING = DisplayUtils.dip2px(9.0F);
    /**
     * Pixel width of each of the three thumbnails. For example, a 1080px screen with PADDING of
     * 27px gives (1080 - 4 * 27) / 3 = 324px; integer division drops any remainder.
     */
    private final int itemWidth;
    /**
     * Sent as "tab" in both click events; it stays null until setTabName is called and is read at
     * click time, not at bind time.
     */
    private String tabName;

    public BargainPageAdapter(Activity activity) {
        super(activity);
        itemWidth = (CommonUtils.getScreenWidth(activity) - PADDING * 4) / 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only hands back a
        // convertView that was built for the same row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // Only a BargainItem yields type 0; any other object, null included, yields type 1 and is
        // later cast to BrandShowItem.
        return obj instanceof BargainItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Because of the view type contract above, a non-null convertView passed to either branch
        // already carries that branch's holder in its tag.
        switch (getItemViewType(position)) {
            case 0:
                view = getProductView(position, convertView, parent);
                break;

            case 1:
                view = getBrandView(position, convertView, parent);
                break;

            default:
                // Not reached, since getItemViewType returns only 0 or 1.
                view = convertView;
                break;
        }
        return view;
    }

    private View getProductView(int position, View convertView, ViewGroup parent) {
        View view;
        ProductViewHolder holder;
        if (convertView == null) {
            holder = new ProductViewHolder();
            // The parent is passed so the row gets layout params from the list, and attachToRoot
            // is false because the list adds the returned view itself.
            view = LayoutInflater.from(mActivity).inflate(R.layout.bargain_page_item_product, parent, false);
            holder.itemContainer = view.findViewById(R.id.item_container);
            holder.productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            holder.labelImage = (SimpleLabelImage) view.findViewById(R.id.label_image);
            holder.soldOutImage = (SelloutImageView) view.findViewById(R.id.iv_sale_out);
            holder.stockLimitText = (TextView) view.findViewById(R.id.bargain_item_stock_limit);
            holder.titleText = (TextView) view.findViewById(R.id.tv_product_title);
            holder.descText1 = (TextView) view.findViewById(R.id.tv_product_desc1);
            holder.descText2 = (TextView) view.findViewById(R.id.tv_product_desc2);
            holder.descText3 = (TextView) view.findViewById(R.id.tv_product_desc3);
            holder.saleCountText = (TextView) view.findViewById(R.id.tv_sale_count);
            holder.priceText = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.oriPriceText = (PriceTextView) view.findViewById(R.id.tv_price_ori);
            holder.buyButton = (TextView) view.findViewById(R.id.btn_buy);
            // The holder kept in the tag lets the recycle branch skip all findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProductViewHolder) view.getTag();
        }
        bindProductItem(holder, position);
        return view;
    }

    private View getBrandView(int position, View convertView, ViewGroup parent) {
        View view;
        BrandViewHolder holder;
        if (convertView == null) {
            holder = new BrandViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.bargain_page_item_brand, parent, false);
            holder.container = view.findViewById(R.id.container);
            holder.logo = (ImageView) view.findViewById(R.id.bargain_item_brand_logo);
            holder.brandName = (TextView) view.findViewById(R.id.bargain_item_brand_name);
            holder.promoText = (TextView) view.findViewById(R.id.bargain_item_manjian);
            holder.brandSaleCount = (TextView) view.findViewById(R.id.bargain_item_sale);
            holder.productContainer = (LinearLayout) view.findViewById(R.id.bargain_item_brand_product_container);
            // Thumbnail slots are created only here, so a recycled brand row keeps the same three
            // children and bindBrandItem only rewrites their images and prices.
            addBrandProducts(holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BrandViewHolder) view.getTag();
        }
        bindBrandItem(holder, position);
        return view;
    }

    /**
     * Clears the container, then inflates three copies of the thumbnail layout and stores each in
     * that slot's numbered holder fields. All three share one LayoutParams object that has width
     * itemWidth and a left margin of PADDING. Each thumbnail image is made an itemWidth square.
     */
    private void addBrandProducts(BrandViewHolder holder) {
        holder.productContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(PADDING, 0, 0, 0);
        // The loop index only picks which numbered set of holder fields the new slot fills; slot
        // order in the container is 1, 2, 3.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                holder.itemView1 = LayoutInflater.from(mActivity).inflate(R.layout.martgroup_item_brand_item, holder.productContainer, false);
                holder.productImage1 = (ImageView) holder.itemView1.findViewById(R.id.iv_recommend_product);
                holder.productPrice1 = (PriceTextView) holder.itemView1.findViewById(R.id.tv_product_price);
                holder.productOriPrice1 = (PriceTextView) holder.itemView1.findViewById(R.id.tv_product_oriprice);
                holder.productContainer.addView(holder.itemView1);
                // Set after addView, so it replaces the params the container produced during
                // inflation.
                holder.itemView1.setLayoutParams(params);
                ViewGroup.LayoutParams p = holder.productImage1.getLayoutParams();
                p.width = itemWidth;
                p.height = itemWidth;
            } else if (i == 1) {
                holder.itemView2 = LayoutInflater.from(mActivity).inflate(R.layout.martgroup_item_brand_item, holder.productContainer, false);
                holder.productImage2 = (ImageView) holder.itemView2.findViewById(R.id.iv_recommend_product);
                holder.productPrice2 = (PriceTextView) holder.itemView2.findViewById(R.id.tv_product_price);
                holder.productOriPrice2 = (PriceTextView) holder.itemView2.findViewById(R.id.tv_product_oriprice);
                holder.productContainer.addView(holder.itemView2);
                holder.itemView2.setLayoutParams(params);
                ViewGroup.LayoutParams p = holder.productImage2.getLayoutParams();
                p.width = itemWidth;
                p.height = itemWidth;
            } else {
                holder.itemView3 = LayoutInflater.from(mActivity).inflate(R.layout.martgroup_item_brand_item, holder.productContainer, false);
                holder.productImage3 = (ImageView) holder.itemView3.findViewById(R.id.iv_recommend_product);
                holder.productPrice3 = (PriceTextView) holder.itemView3.findViewById(R.id.tv_product_price);
                holder.productOriPrice3 = (PriceTextView) holder.itemView3.findViewById(R.id.tv_product_oriprice);
                holder.productContainer.addView(holder.itemView3);
                holder.itemView3.setLayoutParams(params);
                ViewGroup.LayoutParams p = holder.productImage3.getLayoutParams();
                p.width = itemWidth;
                p.height = itemWidth;
            }
        }
    }

    private void bindProductItem(ProductViewHolder holder, final int position) {
        // This cast holds only because getItemViewType returned 0 for this position.
        final BargainItem item = (BargainItem) mData.get(position);
        ImageLoader.with(mActivity).load(item.img).middle().placeholderMiddle().into(holder.productImage);
        // The overlay view decides whether to show itself from the remaining stock and the start
        // time.
        holder.soldOutImage.setSellout(item.mSurplusStock, item.mGmtBegin);
        holder.labelImage.setLabel(item.mIconPromotions);
        // The stock hint needs both a non-zero stock and non-empty tips. A negative stock counts
        // as non-zero here, while the button logic below treats any stock of 0 or less as sold
        // out.
        if (item.mSurplusStock != 0 && !TextUtils.isEmpty(item.stock_tips)) {
            holder.stockLimitText.setVisibility(View.VISIBLE);
            holder.stockLimitText.setText(item.stock_tips);
        } else {
            holder.stockLimitText.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.title);
        // Tags fill up to three description slots in order, and tags after the third are ignored.
        // Every branch sets the visibility of all three slots, so a recycled row never keeps an
        // earlier entry's tags visible.
        if (item.tags == null || item.tags.length <= 0) {
            holder.descText1.setVisibility(View.GONE);
            holder.descText2.setVisibility(View.GONE);
            holder.descText3.setVisibility(View.GONE);
        } else {
            if (item.tags.length == 1) {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.GONE);
                holder.descText3.setVisibility(View.GONE);
                holder.descText1.setText(item.tags[0]);
            } else if (item.tags.length == 2) {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.VISIBLE);
                holder.descText3.setVisibility(View.GONE);
                holder.descText1.setText(item.tags[0]);
                holder.descText2.setText(item.tags[1]);
            } else {
                holder.descText1.setVisibility(View.VISIBLE);
                holder.descText2.setVisibility(View.VISIBLE);
                holder.descText3.setVisibility(View.VISIBLE);
                holder.descText1.setText(item.tags[0]);
                holder.descText2.setText(item.tags[1]);
                holder.descText3.setText(item.tags[2]);
            }
        }
        // A start time still in the future gives an empty sale count, a green price and the
        // preview button. Otherwise the grabbed count is shown and the price is red. The button is
        // then grey with the sold-out label when stock is 0 or less, for example 0 after the
        // start, or red with the buy label when stock is positive.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            // 未开始
            holder.saleCountText.setText("");
            holder.priceText.setTextColor(mActivity.getResources().getColor(R.color.color_2ccc8c));
            holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
            holder.buyButton.setText("抢先看");
        } else {
            holder.saleCountText.setText(TuanUtils.formatGrabbedCount(item.mSaleNum));
            holder.priceText.setTextColor(mActivity.getResources().getColor(R.color.color_ff4965));
            if (item.mSurplusStock <= 0) {
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_limit_grey);
                holder.buyButton.setText("已抢光");
            } else {
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_limit_red_ff4965);
                holder.buyButton.setText("立即抢");
            }
        }
        holder.priceText.setPrice(item.mPrice);
        holder.oriPriceText.setOrigiPrice(item.mPriceOri);
        // A fresh listener is set on each bind, and item and position are captured as finals, so a
        // click always refers to the entry bound last.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the product with its sale and total stock counts, then logs the click with
                // the item id and the current tab name.
                TuanRouter.openProductSoldTotal(mActivity, item.mIid, item.mSaleNum, item.mTotalStock);
                Map<String, Object> params = new HashMap<>();
                params.put("item_id", item.mIid);
                params.put("tab", tabName);
                analyse(position, "清仓_商品列表_点击", params);
            }
        });
    }

    private void bindBrandItem(BrandViewHolder holder, final int position) {
        // This cast relies on getItemViewType having returned 1, which it does for anything that
        // is not a BargainItem.
        final BrandShowItem item = (BrandShowItem) mData.get(position);
        ImageLoader.with(mActivity).load(item.mBrandLogo).into(holder.logo);
        holder.brandName.setText(item.mBrandName);

        // The brand title controls whether the promo line is shown, and the click handler below
        // reuses it as the web page title.
        if (!TextUtils.isEmpty(item.mBrandTitle)) {
            holder.promoText.setVisibility(View.VISIBLE);
            holder.promoText.setText(item.mBrandTitle);
        } else {
            holder.promoText.setVisibility(View.GONE);
        }
        holder.brandSaleCount.setText(TuanUtils.formatGrabbedCount(item.mSaleNum));
        // A null or empty product list hides the whole thumbnail row; otherwise the first slot is
        // always filled.
        if (item.mBrandItems == null || item.mBrandItems.size() <= 0) {
            holder.productContainer.setVisibility(View.GONE);
        } else {
            holder.productContainer.setVisibility(View.VISIBLE);
            int pSize = item.mBrandItems.size();
            BrandItem product;
            // Caps the number of slots used at three. With 5 products only the first three are
            // shown. With 2 products, slots 1 and 2 are rebound and slot 3 is left as it was.
            if (pSize > 3) {
                pSize = 3;
            }
            product = item.mBrandItems.get(0);
            ImageLoader.with(mActivity).middle().placeholderMiddle().load(product.img).into(holder.productImage1);
            holder.productPrice1.setPrice(product.mPrice);
            holder.productOriPrice1.setOrigiPrice(product.mPriceOri);

            if (pSize > 1) {
                product = item.mBrandItems.get(1);
                ImageLoader.with(mActivity).middle().placeholderMiddle().load(product.img).into(holder.productImage2);
                holder.productPrice2.setPrice(product.mPrice);
                holder.productOriPrice2.setOrigiPrice(product.mPriceOri);
            }

            if (pSize > 2) {
                product = item.mBrandItems.get(2);
                ImageLoader.with(mActivity).middle().placeholderMiddle().load(product.img).into(holder.productImage3);
                holder.productPrice3.setPrice(product.mPrice);
                holder.productOriPrice3.setOrigiPrice(product.mPriceOri);
            }
        }
        // Opens show_url in the web view with sharing turned off and the brand title as the page
        // title, then logs the brand id, the title and the tab.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentHelper.getWebViewIntent(mActivity);
                intent.putExtra("url", item.show_url);
                intent.putExtra("display_share", false);
                intent.putExtra("title", item.mBrandTitle);
                IntentHelper.startWebViewActivity(mActivity, intent);
                Map<String, Object> params = new HashMap<>();
                params.put("tab", tabName);
                params.put("brand_id", item.bid);
                params.put("title", item.mBrandTitle);
                analyse(position, "清仓_专场插入_点击", params);
            }
        });
    }

    /**
     * Stores the tab name that every later click event reports.
     */
    public void setTabName(String name) {
        tabName = name;
    }

    /**
     * Child views of one inflated product row, looked up once and reused whenever the row is
     * recycled.
     */
    private static class ProductViewHolder {
        private View itemContainer;
        private ImageView productImage;
        private SelloutImageView soldOutImage;
        private SimpleLabelImage labelImage;
        private TextView stockLimitText;
        private TextView titleText;
        private TextView descText1;
        private TextView descText2;
        private TextView descText3;

        private TextView saleCountText;
        private PriceTextView priceText;
        private PriceTextView oriPriceText;
        private TextView buyButton;
    }

    /**
     * Child views of one brand row; the numbered fields 1 to 3 map to the thumbnail slots in
     * container order.
     */
    private static class BrandViewHolder {
        private View container;
        private ImageView logo;
        private TextView brandName;
        private TextView promoText;
        private TextView brandSaleCount;
        private LinearLayout productContainer;
        private View itemView1;
        private View itemView2;
        private View itemView3;
        private ImageView productImage1;
        private ImageView productImage2;
        private ImageView productImage3;
        private PriceTextView productPrice1;
        private PriceTextView productPrice2;
        private PriceTextView productPrice3;
        private PriceTextView productOriPrice1;
        private PriceTextView productOriPrice2;
        private PriceTextView productOriPrice3;
    }
}
