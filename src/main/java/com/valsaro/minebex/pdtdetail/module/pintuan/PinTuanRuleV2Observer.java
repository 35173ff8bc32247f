/*
 * Group-buy rule row driven by the V2 fields. createView inflates the row, finds its icon and text
 * views directly, attaches a click handler that opens the rule dialog, and registers on the
 * model's itemDetail. update shows the row only when both the V2 refund tip and the V2 rule URL
 * are set, loads the optional icon and sets the tip text.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.dialog.PintuanRuleDialog;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.utils.ViewTextUtils;

import java.util.Observable;
import java.util.Observer;

public final class PinTuanRuleV2Observer implements Observer {
    private Context context;
    private PdtDetailModel detailModel;
    private PintuanRuleDialog rulesDialog;
    private View rootView;
    private ImageView iconView;
    private TextView textView;

    public PinTuanRuleV2Observer(Context context, PdtDetailModel detailModel) {
        this.context = context;
        this.detailModel = detailModel;
    }

    public final View createView(ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_pintuan_rule_v2, container, false);
        iconView = (ImageView) rootView.findViewById(R.id.pdt_pintuan_icon);
        textView = (TextView) rootView.findViewById(R.id.pdt_pintuan_text);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail item = detailModel.itemDetail.value;
                // A new dialog is made only when none exists or the last one has closed, so
                // repeated taps do not stack dialogs. Failures, including a missing item at tap
                // time, are printed and ignored.
                if (rulesDialog == null || !rulesDialog.isShowing()) {
                    try {
                        rulesDialog = new PintuanRuleDialog(context, item.mPinTuanData.ruleUrlV2);
                        rulesDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AnalyseManager.getInstance().clickEvent("拼团商详页_规则说明_点击");
            }
        });
        detailModel.addObserver(detailModel.itemDetail, this);
        return rootView;
    }

    @Override
    public final void update(Observable o, Object arg) {
        ItemDetail item = detailModel.itemDetail.value;
        if (item == null || item.mPinTuanData == null || TextUtils.isEmpty(item.mPinTuanData.refundTipV2)
                || TextUtils.isEmpty(item.mPinTuanData.ruleUrlV2)) {
            // update needs createView to have run first, because rootView, iconView and textView
            // are set only there.
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            // An empty icon URL hides only the icon; the tip text is still set.
            if (TextUtils.isEmpty(item.mPinTuanData.refundIconV2)) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(item.mPinTuanData.refundIconV2).into(iconView);
            }
            ViewTextUtils.setText(textView, item.mPinTuanData.refundTipV2);
        }
    }
}
