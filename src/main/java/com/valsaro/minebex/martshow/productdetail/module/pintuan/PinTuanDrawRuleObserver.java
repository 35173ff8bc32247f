/*
 * Builds and refreshes a block of the product detail page that shows a group-buy draw rule: a
 * title, an introduction and, in some cases, an entry to the winner list. The constructor inflates
 * the layout without attaching it to the parent and binds the annotated views. Callers must add
 * getRootView() to a parent themselves. Each update() call ignores its arguments and re-reads the
 * item detail from the shared DetailLoader. It then shows or hides the container to match.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Observable;
import java.util.Observer;

public class PinTuanDrawRuleObserver implements Observer
{
    private View rootView;
    @BindView
    LinearLayout mLlContainer;
    @BindView
    TextView mTvRuleTitle;
    @BindView
    TextView mTvRuleIntroduction;
    @BindView
    TextView mTvWinner;

    private PdtDetailActivity.DetailLoader detailHolder;

    public PinTuanDrawRuleObserver(ViewGroup rootView, PdtDetailActivity.DetailLoader detailHolder)
    {
        this.detailHolder = detailHolder;
        // attachToRoot is false, so the inflated view takes layout params from the parent but is
        // not added to it; the owner adds getRootView().
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.pdtdetail_pintuan_draw_rule, rootView, false);
        // The @BindView fields stay null until this runs, so binding must happen before any
        // update() call.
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
        // The whole block appears only when the detail, its group-buy data and a non-empty rule
        // title all exist; a missing rule title hides everything.
        if(detail != null && detail.mPinTuanData != null && !TextUtils.isEmpty(detail.mPinTuanData.mRuleTitle))
        {
            mLlContainer.setVisibility(View.VISIBLE);
            mTvRuleTitle.setText(detail.mPinTuanData.mRuleTitle);
            mTvRuleIntroduction.setText(detail.mPinTuanData.mRuleIntroduce);
            // 有中奖者，或活动类型为 6 且尚未结束时，显示中奖名单入口
            if(detail.mPinTuanData.hasLotteryWinner() || (detail.mPinTuanData.mActivityType == 6 && TimeUtils.secondsUntil(detail.mEndTime) > 0))
            {
                mTvWinner.setVisibility(View.VISIBLE);
                // The listener is replaced on every update that reaches here, so a click uses the
                // detail captured by the most recent refresh.
                mTvWinner.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The analytics event is sent only when the view's context is the detail
                        // activity, but navigation below happens either way.
                        if(v.getContext() instanceof PdtDetailActivity)
                            ((PdtDetailActivity)v.getContext()).analyseEvent("拼团商详页_中奖名单_点击", new String[0]);
                        HBRouter.open(mTvWinner.getContext(), String.format("shopapp://router.example/pintuan/winner_list?iid=%d", detail.mId));
                    }
                });
            }
            else
            {
                // GONE rather than INVISIBLE, so the entry takes no space once a later update no
                // longer meets the condition.
                mTvWinner.setVisibility(View.GONE);
            }
        }
        else
        {
            mLlContainer.setVisibility(View.GONE);
        }
    }
}
