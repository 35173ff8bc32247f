/*
 * Builds a titled dialog around a caller-supplied content view. The setters store the title,
 * button text, sure callback and content. build inflates the frame layout, wires its sure button
 * and close icon, and sizes a non-cancelable window. Both click handlers read the dialog field
 * that build assigns afterwards, so they act only once build has run. The sure button closes the
 * dialog only when its callback returns true, while the close icon notifies the close callback and
 * then dismisses.
 */
package com.valsaro.minebex.forum.common.base;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 通用弹窗构造器
 */
public class CommonDialogBuilder {

    private String title;
    private String buttonText;
    private OnSureClickListener sureClickListener;
    private OnCloseListener closeListener;
    private DialogInterface.OnDismissListener dismissListener;    // 关闭或消失时的回调
    private View contentView;
    private Button sureButton;
    private boolean dismissOnSure = true;    // 点击确认按钮后是否要dismiss弹窗

    /**
     * Assigned in build and read by the click handlers; null until build is called.
     */
    private Dialog dialog;

    public CommonDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setSureButton(String text, OnSureClickListener l) {
        this.buttonText = text;
        this.sureClickListener = l;
        return this;
    }

    public CommonDialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * Returns null when no content view is set, and takes the dialog's context from the content
     * view. The content view is added to the frame, so it must not already have a parent, since a
     * view can belong to only one parent.
     */
    public Dialog build() {
        if (contentView == null)
            return null;
        Context context = contentView.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.forum_dialog_base, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // A null or empty title hides the title bar instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        sureButton =(Button) rootView.findViewById(R.id.btn_sure);
        sureButton.setText(buttonText);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sureClickListener != null) {
                    // With no sure callback set the button does nothing; a false return keeps the
                    // dialog open.
                    boolean shouldClose = sureClickListener.onClick(view);
                    if (shouldClose && dialog != null) {
                        if (dismissOnSure)
                            dialog.dismiss();
                    }
                }
            }
        });

        FrameLayout flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        flContent.addView(contentView);
        View closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.dialog_dim);
        // Both closing paths go through dismiss, so this listener fires for either of them.
        dialog.setOnDismissListener(dismissListener);

        // 窗口设置宽度，高度自适应
        applyWindowStyle(dialog, context);
        // Width is CommonUtils.getScreenWidth minus 60dp, e.g. 1080px minus 180px at density 3 gives
        // 900px; height wraps content.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private void applyWindowStyle(Dialog dialog, Context context) {
        // Stops the back key and outside touches from closing the dialog, leaving the close icon
        // and the sure callback as the on-screen ways to close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Clears the decor view's default padding so the content can fill the width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = CommonUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface OnSureClickListener {
        /**
         * Returns whether the dialog should close after the click.
         */
        boolean onClick(View view);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
