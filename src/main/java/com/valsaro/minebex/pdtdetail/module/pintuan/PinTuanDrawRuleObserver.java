/*
 * Renders the group-buy draw rule block. createView inflates the layout, binds its views and
 * registers this observer on the model's itemDetail; each update then fills the rule title and
 * introduction and decides whether the winner-list entry is shown. The block is hidden when there
 * is no item, no group-buy data or no rule title. Tapping the winner entry records a tracking
 * event and opens the winner-list route for the item id.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Observable;
import java.util.Observer;

public class PinTuanDrawRuleObserver implements Observer {
    @BindView(R2.id.ll_rule)
    LinearLayout mLlContainer;
    @BindView(R2.id.tv_rule_title)
    TextView mTvRuleTitle;
    @BindView(R2.id.tv_rule_winners)
    TextView mTvWinner;
    @BindView(R2.id.tv_rule_introduce)
    TextView mTvRuleIntroduction;
    private PdtDetailModel detailModel;
    private PdtDetailActivity activity;

    public PinTuanDrawRuleObserver(PdtDetailActivity activity, PdtDetailModel detailModel) {
        this.activity = activity;
        this.detailModel = detailModel;
    }

    public final View createView(ViewGroup container) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.pdtdetail_pintuan_draw_rule, container,
                false);
        // Views are bound before registration so that any update call finds the fields already
        // set.
        ButterKnife.bind(this, rootView);
        detailModel.addObserver(detailModel.itemDetail, this);
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        final ItemDetail itemDetail = detailModel.itemDetail.value;
        if (itemDetail == null || itemDetail.mPinTuanData == null
                || TextUtils.isEmpty(itemDetail.mPinTuanData.mRuleTitle)) {
            mLlContainer.setVisibility(View.GONE);
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        mTvRuleTitle.setText(itemDetail.mPinTuanData.mRuleTitle);
        mTvRuleIntroduction.setText(itemDetail.mPinTuanData.mRuleIntroduce);

        // The winner entry shows if a lottery winner exists, or if the activity type is 6 and
        // elapsedSince(mEndTime) is positive. For example, type 6 with an elapsed value of 0 and
        // no winner still hides it.
        if (!itemDetail.mPinTuanData.hasLotteryWinner() && (itemDetail.mPinTuanData.mActivityType != 6
                || TimeUtils.elapsedSince(itemDetail.mEndTime) <= 0L)) {
            // 不显示中奖名单
            mTvWinner.setVisibility(View.GONE);
            return;
        }
        mTvWinner.setVisibility(View.VISIBLE);
        // Each update installs a new listener that captures this update's itemDetail, so the route
        // always uses the latest item id.
        mTvWinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("拼团商详页_中奖名单_点击", new String[0]);
                HBRouter.open(activity, String.format("minebex://bb/pintuan/winner_list?iid=%d", itemDetail.mId));
            }
        });
    }
}
