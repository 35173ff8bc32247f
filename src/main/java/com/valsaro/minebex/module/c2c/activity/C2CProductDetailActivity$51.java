/*
 * Clickable span for a user mention. A click opens C2CProfileSelfActivity for uid, and the span
 * gets the same favor_red, no-underline look as the topic span.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$51 extends ClickableSpan {
    final C2CProductDetailActivity activity;
    final String uid;

    C2CProductDetailActivity$51(C2CProductDetailActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onClick(View widget) {
        // The profile opens only when the clicked widget is a TextView.
        if (widget instanceof TextView) {
            Intent it = new Intent(this.activity, C2CProfileSelfActivity.class);
            // Concatenating with "" always yields a String; a null uid arrives as the text "null".
            it.putExtra("uid", "" + this.uid);
            IntentUtils.startActivity(this.activity, it);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.activity.getResources().getColor(R.color.favor_red));
        ds.setUnderlineText(false);
    }
}
