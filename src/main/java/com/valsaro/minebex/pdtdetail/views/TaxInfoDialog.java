/*
 * Shows a bottom-anchored, full-width dialog 200dp high with an item's tax details: a price, a
 * struck-through price and a tip in one row, plus a description below. The constructor does all
 * the work, so the dialog is filled once from the TaxInfo it receives.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.PdtOverseaInfo;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.AppUtils3;

public final class TaxInfoDialog extends Dialog {

    public TaxInfoDialog(Context context, PdtOverseaInfo.TaxInfo taxInfo) {
        super(context, R.style.dialog_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View layout = LayoutInflater.from(context).inflate(R.layout.pdtdetail_tax_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(context), UiUtils.dpToPx
                (context, 200.0f));
        setContentView(layout, params);

        View taxClose = layout.findViewById(R.id.iv_close_pop);
        View taxLayout = AppUtils3.findView(layout, R.id.tax_layout);
        TextView tvPrice = AppUtils3.findView(layout, R.id.tax_price);
        TextView tvDeletePrice = AppUtils3.findView(layout, R.id.delete_tax_price);
        // setFlags replaces all of the paint's flags, leaving only strike-through and
        // anti-aliasing on.
        tvDeletePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        View viewTaxPriceDescLeft = AppUtils3.findView(layout, R.id.tax_price_desc_left);
        TextView tvTaxPriceDesc = AppUtils3.findView(layout, R.id.tax_price_desc);
        TextView tvTaxDesc = AppUtils3.findView(layout, R.id.desc);

        taxClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The row is hidden only when both prices are exactly 0 and the tip is empty. A negative
        // price keeps the row visible but shows neither price.
        if (taxInfo.mPrice == 0 && taxInfo.mDeletePrice == 0 && TextUtils.isEmpty(taxInfo.mPriceTip)) {
            //服务端没数据，隐藏
            taxLayout.setVisibility(View.GONE);
        } else {
            // Every part starts hidden and is shown only if its own field has a value. For
            // example, price 0, delete price 1999 and no tip show only the struck-through price.
            taxLayout.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.GONE);
            tvDeletePrice.setVisibility(View.GONE);
            tvTaxPriceDesc.setVisibility(View.GONE);
            viewTaxPriceDescLeft.setVisibility(View.GONE);
            if (taxInfo.mPrice > 0) {
                // Prices are cast to int, passed to formatTrimmedDecimal with 100, and prefixed
                // with ￥.
                tvPrice.setText("￥" + AppUtils3.formatTrimmedDecimal((int) taxInfo.mPrice, 100));
                tvPrice.setVisibility(View.VISIBLE);
            }
            if (taxInfo.mDeletePrice > 0) {
                tvDeletePrice.setText("￥" + AppUtils3.formatTrimmedDecimal((int) taxInfo.mDeletePrice, 100));
                tvDeletePrice.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(taxInfo.mPriceTip)) {
                tvTaxPriceDesc.setText(taxInfo.mPriceTip);
                tvTaxPriceDesc.setVisibility(View.VISIBLE);
                // The tip and the view to its left appear and disappear together.
                viewTaxPriceDescLeft.setVisibility(View.VISIBLE);
            }
        }
        // The description is set whether or not the tax row is shown.
        tvTaxDesc.setText(taxInfo.mDesc);
    }
}
