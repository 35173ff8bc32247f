package com.valsaro.minebex.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.model.SingleButtonModel;

/**
 * Holder for any subviews of the {@link SingleButtonModel} message dialog.
 * <p>
 * The model for this type of holder is {@link SingleButtonModel}.
 */
public final class SingleButtonDialogHolder extends DialogViewHolder<SingleButtonModel> {
    /**
     * The message text view, added on top of the shared button and image fields.
     */
    public TextView messageView;

    /** Row holding the single bottom button, and the row holding the left and right buttons. */
    public LinearLayout singleButtonLayout;
    public LinearLayout doubleButtonLayout;

    /**
     * Bottom button: closes the dialog.
     */
    public static final class BottomBtnListener implements View.OnClickListener {
        private final SingleButtonDialogHolder holder;

        public BottomBtnListener(SingleButtonDialogHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder.dialog != null) {
                holder.dialog.dismiss();
            }
        }
    }

    /**
     * Close image: closes the dialog.
     */
    public static final class ShakeCloseListener implements View.OnClickListener {
        private final SingleButtonDialogHolder holder;

        public ShakeCloseListener(SingleButtonDialogHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder.dialog != null) {
                holder.dialog.dismiss();
            }
        }
    }
}
