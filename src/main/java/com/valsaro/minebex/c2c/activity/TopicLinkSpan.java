package com.valsaro.minebex.c2c.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.c2c.bean.TopicCircle;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.ToastUtils;

public final class TopicLinkSpan extends ClickableSpan {
    private C2CTopicCircleActivity activity;
    private TopicCircle circle;

    public TopicLinkSpan(C2CTopicCircleActivity activity, TopicCircle circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onClick(View widget) {
        // Acts only on TextView clicks. If the router cannot open the circle's redirect URL, a
        // short toast is shown and nothing else happens here.
        if (widget instanceof TextView && !HBRouter.open(activity, circle.mRedirectUrl)) {
            ToastUtils.showShortToast("无法识别的链接");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the ClickableSpan default with a fixed blue and no underline.
        ds.setColor(Color.parseColor("#0073e5"));
        ds.setUnderlineText(false);
    }
}
