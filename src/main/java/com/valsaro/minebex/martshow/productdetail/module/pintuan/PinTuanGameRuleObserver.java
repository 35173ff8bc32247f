/*
 * Shows a tappable rule row on the product detail page. Tapping it opens the group-buy rule URL
 * through WebRouter and logs a click event. The constructor inflates the layout unattached and
 * binds the single text view. Each update() ignores its arguments and reads the item detail from
 * the shared DetailLoader. It shows the row with the refund tip when a rule URL exists and
 * otherwise hides the whole root view.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.AnalyseUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.utils.WebRouter;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;

import java.util.Observable;
import java.util.Observer;

public class PinTuanGameRuleObserver implements Observer
{
    private View rootView;
    @BindView
    TextView mTvPinTuanRule;

    private PdtDetailActivity.DetailLoader detailHolder;

    public PinTuanGameRuleObserver(ViewGroup rootView, PdtDetailActivity.DetailLoader detailHolder)
    {
        this.detailHolder = detailHolder;
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.pdtdetail_pintuan_rule, rootView, false);
        // The bound TextView is null until this runs, so binding must come before any update()
        // call.
        ButterKnife.bind(this, this.rootView);
    }

    public View getRootView()
    {
        return rootView;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        final ItemDetail detail = detailHolder.itemDetail.getData();
        // Visibility depends on mRuleUrl, but the text shown is mRefundTip. A present URL with an
        // empty tip still shows the row, with empty text.
        if(detail != null && detail.mPinTuanData != null && !TextUtils.isEmpty(detail.mPinTuanData.mRuleUrl))
        {
            rootView.setVisibility(View.VISIBLE);
            mTvPinTuanRule.setText(detail.mPinTuanData.mRefundTip);
            // The listener is replaced on each visible update, so a click opens the URL from the
            // latest detail.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // WebRouter takes an Activity. When the context is not one, the click opens
                    // nothing and logs no event.
                    if(v.getContext() instanceof Activity)
                    {
                        WebRouter.open((Activity)v.getContext(), detail.mPinTuanData.mRuleUrl);
                        AnalyseUtils.getInstance().onClick(v.getContext(), "规则说明_点击", null);
                    }
                }
            });
        }
        else
        {
            // The root itself is hidden here, so the row takes no space on the page.
            rootView.setVisibility(View.GONE);
        }
    }
}
