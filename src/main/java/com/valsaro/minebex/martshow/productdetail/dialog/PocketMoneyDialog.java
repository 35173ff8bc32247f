/*
 * Builds the pocket-money dialog for the product detail screen. createDialog inflates the layout,
 * makes the close icon and the left button dismiss, writes two lines whose price parts are shown
 * in red, and wraps the view in a Dialog with the dim style. The imageView, leftButton,
 * rightButton and dialog fields come from BaseDialogViews; each call rebinds them and the three
 * line fields to a newly inflated view.
 */
package com.valsaro.minebex.martshow.productdetail.dialog;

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

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.BaseDialogViews;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.utils.CommonUtils;

public class PocketMoneyDialog extends BaseDialogViews<PocketMoney> {
    /**
     * Public, so callers can reach the line views after createDialog; thirdLine is looked up but
     * not given text here.
     */
    public TextView firstLine;
    public TextView secondLine;
    public TextView thirdLine;

    public Dialog createDialog(final Context context, final PocketMoney pocketMoney) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pocket_money, null);
        imageView = (ImageView) view.findViewById(R.id.shake_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog is assigned at the end of createDialog, before the dialog can be shown,
                // so it is set by the time this click runs.
                dialog.dismiss();
            }
        });
        firstLine = (TextView) view.findViewById(R.id.tv_first_line);
        secondLine = (TextView) view.findViewById(R.id.tv_second_line);
        thirdLine = (TextView) view.findViewById(R.id.tv_third_line);

        // The red span starts after the 6-character prefix and ends before the 3-character suffix;
        // if deRound returned "5", the text "该商品可使用￥5生活费" is red from index 6 to 8, covering "￥5".
        String firstText =  "该商品可使用￥" + CommonUtils.deRound(pocketMoney.mAmount, 100) + "生活费";
        int firstTextStartIndex = "该商品可使用".length();
        int firstTextEndIndex = firstText.length() - "生活费".length();
        String secondText = "抵扣后仅需￥" +  CommonUtils.deRound(pocketMoney.mPromotionPrice, 100);
        // Here the span runs from after the 5-character prefix to the end of the text, covering
        // the "￥" and the price that follows it.
        int secondTextStartIndex = "抵扣后仅需".length();
        int secondTextEndIndex = secondText.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(firstText);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_red_ff4965)), firstTextStartIndex, firstTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstLine.setText(builder);

        builder = new SpannableStringBuilder(secondText);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_red_ff4965)), secondTextStartIndex, secondTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondLine.setText(builder);

        leftButton = (Button) view.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Only a reference is kept for the right button; no click handling is set for it here.
        rightButton = (Button) view.findViewById(R.id.right_button);

        // The dialog is created only after every view is wired, and its content is the view
        // inflated above.
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(view);
        return dialog;
    }
}
