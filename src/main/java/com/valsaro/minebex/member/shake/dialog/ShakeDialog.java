/*
 * Base type for the shake result popups. It holds the context, the result type string, the Dialog,
 * and a set of view slots that each subclass fills in its own createDialog. AdClickListener is the
 * shared handler for result buttons. It can dismiss the dialog, reads the Ads object stored as the
 * clicked view's tag, logs a click event through AnalyseManager, and then hands the Ads to
 * AdsDispatcher. Because it is an inner class, it reads the outer dialog and type fields at the
 * moment of the click.
 */
package com.valsaro.minebex.member.shake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ShakeDialog {
    protected Context context;
    /**
     * A subclass's createDialog sets this. The close and button listeners read the field when
     * clicked, so they act on the Dialog most recently stored here.
     */
    protected Dialog dialog;

    /**
     * Every click event from AdClickListener carries this value as "type".
     */
    protected String type;

    protected ImageView closeButton;

    protected TextView titleText;

    protected ImageView mainImage;

    protected ImageView titleBgImage;

    protected TextView descText;

    protected TextView primaryText;

    protected TextView secondaryText;

    protected TextView priceText;

    protected TextView countText;

    protected TextView saleCountText;

    protected TextView extraDescText;

    protected Button rightButton;

    protected Button leftButton;

    protected Button actionButton;

    public ShakeDialog(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public Dialog createDialog(Context context, ShakeModel model) {
        return null;
    }

    public final class AdClickListener implements View.OnClickListener {

        private Context context;

        private boolean autoDismiss = true;

        public AdClickListener(Context context, boolean autoDismiss) {
            this.context = context;
            this.autoDismiss = autoDismiss;
        }

        public AdClickListener(Context context) {
            this(context, true);
        }

        @Override
        public final void onClick(View v) {
            if (autoDismiss && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The view that bound this listener must have set an Ads object as the tag. If the tag
            // is missing, a toast is shown and the method returns before any analytics or
            // dispatch; by then the dialog may already be dismissed.
            Ads ad = (Ads) v.getTag();
            if (ad == null) {
                ToastUtils.showToast("返回数据异常，跳转失败");
                return;
            }
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("type", type);
            // The button's visible text goes into the analytics map as "block". Tracking strings
            // are added only when non-empty.
            if (v instanceof Button) {
                maps.put("block", ((Button) v).getText().toString());
            }
            if (!TextUtils.isEmpty(ad.item_track_data)) {
                maps.put("item_track_data", ad.item_track_data);
            }
            if (!TextUtils.isEmpty(ad.page_track_data)) {
                maps.put("page_track_data", ad.page_track_data);
            }
            AnalyseManager.getInstance().onClick(null, "摇一摇_点击", maps);
            AdsDispatcher.handleClick(ad, context);
        }
    }
}
