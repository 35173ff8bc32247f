/*
 * Shows a shop's goods as a row of price-and-image cells, where each click opens the product
 * detail page and reports an analytics event. All rows share one view type and one holder. The
 * holder's constructor sizes the icon so that five squares fit across the screen. Binding formats
 * the stored price, loads the image and installs a fresh click listener on each bind.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CBrandCardItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2CBrandProductAdapter extends BaseRecyclerViewAdapter<C2CBrandCardItem.GoodsItem> {
    @Override
    public final RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.c2c_shop_card_product, null);
        return new BrandProductHolder(view, mContext);
    }

    @Override
    public final int getItemDataViewType(int position) {
        return 0;
    }

    @Override
    public final void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        BrandProductHolder vholder = (BrandProductHolder) holder;

        C2CBrandCardItem.GoodsItem item = mData.get(position);

        // The price is read as hundredths and printed with only the decimals it needs: 1200 gives
        // "12", 1250 gives "12.5", 1234 gives "12.34".
        int price = (int) item.mPrice;
        String priceStr;
        if (price % 100 == 0) {
            priceStr = String.format("%d", price / 100);
        } else if (price % 10 == 0) {
            priceStr = String.format("%.1f", price / 100f);
        } else {
            priceStr = String.format("%.2f", price / 100f);
        }
        vholder.productPrice.setText("￥" + priceStr);
        ImageRequest ir = ImageLoader.with(mContext).load(item.mImg);
        ImageRequest request = ir;
        request.displayType = 2;
        request.fitCenter().into(vholder.productIcon);
        // Outer reference so the anonymous listener can reach mContext.
        final C2CBrandProductAdapter singerRef = this;

        vholder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener captures this bind's item and position, and each bind replaces it,
                // so a recycled holder opens the item it currently shows.
                C2CNavigator.openProductDetail((Activity) singerRef.mContext, item.mIid, 0);
                Map<String, String> data = new HashMap<>();
                data.put("moment_id", null);
                data.put("type", "商城商品");
                // Reports the click with the row position and a map whose moment_id key is present
                // but null.
                C2CBrandProductAdapter.super.analyse(position, "店铺信息_商品_点击", data);
            }
        });
    }

    @Override
    public final int getItemDataCount() {
        // Null data counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    static final class BrandProductHolder extends RecyclerView.ViewHolder {
        LinearLayout productLayout;
        TextView productPrice;
        ImageView productIcon;

        BrandProductHolder(View itemView, Context context) {
            super(itemView);
            productLayout = itemView.findViewById(R.id.ll_shop_products);
            productIcon = itemView.findViewById(R.id.ib_product_icon);
            productPrice = itemView.findViewById(R.id.tv_product_price);

            int paddingLeft = AppUtils3.dpToPx(context, 12.0f);
            int paddingRight = AppUtils3.dpToPx(context, 12.0f);
            int itemSpacing = AppUtils3.dpToPx(context, 9.0f);
            // Subtracts the two 12dp paddings and four 9dp gaps, then divides by five. With a 1080
            // px screen and dpToPx results of 36, 36 and 27: (1080 − 72 − 108) / 5 = 180 px.
            int itemWidth = (AppUtils3.getScreenWidth(context) - paddingLeft - paddingRight - itemSpacing * 4) / 5;
            // Width and height are both itemWidth, keeping the icon square.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            productIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Protected and passes null context and data to the base, so this class is built only from a
     * subclass or within the package.
     */
    protected C2CBrandProductAdapter() {
        super((Context) null, null);
    }
}
