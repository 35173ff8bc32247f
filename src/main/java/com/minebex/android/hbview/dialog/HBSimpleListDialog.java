/*
 * Builds a single-choice string list dialog on CommonDialog. The Builder keeps its own items,
 * selection and OnItemSelectedListener, and create() turns them into setSingleChoiceItems before
 * calling CommonDialog.Builder.create. A tap dismisses first, then reports the position and
 * string. setCancelText reuses the negative button with no listener, which AlertDialog treats as
 * close only.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link CommonDialog} holding a plain list of strings: a tap closes the dialog and reports the
 * item's position and text; an optional cancel button only closes it.
 */
public class HBSimpleListDialog extends CommonDialog {

    protected HBSimpleListDialog(Context context) {
        super(context);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Dialog dialog, int position, String item);
    }

    public static class Builder extends CommonDialog.Builder {
        /**
         * A list owned by the builder. setItemList replaces its contents and does not keep the
         * caller's list.
         */
        private final List<String> items = new ArrayList<>();
        /**
         * -1 leaves every row unchecked.
         */
        private int selection = -1;
        private OnItemSelectedListener listener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            setNegativeButton(cancelText, null);
            return this;
        }

        public Builder setItems(String... items) {
            // setItemList copies the elements, so later changes to the array do not reach the
            // dialog.
            return setItemList(Arrays.asList(items));
        }

        public Builder setItemList(List<String> items) {
            this.items.clear();
            // null just empties the list, which gives a list with no rows.
            if (items != null) {
                this.items.addAll(items);
            }
            return this;
        }

        /** Marks the item at position (none when it is negative) and sets the listener. */
        public Builder setSelection(int position, OnItemSelectedListener listener) {
            this.selection = position;
            this.listener = listener;
            return this;
        }

        public Builder setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected CommonDialog newDialog(Context context) {
            return new HBSimpleListDialog(context);
        }

        @Override
        public HBSimpleListDialog create() {
            // Runs on each create(), so the single-choice body always wins over setView or the
            // parent's plain item list.
            setSingleChoiceItems(items.toArray(new CharSequence[0]), selection, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the callback. which is the tapped row: with
                    // items [a, b], a tap on the second row reports (1, "b").
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemSelected((Dialog) dialog, which, items.get(which));
                    }
                }
            });
            // The cast holds because newDialog returns an HBSimpleListDialog.
            return (HBSimpleListDialog) super.create();
        }

        @Override
        public HBSimpleListDialog show() {
            return (HBSimpleListDialog) super.show();
        }
    }
}
