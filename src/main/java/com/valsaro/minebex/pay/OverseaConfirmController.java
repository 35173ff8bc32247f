/*
 * Builds and drives the confirmation dialog content shown before an overseas payment. create
 * stores the dismiss and confirm callbacks and prepares bindAction, which inflates the layout,
 * binds views and clicks through ButterKnife, fills each text from the trade model and sets
 * rootView. Clicks then route to onModify or onConfirm, which open the modify target and run the
 * stored callbacks. The activity field must be set before bindAction runs, because the inflater is
 * obtained from it.
 */
package com.valsaro.minebex.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.ads.AdRouter;

class OverseaConfirmController {
    PayNewActivity activity;
    @BindView(R.id.card_number)
    TextView card_number;
    @BindView(R.id.card_title)
    TextView card_title;
    @BindView(R.id.confirm_title)
    TextView confirm_title;
    private Runnable confirmCallback;
    private Runnable dismissCallback;
    @BindView(R.id.modify_title)
    TextView modify_title;
    /**
     * Copied from the model inside bindAction, so it stays null until that runs.
     */
    private String modifyTarget;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_title)
    TextView name_title;
    View rootView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.warning_message)
    TextView warning_message;

    private OverseaConfirmController(final TradeCreateExtModel model, Runnable dismissCallback, Runnable confirmCallback) {
        this.dismissCallback = dismissCallback;
        this.confirmCallback = confirmCallback;
        this.bindAction = new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                // Inflated without a parent, so it is not attached anywhere; rootView exposes it
                // afterwards.
                View confirmView = LayoutInflater.from(OverseaConfirmController.this.activity).inflate(R.layout.trade_realname_confirm_dialog, null, false);
                // Fills the @BindView fields and hooks the two @OnClick methods to their views;
                // the field writes below would fail before this.
                ButterKnife.bind(OverseaConfirmController.this, confirmView);
                OverseaConfirmController.this.title.setText(model.title);
                // Each optional text follows the same rule: null or empty hides the view (8 is
                // GONE), otherwise it is shown (0 is VISIBLE) and filled. For example, a model
                // with an empty name_title and a set name hides the first and shows the second.
                if (TextUtils.isEmpty(model.name_title)) {
                    OverseaConfirmController.this.name_title.setVisibility(8);
                } else {
                    OverseaConfirmController.this.name_title.setVisibility(0);
                    OverseaConfirmController.this.name_title.setText(model.name_title);
                }
                if (TextUtils.isEmpty(model.name)) {
                    OverseaConfirmController.this.name.setVisibility(8);
                } else {
                    OverseaConfirmController.this.name.setVisibility(0);
                    OverseaConfirmController.this.name.setText(model.name);
                }
                if (TextUtils.isEmpty(model.card_title)) {
                    OverseaConfirmController.this.card_title.setVisibility(8);
                } else {
                    OverseaConfirmController.this.card_title.setVisibility(0);
                    OverseaConfirmController.this.card_title.setText(model.card_title);
                }
                if (TextUtils.isEmpty(model.card_number)) {
                    OverseaConfirmController.this.card_number.setVisibility(8);
                } else {
                    OverseaConfirmController.this.card_number.setVisibility(0);
                    OverseaConfirmController.this.card_number.setText(model.card_number);
                }
                if (TextUtils.isEmpty(model.warning_message)) {
                    OverseaConfirmController.this.warning_message.setVisibility(8);
                } else {
                    OverseaConfirmController.this.warning_message.setVisibility(0);
                    // The last three texts are parsed as HTML so their markup is rendered; the
                    // earlier ones are set as plain text.
                    OverseaConfirmController.this.warning_message.setText(Html.fromHtml(model.warning_message));
                }
                if (TextUtils.isEmpty(model.modify_title)) {
                    OverseaConfirmController.this.modify_title.setVisibility(8);
                } else {
                    OverseaConfirmController.this.modify_title.setVisibility(0);
                    OverseaConfirmController.this.modify_title.setText(Html.fromHtml(model.modify_title));
                }
                if (TextUtils.isEmpty(model.confirm_title)) {
                    OverseaConfirmController.this.confirm_title.setVisibility(8);
                } else {
                    OverseaConfirmController.this.confirm_title.setVisibility(0);
                    OverseaConfirmController.this.confirm_title.setText(Html.fromHtml(model.confirm_title));
                }
                OverseaConfirmController.this.modifyTarget = model.modify_target;
                // Assigned last, so a non-null rootView means every field above has been filled.
                OverseaConfirmController.this.rootView = confirmView;
            }
        };
    }

    static OverseaConfirmController create(TradeCreateExtModel model, Runnable dismissCallback, Runnable confirmCallback) {
        return new OverseaConfirmController(model, dismissCallback, confirmCallback);
    }

    /**
     * Final but assigned in the constructor; running it again re-inflates and re-binds a fresh
     * view.
     */
    final Runnable bindAction;

    @OnClick(R.id.modify_title)
    public void onModify() {
        // Routes to the target only when one was given; the dismiss callback below runs either
        // way.
        if (!TextUtils.isEmpty(this.modifyTarget)) {
            Ads ad = new Ads();
            ad.target = this.modifyTarget;
            AdRouter.openAd(ad, this.activity);
        }
        Runnable runnable = this.dismissCallback;
        if (runnable != null) {
            runnable.run();
            // Cleared after running, so repeated taps dismiss at most once.
            this.dismissCallback = null;
        }
    }

    @OnClick(R.id.confirm_title)
    public void onConfirm() {
        // Confirm runs before dismiss, and each callback is nulled after its first run. After a
        // tap on modify has used up the dismiss callback, a later confirm tap still runs confirm
        // but nothing else.
        Runnable runnable = this.confirmCallback;
        if (runnable != null) {
            runnable.run();
            this.confirmCallback = null;
        }
        Runnable runnable2 = this.dismissCallback;
        if (runnable2 != null) {
            runnable2.run();
            this.dismissCallback = null;
        }
    }
}
