/*
 * Binds VipData.mVipOpenTopBtn to an upgrade bar. The bar holds an icon, either a label image or a
 * price text, and a button whose tap opens the model's target through VipTextUtils.openAd. bind
 * goes through showItem, so a null model keeps the card hidden and bindData only sees a non-null
 * model.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipOpenTopBtn;

import java.util.List;

public final class OpenTopButtonCard extends BaseVipCard<VipOpenTopBtn> {

    private ImageView iconView;
    private ImageView descIcon;//描述右端的icon
    private TextView descText;//描述右端的文案
    private TextView upgradeText;//中间右侧的按钮
    Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_open_top_btn_layout, parent, false);
        iconView = cardView.findViewById(R.id.iv_icon);
        descIcon = cardView.findViewById(R.id.iv_desc);
        descText = cardView.findViewById(R.id.tv_desc);
        upgradeText = cardView.findViewById(R.id.tv_upgrade);
        return cardView;
    }

    @Override
    public void bind(VipData data) {
        showItem(data.mVipOpenTopBtn);
    }

    @Override
    protected void bindData(@Nullable final VipOpenTopBtn btnModel, @Nullable List<VipOpenTopBtn> objList) {
        //icon
        ImageLoader.with(context).load(btnModel.mIcon).into(iconView);
        // The label image and the price text are exclusive. A non-empty labelImage shows only the
        // image; otherwise only the text is shown.
        if (!TextUtils.isEmpty(btnModel.labelImage)) {
            descIcon.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            ImageRequest request = ImageLoader.with(context).load(btnModel.labelImage);
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(descIcon);
        } else {
            descIcon.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            // The text is ¥, then the price formatted by formatTrimmedDecimal with 100, then
            // mLabel. If the formatter returned "12.5" and mLabel were "/month", it would read
            // "¥12.5/month".
            String text = "¥" + AppUtils3.formatTrimmedDecimal(btnModel.mPrice, 100) + btnModel.mLabel;
            descText.setText(text);
        }

        //文案
        TextView upgradeText = this.upgradeText;
        String btxText = btnModel.mButtonText;
        // An empty button text leaves the view's current text in place, whether it came from the
        // layout or from an earlier bind.
        if (upgradeText != null && !TextUtils.isEmpty(btxText)) {
            upgradeText.setText(btxText);
        }

        //跳转
        this.upgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                VipTextUtils.openAd(context, btnModel.mTarget);
            }
        });
        // Tags the button with a fixed label through ViewBindHelper.
        ViewBindHelper.setViewTag(this.upgradeText,"吸顶立即升级");
    }
}
