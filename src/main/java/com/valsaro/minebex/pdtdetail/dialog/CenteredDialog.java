/*
 * A dialog whose window is centered, spans the screen width and has a transparent background with
 * no decor padding. It comes with a builder that holds the texts, views, click callback and dialog
 * instance that the separate click listener classes read. The builder starts with a default title
 * and message, and callers fill in its public fields.
 */
package com.valsaro.minebex.pdtdetail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 居中的自定义Dialog
 */
public final class CenteredDialog extends Dialog {
    public CenteredDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getWindow can return null, so the window changes are applied only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams p = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            p.gravity = Gravity.CENTER;
            // MATCH_PARENT width together with the zeroed decor padding lets the content span the
            // whole screen width, and setAttributes then applies the edited params.
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
        }
    }

    public static final class CenteredDialogBuilder {
        public CharSequence title;
        public TextView titleView;
        public CharSequence message;
        public TextView contentView;

        public Context context;
        public CenteredDialogClickListener clickListener;
        public TextView negativeButton;
        public TextView positiveButton;
        /**
         * The caller sets this when showing the dialog, and both click listener classes dismiss
         * through it.
         */
        public CenteredDialog dialog;

        public CenteredDialogBuilder(Context context) {
            title = "温馨提示";
            message = "当前为蜂窝网络，确定下载视频吗？";
            this.context = context;
        }
    }

    public interface CenteredDialogClickListener {
        void onClick(View view);
    }
}
