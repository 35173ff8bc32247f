/*
 * Fluent builder for a dimmed forum dialog that wraps a caller's content view in a shared frame
 * with a title, one confirm button and a close icon. The setters only store values. create
 * inflates the frame with the content view's context, wires both buttons, sizes the window and
 * returns the Dialog. It also keeps the Dialog in a field so the click handlers can dismiss it.
 * Set everything before calling create, because the title and button text are copied into views
 * there.
 */
package com.valsaro.minebex.forum.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ForumDialogBuilder {
    private String title;
    private String buttonText;
    private View contentView;

    /**
     * Set by create; the button handlers dismiss whichever dialog this field holds at the moment
     * they run.
     */
    private Dialog dialog;
    private OnConfirmClickListener confirmListener;
    private OnCancelListener cancelListener;

    public ForumDialogBuilder() {
        Class<Hack> hack = Hack.class;
    }

    public ForumDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The listener decides whether a tap closes the dialog: returning true dismisses it and false
     * keeps it open.
     */
    public ForumDialogBuilder setButton(String text, OnConfirmClickListener listener) {
        this.buttonText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * Told when the dialog is closed with the close icon, without confirming.
     */
    public ForumDialogBuilder setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ForumDialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Returns null when no content view has been set, since the content view is the only source of
     * a context.
     */
    public Dialog create() {
        Dialog dialog = null;
        if (contentView != null) {
            Context context = contentView.getContext();
            // Inflated without a parent, so the frame's root layout params come from the ones
            // passed to setContentView below.
            View base = LayoutInflater.from(context).inflate(ForumRes.Layout2.forum_dialog_base, null);

            final TextView titleView = (TextView) base.findViewById(ForumRes.Id.tv_title);
            titleView.setText(title);

            final Button buttonView = (Button) base.findViewById(ForumRes.Id.btn_sure);
            buttonView.setText(buttonText);
            buttonView.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // With no confirm listener the button does nothing, not even close the dialog;
                    // a false result likewise keeps it open.
                    if (confirmListener == null
                            || !confirmListener.onClick(v)) {
                        return;
                    }

                    if (ForumDialogBuilder.this.dialog != null) {
                        ForumDialogBuilder.this.dialog.dismiss();
                    }
                }
            });

            final FrameLayout contentLayout = (FrameLayout) base.findViewById(ForumRes.Id.fl_content);
            // The content view must not already have a parent, or addView throws, so one content
            // view cannot be used for two create calls.
            contentLayout.addView(contentView);

            final View closeButton = base.findViewById(ForumRes.Id.iv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Runs before dismissal and only for the close icon, never for the confirm
                    // button.
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    if (ForumDialogBuilder.this.dialog != null) {
                        ForumDialogBuilder.this.dialog.dismiss();
                    }
                }
            });

            // adjust dialog window
            this.dialog = new Dialog(context, ForumRes.Style.dialog_dim);
            // The window is configured before content is set; setCancelable(false) there blocks
            // the back key and outside touches, so only the two buttons close the dialog.
            configureWindow(this.dialog, context);

            this.dialog.setContentView(base, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog = this.dialog;
        }
        return dialog;
    }

    private void configureWindow(Dialog dialog, Context context) {
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Removing the decor padding makes the width set below the visible width of the dialog.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 60dp, leaving 30dp on each side; e.g. on a 1080px
        // screen where dip2px turns 60dp into 180px, the result is 900px.
        params.width = DisplayUtils.getScreenWidth(context)
                - DisplayUtils.dip2px(context, 60.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface OnConfirmClickListener {
        boolean onClick(View view);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
