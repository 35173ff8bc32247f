/*
 * Builds one brand card on the home list: a header with promotion badge images and text tags, and
 * below it a horizontal row of product cells. The static create inflates the card layout, and the
 * private constructor looks up the child views and wires the inner list to a BrandAdapter that
 * starts empty. Callers then fill the header with loadPromotionImages and loadTags and give
 * product data to the public adapter field. Each product cell is given a width of one third of the
 * screen minus fixed margins, shows a VIP price or a normal price, and opens its own target when
 * tapped.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomeBrandV2Model;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.PriceTextView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MsBrandHolderV2 extends RecyclerView.ViewHolder {

    public TextView brandTitle;

    private LinearLayout promotionImgContainer;

    private LinearLayout tagContainer;

    public RoundedImageView logo;

    public RecyclerView productRecyclerView;

    public RelativeLayout topContainer;

    public TextView rightTip;

    /**
     * The card's product row reads its data from this adapter's public products list, so callers
     * change the row through this field rather than through the RecyclerView.
     */
    public BrandAdapter adapter;

    public Context context;

    /**
     * The view is inflated with attachToRoot false so that the parent RecyclerView can attach it
     * later with its own layout params.
     */
    public static MsBrandHolderV2 create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ms_home_rv_item_brand_v2, parent, false);
        return new MsBrandHolderV2(view, context);
    }

    private MsBrandHolderV2(View itemView, Context context) {
        super(itemView);
        this.context = context;

        brandTitle = (TextView) itemView.findViewById(R.id.brand_title);
        promotionImgContainer = (LinearLayout) itemView.findViewById(R.id.brand_promotion_img_container);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.brand_tag_container);
        logo = (RoundedImageView) itemView.findViewById(R.id.brand_logo);
        topContainer = (RelativeLayout) itemView.findViewById(R.id.brand_top_container);
        productRecyclerView = (RecyclerView) itemView.findViewById(R.id.brand_product_rv);
        rightTip = (TextView) itemView.findViewById(R.id.right_tip);


        // The product row scrolls sideways, and the decoration puts an 8 dp gap to the right of
        // the cells, as SpacesItemDecoration lays out below.
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this.context,
                LinearLayoutManager.HORIZONTAL, false));
        productRecyclerView.addItemDecoration(new BrandAdapter.SpacesItemDecoration(8, 3));
        // The card's root view is passed in as the host under which each product cell is tagged in
        // onBindViewHolder, and the list starts empty, so getItemCount is 0 until products are
        // supplied.
        adapter = new BrandAdapter(this.context, itemView,new ArrayList<MsHomeBrandV2Model.ProductsBean>());
        productRecyclerView.setAdapter(adapter);
    }

    /**
     * The container is cleared first so that rebinding a recycled card does not add images on top
     * of those from an earlier bind; each URL adds one ImageView, in list order.
     */
    public final void loadPromotionImages(List<String> urls) {
        promotionImgContainer.removeAllViews();
        if (urls == null || urls.isEmpty()) {
            // A null or empty list leaves the badge row INVISIBLE rather than GONE, so the row
            // still takes up its space in the header.
            promotionImgContainer.setVisibility(View.INVISIBLE);
            return;
        }

        promotionImgContainer.setVisibility(View.VISIBLE);
        for (String url : urls) {
            ImageView imageView = new ImageView(context);
            // Each badge is a fixed 52 by 16 dp box with a 4 dp gap on its right, so the image
            // loader scales each image into that size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppUtils3.dpToPx(52.0F),
                    AppUtils3.dpToPx(16.0F));
            layoutParams.rightMargin = AppUtils3.dpToPx(4.0F);
            imageView.setLayoutParams(layoutParams);
            ImageRequest imageRequest = ImageLoader.with(context).load(url);
            imageRequest.placeholderResId = Integer.MIN_VALUE;
            imageRequest.into(imageView);
            promotionImgContainer.addView(imageView);
        }
    }

    /**
     * The tag row is cleared and refilled the same way as the badges, but with no tags it becomes
     * GONE and frees its space; each tag inflates its own cell layout with a text view as root.
     */
    public final void loadTags(List<String> tags) {
        tagContainer.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            tagContainer.setVisibility(View.GONE);
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        for (String tag : tags) {
            AdvancedTextView textView = (AdvancedTextView) LayoutInflater.from(context)
                    .inflate(R.layout.ms_home_rv_item_brand_v2_tag_cell, tagContainer, false);
            textView.setText(tag);
            tagContainer.addView(textView);
        }
    }

    /**
     * Backs the horizontal product row and sizes every cell from the screen width, so that about
     * three cells fit across the screen.
     */
    public static final class BrandAdapter extends RecyclerView.Adapter {

        Context context;

        public List<MsHomeBrandV2Model.ProductsBean> products;

        private float cellWidth;

        private float cellHeight;

        private View hostView;

        BrandAdapter(Context context, View rootView, List<MsHomeBrandV2Model.ProductsBean> products) {
            this.context = context;
            this.products = products;
            this.hostView = rootView;
            // Four 8 dp gaps and two 12 dp margins are taken from the screen width and the rest is
            // split by three; with dpToPx(8)=24, dpToPx(12)=36 and a 1080 px screen this gives
            // (1080-96-72)/3 = 304 px.
            cellWidth = ((float) AppUtils3.getScreenWidth(this.context) - (AppUtils3.dpToPx(8.0F) << 2) - (AppUtils3.dpToPx(12.0F) << 1)) / 3.0f;
            // Cells are square, so the image gets the same value for width and height.
            cellHeight = cellWidth;
        }

        @Override
        public final int getItemCount() {
            return products.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.ms_home_rv_item_brand_v2_cell, parent, false);
            return new ProductCellHolder(root);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductCellHolder cellHolder = (ProductCellHolder) holder;
            final MsHomeBrandV2Model.ProductsBean bean = products.get(position);
            float imageWidth = cellWidth;
            float imageHeight = cellHeight;
            // The width is set again on every bind because the cell layout's own width is replaced
            // by the computed cellWidth, cast down to whole pixels.
            ViewGroup.LayoutParams layoutParams = cellHolder.itemView.getLayoutParams();
            layoutParams.width = (int) cellWidth;
            cellHolder.itemView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = cellHolder.image.getLayoutParams();
            layoutParams1.height = (int) imageHeight;
            layoutParams1.width = (int) imageWidth;

            cellHolder.image.setLayoutParams(layoutParams1);
            ImageLoader.with(context).load(bean.img).into(cellHolder.image);
            ViewUtils.setTextOrHideWithVisibility(cellHolder.title, bean.title, View.GONE);

            // A product with VIP price info shows only the VIP price view and hides the normal
            // price block, including its cms texts; otherwise the reverse holds.
            if (bean.vipPriceInfo != null) {
                cellHolder.normalPrice.setVisibility(View.GONE);
                cellHolder.vipPrice.setVisibility(View.VISIBLE);
                cellHolder.vipPrice.bindInfo(bean.vipPriceInfo);
            } else {
                cellHolder.normalPrice.setVisibility(View.VISIBLE);
                cellHolder.vipPrice.setVisibility(View.GONE);
                // A missing or empty color falls back to a fixed default, but Color.parseColor
                // throws IllegalArgumentException on any non-empty string it cannot parse.
                if (!TextUtils.isEmpty(bean.temaiPriceColor)) {
                    cellHolder.price.setTextColor(Color.parseColor(bean.temaiPriceColor));
                } else {
                    cellHolder.price.setTextColor(Color.parseColor("#FF1A1A"));
                }
                cellHolder.price.setPrice(bean.price);

                if (!TextUtils.isEmpty(bean.cmsColor)) {
                    cellHolder.cmsPrefix.setTextColor(Color.parseColor(bean.cmsColor));
                    cellHolder.cmsDesc.setTextColor(Color.parseColor(bean.cmsColor));
                } else {
                    cellHolder.cmsPrefix.setTextColor(Color.parseColor("#666666"));
                    cellHolder.cmsDesc.setTextColor(Color.parseColor("#666666"));
                }
                // Each cms text is hidden with GONE when it has no text, after its color has been
                // set.
                ViewUtils.setTextOrHideWithVisibility(cellHolder.cmsPrefix, bean.captainCmsPrefix, View.GONE);
                ViewUtils.setTextOrHideWithVisibility(cellHolder.cmsDesc, bean.captainCmsDesc, View.GONE);

            }
            // A new listener is set on every bind, so a recycled cell always opens the target of
            // the product it currently shows.
            cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdTargetOpener.openAdTarget(context, bean.target);
                }
            });

            // Tags the cell under the card's host view with a fixed label and binds the product
            // bean to the cell, after the visible content has been set.
            ViewBindHelper.setViewTag(hostView, cellHolder.itemView, "首页品牌团商品");
            ViewBindHelper.manualBindNezhaData(cellHolder.itemView,bean);

        }

        /**
         * Adds a right-hand gap after each item except the one at layout position spanCount - 1.
         */
        public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            private int space;

            private int spanCount;

            SpacesItemDecoration(int space, int spanCount) {
                this.space = space;
                this.spanCount = spanCount;
            }

            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent, RecyclerView.State state) {
                // With space 8 and spanCount 3, positions 0, 1, 3, 4 and on get dpToPx(8) on their
                // right, while position 2 gets no gap.
                if (parent.getChildLayoutPosition(view) != spanCount - 1) {
                    outRect.right = AppUtils3.dpToPx(space);
                }
            }
        }

        /**
         * Caches the product cell's child views, which onBindViewHolder casts and fills on every
         * bind.
         */
        static final class ProductCellHolder extends RecyclerView.ViewHolder {

            RoundedImageView image;

            AdvancedTextView title;

            PriceTextView price;

            TextView cmsPrefix;

            TextView cmsDesc;

            View normalPrice;

            VipPriceInfoView vipPrice;

            ProductCellHolder(View itemView) {
                super(itemView);
                image = (RoundedImageView) itemView.findViewById(R.id.brand_product_img);
                title = (AdvancedTextView) itemView.findViewById(R.id.brand_product_title);
                price = (PriceTextView) itemView.findViewById(R.id.brand_product_price);
                cmsPrefix = (TextView) itemView.findViewById(R.id.brand_product_cms_pre);
                cmsDesc = (TextView) itemView.findViewById(R.id.brand_product_cms_desc);
                normalPrice = itemView.findViewById(R.id.brand_normal_price);
                vipPrice = (VipPriceInfoView) itemView.findViewById(R.id.brand_vip_price);
            }
        }
    }
}
