/*
 * Binds a section title row shared by four list model types. bindData takes a TitleBean from
 * whichever of AssistanceProgressBean, WithdrawRecordsBean, RecommendItemsBean or MissionBean it
 * receives. It then shows the main, sub and end titles and sets a row click that opens the title's
 * target through HBRouter. Each text is shown only when non-empty, and the click listener is
 * either set or cleared on every bind.
 */
package com.valsaro.minebex.beiji.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.common.model.TitleBean;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class ListTypeTextHolder extends BaseBizHolder {
    public Context context;
    private TextView titleText;
    private TextView subTitleText;
    private TextView endTitleText;

    public ListTypeTextHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleText = itemView.findViewById(R.id.list_type_text);
        subTitleText = itemView.findViewById(R.id.list_type_sub_title);
        endTitleText = itemView.findViewById(R.id.list_type_end_title);
    }

    @Override
    public final void bindData(BizModel2 bizModel2, int position) {
        // Stays null for any other model type, or when the matching bean has no title, and then
        // the empty branch below runs.
        TitleBean titleBean = null;
        if (bizModel2 instanceof BeiJiHomeModel.AssistanceProgressBean) {
            titleBean = ((BeiJiHomeModel.AssistanceProgressBean) bizModel2).mAssistanceTitle;
        } else if (bizModel2 instanceof BeiJiHomeModel.WithdrawRecordsBean) {
            titleBean = ((BeiJiHomeModel.WithdrawRecordsBean) bizModel2).mWidthdrawTitle;
        } else if (bizModel2 instanceof RecommendItemsBean) {
            titleBean = ((RecommendItemsBean) bizModel2).mRecommendTitle;
        } else if (bizModel2 instanceof BeiJiHomeModel.MissionBean) {
            titleBean = ((BeiJiHomeModel.MissionBean) bizModel2).mTitle;
        }
        if (titleBean == null) {
            // The main title becomes INVISIBLE rather than GONE, so it keeps its layout space. The
            // sub and end titles collapse and take none.
            titleText.setVisibility(View.INVISIBLE);
            subTitleText.setVisibility(View.GONE);
            endTitleText.setVisibility(View.GONE);
            // Clearing the listener stops a click from an earlier binding of this holder from
            // opening a stale target.
            itemView.setOnClickListener(null);
        } else {
            if (TextUtils.isEmpty(titleBean.mText)) {
                titleText.setVisibility(View.INVISIBLE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleBean.mText);
            }
            if (TextUtils.isEmpty(titleBean.mSubTitle)) {
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(titleBean.mSubTitle);
            }
            if (TextUtils.isEmpty(titleBean.mEndTitle)) {
                endTitleText.setVisibility(View.GONE);
            } else {
                endTitleText.setVisibility(View.VISIBLE);
                endTitleText.setText(titleBean.mEndTitle);
            }
            // Copied into a final local so the listener opens the target captured at this bind.
            final String target = titleBean.mTarget;
            if (!TextUtils.isEmpty(target)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(context, target);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}
