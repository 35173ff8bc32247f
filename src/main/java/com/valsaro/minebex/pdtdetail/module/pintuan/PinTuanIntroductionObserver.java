/*
 * Shows the group-buy activity introduction on a promotion background. createView inflates and
 * binds the layout and registers on the model's itemDetail. Each update either hides the text view
 * or fills it from the item's group-buy data.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.recofight.FightBlockStyle;

import java.util.Observable;
import java.util.Observer;

public class PinTuanIntroductionObserver implements Observer {
    @BindView(R2.id.tv_activity_introduce)
    TextView mTvActivityIntroduction;
    private PdtDetailModel detailModel;

    public PinTuanIntroductionObserver(PdtDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public final View createView(ViewGroup container) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.pdtdetail_pintuan_activity_introduction, container, false);
        ButterKnife.bind(this, rootView);
        detailModel.addObserver(detailModel.itemDetail, this);
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        ItemDetail item = detailModel.itemDetail.value;
        // Only the text view is hidden here; the root view returned by createView keeps its own
        // visibility.
        if (item == null || item.mPinTuanData == null
                || TextUtils.isEmpty(item.mPinTuanData.mActivityIntroduce)) {
            mTvActivityIntroduction.setVisibility(View.GONE);
            return;
        }
        // A fresh FightBlockStyle is built on every update only to read its promotion background
        // resource id.
        FightBlockStyle style = new FightBlockStyle();
        mTvActivityIntroduction.setVisibility(View.VISIBLE);
        mTvActivityIntroduction.setText(item.mPinTuanData.mActivityIntroduce);
        // setBackgroundDrawable is the older name for setBackground, and the drawable is loaded
        // through the view's own context.
        mTvActivityIntroduction.setBackgroundDrawable(ContextCompat.getDrawable(mTvActivityIntroduction.getContext(), style.background.promotionBg));
    }
}
