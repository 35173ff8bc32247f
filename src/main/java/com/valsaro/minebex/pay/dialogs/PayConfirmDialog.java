/*
 * Payment confirmation dialog whose constructor turns the window into a transparent, full-width,
 * centered panel. Its ViewHolder is the state shared by the separate cancel, toggle and confirm
 * click listeners: the views, the confirm callback, the dialog itself and the trade model.
 * toClickableText parses HTML and re-targets each link so that a tap opens it through AdRouter
 * with the holder's context.
 */
package com.valsaro.minebex.pay.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 确认支付dialog
 */
public final class PayConfirmDialog extends Dialog {

    public PayConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // getWindow can return null, and in that case the dialog keeps its theme's layout.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // With the decor padding set to zero and a transparent background, the MATCH_PARENT
            // width set below reaches the window edges.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wmlp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wmlp.gravity = Gravity.CENTER;
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wmlp);
        }
    }

    /**
     * ConfirmClickListener calls this with the trimmed text of accountInput first and
     * passwordInput second.
     */
    public interface OnConfirmListener {
        void onConfirm(String smsCode, String passport);
    }

    /**
     * Plain public fields with no checks: listener, dialog, agreeCheck, the two inputs and
     * tradeExtModel must be assigned before the click listeners that read them fire.
     */
    public static final class ViewHolder {
        // 视图相关
        public Context context;
        public TextView titleView;
        public TextView messageView;
        public EditText accountInput;
        public EditText passwordInput;

        public ViewGroup checkContainer;
        public CheckBox agreeCheck;
        public TextView tipView;
        public TextView confirmView;
        public TextView cancelView;
        public TextView hintView;

        public OnConfirmListener listener;
        public PayConfirmDialog dialog;
        /**
         * ConfirmClickListener reads privacyTips from this model to decide whether the agreement
         * box must be checked.
         */
        public TradeCreateExtModel tradeExtModel;

        public ViewHolder(Context context) {
            this.context = context;
        }

        /**
         * 解析并添加点击链接
         */
        public final CharSequence toClickableText(String text) {
            Spanned spanned = TextFormatUtils.fromHtml(text, 0, null, null);
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            // Links are looked up on the mutable copy, and each one gets a ClickableSpan with the
            // same start, end and flags, while the original URLSpan stays in place.
            URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
            for (final URLSpan span : spans) {
                final int start = builder.getSpanStart(span);
                final int end = builder.getSpanEnd(span);
                final int flags = builder.getSpanFlags(span);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The link URL becomes the target of a new Ads object and is opened
                        // through AdRouter with the holder's context.
                        String target = span.getURL();
                        Ads ads = new Ads();
                        ads.target = target;
                        AdRouter.openAd(ads, context);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF2BACFA);//设置高光颜色
                        ds.setUnderlineText(false);//取消下划线
                    }
                }, start, end, flags);
            }
            return builder;
        }

    }
}
