/*
 * Builds and refreshes the row for an activity promotion: createView inflates it, fills the
 * icon-and-message text, wires an optional rule link and keeps the countdown label.
 * updateCountdown then derives a status label from the promotion's begin and end times, falling
 * back to the tip text when either time is unset.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.Gson;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.utils.TimeUtils;

import java.net.URLEncoder;

import library.colortextview.view.ColorTextView;

public class MarketingWrapper extends PromotionDataWrapper {

    /**
     * Null until createView runs, so updateCountdown does nothing before then.
     */
    private TextView countdownView;

    public MarketingWrapper(PromotionData.PromotionInfo promotionInfo) {
        this.dataType = Data_Type.MARKETING;
        this.data = promotionInfo;
    }

    @Override
    protected View createView(LinearLayout container) {
        // attachToRoot is false, so the view is only returned here, not added to container.
        View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_marking, container, false);
        ColorTextView textView = (ColorTextView) view.findViewById(R.id.iv_shell_back);
        ImageView infoView = (ImageView) view.findViewById(R.id.iv_back_instruction);
        countdownView = (TextView) view.findViewById(R.id.tv_promotion_time_down);
        final PromotionData.PromotionInfo promotionInfo = (PromotionData.PromotionInfo) getData();
        textView.setColorText(new TextImageSpanFactory(host.getActivity()), new Gson().toJson(promotionInfo.activityIcons), promotionInfo.message);
        // Runs after countdownView is assigned above, so the first label is filled in at once.
        updateCountdown();
        if (TextUtils.isEmpty(promotionInfo.ruleUrl)) {
            // INVISIBLE keeps the icon's space, and no click listener is set, so the row does not
            // respond to taps.
            infoView.setVisibility(View.INVISIBLE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.trackEvent("促销区域_点击", "type", "活动促销");
                    // Encoding keeps the rule URL intact as a single value of the webview route's
                    // url parameter.
                    String encodeUrl = URLEncoder.encode(promotionInfo.ruleUrl);
                    String target = "minebex://bb/base/webview?url=" + encodeUrl + "&display_share=false";
                    HBRouter.open(host.getActivity(), target);
                }
            });
        }
        return view;
    }

    public void updateCountdown() {
        if (countdownView != null) {
            PromotionData.PromotionInfo promotionInfo = (PromotionData.PromotionInfo) getData();
            String countdown;
            if (promotionInfo.promotionBegin > 0 && promotionInfo.promotionEnd > 0) {
                long offset = TimeUtils.elapsedSince(promotionInfo.promotionEnd);
                // A positive end offset means the end has passed. A negative end offset with a
                // positive begin offset means running: e.g. elapsedSince(end) of -90 shows
                // formatLeftTimeHHMMSS(90). Anything else, including an end offset of exactly
                // zero, shows the upcoming label.
                if (offset > 0) {
                    countdown = "已结束";
                } else if (offset < 0
                        && TimeUtils.elapsedSince(promotionInfo.promotionBegin) > 0) {
                    countdown = "剩余 " + TimeUtils.formatLeftTimeHHMMSS(-offset);
                } else {
                    countdown = "即将开抢";
                }
            } else {
                // Either time at zero or below skips the time logic entirely.
                countdown = promotionInfo.promotionTip;
            }
            // mMainColor must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            countdownView.setTextColor(Color.parseColor(PromotionManager.mMainColor));
            countdownView.setText(countdown);
        }
    }
}
