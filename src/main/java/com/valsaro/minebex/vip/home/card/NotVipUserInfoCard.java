/*
 * Shows the non-VIP membership tip, made of an image and a rule title, taken from
 * VipData.mNotVipUserInfoModel. bind uses showItem, so a null model leaves the card hidden and
 * bindData always gets a non-null model. Tapping the tip container opens the model's rule target
 * through VipTextUtils.openAd.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.NotVipUserInfoModel;
import com.valsaro.minebex.vip.home.model.VipData;

import java.util.List;

public final class NotVipUserInfoCard extends BaseVipCard<NotVipUserInfoModel> {


    /**
     * Kept from createView for image loading and for the click handler.
     */
    Context context;//上下文
    private ImageView tipImage;//vip标签
    private TextView tipText;//购买vip提示
    private LinearLayout tipContainer;//会员规则展示

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_not_vip_user_info_layout, parent, false);
        tipContainer = cardView.findViewById(R.id.not_vip_tip_container);
        tipImage = cardView.findViewById(R.id.not_vip_img);
        tipText = cardView.findViewById(R.id.not_vip_tip);
        return cardView;
    }

    @Override
    public void bind(VipData data) {
        showItem(data.mNotVipUserInfoModel);
    }

    @Override
    protected void bindData(@Nullable NotVipUserInfoModel model, @Nullable List objList) {
        ImageLoader.with(context).load(model.mImg).into(tipImage);
        tipText.setText(model.mRuleTitle);
        // The listener is replaced on each bind and captures this model, so a tap always opens the
        // latest rule target.
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                VipTextUtils.openAd(context, model.mRuleTarget);
            }
        });
        // Tags the container with a fixed label through ViewBindHelper on every bind.
        ViewBindHelper.setViewTag(tipContainer, "VIP规则");
    }
}
