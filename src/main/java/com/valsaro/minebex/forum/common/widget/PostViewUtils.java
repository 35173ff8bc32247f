/*
 * Static helpers for post views. One sizes an image view's height from the dimensions embedded in
 * its URL. The other renders a post subject with an inline icon in front of it for each pin that
 * has a drawable. Both write into the views passed in and return nothing.
 */
package com.valsaro.minebex.forum.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostViewUtils {

    /**
     * 根据图片链接，动态调整图片展示高度
     */
    public static void adjustImageHeight(ImageView imageView, String imageUrl) {
        // The whole URL must match: some text, then _WxH, a dot and at least one more character,
        // as in a_90x60.jpg; any other URL leaves the height untouched.
        Pattern pattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");//增加容错度, 匹配 xxx_90x90.jpg or http://xxx_90x90.jpg
        Matcher matcher = pattern.matcher(imageUrl);

        if (matcher.matches()) {
            double realWidth = Integer.parseInt(matcher.group(1));
            double realHeight = Integer.parseInt(matcher.group(2));
            // Keeps the aspect ratio against the current layout width: 90x60 with a width of 300
            // gives 60*300/90 = 200.
            imageView.getLayoutParams().height = (int) (realHeight * imageView.getLayoutParams().width / realWidth);
        }
    }

    public static void setPostSubject(Context context, PostModel postModel, TextView tvSubject) {
        tvSubject.setGravity(Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(postModel.mSubject)) {
            if (postModel.mPins != null && !postModel.mPins.isEmpty()) {
                List<Pins> pins = new ArrayList<>();
                pins.addAll(postModel.mPins);
                // Each prefix is six characters; its first five are later covered by an image
                // span, and the space separates the icons from each other and from the subject.
                String text = "[pin] ";
                StringBuilder stringBuilder = new StringBuilder(postModel.mSubject);
                for (Pins pin : pins) {
                    int drawableResId = pin.getDrawableRes();
                    if (drawableResId != 0) {
                        // Prepends once for each pin with a drawable, so two such pins on the
                        // subject Hi give [pin] [pin] Hi.
                        stringBuilder.insert(0, text);
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
                for (int i = 0; i < pins.size(); i++) {
                    int drawableResId = pins.get(i).getDrawableRes();
                    if (drawableResId != 0) {
                        // The span for index i runs from 6*i to 6*i+5, so the example gets icons
                        // over [0,5) and [6,11).
                        builder.setSpan(new CenteredImageSpan(context, drawableResId), text.length() * i, text.length() * i + "[pin]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                tvSubject.setText(builder);
            } else {
                tvSubject.setText(postModel.mSubject);
            }

            tvSubject.setVisibility(View.VISIBLE);
        } else {
            tvSubject.setVisibility(View.GONE);
        }
    }
}
