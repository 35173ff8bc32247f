/*
 * Fills a cart summary row from a CartSummaryCell: overseas tax and discount lines rendered as
 * HTML and hidden when absent, a subtotal formatted with a "¥" prefix, and a back-cash text. The
 * Factory inflates the view and tags it with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.trade.tradeutil.PriceSpanFormatter;
import com.valsaro.minebex.utils.TextViewHelper;

public final class CartSummaryHolder extends CellBackgroundHolder {
    private TextView overseaTaxText;
    private TextView discountText;
    private TextView backCashText;
    private TextView subtotalText;

    private CartSummaryCell summaryCell;

    @Override
    public final boolean bind(ItemCell obj) {
        ItemCell cell = (ItemCell) obj;
        // Cells of other types are ignored, and bind still returns false.
        if (cell instanceof CartSummaryCell) {
            summaryCell = (CartSummaryCell) cell;
            // setHtmlTextOrHide lets a missing tax or discount line drop out of the row.
            TextViewHelper.setHtmlTextOrHide(overseaTaxText, summaryCell.mOverseaTaxInfo);
            TextViewHelper.setHtmlTextOrHide(discountText, summaryCell.mDiscountInfo);
            // The subtotal goes through PriceSpanFormatter with the "¥" symbol and a size of 14.
            subtotalText.setText(PriceSpanFormatter.formatPriceSpan("¥", summaryCell.mSubTotal, 14.0F));
            // The back-cash text is set as given, without HTML parsing or hiding.
            backCashText.setText(summaryCell.mBackCash);
        }
        // Unlike the shop and tip holders, this bind returns false even after a successful bind.
        return false;
    }

    public CartSummaryHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_summary, parent, false);
        overseaTaxText = (TextView) view.findViewById(R.id.cart_summary_tv_oversea_taxes);
        discountText = (TextView) view.findViewById(R.id.cart_summary_tv_discount);
        subtotalText = (TextView) view.findViewById(R.id.cart_summary_tv_subtotal);
        backCashText = (TextView) view.findViewById(R.id.cart_summary_tv_backcash);
        return view;
    }

    /**
     * Creates one holder per view and stores it as the view's tag.
     */
    public static final class Factory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CartSummaryHolder holder = new CartSummaryHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
