/*
 * Fills the renewal channel section inside a card view. The section holds a label with price, a
 * struck-through mOriginPrice, an optional corner icon sized from the model, a click that opens
 * the channel target, and a countdown. bind finds every view by id inside the given cardView each
 * time it runs. The countdown view made in bindCountdown is kept in a field so the owning card can
 * later start, pause or release it; each of those three methods does nothing while the field is
 * null.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.UpgradeChannelNormalModel;
import com.valsaro.minebex.vip.views.CountdownView;

public final class UpgradeChannelBinder {

    /**
     * Replaced on each bind that has a channel, and set to null by releaseCountdown.
     */
    CountdownView countdownView;

    public final void bind(final Context context, final UpgradeChannelNormalModel channel, View cardView, boolean isMaxLevel) {
        final ViewGroup containerCountDown = cardView.findViewById(R.id.count_down_container);
        final LinearLayout containerInfo = cardView.findViewById(R.id.upgrade_channel_normal_container);

        // A null channel returns early and leaves the countdown field as it was.
        if (channel == null) {
            containerInfo.setVisibility(View.GONE);
            containerCountDown.setVisibility(View.GONE);
            return;
        } else {
            containerCountDown.setVisibility(View.VISIBLE);
        }

        // Label可能只有文案，也可能是会员标签后面有价格
        containerInfo.setVisibility(View.VISIBLE);
        TextView upgradeTipText = cardView.findViewById(R.id.upgrade_tip_text);
        String upgradeTipStr = channel.mLabel;
        // A zero price leaves the label alone. Any other price appends the text from formatPrice.
        if (channel.mPrice != 0) {
            upgradeTipStr = upgradeTipStr + formatPrice(channel.mPrice);
        }
        upgradeTipText.setText(upgradeTipStr);

        // 原价
        TextView textOriginPrice = cardView.findViewById(R.id.upgrade_tip_origin_price);
        // A zero mOriginPrice hides the view; any other value is shown with a strike-through.
        if (channel.mOriginPrice == 0) {
            textOriginPrice.setVisibility(View.GONE);
        } else {
            textOriginPrice.setVisibility(View.VISIBLE);
            //添加删除线
            textOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textOriginPrice.setText(formatPrice(channel.mOriginPrice));
        }

        // 右上角图标布局
        final ImageView iconView = cardView.findViewById(R.id.upgrade_tip_img);
        // A missing floatIcon or an empty icon URL hides the corner icon.
        if (channel.floatIcon == null || TextUtils.isEmpty(channel.floatIcon.icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(context).load(channel.floatIcon.icon);
            request.listener = new ImageLoadListener() {

                @Override
                public void onLoadSuccessed(View view, String url, Object resource) {
                    // Only a Bitmap result is applied. The view is sized to half the model's width
                    // and height, each passed through dpToPx, so a 120x48 icon gives dpToPx(60) by
                    // dpToPx(24). Other results leave the view unchanged. The cast needs a
                    // LinearLayout parent.
                    if (resource instanceof Bitmap) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        layoutParams.height = AppUtils3.dpToPx(channel.floatIcon.height / 2);
                        layoutParams.width = AppUtils3.dpToPx(channel.floatIcon.width / 2);
                        iconView.setLayoutParams(layoutParams);
                        iconView.setImageBitmap((Bitmap) resource);
                    }
                }

                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String failReason) {

                }
            };
            // fetch is used instead of into because the listener both resizes the view and sets
            // the bitmap itself.
            request.fetch();
        }

        // 立即续费布局
        containerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                VipTextUtils.openAd(context, channel.mTarget);
            }
        });

        // Runs after the text and click setup. Each call replaces the container's children with a
        // new countdown view.
        bindCountdown(context, containerCountDown, channel);

        if (isMaxLevel) {
            ViewBindHelper.setViewTag(containerInfo, "立即续费");
        } else {
            ViewBindHelper.setViewTag(containerInfo, "非VIP立即续费");
        }
    }

    private void bindCountdown(final Context context, final ViewGroup countDownContainer,
                               final UpgradeChannelNormalModel channel) {
        countDownContainer.removeAllViews();
        countdownView = new CountdownView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses a 6 dp top margin, full width and wrapped height.
        layoutParams.setMargins(0, AppUtils3.dpToPx(6.0F), 0, 0);
        countdownView.setLayoutParams(layoutParams);
        countdownView.setTextStyle(12.0F, "#B36B47");
        // The countdown starts from channel.mGmtEnd before the finish listener is attached.
        countdownView.startCountdown(channel.mGmtEnd);
        countdownView.setOnCountingTimerListener(new CountdownView.CountingTimerListener() {
            // On finish the view is released and hidden. The field keeps it until releaseCountdown
            // or the next bind.
            @Override
            public void onCountdownFinished() {
                //倒计时结束后释放并隐藏
                countdownView.release();
                countdownView.setVisibility(View.GONE);
            }
        });
        countdownView.setEndTime(channel.mInfo);
        countDownContainer.addView(countdownView);
    }

    /**
     * Shared by the current price and mOriginPrice: ¥ followed by the amount that
     * formatTrimmedDecimal returns for the price and 100.
     */
    private static String formatPrice(int price) {
        return "¥" + AppUtils3.formatTrimmedDecimal(price, 100);
    }

    /**
     * Does nothing before a bind has created a countdown view, or after releaseCountdown.
     */
    public final void startCountdown() {
        if (countdownView != null) {
            countdownView.stopTicking();
        }
    }

    /**
     * Null-checked for the same reason as startCountdown.
     */
    public final void pauseCountdown() {
        if (countdownView != null) {
            countdownView.startTicking();
        }
    }

    /**
     * Clearing the field turns later start and pause calls into no-ops until the next bind.
     */
    public final void releaseCountdown() {
        if (countdownView != null) {
            countdownView.release();
            countdownView = null;
        }
    }

}
