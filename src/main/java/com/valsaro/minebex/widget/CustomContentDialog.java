/*
 * A dialog with a scrollable content area and up to two text buttons below it. Builder stacks text
 * and views in a vertical LinearLayout and records button texts, listeners and window options. The
 * constructor moves that layout into the inflated scroll view and shows or hides each button by
 * its text. It then applies the cancel rules and sets the window width. Texts, visibility and
 * window settings are read once, while the listeners and interceptor are read from the Builder on
 * every click.
 */
package com.valsaro.minebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.bbsdk.R;

// 两按钮以内
public final class CustomContentDialog extends Dialog {

    /**
     * Kept so the click handlers read the Builder's listeners and interceptor at click time.
     */
    protected final CustomContentDialog.Builder builder;
    private View contentView;
    private TextView leftButton;
    private TextView rightButton;

    public interface ButtonClickListener {
        void onClick(Dialog customContentDialog);
    }

    public interface ClickInterceptor {
        boolean intercept();
    }

    /**
     * 自适应用户添加的内容
     *
     * @param builder
     */
    public CustomContentDialog(Builder builder) {
        super(builder.context, R.style.HBCustomContentDialogTheme);
        this.builder = builder;
        contentView = LayoutInflater.from(builder.context).inflate(R.layout.bbsdk_content_dialog, null);
        ScrollView scrollView = contentView.findViewById(R.id.scrollview);
        View buttonContainer = contentView.findViewById(R.id.ll_btn_container);
        leftButton = contentView.findViewById(R.id.tv_left_white);
        rightButton = contentView.findViewById(R.id.tv_right_red);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The Builder's content layout becomes a child here, so one Builder can back only one
        // dialog; adding the same layout to a second scroll view would throw because it already
        // has a parent.
        scrollView.addView(builder.contentLayout);
        // With neither text set, the whole button row is hidden; otherwise each button shows only
        // when its own text is non-empty.
        if (TextUtils.isEmpty(builder.leftText) && TextUtils.isEmpty(builder.rightText)) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(builder.leftText)) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(builder.leftText);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener replaces the default dismiss, so a listener that wants the
                        // dialog closed must dismiss it itself.
                        if (builder.leftListener != null) {
                            builder.leftListener.onClick(CustomContentDialog.this);
                        } else {
                            dismiss();
                        }
                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(builder.rightText)) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(builder.rightText);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An interceptor returning true stops the click: neither the right
                        // listener nor the default dismiss runs.
                        boolean isIntercepted = false;
                        if (builder.interceptor != null) {
                            ClickInterceptor interceptor = builder.interceptor;
                            builder.editText.getText();
                            isIntercepted = interceptor.intercept();
                        }
                        if (!isIntercepted) {
                            if (builder.rightListener != null) {
                                builder.rightListener.onClick(CustomContentDialog.this);
                            } else {
                                dismiss();
                            }
                        }
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
        // When cancelable, Back still cancels and canceledOnTouchOutside decides what outside taps
        // do; otherwise setCancelable(false) blocks both.
        if (builder.cancelable) {
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        } else {
            setCancelable(false);
        }
        setContentView(contentView);
        int maxWidth = builder.context.getResources().getDimensionPixelSize(R.dimen.custom_content_dialog_max_width);
        if (getWindow() != null) {
            if (builder.softInputEnabled) {
                // Asks the system to show the soft keyboard whenever the window gains focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            double dialogWidth = builder.context.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes keeps the theme's window settings, so only the width
            // changes.
            lp.copyFrom(getWindow().getAttributes());
            // 宽度不超过屏幕宽度的80%
            lp.width = builder.width == 0 ? Math.min(maxWidth, (int) (dialogWidth * 0.8)) : builder.width;
            getWindow().setAttributes(lp);
        }
    }

    public static final class Builder {

        protected final Context context;
        protected LinearLayout contentLayout;
        protected ClickInterceptor interceptor;
        protected int width;
        protected String leftText;
        protected ButtonClickListener leftListener;
        protected String rightText;
        protected ButtonClickListener rightListener;
        /**
         * By default Back cancels the dialog but outside taps do not.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = false;
        protected boolean softInputEnabled;
        protected EditText editText;

        /**
         * Content starts as an empty vertical layout that fills the dialog width and wraps its
         * height.
         */
        public Builder(Context context) {
            this.context = context;
            contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * topMargin is applied as top padding in dp, and the sides get 16dp padding, each rounded
         * with +0.5: at density 2.75 a topMargin of 10 gives 28px and the sides 44px. textSize is
         * in sp, the default unit of setTextSize.
         */
        public Builder addText(float textSize, @ColorInt int textColor, float topMargin, @NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setPadding((int) (16 * context.getResources().getDisplayMetrics().density + 0.5F),
                    (int) (topMargin * context.getResources().getDisplayMetrics().density + 0.5F),
                    (int) (16 * context.getResources().getDisplayMetrics().density + 0.5F), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setText(text);
            contentLayout.addView(textView);
            return this;
        }


        /**
         * With null params the view fills the width and gets a 30dp top margin as the first child,
         * or 20dp after others; params from the caller are used as given.
         */
        public Builder addView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (contentLayout.getChildCount() == 0) {
                    ((LinearLayout.LayoutParams) params).topMargin = (int) (30 * context.getResources().getDisplayMetrics().density + 0.5F);
                } else {
                    ((LinearLayout.LayoutParams) params).topMargin = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5F);
                }
                view.setLayoutParams(params);
                // 假如已另外被添加,先remove
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // A view can have only one parent, and adding it would throw if the old one were
                // not removed first.
                contentLayout.addView(view);
            } else {
                // 假如已另外被添加,先remove
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                contentLayout.addView(view, params);
            }
            return this;
        }

        /**
         * An empty or null text hides this button; a null listener makes a click just dismiss the
         * dialog.
         */
        public Builder setLeftButton(String text, ButtonClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        /**
         * Same rules as the left button, plus the interceptor check before each click is handled.
         */
        public Builder setRightButton(String text, ButtonClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }
    }
}
