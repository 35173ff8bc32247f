/*
 * Builds a dimmed dialog that shows two lines about a PocketMoney model: the usable allowance
 * amount and the price after deduction, each with its money part colored red through a span.
 * createDialog inflates the layout and binds the views into the inherited fields. It formats both
 * amounts with CommonUtils.deRound(..., 100). It then assigns the new Dialog to the dialog field,
 * which the close and left-button handlers dismiss.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 展示可用生活费的弹窗
 */
public class PocketMoneyDialog extends BaseDialog<PocketMoney> {

    public TextView firstLine;

    public TextView secondLine;

    public TextView thirdLine;

    public Dialog createDialog(final Context context, PocketMoney model) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_pocket_money, null);

        closeButton = (ImageView)view.findViewById(AppResources.IdRes.shake_close);
        // Click handlers read the dialog field when clicked, not when attached, so they work even
        // though dialog is assigned only at the end of this method.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });

        firstLine = (TextView) view.findViewById(AppResources.IdRes.tv_first_line);
        secondLine = (TextView) view.findViewById(AppResources.IdRes.tv_second_line);
        thirdLine = (TextView) view.findViewById(AppResources.IdRes.tv_third_line);
        String msg1 = "该商品可使用￥" + CommonUtils.deRound(model.mAmount, 100) + "生活费";
        String prefix1 = "该商品可使用";
        String suffix1 = "生活费";
        // Span bounds rely on prefix1 and suffix1 matching the literal text of msg1. For example,
        // if deRound yields "12.5", msg1 has 6+1+4+3=14 chars and the red span runs from 6 to 11,
        // covering "￥12.5".
        int start1 = prefix1.length();
        int end1 = msg1.length() - suffix1.length();

        String msg2 = "抵扣后仅需￥" + CommonUtils.deRound(model.mPromotionPrice, 100);
        String prefix2 = "抵扣后仅需";
        // The second span starts after the five-char prefix and runs to the end of msg2, so it
        // covers the currency sign and the whole promotion price.
        int start2 = prefix2.length();
        int end2 = msg2.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg1);
        // EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of the span uncolored.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(AppResources.ColorRes.bg_red_ff4965)),
                start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstLine.setText(spannableStringBuilder);

        spannableStringBuilder = new SpannableStringBuilder(msg2);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(AppResources.ColorRes.bg_red_ff4965)),
                start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondLine.setText(spannableStringBuilder);

        leftButton = (Button) view.findViewById(AppResources.IdRes.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });

        rightButton = (Button) view.findViewById(AppResources.IdRes.right_button);

        // The dialog is created last and stored in the inherited field, which is what dismiss()
        // and the click handlers act on.
        dialog = new Dialog(context, AppResources.StyleRes.dialog_dim);
        dialog.setContentView(view);
        return dialog;
    }
}
