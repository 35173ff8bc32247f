/*
 * Shows the login legal notice from member_login_law with two clickable, underlined links: one
 * opens the user agreement, the other the privacy policy. Each link first hides the keyboard when
 * the context is an Activity. The link ranges are fixed character offsets into the string.
 */
package com.valsaro.minebex.member.login.views;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.views.SpanTouchMovement;

public class MemberPrivacyTextView extends AppCompatTextView {
    private ClickableSpan userAgreementSpan;
    private ClickableSpan privacyPolicySpan;
    /**
     * Read by both spans' updateDrawState at draw time, so setting it after the spans are created
     * but before setText is enough.
     */
    private int linkColor;

    public MemberPrivacyTextView(Context context) {
        this(context, null);
    }

    public MemberPrivacyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MemberPrivacyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page opens only when the click comes from a TextView widget.
                if (widget instanceof TextView) {
                    // Hiding the keyboard needs an Activity, so other contexts skip that step.
                    if (getContext() instanceof Activity) {
                        KeyboardVisibilityHelper.hideKeyboard((Activity) getContext());
                    }
                    PrivacyPolicyUtils.openUserAgreement(getContext());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The member_text_bule color with an underline replaces the default link style.
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
            }
        };

        privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    if (getContext() instanceof Activity) {
                        KeyboardVisibilityHelper.hideKeyboard((Activity) getContext());
                    }
                    PrivacyPolicyUtils.openPrivacyPolicy(getContext());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
            }
        };
        linkColor = ContextCompat.getColor(context, R.color.member_text_bule);
        String string = getResources().getString(R.string.member_login_law);
        SpannableString spannableString = new SpannableString(string);
        // Offsets are end-exclusive: chars 10–15 link the agreement and chars 17–21 link the
        // policy. They must match the text of member_login_law in every translation, and a string
        // shorter than 22 characters makes setSpan throw.
        spannableString.setSpan(userAgreementSpan, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, 17, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // A transparent highlight means tapping a link leaves no colored background.
        setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        // A movement method routes touches to the ClickableSpans; without one the links are not
        // clickable.
        setMovementMethod(SpanTouchMovement.getInstance());
    }
}
