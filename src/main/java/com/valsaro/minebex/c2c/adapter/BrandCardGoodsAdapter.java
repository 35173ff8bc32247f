/*
 * Shows a brand card's goods as a row of square product images with prices, and opens a product's
 * detail page on tap. Each bind formats the item's integer price, loads its image and attaches a
 * click listener that navigates and then reports an analytics event through the inherited analyse
 * method. Image size is worked out once per holder from the screen width, so all tiles on a screen
 * share one size. The context passed in must be an Activity, because the click handler casts it.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CBrandCardItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandCardGoodsAdapter extends HeaderFooterAdapter<C2CBrandCardItem.GoodsItem> {

    public BrandCardGoodsAdapter(Context context, List<C2CBrandCardItem.GoodsItem> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.c2c_shop_card_product, null);
        return new GoodsViewHolder(itemView, mContext);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        // The item is captured as final so the click listener opens the goods shown at bind time.
        final C2CBrandCardItem.GoodsItem item = mData.get(position);
        // mPrice is cast to int, so any fraction is dropped before formatting as hundredths.
        viewHolder.productPrice.setText(formatPrice((int) item.mPrice));
        ImageLoader.with(mContext).load(item.mImg).small().middle().into(viewHolder.productImage);
        viewHolder.productContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity fails with a ClassCastException if the adapter was built
                // with a non-Activity context.
                IntentHelper.jumpToMallProductDetail((Activity) mContext, item.mIid, null, 0);
                Map<String, Object> eventMap = new HashMap<>();
                // The event map always carries a moment_id key with a null value and a fixed type
                // label.
                eventMap.put("moment_id", null);
                eventMap.put("type", "商城商品");
                analyse(position, "店铺信息_商品_点击", eventMap);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * amount is in hundredths of a yuan; trailing zeros are trimmed by picking the format, for
     * example 1200 gives "12", 1250 gives "12.5" and 1255 gives "12.55", each prefixed with the
     * yuan sign.
     */
    private String formatPrice(int amount) {
        String ret;
        if (amount % 100 == 0) {
            ret = String.format("%d", amount / 100);
        } else if (amount % 10 == 0) {
            ret = String.format("%.1f", (float) amount / 100);
        } else {
            ret = String.format("%.2f", (float) amount / 100);
        }
        return "￥" + ret;
    }

    private static class GoodsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout productContainer;
        ImageView productImage;
        TextView productPrice;

        public GoodsViewHolder(View itemView, Context context) {
            super(itemView);
            productContainer = (LinearLayout) itemView.findViewById(R.id.ll_shop_products);
            productImage = (ImageView) itemView.findViewById(R.id.ib_product_icon);
            productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);

            // Both outer margins and the gap are given in dp and converted to pixels.
            int dividerWidth = DisplayUtils.dip2px(context, 12);
            int dividerWidthEnd = DisplayUtils.dip2px(context, 12);
            int itemPadding = DisplayUtils.dip2px(context, 9);
            // five images per row, four gaps between them
            int imageSize = (CommonUtils.getScreenWidth(context) - dividerWidth - dividerWidthEnd - itemPadding * 4) / 5;
            // With 36 px margins and 27 px gaps on a 1080 px screen, the size is (1080 - 36 - 36 -
            // 108) / 5 = 180 px per side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            productImage.setLayoutParams(layoutParams);
        }
    }
}
