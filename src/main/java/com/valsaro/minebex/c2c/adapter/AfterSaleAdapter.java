/*
 * Renders each after-sale refund record as a list row, and opens the seller refund detail screen
 * when a row is tapped. getView inflates the row layout once and caches its views in an
 * AfterSaleHolder stored as the view tag. On every call it rebinds the recycled row from the
 * SellerRefundItem at that position. Only the first refunded product of an item is shown, and the
 * click listener captures the item bound at that moment.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CSellerRefundDetailActivity;
import com.valsaro.minebex.c2c.bean.RefundProduct;
import com.valsaro.minebex.c2c.bean.SellerRefundItem;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * 售后界面的adapter
 *
 */
public class AfterSaleAdapter extends BaseDataAdapter<SellerRefundItem> {
    /**
     * Top padding in pixels, converted once from 9dp in the constructor and applied to every row
     * in getView.
     */
    private int padding;

    public AfterSaleAdapter(Activity context, List<SellerRefundItem> datas) {
        super(context, datas);
        padding = DisplayUtils.dip2px(context, 9.0F);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AfterSaleHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag is reused, which
        // avoids repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_after_sale, null);
            holder = new AfterSaleHolder();
            holder.codeText = (TextView) view.findViewById(R.id.tv_after_sale_code);
            holder.timeText = (TextView) view.findViewById(R.id.tv_trade_time);
            holder.descText = (TextView) view.findViewById(R.id.tv_product_desc);
            holder.countText = (TextView) view.findViewById(R.id.tv_product_count);
            holder.priceText = (TextView) view.findViewById(R.id.tv_product_price);
            holder.typeDescText = (TextView) view.findViewById(R.id.tv_after_sale_type_desc);
            holder.productImage = (ImageView) view.findViewById(R.id.iv_product);
            holder.statusText = (TextView) view.findViewById(R.id.tv_after_sale_status);
            holder.skuText = (TextView) view.findViewById(R.id.tv_sku);
            view.setTag(holder);
        } else {
            holder = (AfterSaleHolder) view.getTag();
        }

        // Set on both fresh and recycled rows so every row gets the same gap above it.
        view.setPadding(0, padding, 0, 0);

        final SellerRefundItem item = mData.get(position);
        holder.codeText.setText(item.mOrderRefundId);
        holder.statusText.setText(item.mStatusDesc);
        holder.typeDescText.setText(item.mType + item.getRefund());
        // mGmtCreate is multiplied by 1000L to give the milliseconds the formatter takes, and the
        // long literal keeps the product in long arithmetic, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000.
        holder.timeText.setText("成交时间:" + TimeUtils.formatDateMinute(item.mGmtCreate * 1000L) );

        // When the product list is null or empty, the else branch clears every product view,
        // including loading an empty image address, so a recycled row never keeps the previous
        // item's product.
        if (item.mRefundProductList != null && item.mRefundProductList.size() > 0) {
            RefundProduct refundProduct = item.mRefundProductList.get(0);
            holder.skuText.setText(refundProduct.mSkuProperties);
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(refundProduct.mImg).into(holder.productImage);
            holder.descText.setText(refundProduct.mTitle);
            holder.countText.setText("X" + refundProduct.mNum);
            holder.priceText.setText(refundProduct.getShowPrice());
        } else {
            holder.skuText.setText("");
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load("").into(holder.productImage);
            holder.descText.setText("");
            holder.countText.setText("");
            holder.priceText.setText("");
        }

        // A new listener is attached on each bind so a recycled row opens the item now bound to
        // it, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen receives refund_id and oid from the item, and oiid is the id
                // of the same first product shown in the row.
                Intent intent = new Intent(mActivity, C2CSellerRefundDetailActivity.class);
                intent.putExtra("refund_id", item.mOrderRefundId);
                intent.putExtra("oid", item.mOid);
                intent.putExtra("oiid", item.mRefundProductList.get(0).mId);
                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
            }
        });

        return view;
    }

    /**
     * View cache kept in the row's tag, one instance per inflated row.
     */
    class AfterSaleHolder {
        public ImageView productImage;
        public TextView codeText;
        public TextView typeDescText;
        public TextView descText;
        public TextView skuText;
        public TextView countText;
        public TextView priceText;
        public TextView timeText;
        public TextView statusText;
    }
}
