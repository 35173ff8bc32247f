/*
 * Builds an Android Dialog from one fixed layout, filled from a DialogBuilder: either a title and
 * message or a caller's custom view, plus zero, one or two buttons. DialogBuilder gathers the
 * settings, and create() makes a new CustomThemeDialog whose build() shows or hides parts of the
 * layout, wires the button clicks and applies an optional window width and height. Button
 * listeners receive the CustomThemeDialog as a DialogController, so they can dismiss it; a button
 * with no listener just dismisses the dialog.
 */
package com.valsaro.minebex.pintuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 自定义主题的对话框
 * 仿Material设计的对话框, 支持传View、标题，文字，进行设置dialog
 *
 */

public class CustomThemeDialog implements DialogController {
    private Context context;
    private View contentView;
    private FrameLayout customContainer;
    private View defaultLayout;
    private TextView titleView;
    private TextView messageView;
    private View buttonDivider;
    private Button positiveButton;
    private Button negativeButton;
    private View buttonBar;
    /**
     * Assigned in build; stays null until then, which dismiss and the button handlers check for.
     */
    private Dialog dialog;

    public CustomThemeDialog(Context context) {
        this.context = context;
        // The layout is inflated in the constructor, so build only has to configure views that
        // already exist.
        initViews();
    }

    private void initViews() {
        // Inflated with no parent because the dialog window becomes its parent when build calls
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.fight_dialog_custom_theme,null);
        defaultLayout = contentView.findViewById(R.id.ll_default);
        customContainer = (FrameLayout) contentView.findViewById(R.id.fl_custom);

        buttonBar = contentView.findViewById(R.id.rl_button);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
        negativeButton = (Button) contentView.findViewById(R.id.btn_negative);
        buttonDivider = contentView.findViewById(R.id.v_button_divider);
    }

    public Dialog build(DialogBuilder builder) {
        dialog = new Dialog(context, R.style.dialog_dim);
        // With no custom view, the default layout stays visible and the title and message each
        // appear only when non-empty.
        if (builder.customView == null) {
            customContainer.setVisibility(View.GONE);

            if (TextUtils.isEmpty(builder.title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(builder.title);
            }


            if (TextUtils.isEmpty(builder.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(builder.message);
            }
        } else {
            // A custom view replaces the whole title and message area.
            defaultLayout.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);
            // The custom view keeps its own layout params; with none it is given full width and
            // wraps its height.
            ViewGroup.LayoutParams params = builder.customView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Android's addView throws if customView already has a parent, so it must be a
            // detached view.
            customContainer.addView(builder.customView, params);
        }

        // Neither text hides the bar; both texts show two buttons, with the half background on the
        // positive one and the divider between them; a single text shows only that button, the
        // positive one with the full background.
        if (TextUtils.isEmpty(builder.positiveText) && TextUtils.isEmpty(builder.negativeText)) {
            buttonBar.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(builder.positiveText) && !TextUtils.isEmpty(builder.negativeText)){
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_half);
            bindButton(positiveButton, builder.positiveListener);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);

            buttonDivider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(builder.positiveText)) {
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_all);
            bindButton(positiveButton, builder.positiveListener);
        } else if (!TextUtils.isEmpty(builder.negativeText)) {
            buttonBar.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);
        }

        dialog.setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // 0 means unset and keeps the window's current size; any other value, including
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2), replaces it.
        if (builder.width != 0) {
            lp.width = builder.width;
        }

        if (builder.height != 0) {
            lp.height = builder.height;
        }

        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * A null listener makes the button dismiss the dialog; a non-null listener replaces that, so
     * it must call dismiss itself if the dialog should close.
     */
    private void bindButton(Button button, final ButtonListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    listener.onButtonClick(CustomThemeDialog.this);
                }
            }
        });
    }

    /**
     * Does nothing until build has created the dialog.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Gathers the settings read by build; each setter returns the builder so calls can be chained.
     */
    public static class DialogBuilder {
        private Context context;
        private String title;
        private String message;

        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonListener positiveListener;
        private ButtonListener negativeListener;
        private View customView;
        private int width;
        private int height;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder customView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Window width in pixels or a LayoutParams constant; 0 keeps the default width.
         */
        public DialogBuilder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * A null or empty text leaves this button out of the dialog, even if a listener is given.
         */
        public DialogBuilder positiveButton(CharSequence text, ButtonListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder negativeButton(CharSequence text, ButtonListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a fresh CustomThemeDialog and Dialog; the result is not shown yet.
         */
        public Dialog create() {
            return new CustomThemeDialog(context).build(this);
        }

        /**
         * Creates and shows the dialog in one step without returning it, so the caller holds no
         * reference for later dismissal.
         */
        public void show() {
            Dialog dialog = create();
            dialog.show();
        }

    }
}
