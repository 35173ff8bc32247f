package com.valsaro.minebex.c2c.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.c2c.bean.TopicCircle;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.spans.LineSpacingImageSpan;

public final class TopicLinkImageSpan extends LineSpacingImageSpan {
    private C2CTopicCircleActivity activity;
    private TopicCircle circle;

    public TopicLinkImageSpan(C2CTopicCircleActivity activity, Context context, Bitmap bitmap, int extraLines, TextView textView, TopicCircle circle) {
        super(context, bitmap, extraLines, textView);
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onClick(View widget) {
        // Acts only when the clicked widget is a TextView. If the router cannot open the
        // circle's redirect URL, a short toast is shown.
        if (widget instanceof TextView && !HBRouter.open(activity, circle.mRedirectUrl)) {
            ToastUtils.showShortToast("无法识别的链接");
        }
    }
}
