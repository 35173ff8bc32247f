package com.valsaro.minebex.module.shake.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.shake.model.ShakeModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

/**
 * Base of the shake result popups in ShakeDialogs. Each subclass inflates its layout in
 * buildDialog, fills the view fields below and keeps the built dialog in dialog.
 */
public class ShakeDialog {
    protected Context context;
    protected Dialog dialog;

    protected ImageView closeButton;
    protected ImageView imageView;
    protected ImageView titleBgView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView bodyView;
    protected TextView desc1View;
    protected TextView desc2View;
    protected TextView priceView;
    protected TextView countView;
    protected TextView saledCountView;
    protected Button button;
    protected Button leftButton;
    protected Button rightButton;

    public ShakeDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds a new dialog for model; ShakeActivity shows what this returns.
     */
    public Dialog createDialog(Context context, ShakeModel model) {
        return buildDialog(context, model);
    }

    /**
     * Subclasses override this; the base has no layout and returns null.
     */
    public Dialog buildDialog(Context context, ShakeModel model) {
        return null;
    }

    /**
     * Opens a button's target, given as the JSON of an ad. By default the dialog closes first.
     */
    public class ShakeButtonListener implements View.OnClickListener {
        private final Context context;
        private final String target;
        private final boolean autoDismiss;

        public ShakeButtonListener(Context context, String target, boolean autoDismiss) {
            this.context = context;
            this.target = target;
            this.autoDismiss = autoDismiss;
        }

        public ShakeButtonListener(Context context, String target) {
            this(context, target, true);
        }

        @Override
        public void onClick(View v) {
            if (autoDismiss && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Ads ad = GsonUtils.fromJsonSafely(target, Ads.class);
            if (ad == null) {
                ToastUtils.showToast("返回数据异常，跳转失败");
                return;
            }
            AdsDispatcher.handleClick(ad, context);
        }
    }
}
