/*
 * Binds a horizontal seckill list that mixes two kinds of rows: any DiscoveryProduct becomes a
 * product card, and every other item is treated as a SeckillTimeModel title image.
 * getDataItemViewType picks the type by instanceof, onCreateItemViewHolder inflates the matching
 * layout, and onBindItemViewHolder casts mData at the same position back to that class, so the
 * list may hold only those two classes. Product cards switch between an upcoming style and an
 * on-sale style by start time, show a sold-out image when stock is zero or below, and on tap
 * record an analytics event before opening the product target.
 */
package com.valsaro.minebex.discovery.newlyheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverySeckillProductAdapter extends BaseRecyclerViewAdapter<Object> {

    public DiscoverySeckillProductAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ItemType.PRODUCT:
                View productView = LayoutInflater.from(mContext).inflate(R.layout.discovery_seckill_product_item, parent, false);
                holder = new ProductViewHolder2(productView);
                break;
            case ItemType.TIME_TITLE:
                View timeTitleView = LayoutInflater.from(mContext).inflate(R.layout.discover_seckill_product_title, parent, false);
                holder = new TitleViewHolder(timeTitleView);
                break;
            default:
                break;

        }
        return holder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputed from the same position, so the holder cast below matches the layout created
        // for it.
        final int type = getDataItemViewType(position);
        switch (type) {
            case ItemType.PRODUCT:
                ProductViewHolder2 productViewHolder = (ProductViewHolder2) holder;
                final DiscoveryProduct product = (DiscoveryProduct) mData.get(position);
                ImageRequest request = ImageLoader.with(mContext).load(product.mImg);
                // Set on the request before into() starts the load.
                request.placeholderType = 3;
                request.centerCrop().into(productViewHolder.productImage);

                // Upcoming branch: when TimeUtils.isInFuture reports mGmtBegin ahead, the card
                // gets the bg2 background, a not-yet-started label and color_32bc6f price and tag
                // colors. Otherwise it gets the bg1 background, the server's mBuyingInfo text and
                // bg_red_ff4965 colors.
                if (TimeUtils.isInFuture(product.mGmtBegin)) {
                   Drawable drawable = mContext.getResources().getDrawable(R.drawable.discovery_img_new_spike_bg2);
                   productViewHolder.sellBgImage.setImageDrawable(drawable);
                    // isYesterday is given TimeUtils.elapsedSince(0L) and mGmtBegin; a true result
                    // shows 明日开抢 (opens tomorrow), otherwise 即将开抢 (opening soon).
                    if (TimeUtils.isYesterday(TimeUtils.elapsedSince(0L),product.mGmtBegin)) {
                        productViewHolder.sellInfo.setText("明日开抢");
                    } else {
                        productViewHolder.sellInfo.setText("即将开抢");
                    }
                    productViewHolder.priceView.setPriceTextColor(mContext.getResources().getColor(R.color.color_32bc6f));
                    productViewHolder.priceView.setTagColor(mContext.getResources().getColor(R.color.color_32bc6f));
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.discovery_img_new_spike_bg1);
                    productViewHolder.sellBgImage.setImageDrawable(drawable);
                    productViewHolder.sellInfo.setText(product.mBuyingInfo);
                    productViewHolder.priceView.setPriceTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    productViewHolder.priceView.setTagColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                }
                // Set after both color branches, so the price text takes whichever colors were
                // just chosen; mPrice is passed unchanged.
                productViewHolder.priceView.setPrice(product.mPrice);

                //设置售罄图片
                if (product.mStock > 0) {
                    // Stock of 1 or more shows the sell background and label; 0 or a negative
                    // value, e.g. mStock = 0, shows only the sold-out image. Each branch sets all
                    // three views because holders are reused and would otherwise keep an earlier
                    // product's visibility.
                    productViewHolder.sellOutImage.setVisibility(View.GONE);
                    productViewHolder.sellBgImage.setVisibility(View.VISIBLE);
                    productViewHolder.sellInfo.setVisibility(View.VISIBLE);
                } else {
                    productViewHolder.sellOutImage.setVisibility(View.VISIBLE);
                    productViewHolder.sellBgImage.setVisibility(View.GONE);
                    productViewHolder.sellInfo.setVisibility(View.GONE);
                }

                // A new listener is made on each bind, capturing this product and the position it
                // was bound at.
                productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击时统计
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("item_id", product.mIId);
                        eventMap.put("time_tab", product.timeTab);
                        // Logs item id and time tab under 新品快抢_商品列表 with the bound position;
                        // HBRouter.open then receives mTarget.
                        analyse(position, "新品快抢_商品列表", eventMap);
                        HBRouter.open(mContext, product.mTarget);
                    }
                });

                break;
            case ItemType.TIME_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Every non-product item reaches here, so any other class in mData would fail this
                // cast.
                SeckillTimeModel seckillTimeModel = (SeckillTimeModel) mData.get(position);
                ImageLoader.with(mContext).load(seckillTimeModel.mImgUrl).into(titleViewHolder.titleImage);
                break;
        }
    }

    @Override
    public final int getDataItemViewType(int position) {
        // Example: [SeckillTimeModel, DiscoveryProduct] gives TIME_TITLE (2) at 0 and PRODUCT (1)
        // at 1.
        if (mData.get(position) instanceof DiscoveryProduct) {
            return ItemType.PRODUCT;
        }
        return ItemType.TIME_TITLE;
    }

    @Override
    public final int getDataItemCount() {
        // Counts title rows and products alike.
        return mData.size();
    }

    /**
     * The two row types; the values only need to differ.
     */
    private interface ItemType {
        int TIME_TITLE = 0x02;
        int PRODUCT = 0x01;
    }

    static final class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView titleImage;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleImage = (ImageView) itemView.findViewById(R.id.iv_time_title);
        }
    }

     /**
      * Caches view lookups once per inflated card; itemView is also kept in its own field,
      * shadowing the inherited one with the same view.
      */
     static final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView productImage;
        private PriceTextView priceView;
        private TextView sellInfo;
        private ImageView sellBgImage;
        private ImageView sellOutImage;
        private View itemView;

        public ProductViewHolder2(View itemView) {
            super(itemView);
            this.itemView = itemView;
            productImage = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_product);
            priceView = (PriceTextView) itemView.findViewById(R.id.ptv_product);
            sellBgImage = (ImageView) itemView.findViewById(R.id.iv_sell_bg);
            sellOutImage = (ImageView) itemView.findViewById(R.id.iv_discovery_sellout);
            sellInfo = (TextView) itemView.findViewById(R.id.tv_sell_info);
        }
    }
}
