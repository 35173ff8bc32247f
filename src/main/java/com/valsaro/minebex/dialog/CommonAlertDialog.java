/*
 * Builds a centred, full-width alert dialog from values the caller places on a Builder. The dialog
 * can show a title, a message, a formatted message, a sub-message, an optional image, up to two
 * text buttons and a close button. create() makes the dialog with a fixed style and inflates the
 * layout, then bindViews fills each view and hides the ones left empty, so every field must be set
 * before create(). Each button click goes to its own listener, or to defaultListener when that is
 * null, and then dismisses the dialog. The built dialog ignores back presses and touches outside
 * it.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 基础alert dialog，支持居中和两个按钮
 */

public final class CommonAlertDialog extends Dialog {

    /**
     * Callback interface for action completed.
     */
    public interface OnButtonClickListener {
        /**
         * 按键点击回调
         *
         * @param dialog 点击按键dialog
         * @param which  点击按键
         */
        void onClick(Dialog dialog, int which);
    }

    /**
     * Prepares the window before any content is added. It removes the decor padding, makes the
     * background transparent, centres the window and stretches it to the full width, so only the
     * inflated layout decides the visible size and margins.
     */
    @SuppressWarnings("unused")
    public CommonAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        Window window = getWindow();
        if (window != null) {
            // 拿到窗口
            //获取父窗口
            View view = window.getDecorView();
            //去掉窗口的padding
            view.setPadding(0, 0, 0, 0);
            //获取布局参数
            WindowManager.LayoutParams lp = window.getAttributes();
            // ColorDrawable(0) is a fully transparent colour, so the window draws nothing behind
            // the layout's own background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            //设置对其方式
            lp.gravity = Gravity.CENTER;
            //设置宽高
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //应用其设置
            window.setAttributes(lp);
        }
    }

    /**
     * Most options are public fields assigned directly; only setMessage returns the builder for
     * chaining. Values read by bindViews take effect only if they are set before create().
     */
    public static class Builder {
        public Context context;
        public CharSequence title;
        public CharSequence leftText;
        public CharSequence rightText;
        public CharSequence subMessage;
        public String htmlMessage;
        public CharSequence imageUrl;
        /**
         * Defaults to true, so the close button shows unless the caller turns it off before
         * create().
         */
        public boolean closeVisible = true;

        /**
         * A value of 0 means "not set": bindViews then keeps the background the layout defines.
         * The three resource fields below follow the same rule.
         */
        @DrawableRes
        public int leftBackgroundRes = 0;
        @DrawableRes
        public int rightBackgroundRes = 0;
        @ColorRes
        public int leftTextColorRes = 0;
        @ColorRes
        private int rightTextColorRes = 0;
        /**
         * Receives BUTTON_NEUTRAL when the close button is tapped; when it is null,
         * defaultListener receives it instead.
         */
        OnButtonClickListener closeListener;

        public OnButtonClickListener leftListener;
        public OnButtonClickListener rightListener;
        public OnButtonClickListener defaultListener;

        /**
         * Assigned in create() before bindViews runs; the click handlers read this field at click
         * time to report and dismiss.
         */
        CommonAlertDialog dialog;

        private View closeButton;
        protected CharSequence message;
        protected TextView messageView;
        private TextView htmlMessageView;
        private TextView subMessageView;
        private TextView leftButton;
        private TextView rightButton;
        private TextView titleView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The message is applied only when create() later calls bindViews; a null or empty message
         * hides the message view.
         */
        public final Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Steps run in this order: build the styled dialog, inflate the layout, attach it at
         * MATCH_PARENT, bind the builder values into the views, and turn off cancelling. Each call
         * returns a new dialog and replaces the builder's dialog reference, which the click
         * handlers use.
         */
        public CommonAlertDialog create() {
            dialog = new CommonAlertDialog(context, R.style.BBBaseAlertDialogStyle);
            View view = createContentView();
            dialog.addContentView(view,
                                  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));
            bindViews(view);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Subclasses may supply another layout, but it must contain every id that bindViews looks
         * up. The close button, image view and text views are used without null checks.
         */
        protected View createContentView() {
            // A null parent drops the root layout params from the XML; create() supplies
            // MATCH_PARENT params instead.
            return LayoutInflater.from(context).inflate(R.layout.bbsdk_alert_dialog_layout, null);
        }

        protected void bindViews(View view) {
            titleView = view.findViewById(R.id.bbsdk_alert_dialog_title);
            messageView = view.findViewById(R.id.bbsdk_alert_dialog_message);
            htmlMessageView = view.findViewById(R.id.bbsdk_alert_dialog_html_message);
            subMessageView = view.findViewById(R.id.bbsdk_alert_dialog_sub_message);
            leftButton = view.findViewById(R.id.bbsdk_alert_dialog_button_left);
            rightButton = view.findViewById(R.id.bbsdk_alert_dialog_button_right);
            closeButton = view.findViewById(R.id.bbsdk_alert_dialog_button_close);
            closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
            ImageView imageView = view.findViewById(R.id.bbsdk_alert_dialog_content_img);
            // imageview
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageRequest request = ImageLoader.getInstance(context);
                // No placeholder for this load.
                request.placeholder = Integer.MIN_VALUE;
                request.load(imageUrl.toString()).into(imageView);
            }
            // title
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
            ViewUtils.setFormattedTextOrGone(htmlMessageView, htmlMessage);
            if (!TextUtils.isEmpty(subMessage)) {
                subMessageView.setText(subMessage);
                subMessageView.setVisibility(View.VISIBLE);
            } else {
                subMessageView.setVisibility(View.GONE);
            }
            //  button
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftText)) {
                leftButton.setText(leftText);
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
            // Background and text colour overrides apply only to non-zero resource ids.
            // ContextCompat.getColor resolves a colour id to its value for the current theme.
            if (leftBackgroundRes != 0) {
                leftButton.setBackgroundResource(leftBackgroundRes);
            }
            if (rightBackgroundRes != 0) {
                rightButton.setBackgroundResource(rightBackgroundRes);
            }
            if (leftTextColorRes != 0) {
                leftButton.setTextColor(ContextCompat.getColor(context, leftTextColorRes));
            }
            if (rightTextColorRes != 0) {
                rightButton.setTextColor(ContextCompat.getColor(context, rightTextColorRes));
            }

            // The right button reports BUTTON_NEGATIVE. The listener runs before dismiss(), so the
            // dialog is still showing during the callback.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else if (defaultListener != null) {
                        defaultListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });

            // The left button reports BUTTON_POSITIVE and falls back to defaultListener in the
            // same way.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else if (defaultListener != null) {
                        defaultListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            // The close button reports BUTTON_NEUTRAL and always dismisses, even when no listener
            // is set.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    } else if (defaultListener != null) {
                        defaultListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    dialog.dismiss();
                }
            });


        }
    }


}
