/*
 * Shows the group-buy activity introduction on the product detail page, styled with the item's
 * main colour. The constructor inflates the layout unattached and binds the text view. Callers add
 * getRootView() to the page. Each update() ignores its arguments and re-reads the item detail from
 * the DetailLoader. It shows the introduction when the text is non-empty and hides it otherwise.
 * Only the TextView's visibility changes; the root stays in place.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.recofight.RecoFightStyle;

import java.util.Observable;
import java.util.Observer;

public class PinTuanIntroductionObserver implements Observer
{
    private View rootView;
    @BindView
    TextView mTvActivityIntroduction;

    private PdtDetailActivity.DetailLoader detailHolder;

    public PinTuanIntroductionObserver(ViewGroup rootView, PdtDetailActivity.DetailLoader detailHolder)
    {
        this.detailHolder = detailHolder;
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.pdtdetail_pintuan_activity_introduction, rootView, false);
        // The bound TextView is null until this runs, so binding must come before update().
        ButterKnife.bind(this, this.rootView);
    }

    public View getRootView()
    {
        return rootView;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        ItemDetail detail = detailHolder.itemDetail.getData();
        if(detail != null && detail.mPinTuanData != null && !TextUtils.isEmpty(detail.mPinTuanData.mActivityIntroduce))
        {
            // The style is built from the same item's mMainColor and applied after the text is
            // set, on every visible update.
            RecoFightStyle style = new RecoFightStyle(detailHolder.itemDetail.getData().mMainColor);
            mTvActivityIntroduction.setVisibility(View.VISIBLE);
            mTvActivityIntroduction.setText(detail.mPinTuanData.mActivityIntroduce);
            style.applyToContainer(mTvActivityIntroduction);
        }
        else
        {
            // Only the TextView is hidden; the inflated root keeps its place in the parent.
            mTvActivityIntroduction.setVisibility(View.GONE);
        }
    }
}
