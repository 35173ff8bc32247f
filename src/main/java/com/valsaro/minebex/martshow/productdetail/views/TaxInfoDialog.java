/*
 * Bottom sheet, 200dp tall, showing an item's tax details: the tax price, a struck-through
 * original tax price, an optional tip and a description. The constructor sets up the window,
 * inflates the layout and decides from the TaxInfo fields which tax rows are visible.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.utils.CommonUtils;

public class TaxInfoDialog extends Dialog {

    public TaxInfoDialog(PdtDetailActivity activity, ItemDetail.TaxInfo taxInfo) {
        super(activity, R.style.dialog_dim);
        // Requested before setContentView, which window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_tax_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(activity),
                ProductDetailUtils.dpToPx(activity, 200)));
        View closeBtn = view.findViewById(R.id.iv_close_pop);

        View taxLayout = DisplayUtils.findView(view, R.id.tax_layout);
        TextView taxPrice = DisplayUtils.findView(view, R.id.tax_price);
        TextView deleteTaxPrice = DisplayUtils.findView(view, R.id.delete_tax_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with
        // strike-through.
        deleteTaxPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        View taxPriceDescLeft = DisplayUtils.findView(view, R.id.tax_price_desc_left);
        TextView taxPriceDesc = DisplayUtils.findView(view, R.id.tax_price_desc);
        TextView desc = DisplayUtils.findView(view, R.id.desc);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The whole tax block is hidden only when both prices are zero and the tip is empty.
        boolean isTaxInfoEmpty = (taxInfo.mPrice == 0) && (taxInfo.mDeletePrice == 0) && TextUtils.isEmpty(taxInfo.mPriceTip);
        if (isTaxInfoEmpty) {
            taxLayout.setVisibility(View.GONE);
        } else {
            taxLayout.setVisibility(View.VISIBLE);
            // All four rows are hidden first and each is shown only when its data is present; for
            // example, a positive price with a zero delete price and an empty tip shows only the
            // tax price row.
            taxPrice.setVisibility(View.GONE);
            deleteTaxPrice.setVisibility(View.GONE);
            taxPriceDesc.setVisibility(View.GONE);
            taxPriceDescLeft.setVisibility(View.GONE);
            if (taxInfo.mPrice > 0) {
                // The price is cast to int and passed to CommonUtils.deRound with 100 before the
                // yuan sign is prepended.
                taxPrice.setText("￥" + CommonUtils.deRound((int) taxInfo.mPrice, 100));
                taxPrice.setVisibility(View.VISIBLE);
            }
            if (taxInfo.mDeletePrice > 0) {
                deleteTaxPrice.setText("￥" + CommonUtils.deRound((int) taxInfo.mDeletePrice, 100));
                deleteTaxPrice.setVisibility(View.VISIBLE);
            }
            // The tip and its left-hand label are shown together.
            if (!TextUtils.isEmpty(taxInfo.mPriceTip)) {
                taxPriceDesc.setText(taxInfo.mPriceTip);
                taxPriceDesc.setVisibility(View.VISIBLE);
                taxPriceDescLeft.setVisibility(View.VISIBLE);
            }
        }

        // The description is set even when the tax block is hidden.
        desc.setText(taxInfo.mDesc);
    }
}
