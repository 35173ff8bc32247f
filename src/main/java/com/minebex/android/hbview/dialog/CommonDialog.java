/*
 * Wraps the androidx AlertDialog with a Builder that stores title, message, body, buttons and
 * colours until create() applies them to a new dialog from newDialog. Subclasses override
 * newDialog to get their own type. The body is picked in order: single-choice list, then plain
 * item list from Params, then custom view, and only one is set. Colours go on in an
 * OnShowListener, and the builder remembers the last created dialog for dismiss().
 */
package com.minebex.android.hbview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog with a title, a message or a custom view or single-choice list, and up to two
 * buttons, built by {@link Builder}.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so dialogs come from the builders and subclasses.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] choiceItems;
        /**
         * -1 means no row is pre-checked; create() checks only values of zero or more.
         */
        private int checkedItem = -1;
        private DialogInterface.OnClickListener choiceListener;
        /**
         * Cancelable by default: the back key and outside taps cancel the dialog.
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * Colour fields hold ARGB ints. 0 means leave the theme colour, and applyColors skips it.
         */
        private int titleColor;
        private int messageColor;
        private int positiveTextColor;
        private int negativeTextColor;
        /**
         * The dialog from the latest create(), used by dismiss(). Each create() replaces it.
         */
        private CommonDialog dialog;
        /** Parts callers set directly instead of through a setter; create() applies them. */
        public final Params params = new Params();

        /**
         * The context supplies resources and is the context for the dialog and any list view it
         * builds.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Setters only store values. Changes after create() do not reach a dialog already made.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved now with getText, so styled text is kept.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(context.getText(titleRes));
        }

        public Builder setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getText(messageRes));
        }

        public Builder setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * A null text leaves the button out. A null listener still adds a button, and AlertDialog
         * closes the dialog on its click.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        public Builder setPositiveButtonRes(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textRes, listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textRes), listener);
        }

        public Builder setNegativeButtonRes(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textRes, listener);
        }

        /** A list with the checked item marked; a tap reports the item's index. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            DialogInterface.OnClickListener listener) {
            // When set, this list wins over setItems and setView in create().
            this.choiceItems = items;
            this.checkedItem = checkedItem;
            this.choiceListener = listener;
            return this;
        }

        /** A plain list; a tap reports the item's index and closes the dialog. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Stored in params, where callers may also set an adapter directly. An adapter there
            // is used instead of these items.
            params.items = items;
            params.itemClickListener = listener;
            return this;
        }

        /**
         * false blocks both the back key and outside-tap cancelling.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Runs only on cancel (back or outside tap while cancelable), not on button clicks or
         * dismiss().
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            return setPositiveTextColor(color);
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            return setNegativeTextColor(color);
        }

        /** The dialog create() fills; subclasses of the dialog make their own. */
        protected CommonDialog newDialog(Context context) {
            return new CommonDialog(context);
        }

        public CommonDialog create() {
            // Each create() makes a new dialog, so one builder can produce several. Only the last
            // one is tracked for dismiss().
            final CommonDialog created = newDialog(context);
            if (title != null) {
                created.setTitle(title);
            }
            // Applied after setTitle. AlertDialog's custom title replaces the standard title area.
            if (params.customTitleView != null) {
                created.setCustomTitle(params.customTitleView);
            }
            if (message != null) {
                created.setMessage(message);
            }
            if (choiceItems != null) {
                // The list is the dialog's own view. Its listener gets the CommonDialog and the
                // tapped position.
                ListView list = new ListView(context);
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setAdapter(new ArrayAdapter<>(context,
                        android.R.layout.simple_list_item_single_choice, choiceItems));
                // Example: checkedItem 2 checks the third row; -1 checks none.
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
                // Unlike the plain list below, a tap here does not dismiss. HBSimpleListDialog
                // dismisses in its own listener.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (choiceListener != null) {
                            choiceListener.onClick(created, position);
                        }
                    }
                });
                created.setView(list);
            } else if (params.adapter != null || params.items != null) {
                ListView list = new ListView(context);
                // A caller-set adapter wins. Otherwise items are wrapped in an ArrayAdapter with
                // the framework's dialog item layout.
                list.setAdapter(params.adapter != null ? params.adapter : new ArrayAdapter<>(context,
                        android.R.layout.select_dialog_item, params.items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (params.itemClickListener != null) {
                            params.itemClickListener.onClick(created, position);
                        }
                        // Dismissal comes after the listener, so the listener runs while the
                        // dialog is still showing.
                        created.dismiss();
                    }
                });
                created.setView(list);
            } else if (view != null) {
                created.setView(view);
            }
            if (positiveText != null) {
                created.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                created.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Applied on every create(). A null cancel listener clears any earlier one.
            created.setCancelable(cancelable);
            created.setOnCancelListener(cancelListener);
            // getButton and the title and message views return null until the dialog has been
            // shown, so colours wait for onShow. A later setOnShowListener on the returned dialog
            // would replace this one and the colours with it.
            created.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    applyColors(created);
                }
            });
            dialog = created;
            return created;
        }

        private void applyColors(CommonDialog shown) {
            // The null checks skip a button that was never added, for example when no negative
            // text was set.
            if (positiveTextColor != 0 && shown.getButton(BUTTON_POSITIVE) != null) {
                shown.getButton(BUTTON_POSITIVE).setTextColor(positiveTextColor);
            }
            if (negativeTextColor != 0 && shown.getButton(BUTTON_NEGATIVE) != null) {
                shown.getButton(BUTTON_NEGATIVE).setTextColor(negativeTextColor);
            }
            if (titleColor != 0) {
                // alertTitle is the appcompat title TextView. It may be absent, for example with a
                // custom title, and then colouring is skipped.
                TextView titleView = shown.findViewById(androidx.appcompat.R.id.alertTitle);
                if (titleView != null) {
                    titleView.setTextColor(titleColor);
                }
            }
            if (messageColor != 0) {
                // android.R.id.message is the standard message TextView; with no message it may
                // not be found, and then nothing changes.
                TextView messageView = shown.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setTextColor(messageColor);
                }
            }
        }

        /** Creates the dialog and shows it. */
        public CommonDialog show() {
            // show() goes through create(), so each call builds and shows a new dialog rather than
            // showing the last one again.
            CommonDialog shown = create();
            shown.show();
            return shown;
        }

        /** Dismisses the dialog this builder created last. */
        public void dismiss() {
            // Does nothing before the first create(). Only the latest dialog is dismissed, not
            // earlier ones still showing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /** A plain item list (items or adapter, tapped item's index to itemClickListener) and a custom title view. */
    public static class Params {
        public CharSequence[] items;
        /**
         * When set, used instead of items for the plain list.
         */
        public ListAdapter adapter;
        /**
         * Gets the dialog and the tapped position; create() dismisses the dialog right after this
         * listener returns.
         */
        public DialogInterface.OnClickListener itemClickListener;
        /**
         * Passed to setCustomTitle in create(), after any plain title.
         */
        public View customTitleView;
    }

    /** The builder under its other name. */
    public static class AlertDialogBuilder extends Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
