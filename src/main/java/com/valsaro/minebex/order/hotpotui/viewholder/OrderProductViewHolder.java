/*
 * Renders one product of an order in the list: a product image with an optional corner tag image,
 * a title built from label tags, SKU, quantity, price and refund texts, and an optional click on
 * the container. onCreateView looks up every view, then bind hands off to bindProduct, which fills
 * them from an OrderProductCell. The factory builds the view through the base class's createView
 * and stores the holder as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.LabelBitmapProvider;
import com.valsaro.minebex.utils.TextViewHelper;

/**
 * 订单列表商品信息
 */
public final class OrderProductViewHolder extends CellBackgroundHolder {

    private LinearLayout container;

    private ImageView iconImage;

    private ImageView iconTagImage;

    private LabelsView titleLabels;

    private TextView skuText;

    private TextView numText;

    private TextView priceText;

    private TextView refundText;

    /**
     * The most recently bound cell, read by the click listener when it is tapped.
     */
    OrderProductCell cell;

    public OrderProductViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_product_view, parent, false);
        priceText = (TextView) view.findViewById(R.id.order_list_tv_product_price);
        titleLabels = (LabelsView) view.findViewById(R.id.order_list_tv_product_title);
        skuText = (TextView) view.findViewById(R.id.order_list_tv_sku);
        numText = (TextView) view.findViewById(R.id.order_list_tv_num);
        iconImage = (ImageView) view.findViewById(R.id.order_list_iv_product_icon);
        iconTagImage = (ImageView) view.findViewById(R.id.order_list_iv_product_icon_tag);
        refundText = (TextView) view.findViewById(R.id.order_list_tv_after_sale);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_product_container);
        return view;
    }

    @Override
    public boolean bind(ItemCell data) {
        return bindProduct((ItemCell) data);
    }

    private boolean bindProduct(ItemCell data) {
        // Non-product data, including null, leaves every view as it was; the method returns false
        // in every case.
        if (data instanceof OrderProductCell) {
            cell = (OrderProductCell) data;
            // With an empty URL no request is made, and the image view is not changed on this
            // bind.
            if (!TextUtils.isEmpty(cell.getProductImageUrl())) {
                ImageRequest request = ImageLoader.with(context).load(cell.getProductImageUrl());
                // The placeholder type and center crop are set on the request before into attaches
                // it to iconImage.
                request.placeholderType = 2;
                request.centerCrop().into(iconImage);
            }
            // Unlike the main image, the tag image is hidden when its URL is empty, so a recycled
            // row does not keep an earlier tag visible.
            if (!TextUtils.isEmpty(cell.getProductImageTagUrl())){
                iconTagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(cell.getProductImageTagUrl()).into(iconTagImage);
            }else{
                iconTagImage.setVisibility(View.GONE);
            }

            // A new LabelBitmapProvider is passed on every bind, together with the cell's label
            // tags.
            titleLabels.label(new LabelBitmapProvider(), cell.getLabelTags());

            TextViewHelper.setTextOrHide(priceText, cell.getPrice());
            TextViewHelper.setTextOrHide(refundText, cell.getRefund());
            TextViewHelper.setTextOrHide(skuText, cell.getSku());
            TextViewHelper.setTextOrHide(numText, cell.getNum());
            // A cell that is not clickable clears the listener, so a recycled container does not
            // keep the listener of an earlier clickable cell.
            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }

        }
        return false;
    }

    public final static class OrderProductViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderProductViewHolder viewHolder = new OrderProductViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
