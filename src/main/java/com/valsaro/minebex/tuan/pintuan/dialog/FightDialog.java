/*
 * Builds an Android Dialog from one inflated layout. The dialog shows either a title and message
 * or a view the caller supplies, and zero, one or two buttons. Builder only collects settings.
 * create() makes a new FightDialog, whose constructor inflates the layout and looks up the child
 * views. createDialog then applies the settings to those views and returns the Dialog. Each button
 * calls its ClickListener with this FightDialog as the DialogHandle, or dismisses the dialog when
 * no listener was set.
 */
package com.valsaro.minebex.tuan.pintuan.dialog;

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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.tuan.TuanResources;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FightDialog implements DialogHandle {
    /**
     * Null until createDialog runs; dismiss() and the default button action both check for that.
     */
    private Dialog dialog;
    private Context context;
    private View contentView;
    private View defaultContent;
    private FrameLayout customContainer;
    private View buttonBar;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View buttonDivider;

    /**
     * Holds settings only and inflates nothing until create(). A width or height left at 0 keeps
     * the window's own size.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private View customView;
        private int height;
        private int width;
        private CharSequence positiveText;
        private ClickListener positiveListener;
        private CharSequence negativeText;
        private ClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            Class<Hack> hack = Hack.class;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * A null or empty text hides this button even when a listener is given; a null listener
         * makes the button just dismiss the dialog.
         */
        public Builder setPositiveButton(CharSequence positiveText, ClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, ClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns the Dialog without showing it. The owning FightDialog is not returned, so later
         * closing goes through Dialog.dismiss or the DialogHandle given to the listeners.
         */
        public Dialog create() {
            return new FightDialog(context).createDialog(this);
        }

        public void show2() {
            create().show();
        }
    }

    public FightDialog(Context context) {
        this.context = context;
        initViews();
        Class<Hack> hack = Hack.class;
    }

    /**
     * Inflates with a null parent, so the root's XML layout attributes are not resolved against
     * any container. Each lookup relies on the layout defining that id; otherwise the field stays
     * null and later use throws.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(TuanResources.Layout.fight_dialog_custom_theme, null);
        defaultContent = contentView.findViewById(TuanResources.Id.ll_default);
        customContainer = (FrameLayout) contentView.findViewById(TuanResources.Id.fl_custom);
        buttonBar = contentView.findViewById(TuanResources.Id.rl_button);
        titleView = (TextView) contentView.findViewById(TuanResources.Id.tv_title);
        messageView = (TextView) contentView.findViewById(TuanResources.Id.tv_message);
        positiveButton = (Button) contentView.findViewById(TuanResources.Id.btn_positive);
        negativeButton = (Button) contentView.findViewById(TuanResources.Id.btn_negative);
        buttonDivider = contentView.findViewById(TuanResources.Id.v_button_divider);
    }

    /**
     * Needs the views looked up by the constructor. Each call replaces the stored Dialog, which
     * dismiss() then refers to.
     */
    public Dialog createDialog(Builder builder) {
        dialog = new Dialog(context, TuanResources.Style.dialog_dim);
        // Without a custom view the default title and message block is used, and each line is
        // hidden when its text is null or empty.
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
            // A custom view replaces the whole default block, so title and message are ignored in
            // this branch.
            defaultContent.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = builder.customView.getLayoutParams();
            // A view without layout params fills the container's width and wraps its height.
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // addView throws if the view already has a parent, so one custom view can go into only
            // one dialog.
            customContainer.addView(builder.customView, params);
        }


        // Both texts show two buttons, with the half background on the positive one and a visible
        // divider. Positive text alone uses the full background, negative text alone shows that
        // button, and neither hides the bar. For example, setNegativeButton("Cancel", null) with
        // no positive text gives one Cancel button that dismisses the dialog.
        if (!TextUtils.isEmpty(builder.positiveText) && !TextUtils.isEmpty(builder.negativeText)) {
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(TuanResources.Drawable.fight_dialog_right_btn_half);
            bindButton(positiveButton, builder.positiveListener);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);
            buttonDivider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(builder.positiveText)) {
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(TuanResources.Drawable.fight_dialog_right_btn_all);
            bindButton(positiveButton, builder.positiveListener);
        } else if (!TextUtils.isEmpty(builder.negativeText)) {
            buttonBar.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButton(negativeButton, builder.negativeListener);
        } else {
            buttonBar.setVisibility(View.GONE);
        }
        // The window size is changed only after the content is set; the builder's size fields
        // default to 0, which leaves the themed size.
        dialog.setContentView(contentView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 0 means not set: setWidth(600) makes the window 600 pixels wide while the height stays
        // as the theme gives it, and MATCH_PARENT (-1) also passes through.
        if (builder.width != 0) {
            params.width = builder.width;
        }
        if (builder.height != 0) {
            params.height = builder.height;
        }
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Only a null listener closes the dialog on click. With a listener nothing closes on its own,
     * so the listener must call dismiss() on the handle it receives.
     */
    private void bindButton(final Button button, final ClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View v) {
                // Reports the click to the NBSEventTrace instrumentation before any handling.
                NBSEventTrace.onClickEvent(v);
                if (listener == null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // Passes this FightDialog, not the Android Dialog, so listeners close it
                    // through DialogHandle.dismiss.
                    listener.onClick(FightDialog.this, button);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
