/*
 * Builds and binds a cart product row that adds price, struck-through original price and quantity
 * to the common views of CartProductBaseViewHolder. onCreateView fills the inherited fields and
 * its own three text views; bindCell lets the base class bind first and then, for a
 * CartProductPreCell, fills the extra texts. Factory creates the holder, has it create its view
 * and keeps the holder as the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.trade.tradeutil.PriceSpanFormatter;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.views.CustomImageView;

import library.colortextview.view.ColorTextView;

public final class PreProductViewHolder extends CartProductBaseViewHolder {
    private TextView priceText;
    private TextView originalPriceText;
    private TextView quantityText;
    private CartProductPreCell preCell;

    public PreProductViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_pre, parent, false);
        // The inherited fields are assigned here, so they are set before the base class's bindCell
        // uses them.
        rootView = v;
        productImage = (CustomImageView) v.findViewById(R.id.cart_product_iv_product);
        tagText = (TextView) v.findViewById(R.id.cart_product_tv_img_tag);

        titleText = (ColorTextView) v.findViewById(R.id.cart_ui_product_tv_product_title);
        skuText = (TextView) v.findViewById(R.id.cart_ui_product_tv_sku);
        priceText = (TextView) v.findViewById(R.id.cart_ui_product_tv_price);
        originalPriceText = (TextView) v.findViewById(R.id.cart_ui_product_tv_ori_price);
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, so
        // the original price is always drawn crossed out.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        quantityText = (TextView) v.findViewById(R.id.cart_ui_product_tv_num);
        return v;
    }

    @Override
    protected boolean bindCell(ItemCell cell) {
        super.bindCell(cell);

        if (cell instanceof CartProductPreCell) {
            preCell = (CartProductPreCell) cell;
            // The price goes through PriceSpanFormatter with the yen sign and a size of 14f, while
            // the original price and quantity are passed as HTML to setHtmlTextOrHide.
            priceText.setText(PriceSpanFormatter.formatPriceSpan("¥", preCell.mPrice, 14f));
            TextViewHelper.setHtmlTextOrHide(originalPriceText, preCell.mOrigPrice);
            TextViewHelper.setHtmlTextOrHide(quantityText, preCell.mProductNum);
        }

        // Returns true for any cell; other types get only the base binding.
        return true;
    }

    public static final class Factory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PreProductViewHolder holder = new PreProductViewHolder(context);
            View convertView = holder.createView(parent);
            convertView.setTag(holder);
            return convertView;
        }
    }
}
