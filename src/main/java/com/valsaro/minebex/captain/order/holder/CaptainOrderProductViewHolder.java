/*
 * Binds one product line of a captain order into an inflated row: image, title, SKU, quantity,
 * price, commission text and refund status. matches() is the binding entry point; it returns false
 * for null data and true after binding. setTextOrHide hides a view whose text is empty and
 * otherwise shows it, formatted through TextFormatUtils.
 */
package com.valsaro.minebex.captain.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.order.model.CaptainOrderProductData;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextFormatUtils;

public class CaptainOrderProductViewHolder extends BaseRecyclerHolder {

    private ImageView productImage;
    private TextView titleView;
    private TextView skuView;
    private TextView priceView;
    private TextView cmsView;
    private TextView numView;
    private TextView refundStatusView;

    /**
     * Binding happens here; data of another type fails the cast.
     */
    @Override
    public final boolean matches(Object data) {
        return bind((CaptainOrderProductData) data);
    }

    public CaptainOrderProductViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.captain_order_list_item_product, parent, false));

        productImage = (ImageView) itemView.findViewById(R.id.captain_order_product_img);
        titleView = (TextView) itemView.findViewById(R.id.captain_order_product_title);
        skuView = (TextView) itemView.findViewById(R.id.captain_order_product_sku);
        priceView = (TextView) itemView.findViewById(R.id.captain_order_product_price);
        cmsView = (TextView) itemView.findViewById(R.id.captain_order_product_cms);
        numView = (TextView) itemView.findViewById(R.id.captain_order_product_num);
        refundStatusView = (TextView) itemView.findViewById(R.id.refund_status_text);
    }

    private boolean bind(CaptainOrderProductData productData) {
        if (productData == null) {
            return false;
        }
        ImageLoader
                .with(itemView.getContext())
                .load(productData.mImg)
                .into(productImage);

        setTextOrHide(titleView, productData.mTitle);
        // Unlike the fields passed to setTextOrHide, the SKU view stays visible and is only
        // cleared when the SKU is empty.
        if (!TextUtils.isEmpty(productData.mSku)) {
            skuView.setText(productData.mSku);
        } else {
            skuView.setText("");
        }

        // The quantity always shows, since the prefix makes the text non-empty; mNum 2 shows X2.
        setTextOrHide(numView, "X" + productData.mNum);
        // A zero or negative price clears the text but leaves the view visible; a positive price
        // is formatted by AppUtils3.formatCentsAsYuan behind a ¥ sign.
        if (productData.mPrice > 0) {
            setTextOrHide(priceView, "¥" + AppUtils3.formatCentsAsYuan(productData.mPrice));
        } else {
            priceView.setText("");
        }
        setTextOrHide(cmsView, productData.mCms);
        setTextOrHide(refundStatusView, productData.mRefundStatusText);
        return true;
    }

    /**
     * A null view is skipped, so layouts without one of these ids still bind.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setText(TextFormatUtils.format(text, 0, null, null));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
