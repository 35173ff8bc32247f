/*
 * Binds one withdrawal-record row from a WithdrawRecordsBean: product icons and text, the
 * withdrawn text, and a row click that opens the item's target through HBRouter. The item's mNeZha
 * data is attached to the row through ViewBindHelper. Any other model type, or a bean without
 * mWidthdrawItem, leaves the row as it was last bound.
 */
package com.valsaro.minebex.beiji.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.view.AppendImageView;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class WithdrawRecordItemHolder extends BaseBizHolder {
    private Context context;
    private AppendImageView productIcons;
    private TextView productText;
    private TextView withdrawedText;

    public WithdrawRecordItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        productIcons = itemView.findViewById(R.id.product_item_icons);
        productText = itemView.findViewById(R.id.product_item_text);
        withdrawedText = itemView.findViewById(R.id.withdrawed_text);
    }

    @Override
    public final void bindData(BizModel2 bizModel2, int position) {
        if (bizModel2 instanceof BeiJiHomeModel.WithdrawRecordsBean) {
            BeiJiHomeModel.WithdrawRecordsBean bean = (BeiJiHomeModel.WithdrawRecordsBean) bizModel2;
            if (null != bean.mWidthdrawItem) {
                // Declared final so the click listener captures it and opens the target of the row
                // bound here.
                final BeiJiHomeModel.WithdrawRecordsBean.WidthdrawItemBean item = bean.mWidthdrawItem;
                productIcons.setImageUrls(item.mProductItemIcons);
                productText.setText(item.mProductItemText);
                withdrawedText.setText(item.mWidthdrawedText);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(context, item.mTarget);
                    }
                });

                // This is the same object as item.mNeZha, reached again through the cast.
                ViewBindHelper.manualBindItemData(itemView, ((BeiJiHomeModel.WithdrawRecordsBean) bizModel2).mWidthdrawItem.mNeZha);
            }
        }
    }
}
