package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.module.c2c.activity.C2CSellerRefundDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * Lists the products of one order in its detail screen, each with an after-sale button that leads
 * to the seller's refund view.
 */
public class ProductListAdapter extends BaseListAdapter<Product> {

    /**
     * Both fields must be set through their setters before any after-sale button is tapped, since
     * the click handler reads them directly.
     */
    private String orderId;
    private OrderDetail orderDetail;

    public ProductListAdapter(Activity activity, List<Product> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder;
        if(convertView == null){
            holder = new OrderDetailViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(C2CResources.C2CLayouts.c2c_item_order_product_detail,null);
            // The row view is kept on the holder as well as being returned.
            holder.itemView = convertView;
            holder.productImage = (CustomImageView) convertView.findViewById(C2CResources.C2CIds.iv_product_img);
            holder.descText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_desc);
            holder.sizeText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_size);
            holder.priceText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_price);
            holder.countText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_product_count);
            holder.afterSaleButton = (Button) convertView.findViewById(C2CResources.C2CIds.btn_after_sale);
            convertView.setTag(holder);
        }else{
            holder = (OrderDetailViewHolder) convertView.getTag();
        }
        bindProduct(mData.get(position),holder);
        return convertView;
    }

    private void bindProduct(final Product product, OrderDetailViewHolder holder){
        ImageLoader.with(mActivity).load(product.mImage).into(holder.productImage);
        holder.descText.setText(product.mTitle);
        holder.sizeText.setText(product.mSDescription);
        // Prices are in hundredths of a yuan, so 2550 shows as ￥25.50.
        holder.priceText.setText(String.format("￥%.2f", product.mPrice / 100.00d));
        holder.countText.setText(String.format("%d", product.mNum));
        // Only products with a nonzero after-sale status show the button; the listener is still
        // attached either way.
        if(product.mAfterSaleStatus == 0){
            holder.afterSaleButton.setVisibility(View.GONE);
        }else{
            holder.afterSaleButton.setVisibility(View.VISIBLE);
        }
        holder.afterSaleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Mall orders are refunded elsewhere; only show a hint for them.
                if(TextUtils.equals("mall", orderDetail.mRefundType)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(mActivity.getResources().getString(C2CResources.StringRes.c2c_mall_order_refund_tips))
                            .setPositiveButton("确认", null);
                    builder.show();
                }else{
                    Intent refundIntent = new Intent(mActivity, C2CSellerRefundDetailActivity.class);
                    refundIntent.putExtra("oid", orderId);
                    // The item id is passed as a string, while the order id comes from the setter
                    // rather than from the product.
                    refundIntent.putExtra("oiid", String.valueOf(product.mOIId));
                    RouteNavigator.startActivityPushLeft(mActivity, refundIntent);
                }
            }
        });
    }

    static class OrderDetailViewHolder {
        View itemView;
        CustomImageView productImage;
        TextView descText;
        TextView sizeText;
        TextView priceText;
        TextView countText;
        Button afterSaleButton;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
