/*
 * Binds seller refunds to list rows through a recycled holder. Each row shows the refund id and
 * status, the refund type joined to the amount from getRefund, the creation time formatted to the
 * minute, and details of the first refunded product: SKU, image, title, count and price. When the
 * product list is null or empty, every product field is blanked so that a reused row does not keep
 * another refund's product. Tapping a row opens C2CSellerRefundDetailActivity through
 * RouteNavigator.startActivityPushLeft, passing the refund id and order id, plus the first
 * product's id when there is one.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.activity.C2CSellerRefundDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.RefundProduct;
import com.valsaro.minebex.module.c2c.bean.SellerRefundItem;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * Rows of the seller's after-sale list (C2CAfterSaleManagerFragment): refund id, status, type with
 * amount, trade time and the first refunded product. A tap opens the refund detail.
 */
public class SellerRefundAdapter extends BaseListAdapter<SellerRefundItem> {

    public SellerRefundAdapter(Activity activity, List<SellerRefundItem> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row's XML layout params
            // apply and the ListView adds the row itself.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_after_sale, parent, false);
            holder = new ViewHolder();
            holder.refundCodeText = (TextView) convertView.findViewById(R.id.tv_after_sale_code);
            holder.tradeTimeText = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.productDescText = (TextView) convertView.findViewById(R.id.tv_product_desc);
            holder.productCountText = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.productPriceText = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.typeDescText = (TextView) convertView.findViewById(R.id.tv_after_sale_type_desc);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_after_sale_status);
            holder.skuText = (TextView) convertView.findViewById(R.id.tv_sku);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener captures this exact item rather than looking it up
        // again by position.
        final SellerRefundItem refundItem = mData.get(position);
        holder.refundCodeText.setText(refundItem.mOrderRefundId);
        holder.statusText.setText(refundItem.mStatusDesc);
        // The type text and the amount text from getRefund are joined with no separator between
        // them.
        holder.typeDescText.setText(refundItem.mType + refundItem.getRefund());
        // gmt_create is in seconds.
        holder.tradeTimeText.setText("成交时间:" + TimeUtils.formatDateMinute(refundItem.mGmtCreate * 1000L));
        // Only the first refunded product is shown, even when the refund lists several.
        if (refundItem.mRefundProductList != null && refundItem.mRefundProductList.size() > 0) {
            RefundProduct product = refundItem.mRefundProductList.get(0);
            holder.skuText.setText(product.mSkuProperties);
            ImageLoader.with(mActivity).load(product.mImg).into(holder.productImage);
            holder.productDescText.setText(product.mTitle);
            holder.productCountText.setText("X" + product.mNum);
            holder.productPriceText.setText(product.getShowPrice());
        } else {
            // Every product field is reset here because convertView may still show the product of
            // the row it was last bound to.
            holder.skuText.setText("");
            ImageLoader.with(mActivity).load("").into(holder.productImage);
            holder.productDescText.setText("");
            holder.productCountText.setText("");
            holder.productPriceText.setText("");
        }

        // The listener is replaced on every bind, so a tap always opens the refund bound most
        // recently to this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, C2CSellerRefundDetailActivity.class);
                intent.putExtra("refund_id", refundItem.mOrderRefundId);
                intent.putExtra("oid", refundItem.mOid);
                // oiid is added only when a product exists. Without one, the detail page gets just
                // refund_id and oid.
                if (refundItem.mRefundProductList != null && refundItem.mRefundProductList.size() > 0) {
                    intent.putExtra("oiid", refundItem.mRefundProductList.get(0).mId);
                }
                RouteNavigator.startActivityPushLeft(mActivity, intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the nine views looked up once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        TextView refundCodeText;
        TextView tradeTimeText;
        TextView productDescText;
        TextView productCountText;
        TextView productPriceText;
        TextView skuText;
        TextView typeDescText;
        ImageView productImage;
        TextView statusText;
    }
}
