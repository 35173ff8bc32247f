/*
 * Binds one assistance-progress row from an AssistanceProgressBean. It fills in product icons and
 * text, friend avatars and text, two amounts formatted by PriceFormatter, a progress bar, an end
 * description and a countdown, then wires a share button and a whole-row click. calculateProgress
 * sets the bar, treating the withdrawn amount as the finished part and the withdrawing amount as
 * the total. Share clicks go through one BBShareHelper created per holder, and row clicks open the
 * item's target through HBRouter. The divider under the row is hidden only at the position derived
 * in the constructor.
 */
package com.valsaro.minebex.beiji.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.format.PriceFormatter;
import com.valsaro.minebex.beiji.common.view.AppendImageView;
import com.valsaro.minebex.beiji.common.view.AvatarView;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.views.CountingTimerView;

import java.util.HashMap;
import java.util.Map;

public class AssistanceProgressItemHolder extends BaseBizHolder {
    private Context context;
    /**
     * The position whose divider is hidden. It is stored as the constructor argument minus one, so
     * passing 5 hides the divider at position 4.
     */
    private int lastPosition;
    private AppendImageView productIcons;
    private TextView productText;
    private AvatarView friendIcons;
    private TextView friendText;
    private TextView withdrawedText;
    private TextView withdrawedNum;
    private TextView withdrawingText;
    private TextView withdrawingNum;
    private ProgressBar withdrawProgress;
    private CountingTimerView countDown;
    private TextView gmtEndDesc;
    private TextView shareButton;
    private View divider;
    /**
     * One helper per holder, reused by every share click. Its params are cleared before each share
     * so values from an earlier row do not carry over.
     */
    private BBShareHelper shareHelper;

    public AssistanceProgressItemHolder(View itemView, Context context, int lastPostion) {
        super(itemView);
        this.context = context;
        lastPosition = lastPostion - 1;
        productIcons = itemView.findViewById(R.id.product_item_icons);
        productText = itemView.findViewById(R.id.product_item_text);
        friendIcons = itemView.findViewById(R.id.friend_icons);
        friendText = itemView.findViewById(R.id.friend_text);
        withdrawedText = itemView.findViewById(R.id.withdrawed_text);
        withdrawedNum = itemView.findViewById(R.id.withdrawed_num);
        withdrawingText = itemView.findViewById(R.id.withdrawing_text);
        withdrawingNum = itemView.findViewById(R.id.withdrawing_num);
        withdrawProgress = itemView.findViewById(R.id.withdraw_progress);
        countDown = itemView.findViewById(R.id.count_down);
        gmtEndDesc = itemView.findViewById(R.id.gmt_end_desc);
        shareButton = itemView.findViewById(R.id.share);
        divider = itemView.findViewById(R.id.divider);

        shareHelper = new BBShareHelper(context);
    }

    @Override
    public final void bindData(BizModel2 bizModel2, int position) {
        // Any other model type, or a bean with no mAssistanceItem, leaves all views and listeners
        // as they were last bound.
        if (bizModel2 instanceof BeiJiHomeModel.AssistanceProgressBean) {
            BeiJiHomeModel.AssistanceProgressBean bean = (BeiJiHomeModel.AssistanceProgressBean) bizModel2;
            if (null != bean.mAssistanceItem) {
                BeiJiHomeModel.AssistanceProgressBean.AssistanceItemBean item = bean.mAssistanceItem;
                productIcons.setImageUrls(item.mProductItemIcons);
                productText.setText(item.mProductItemText);
                friendIcons.setAvatars(item.mFriendIcons);
                friendText.setText(item.mFriendText);
                withdrawedText.setText(item.mWithdrawedText);
                withdrawedNum.setText(PriceFormatter.formatPrice(item.mWithdrawedNum));
                withdrawingText.setText(item.mWithdrawingText);
                withdrawingNum.setText(PriceFormatter.formatPrice(item.mWithdrawingNum));
                // The withdrawing amount acts as the total, so 30 withdrawn of 120 gives 25.
                int progress = calculateProgress(item.mWithdrawedNum, item.mWithdrawingNum);
                withdrawProgress.setProgress(progress);
                gmtEndDesc.setText(item.mGmtEndDesc);
                countDown.start(item.mGmtEnd);
                shareButton.setText(item.mShareText);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Params are rebuilt on each click from the item captured at bind time, so
                        // the share describes the row this listener was set for.
                        shareHelper.clearShareParams();
                        Map<String, String> shareParams = new HashMap<>();
                        shareParams.put("typecode", item.mShareModel.mMiniProgramTemplateTypeCode);
                        shareParams.put("e_name", "赚红包页面_待提现列表_分享按钮_点击");
                        shareParams.put("tuan_id", item.mTid);
                        shareHelper.setShareParams(shareParams);
                        shareHelper.share(item.mShareModel);
                    }
                });
                ViewBindHelper.setViewTag(shareButton, "分享按钮");

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(context, item.mTarget);
                    }
                });

                // This is the same object as item.mNeZha, reached again through the cast.
                ViewBindHelper.manualBindItemData(itemView, ((BeiJiHomeModel.AssistanceProgressBean) bizModel2).mAssistanceItem.mNeZha);

                //设置分割线可见
                if (position == lastPosition) {
                    // Visibility is set both ways so that a GONE left from binding the last
                    // position does not stick when the holder shows another position.
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns a whole percentage from 0 to 100, rounded up, and 0 whenever totalCount is zero or
     * negative. Rounding up can reach 100 before the amounts match: 995 of 1000 gives ceil(99.5) =
     * 100, and the last check pulls that back to 99, so only finishedCount >= totalCount shows
     * full. A finishedCount above totalCount, such as 150 of 100, is capped at 100.
     */
    private static int calculateProgress(int finishedCount, int totalCount) {
        int progress = 0;
        if (totalCount > 0) {
            // Float division keeps the fraction, so 1 of 3 gives 33.33, rounded up to 34.
            progress = (int) Math.ceil((finishedCount * 100.0f / totalCount));
            if (progress > 100) {
                progress = 100;
            }
            if (progress == 100 && finishedCount < totalCount) {
                // 已完成金额小于总金额的时候，进度均小于100%
                progress = 99;
            }
        }
        return progress;
    }
}
