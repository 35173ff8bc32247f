/*
 * Shows each Product of one order on the detail screen with image, title, spec text, price and
 * quantity, plus an after-sale button. The button is visible only when the product's after-sale
 * status is nonzero. A tap either shows a notice dialog, when the order's refund type is "mall",
 * or opens the seller refund detail screen with the order id and item id. setOrderId and
 * setOrderDetail supply those values and must run before the button is tapped.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CSellerRefundDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class OrderProductDetailAdapter extends BaseDataAdapter<Product> {

    private String orderId;
    /**
     * Read without a null check inside the after-sale click handler, so it must be set through
     * setOrderDetail before any tap.
     */
    private OrderDetail orderDetail;

    public OrderProductDetailAdapter(Activity activity, List<Product> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ProductDetailHolder vHolder;
        if (contentView == null) {
            vHolder = new ProductDetailHolder();
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_order_product_detail, null);
            vHolder.rootView = contentView;
            vHolder.productImage = (CustomImageView) contentView.findViewById(R.id.iv_product_img);
            vHolder.productDescText = (TextView) contentView.findViewById(R.id.tv_product_desc);
            vHolder.productSizeText = (TextView) contentView.findViewById(R.id.tv_product_size);
            vHolder.priceText = (TextView) contentView.findViewById(R.id.tv_price);
            vHolder.productCountText = (TextView) contentView.findViewById(R.id.tv_product_count);
            vHolder.afterSaleButton = (Button) contentView.findViewById(R.id.btn_after_sale);
            contentView.setTag(vHolder);
        } else {
            vHolder = (ProductDetailHolder) contentView.getTag();
        }

        final Product product = mData.get(position);
        bindProduct(product, vHolder);

        return contentView;
    }

    /**
     * The click handler reads orderId and orderDetail when tapped rather than when bound, so later
     * setter calls take effect for rows already shown.
     */
    private void bindProduct(final Product product, final ProductDetailHolder holder) {
        ImageLoader.with(mActivity).load(product.mImage).into(holder.productImage);
        holder.productDescText.setText(product.mTitle);
        holder.productSizeText.setText(product.mSDescription);
        holder.priceText.setText(String.format("￥%.2f", (double) product.mPrice / 100));
        holder.productCountText.setText(String.format("%d", product.mNum));

        // Both branches are needed because rows are recycled and a hidden button must be shown
        // again for a product with an after-sale status.
        if (product.mAfterSaleStatus == 0) {
            holder.afterSaleButton.setVisibility(View.GONE);
        } else {
            holder.afterSaleButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached even while the button is hidden, replacing any one left from a
        // previous product in this row.
        holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the "mall" refund type, the handler shows the refund-tips message with a
                // "确认" (confirm) button. Its null listener means a tap only dismisses the dialog.
                if (TextUtils.equals("mall", orderDetail.mRefundType)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(mActivity.getResources().getString(R.string.c2c_mall_order_refund_tips))
                            .setPositiveButton("确认", null);
                    builder.show();
                } else {
                    Intent intent = new Intent(mActivity, C2CSellerRefundDetailActivity.class);
                    intent.putExtra("oid", orderId);
                    // The item id is converted to a string before it is put into the intent.
                    intent.putExtra("oiid", String.valueOf(product.mOIId));
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                }
            }
        });
    }

    /**
     * Caches the child views of one product row so that each bind needs no further lookups.
     */
    static class ProductDetailHolder {
        View rootView;
        CustomImageView productImage;
        TextView productDescText;
        TextView productSizeText;
        TextView priceText;
        TextView productCountText;
        Button afterSaleButton;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
