/*
 * Turns a character range of a TextView's current text into a tappable link that starts a given
 * Intent, drawn in link color without an underline. When the tapped view's context is an Activity,
 * the new screen enters from the bottom.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ClickSpanUtils {

    public static void addIntentLink(final Intent intent, TextView tv, int start, int end) {
        SpannableString ss = new SpannableString(tv.getText());
        ss.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                NBSEventTrace.onClickEvent(widget);
                widget.getContext().startActivity(intent);
                if (widget.getContext() instanceof Activity) {
                    ((Activity) widget.getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so
        // onClick would never run.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static abstract class NoUnderlineSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Super applies the link color and underline; clearing the underline afterwards keeps
            // only the color.
            ds.setUnderlineText(false);
        }
    }
}
