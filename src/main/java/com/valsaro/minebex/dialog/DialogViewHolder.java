package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A holder that stores subviews for a dialog.
 * {@code <T>} is the model type of the dialog.
 */

public abstract class DialogViewHolder<T> {
    /**
     * Public fields start null and are filled in by whoever binds the dialog's views.
     */
    public Dialog dialog;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public ImageView imageView;
}
