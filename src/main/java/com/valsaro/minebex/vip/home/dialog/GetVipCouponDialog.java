/*
 * Builds a coupon dialog from values gathered by the Builder. build inflates the layout, fills in
 * the title, amount, nickname and avatar, and wires the close and confirm buttons. Both buttons
 * pass the root view and the type string to their listeners. Close dismisses only when no close
 * listener is set, so a close listener owns dismissal, while confirm always dismisses after its
 * listener. Setters must run before build, which reads the fields once.
 */
package com.valsaro.minebex.vip.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.vip.R;

/**
 * 领取vip现金券弹窗: 标题、券面额、发券用户头像昵称, 关闭和确认按钮.
 */
public final class GetVipCouponDialog extends Dialog {

    public GetVipCouponDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * 按钮点击回调, dialogView 为弹窗根视图, buyInfo 为弹窗类型
     */
    public interface ButtonClickListener {
        void onClick(View dialogView, String buyInfo);
    }

    public static final class Builder {
        private Context context;
        private String type;
        private String title;
        /**
         * Stays 0 when never set, so the dialog then shows a zero amount.
         */
        private int couponValue;
        private String avatar;
        private String nick;
        private ButtonClickListener closeClickListener;
        private ButtonClickListener confirmClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCouponValue(int couponValue) {
            this.couponValue = couponValue;
            return this;
        }

        public Builder setUserInfo(String avatar, String nick) {
            this.avatar = avatar;
            this.nick = nick;
            return this;
        }

        public Builder setCloseClickListener(ButtonClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }

        public Builder setConfirmClickListener(ButtonClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        public GetVipCouponDialog build() {
            final GetVipCouponDialog dialog = new GetVipCouponDialog(context, R.style.Dialog);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.vip_get_coupon_dialog_layout, null);
            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
            // 面额以分为单位下发, 按元显示 (同 VipSpecialCouponAdapter)
            ((TextView) dialogView.findViewById(R.id.tv_coupon_value)).setText("\u00a5" + AppUtils3.formatTrimmedDecimal(couponValue, 100));
            ((TextView) dialogView.findViewById(R.id.tv_nick)).setText(nick);
            ImageLoader.with(context).load(avatar).into((ImageView) dialogView.findViewById(R.id.iv_icon));
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A close listener replaces the default dismiss entirely, so it must close the
                    // dialog itself if it wants it closed.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(dialogView, type);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialogView.findViewById(R.id.tv_get_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onClick(dialogView, type);
                    }
                    // Dismissal comes after the callback, so the listener runs while the dialog is
                    // still showing and dialogView is intact.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            // Outside taps no longer close it. Back still cancels, since setCancelable keeps its
            // default, and that path calls neither listener.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
