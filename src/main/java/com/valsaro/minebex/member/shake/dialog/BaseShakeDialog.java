/*
 * Base class for the shake dialogs, holding the context, a type tag, the Dialog and its views,
 * which subclasses fill in by overriding createDialog. Its inner click listener can close that
 * shared dialog, parses the button's JSON jump data into an Ads object, hands it to AdRouter and
 * then logs a click event tagged with the type. A toast appears instead if the data is empty or
 * cannot be parsed.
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
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

public class BaseShakeDialog {

    protected Context context;
    /**
     * Copied into the "type" entry of every click event the listener logs.
     */
    protected String type;

    /**
     * The listener reads this when a click happens, so a subclass must assign it or nothing is
     * dismissed.
     */
    protected Dialog dialog;

    protected ImageView closeView;
    protected TextView titleText;
    protected ImageView titleBgImage;
    protected ImageView mainImage;
    protected TextView contentText;
    protected TextView descText1;
    protected TextView descText2;
    protected TextView priceText;

    protected TextView fnasCountText;
    protected TextView saledCountText;
    protected TextView bottomDescText;
    protected Button leftButton;
    protected Button rightButton;
    protected Button bottomButton;

    public BaseShakeDialog(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Always returns null here, so any dialog must come from a subclass override.
     */
    public Dialog createDialog(Context context, ShakeModel model) {
        return null;
    }

    /** Opens the ad described by the button's JSON data and reports the click. */
    public class ShakeButtonListener implements View.OnClickListener {

        private String jumpData;
        /**
         * Stays true when the two-argument constructor is used.
         */
        private boolean dismissOnClick = true;
        private Context context;

        public ShakeButtonListener(Context context, String jumpData) {
            this.context = context;
            this.jumpData = jumpData;
        }

        public ShakeButtonListener(Context context, String jumpData, boolean dismissOnClick) {
            this(context, jumpData);
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onClick(View view) {
            // Dismissal comes before jumpData is checked, so the dialog closes even when the jump
            // then fails.
            if (dismissOnClick)
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            if (TextUtils.isEmpty(jumpData)) {
                ToastUtils.showToast("返回数据为空，跳转失败");
            } else {
                Ads ads = null;
                // A parse exception is printed and leaves ads null, which leads to the error toast
                // below.
                try {
                    ads = JsonUtil2.fromJson5(jumpData, Ads.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ads == null) {
                    ToastUtils.showToast("返回数据异常，跳转失败");
                } else {
                    AdRouter.openAd(ads, context);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", type);
                    // The "block" entry is added only for Button views, so a click on an ImageView
                    // logs just the type.
                    if (view instanceof Button) {
                        map.put("block", ((Button) view).getText().toString());
                    }
                    PageAnalyseManager.getInstance().onClick(null, "摇一摇_点击", map);
                }
            }
        }
    }
}
