/*
 * Renders one product row of an order. The row holds a thumbnail with an optional corner tag
 * image, a label title, HTML price and refund text, the SKU, the quantity and an optional tap
 * target. The factory builds the holder and tags the view with it. bind fills these views only for
 * an OrderProductCell and returns false in every case.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.utils.LoaderBitmapProvider;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ViewUtils;

public class ProductHolder extends CellViewHolder<ItemCell> {

    private ImageView iconView;
    private ImageView iconTagView;
    private LabelsView titleLabels;
    private TextView priceView;
    private TextView skuView;
    private TextView refundView;
    private TextView promotionView;
    private TextView numView;
    private LinearLayout container;
    /**
     * Last bound cell. The tap listener reads it at click time, so a tap dispatches the event of
     * the most recent bind.
     */
    private OrderProductCell productCell;

    public ProductHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_product_view, parent, false);

        priceView = (TextView) view.findViewById(R.id.order_list_tv_product_price);
        titleLabels = (LabelsView) view.findViewById(R.id.order_list_tv_product_title);
        skuView = (TextView) view.findViewById(R.id.order_list_tv_sku);
        numView = (TextView) view.findViewById(R.id.order_list_tv_num);
        iconView = (ImageView) view.findViewById(R.id.order_list_iv_product_icon);
        iconTagView = (ImageView) view.findViewById(R.id.order_list_iv_product_icon_tag);
        promotionView = (TextView) view.findViewById(R.id.order_list_tv_promotion_text);
        refundView = (TextView) view.findViewById(R.id.order_list_tv_after_sale);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_product_container);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        if (itemCell instanceof OrderProductCell) {
            productCell = (OrderProductCell) itemCell;

            // The main image loads only for a non-empty URL, using the loader's small size and
            // middle placeholder.
            if (!TextUtils.isEmpty(productCell.getProductImageUrl())) {
                ImageLoader.with(context)
                        .load(productCell.getProductImageUrl())
                        .small()
                        .placeholderMiddle()
                        .into(iconView);
            }

            // The tag image is shown only when its URL is non-empty and hidden otherwise, so a
            // reused row does not keep an earlier product's tag.
            if (!TextUtils.isEmpty(productCell.getProductImageTagUrl())) {
                iconTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(productCell.getProductImageTagUrl()).into(iconTagView);
            } else {
                iconTagView.setVisibility(View.GONE);
            }

            // Each bind passes a fresh LoaderBitmapProvider together with the cell's label tags.
            titleLabels.label(new LoaderBitmapProvider(), productCell.getLabelTags());

            // Price and refund go through the HTML helper, while the SKU and the count are set as
            // plain text.
            TextViewHelper.setHtmlTextOrHide(priceView, productCell.getPrice());
            TextViewHelper.setHtmlTextOrHide(refundView, productCell.getRefund());
            ViewUtils.setTextOrHide(skuView, productCell.getSku());
            ViewUtils.setTextOrHide(numView, productCell.getNum());

            // For a cell that is not clickable the listener is cleared with null, so a recycled
            // row does not keep the previous product's tap action.
            if (productCell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context, productCell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }
        }
        // False is returned even after an OrderProductCell was bound.
        return false;
    }

    /**
     * Pairs each inflated view with a new holder, stored as the view's tag.
     */
    public static class ProductFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ProductHolder holder = new ProductHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
