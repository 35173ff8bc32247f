/*
 * Provides a builder-configured dialog with an optional title, icon, content, input box, custom
 * view and two text buttons. Builder collects the options. Its show creates a YBDialog, whose
 * constructor inflates the layout and has DialogHelper bind the views into the protected fields
 * before anything is shown. The dialog listens to its own show and click events. On show it
 * focuses the input and attaches a text watcher that keeps the positive button enabled only for
 * non-empty text. Each button press ends in dismiss, which hides the soft keyboard first.
 */
package com.obterel.yuerbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.forum.R;

public final class YBDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener,
        View.OnClickListener {
    protected final Builder builder;
    protected ViewGroup rootView;
    protected TextView titleView;
    protected RoundedImageView iconView;
    protected FrameLayout customViewFrame;
    protected TextView contentView;

    protected EditText inputView;
    protected TextView inputErrView;
    protected TextView positiveButton, negativeButton;
    /**
     * Created once per dialog and attached in onShow. Each edit enables the positive button only
     * when the text is non-empty. When error text is set and the max length is not -1, the error
     * view shows while the text is longer than the limit. Example: with limit 10, 11 characters
     * show it and 10 hide it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            positiveButton.setEnabled(s.length() != 0);
            if (!TextUtils.isEmpty(builder.inputErrText)) {
                if (builder.inputMaxLength == -1) {
                    return;
                }
                if (s.length() > builder.inputMaxLength) {
                    inputErrView.setVisibility(View.VISIBLE);
                } else {
                    inputErrView.setVisibility(View.GONE);
                }
            }
        }
    };

    private Handler handler = new Handler();

    /**
     * All binding happens here, before show, so the layout and the displayed builder values are
     * fixed at construction. Builder fields read later, such as the listeners and the length
     * limit, are read at event time.
     */
    protected YBDialog(Builder builder) {
        super(builder.context, R.style.AppTheme_NoActionBar_Dialog);
        this.builder = builder;
        rootView = (ViewGroup) LayoutInflater.from(builder.context)
                .inflate(DialogHelper.getLayoutRes(builder), null);
        DialogHelper.bindDialog(this);
        setOnShowListener(this);
    }

    @UiThread
    @Override
    public final void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    @Override
    public final void dismiss() {
        // 若有输入框，关闭软键盘
        if (inputView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        if (inputView != null) {
            // The focus and keyboard request are posted so they run after the view is attached.
            // SHOW_FORCED asks the keyboard to appear even though the user has not tapped the
            // field.
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    inputView.requestFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) inputView.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    }
                }
            });

            // The initial state uses the trimmed text, so whitespace-only prefilled text starts
            // disabled. Afterwards the watcher checks the untrimmed length.
            if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                positiveButton.setEnabled(false);
            } else {
                positiveButton.setEnabled(true);
            }

            // Attached after the initial state is set, so the prefilled text does not trigger the
            // watcher.
            inputView.addTextChangedListener(textWatcher);

            // Puts the cursor after any prefilled text.
            if (inputView.getText().length() > 0) {
                inputView.setSelection(inputView.getText().length());
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (inputView != null) {
            inputView.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonDefaultPositive) {
            InputCallback callback = builder.inputCallback;
            if (callback != null) {
                String inputString = inputView.getText().toString();
                if (inputString.length() > builder.inputMaxLength) {
                    return;
                }
                inputView.getText();
            }

            ButtonListener buttonListener = builder.positiveListener;
            if (buttonListener != null) {
                YBDialogAction action = YBDialogAction.POSITIVE;
                buttonListener.onPressed();
            }
            dismiss();
        } else if (id == R.id.buttonDefaultNegative) {
            ButtonListener buttonListener = builder.negativeListener;
            if (buttonListener != null) {
                YBDialogAction action = YBDialogAction.NEGATIVE;
                buttonListener.onPressed();
            }
            dismiss();
        } else if (id == R.id.close) {
            dismiss();
        }
    }

    /**
     * Called for a button press, with no arguments.
     */
    public interface ButtonListener {
        void onPressed();
    }

    /**
     * Only its presence matters. A non-null inputCallback selects the input layout and turns on
     * the length check for the positive button.
     */
    public interface InputCallback {
    }

    /**
     * Use the {@link Builder} to construct a YB Dialog instance programmatically. Title,
     * content, etc. are set on the builder.
     */
    public final static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;

        protected boolean cancelable;
        protected boolean canceledOnTouchOutside;
        protected ButtonListener positiveListener;
        protected ButtonListener negativeListener;
        protected boolean compactStyle = false;
        protected CharSequence inputErrText;
        protected View customView;
        protected InputCallback inputCallback;

        protected CharSequence inputHint;
        protected CharSequence inputText;
        /**
         * The value -1 turns off the text watcher's length error display.
         */
        protected int inputMaxLength = -1;
        protected int iconRes;

        protected String iconUrl;
        protected int titleColor;
        protected boolean iconOval;

        /**
         * Pixel sizes applied to the icon's layout params when positive; 0 keeps the size from the
         * layout or the oval style.
         */
        public int iconHeight;
        public int iconWidth;

        private int reservedLimit = -1;

        /**
         * Construct a new dialog builder.
         *
         * @param context The parent context for the dialog.
         */
        public Builder(@NonNull Context context) {
            // Both cancel flags default to true.
            cancelable = true;
            canceledOnTouchOutside = true;
            this.context = context;
        }

        /**
         * Sets the title of the dialog.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes){
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * Sets the message content of the dialog, from a string resource ID.
         */
        public Builder setContent(@StringRes int resId){
            // Resource id 0 leaves any content already set unchanged.
            if(resId == 0){
                return this;
            }
            content = context.getText(resId);
            return this;
        }

        /**
         * Sets the message content of the dialog, from a CharSequence.
         */
        public Builder setContent(CharSequence message){
            this.content = message;
            return this;
        }

        /**
         * Sets the text to display in the positive form submission button, from a string
         * resource ID. Passing 0 leaves the text unchanged.
         *
         * @param text The string resource ID, or 0.
         */
        public Builder setPositiveText(@StringRes int text) {
            if (text == 0) {
                return this;
            }
            this.positiveText = context.getText(text);
            return this;
        }

        public Builder setPositiveText(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Sets the text to display in the negative form submission button. Passing null will make
         * the button invisible.
         *
         * @param text The text to display, or null.
         */
        public Builder setNegativeText(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveListener(@NonNull ButtonListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(@NonNull ButtonListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setCompactStyle() {
            compactStyle = true;
            return this;
        }

        /**
         * Sets a custom view to be placed in the dialog.
         */
        public Builder setCustomView(@NonNull View customView) {
            // The exclusion is checked only here, so it holds only when content is set first.
            // Calling setContent afterwards does not throw.
            if (this.content != null) {
                throw new IllegalStateException(
                        "You cannot use customView() when you have content set.");
            }
            if (customView.getParent() != null && customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            this.customView = customView;

            return this;
        }

        /**
         * Sets whether the dialog can be dismissed when touched outside of the dialog, on the
         * darkened background. By default, this is enabled.
         */
        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * Creates and shows a dialog instance, given the builder's options.
         *
         * @return A new dialog instance.
         */
        @UiThread
        public YBDialog show() {
            // Each call builds a fresh dialog from the current options. A custom view, though,
            // moves to the newest dialog, because bindDialog detaches it from its previous parent.
            YBDialog dialog = new YBDialog(this);
            dialog.show();
            return dialog;
        }


    }

}
