/*
 * Shows the reward strip of the product detail page. createView inflates the layout, binds its
 * three views through ButterKnife and registers on model.itemDetail. Each notification then runs
 * update, which reads the item detail from the activity rather than from the model. The strip is
 * hidden when there is no item or no reward area. Otherwise a non-empty target controls the arrow
 * and the tap action, the text is formatted or cleared, and the icon loads only for a non-empty
 * URL.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtRewardArea;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.TextFormatUtils;

import java.util.Observable;
import java.util.Observer;

public class RewardArea extends DetailScrollListener implements Observer {

    @BindView(R2.id.reward_icon)
    ImageView mRewardIcon;

    @BindView(R2.id.reward_text)
    TextView mRewardText;

    @BindView(R2.id.reward_arrow)
    ImageView mRewardArrow;

    private View rewardView;

    public RewardArea(PdtDetailActivity activity, PdtDetailModel model) {
        super(activity, model);
    }

    public final View createView(ViewGroup parent) {
        rewardView = LayoutInflater.from(activity).inflate(R.layout.pdt_reward_layout, parent, false);
        ButterKnife.bind(this, rewardView);
        model.addObserver(model.itemDetail, this);

        return rewardView;
    }

    @Override
    public void update(Observable observable, Object bundle) {
        ItemDetail itemDetail = activity.getItemDetail();
        if (itemDetail == null) {
            rewardView.setVisibility(View.GONE);
            return;
        }
        final PdtRewardArea rewardArea = itemDetail.mPdtRewardArea;
        if (rewardArea == null) {
            rewardView.setVisibility(View.GONE);
            return;
        } else {
            rewardView.setVisibility(View.VISIBLE);
        }

        // The listener is set only when a target exists; a later update with an empty target hides
        // the arrow but leaves any earlier listener on the view.
        if (!TextUtils.isEmpty(rewardArea.mTarget)) {
            mRewardArrow.setVisibility(View.VISIBLE);
            rewardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    UiUtils.openAdTarget(activity, rewardArea.mTarget);
                }
            });
        } else {
            mRewardArrow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rewardArea.mText)) {
            mRewardText.setText(TextFormatUtils.format(rewardArea.mText, 0, null, null));
        } else {
            mRewardText.setText("");
        }
        // An empty icon leaves whatever image the view already showed.
        if (!TextUtils.isEmpty(rewardArea.mIcon)) {
            ImageLoader.with(activity).load(rewardArea.mIcon).into(mRewardIcon);
        }

        ViewBindHelper.setViewTagWithData(rewardView, "推单奖励",rewardArea.getNeZha());
    }
}
