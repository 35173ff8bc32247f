/*
 * Clickable span for a topic tag inside text. A click opens C2CTopicCircleActivity for tagId, and
 * the span is drawn in favor_red with no underline.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$50 extends ClickableSpan {
    final C2CProductDetailActivity activity;
    final String tagId;

    C2CProductDetailActivity$50(C2CProductDetailActivity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    @Override
    public void onClick(View widget) {
        // Clicks are acted on only when the widget is a TextView; any other widget is ignored.
        if (widget instanceof TextView) {
            Intent it = new Intent(this.activity, C2CTopicCircleActivity.class);
            // The topic page reads its id from the "topicId" string extra.
            it.putExtra("topicId", this.tagId);
            IntentUtils.startActivity(this.activity, it);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding updateDrawState without calling super replaces ClickableSpan's default link
        // color and underline.
        ds.setColor(this.activity.getResources().getColor(R.color.favor_red));
        ds.setUnderlineText(false);
    }
}
