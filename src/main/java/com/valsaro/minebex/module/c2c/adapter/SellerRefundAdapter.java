package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.module.c2c.activity.C2CSellerRefundDetailActivity;
import com.valsaro.minebex.module.c2c.bean.RefundProduct;
import com.valsaro.minebex.module.c2c.bean.SellerRefundItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * 卖家端退款列表
 */
public class SellerRefundAdapter extends BaseListAdapter<SellerRefundItem> {
    /**
     * 9dp converted to pixels once and used as every row's top padding.
     */
    private int paddingPx;

    public SellerRefundAdapter(Activity activity, List<SellerRefundItem> data) {
        super(activity, data);
        paddingPx = DisplayUtils.dp2px(activity, 9);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SellerRefundHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(C2CResources.C2CLayouts.c2c_item_after_sale, null);

            holder = new SellerRefundHolder();
            holder.refundCodeText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_after_sale_code);
            holder.tradeTimeText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_trade_time);
            holder.productDescText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_desc);
            holder.productCountText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_count);
            holder.productPriceText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_price);
            holder.typeDescText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_after_sale_type_desc);
            holder.productImage = (ImageView) convertView.findViewById(C2CResources.C2CIds.iv_product);
            holder.statusText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_after_sale_status);
            holder.skuText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_sku);
            convertView.setTag(holder);
        } else {
            holder = (SellerRefundHolder) convertView.getTag();
        }

        // Reapplied on every bind, recycled rows included.
        convertView.setPadding(0, paddingPx, 0, 0);

        final SellerRefundItem refundItem = mData.get(position);
        holder.refundCodeText.setText(refundItem.mOrderRefundId);
        holder.statusText.setText(refundItem.mStatusDesc);
        // Type and refund text are joined with no separator.
        holder.typeDescText.setText(refundItem.mType + refundItem.getRefund());
        // mGmtCreate is in seconds. Multiplying by 1000L gives milliseconds as a long, so
        // 1500000000 becomes 1500000000000, a value that would overflow int arithmetic.
        holder.tradeTimeText.setText("成交时间:" + TimeUtils.formatDateMinute(refundItem.mGmtCreate * 1000L));
        // Only the first refunded product is shown in the row.
        if (refundItem.mRefundProductList != null && refundItem.mRefundProductList.size() > 0) {
            RefundProduct productItem = refundItem.mRefundProductList.get(0);
            holder.skuText.setText(productItem.mSkuProperties);
            ImageLoader.with(mActivity).load(productItem.mImg).into(holder.productImage);
            holder.productDescText.setText(productItem.mTitle);
            holder.productCountText.setText("X" + productItem.mNum);
            holder.productPriceText.setText(productItem.getShowPrice());
        } else {
            // Every product field is cleared so a recycled row never shows the previous refund's
            // product.
            holder.skuText.setText("");
            ImageLoader.with(mActivity).load("").into(holder.productImage);
            holder.productDescText.setText("");
            holder.productCountText.setText("");
            holder.productPriceText.setText("");
        }

        // The detail page gets the refund id, the order id and the id of the first refunded
        // product, the same product shown in the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, C2CSellerRefundDetailActivity.class);
                intent.putExtra("refund_id", refundItem.mOrderRefundId);
                intent.putExtra("oid", refundItem.mOid);
                intent.putExtra("oiid", refundItem.mRefundProductList.get(0).mId);
                RouteNavigator.startActivityPushLeft(mActivity, intent);
            }
        });
        return convertView;
    }

    class SellerRefundHolder {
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
