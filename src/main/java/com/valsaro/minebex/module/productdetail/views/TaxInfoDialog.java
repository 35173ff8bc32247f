/*
 * Shows a bottom-anchored dialog, as wide as the screen and 200 dp tall, with tax details for an
 * item. All the work happens in the constructor. It inflates the layout and wires the close
 * button. It then shows the amount row only when the tax info has a price, a struck-out price or a
 * tip, turning on each of those parts separately. The description text is set in every case.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TaxInfoDialog extends Dialog {

    public TaxInfoDialog(PdtDetailActivity activity, ItemDetail.TaxInfo taxInfo) {
        super(activity, R.style.dialog_dim);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_tax_dialog, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(activity), FragmentHelper.dpToPx(activity, 200));
        setContentView(contentView, lp);
        View closeBtn = contentView.findViewById(R.id.iv_close_pop);

        View taxLayout = FragmentHelper.findView(contentView, R.id.tax_layout);
        TextView taxPrice = FragmentHelper.findView(contentView, R.id.tax_price);
        TextView deletePrice = FragmentHelper.findView(contentView, R.id.delete_tax_price);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again alongside the
        // strike-through.
        deletePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        View taxPriceDescLeft = FragmentHelper.findView(contentView, R.id.tax_price_desc_left);
        TextView taxPriceDescTv = FragmentHelper.findView(contentView, R.id.tax_price_desc);
        TextView descTv = FragmentHelper.findView(contentView, R.id.desc);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                dismiss();
            }
        });

        // The row shows if any of the three values is present. The inner tests need amounts above
        // 0, so a negative amount makes the row visible while its own text stays hidden.
        if (taxInfo.mPrice != 0 || taxInfo.mDeletePrice != 0f || !TextUtils.isEmpty(taxInfo.mPriceTip)) {
            taxLayout.setVisibility(View.VISIBLE);
            // Every part starts hidden and is turned on only when it has a value, so no text from
            // the layout shows through.
            taxPrice.setVisibility(View.GONE);
            deletePrice.setVisibility(View.GONE);
            taxPriceDescTv.setVisibility(View.GONE);
            taxPriceDescLeft.setVisibility(View.GONE);
            if (taxInfo.mPrice > 0f) {
                // The cast drops any fraction before formatAmount receives the amount together
                // with 100. Example: 1234.9 is passed as 1234.
                taxPrice.setText("￥" + FragmentHelper.formatAmount((int) taxInfo.mPrice, 100));
                taxPrice.setVisibility(View.VISIBLE);
            }
            if (taxInfo.mDeletePrice > 0f) {
                deletePrice.setText("￥" + FragmentHelper.formatAmount((int) taxInfo.mDeletePrice, 100));
                deletePrice.setVisibility(View.VISIBLE);
            }
            // The tip is shown together with its left-hand marker view.
            if (!TextUtils.isEmpty(taxInfo.mPriceTip)) {
                taxPriceDescTv.setText(taxInfo.mPriceTip);
                taxPriceDescTv.setVisibility(View.VISIBLE);
                taxPriceDescLeft.setVisibility(View.VISIBLE);
            }
        } else {
            taxLayout.setVisibility(View.GONE);
        }

        // Set even when the amount row is hidden.
        descTv.setText(taxInfo.mDesc);
    }

}
