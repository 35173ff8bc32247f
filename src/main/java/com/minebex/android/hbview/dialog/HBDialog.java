/*
 * Subclass of CommonDialog whose Builder overrides newDialog to return an HBDialog. create() fills
 * whatever newDialog returns, so the casts in create and show always hold.
 */
package com.minebex.android.hbview.dialog;

import android.content.Context;

/**
 * {@link CommonDialog} under the name these screens use; its builders make and show this type.
 */
public class HBDialog extends CommonDialog {

    protected HBDialog(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /**
         * The narrowing casts in create and show depend on this override; a subclass that changes
         * it must still return an HBDialog.
         */
        @Override
        protected CommonDialog newDialog(Context context) {
            return new HBDialog(context);
        }

        @Override
        public HBDialog create() {
            return (HBDialog) super.create();
        }

        @Override
        public HBDialog show() {
            return (HBDialog) super.show();
        }
    }

    public static class AlertDialogBuilder extends Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
