/*
 * Shows the group-buy refund tip row and opens the rule dialog when the row is tapped. createView
 * inflates and binds the row, attaches the click handler and registers on the model's itemDetail.
 * update shows the row only when both the rule URL and the refund tip are present. The dialog is
 * kept in a field, so a tap while it is showing does not open a second one.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.dialog.PintuanRuleDialog;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;

import java.util.Observable;
import java.util.Observer;

public class PinTuanGameRuleObserver implements Observer {
    private Context context;
    private PdtDetailModel detailModel;
    private PintuanRuleDialog rulesDialog;
    private View rootView;

    @BindView(R2.id.tv_pintuan_rule)
    TextView mTvPinTuanRule;

    public PinTuanGameRuleObserver(Context context, PdtDetailModel detailModel) {
        this.detailModel = detailModel;
        this.context = context;
    }

    public final View createView(ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_pintuan_rule, container, false);
        ButterKnife.bind(this, rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail item = detailModel.itemDetail.value;
                if (rulesDialog == null || !rulesDialog.isShowing()) {
                    // Any exception while building or showing the dialog is printed and swallowed,
                    // including a null item or null group-buy data at tap time. The click event
                    // below is tracked either way.
                    try {
                        rulesDialog = new PintuanRuleDialog(context, item.mPinTuanData.mRuleUrl);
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
    public void update(Observable o, Object arg) {
        ItemDetail item = detailModel.itemDetail.value;
        if (item == null || item.mPinTuanData == null || TextUtils.isEmpty(item.mPinTuanData.mRuleUrl)
                || TextUtils.isEmpty(item.mPinTuanData.mRefundTip)) {
            // rootView is set only in createView, so update depends on createView having run
            // first.
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            mTvPinTuanRule.setText(item.mPinTuanData.mRefundTip);
        }
    }
}
