/*
 * Makes a character range of a TextView's current text clickable, so that a tap shows a given
 * Dialog, and draws the range without the usual underline. The text is copied into a
 * SpannableString, the span is set on [start, end), the text is replaced, and LinkMovementMethod
 * is installed so that taps reach the span.
 */
package com.valsaro.minebex.member.util;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

public class DialogLinkHelper {
    /**
     * 点击TextView的部分文字，打开对话框
     *
     * @param dialog dialog
     * @param textView 通过 setText 后的TextView
     * @param start 开始index
     * @param end 结束index
     */
    public static void bindDialogLink(final Dialog dialog, final TextView textView, int start, int end) {
        // start and end must lie within the current text, or setSpan throws.
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new PlainClickableSpan() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(final View widget) {
                dialog.show();
            }
        }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without the link movement method the span would be drawn but taps would not reach it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static abstract class PlainClickableSpan extends ClickableSpan {
        private PlainClickableSpan() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // 供同包的子类调用
        PlainClickableSpan(IntentClickableSpan ignored) {
            this();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
