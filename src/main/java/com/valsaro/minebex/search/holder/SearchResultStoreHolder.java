/*
 * Renders a store row holding up to three of the store's products. createView inflates the layout,
 * applies a shadow to the store logo and caches the three product slot views. bind maps the
 * store's super-long, left and right items onto slots one, two and three through bindItem. Each
 * filled slot shows an image, a title and either VIP price info or a plain price, and a click
 * reports the store, the row position and that slot's product to the listener.
 * StoreItemClickListener is a separate click handler that reports only the store and position
 * through onItemClick.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.search.model.SearchResultItemStore;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 专营店商品铺子项holder
 */

public class SearchResultStoreHolder extends BaseHolder<SearchResultItemStore> {
    public static final String TAG = "g";
    /**
     * The same context passed to super, kept here for the image loads in bindItem.
     */
    public Context context3;

    private View rootView;//整体layout

    public ImageView storeIcon;//logo
    public TextView storeTitle;//店铺名
    public TextView storeSubtitle;//店铺标签
    public LinearLayout productContainer;
    public RelativeLayout storeInfoLayout;

    public View item1View;
    public View item2View;
    public View item3View;

    SearchResultAdapter3.ItemClickListener clickListener;

    public SearchResultStoreHolder(Context context, SearchResultAdapter3.ItemClickListener listener) {
        super(context);
        context3 = context;
        clickListener = listener;
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.search_result_item_store, parent, false);
        storeInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_store_info);
        storeIcon = (ImageView) rootView.findViewById(R.id.iv_store_icon);
        // Applied once at creation, since the logo view is reused across binds.
        SearchPopupHelper.applyBubbleShadow(storeIcon, 3.0F);
        storeTitle = (TextView) rootView.findViewById(R.id.tv_store_title);
        storeSubtitle = (TextView) rootView.findViewById(R.id.tv_store_subtitle);
        productContainer = (LinearLayout) rootView.findViewById(R.id.ll_product_container);
        item1View = rootView.findViewById(R.id.store_item1);
        item2View = rootView.findViewById(R.id.store_item2);
        item3View = rootView.findViewById(R.id.store_item3);
        return rootView;
    }


    /**
     * 初始化单个商品项
     */
    public final void bindItem(final SearchResultItemStore store, final SearchResultItem item, View itemLayout, final int position) {
        // A missing product leaves the slot INVISIBLE rather than GONE, so it still takes its
        // layout space.
        if (item == null) {
            if (itemLayout != null) {
                itemLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (itemLayout != null) {
            ImageView productImg = (ImageView) itemLayout.findViewById(R.id.iv_product);
            TextView productTitle = (TextView) itemLayout.findViewById(R.id.tv_title);
            PriceTextView productPrice = (PriceTextView) itemLayout.findViewById(R.id.tv_price);
            VipPriceInfoView vipPriceInfo = (VipPriceInfoView) itemLayout.findViewById(R.id.vip_price_info);

            ImageRequest mImageBuilder = ImageLoader.with(context3).load(item.mImage);
            mImageBuilder.placeholderType = 3;
            mImageBuilder.centerCrop().into(productImg);

            productTitle.setText(item.mTitle);

            // With VIP info present the plain price is hidden and the VIP view is filled;
            // otherwise the VIP view is hidden and the price is shown.
            if (item.mVipPriceInfo != null) {
                productPrice.setVisibility(View.GONE);
                vipPriceInfo.bindInfo(item.mVipPriceInfo);
            } else {
                vipPriceInfo.setVisibility(View.GONE);
                productPrice.setVisibility(View.VISIBLE);
                productPrice.setPrice(item.mPrice);
            }
            // The product is stored as the view's tag and read back in the click handler, so a
            // click reports whichever product was last bound to this slot.
            itemLayout.setTag(item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultItem tag = (SearchResultItem) v.getTag();
                    if (clickListener != null) {
                        clickListener.onStoreProductClick(store, position, tag);
                    }
                }
            });

            // Made visible again because an earlier bind may have hidden this slot for a missing
            // product.
            itemLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void bind(final SearchResultItemStore item, final int position) {
        bindItem(item, (item.mSuperLongItem != null ? item.mSuperLongItem : null), item1View, position);
        bindItem(item, (item.mLeftItem != null ? item.mLeftItem : null), item2View, position);
        bindItem(item, (item.mRightItem != null ? item.mRightItem : null), item3View, position);
    }

    /**
     * Keeps the holder, store and position from construction, and on click calls the holder's
     * listener with the store and position but no product.
     */
    public static final class StoreItemClickListener implements View.OnClickListener {
        private SearchResultStoreHolder holder;
        private SearchResultItemStore store;
        private int position;

        public StoreItemClickListener(SearchResultStoreHolder holder, SearchResultItemStore store, int position) {
            this.holder = holder;
            this.store = store;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            holder.clickListener.onItemClick(store, position);
        }
    }


}
