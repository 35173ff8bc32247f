package com.valsaro.minebex.dialog;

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
}
