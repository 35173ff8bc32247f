/*
 * Subclass of CommonDialog whose Builder overrides newDialog to return a CustomDialog. create()
 * fills whatever newDialog returns, so the casts in create and show always hold.
 */
package com.minebex.android.hbview.dialog;

import android.content.Context;

/**
 * {@link CommonDialog} under the name these screens use; its builders make and show this type.
 */
public class CustomDialog extends CommonDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /**
         * The narrowing casts in create and show depend on this override; a subclass that changes
         * it must still return a CustomDialog.
         */
        @Override
        protected CommonDialog newDialog(Context context) {
            return new CustomDialog(context);
        }

        @Override
        public CustomDialog create() {
            return (CustomDialog) super.create();
        }

        @Override
        public CustomDialog show() {
            return (CustomDialog) super.show();
        }
    }

    public static class AlertDialogBuilder extends Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
