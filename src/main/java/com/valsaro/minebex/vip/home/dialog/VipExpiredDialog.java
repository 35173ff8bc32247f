/*
 * A centered, full-width dialog with a transparent background, for an expired membership, plus a
 * Builder that holds its parts: views, texts, callback and the dialog itself. The close and
 * confirm listeners read these Builder fields only when clicked. The Builder constructor stores
 * only the context, and the other public fields keep their defaults until callers assign them.
 */
package com.valsaro.minebex.vip.home.dialog;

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

import com.valsaro.minebex.views.CircleImageView;

/**
 * 会员过期弹窗
 * 点击"确认","关闭"按钮, 弹窗消失.
 */
public final class VipExpiredDialog extends Dialog {

    public VipExpiredDialog(@NonNull Context context, int themeId) {
        super(context, themeId);

        // getWindow may return null, in which case all window styling is skipped.
        Window window = getWindow();
        if (window != null) {
            // 消除decorView的padding
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 透明背景, 居中, 宽度铺满
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // setAttributes applies the changed gravity and width to the window.
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Plain holder of public state shared with CloseListener and ConfirmListener.
     */
    public static final class Builder {

        /**
         * Both listeners dismiss this on click, so it must be assigned before either fires.
         */
        public VipExpiredDialog dialog;
        /**
         * ConfirmListener passes this view to the callback in place of the view actually clicked.
         */
        public TextView confirmButton;
        public boolean dismissOnClick;
        /**
         * Optional; ConfirmListener skips it when null.
         */
        public OnDialogClickListener clickListener;
        public Context context;
        public CharSequence defaultTitle = "VIP已过期";
        public CharSequence defaultMessage = "你的VIP已经过期，无法继续邀请粉丝赶快续费，继续享受权益吧！";
        public CharSequence defaultButtonText = "立即续费";
        public View closeView;
        public CircleImageView avatarView;
        public TextView titleView;
        public TextView messageView;

        public String target;
        public String iconUrl;
        public boolean hideIcon;

        public Builder(Context context) {
            this.context = context;
        }
    }


    /**
     * 弹窗点击回调
     */
    public interface OnDialogClickListener {

        /**
         * 点击事件回调
         *
         * @param v view
         */
        void onClick(View v);
    }
}
