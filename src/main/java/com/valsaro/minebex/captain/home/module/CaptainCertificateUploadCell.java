/*
 * Binds one captain upgrade step into a fixed layout: title, icon, description, sub-description, a
 * tappable qualification-rule text and an action button. extractBean pulls the step bean out of
 * the CaptainHomeBean, initViews looks up the views once, and bindData fills them from the bean
 * field, hiding each text view whose value is absent. The rule text opens an alert dialog only
 * when the bean has a rule alert. The button opens its target through AdRouter only when the bean
 * has a button marked enabled.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainUpgradeStepsBean;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;

public class CaptainCertificateUploadCell extends BaseCell<Object, CaptainUpgradeStepsBean> {
    private AdvancedTextView titleView;
    private ImageView iconView;
    private TextView descView;
    private TextView subDescView;
    private AdvancedTextView btnTitleView;
    private TextView ruleTextView;

    @Keep
    public CaptainCertificateUploadCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final void initViews(Context context) {
        titleView = (AdvancedTextView) findView(R.id.captain_upgrade_title);
        iconView = (ImageView) findView(R.id.captain_upgrade_icon);
        descView = (TextView) findView(R.id.captain_upgrade_desc);
        ruleTextView = (TextView) findView(R.id.captain_upgrade_rule_text);
        subDescView = (TextView) findView(R.id.captain_upgrade_sub_desc);
        btnTitleView = (AdvancedTextView) findView(R.id.captain_upgrade_btn_title);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_upgrade_steps_cell;
    }

    @Override
    protected final void bindData() {
        ViewUtils.setTextOrHideWithVisibility(titleView, bean.title, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(descView, bean.desc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(subDescView, bean.subDesc, View.GONE);
        ImageLoader.with(context)
                .load(bean.icon)
                .into(iconView);

        // 设置资质要求
        ViewUtils.setTextOrHideWithVisibility(ruleTextView, bean.ruleText, View.GONE);

        // 资质要求弹窗
        if (bean.ruleAlert != null) {
            // The listener reads the bean field when tapped, not when bound, so the dialog shows
            // the rule alert the cell holds at click time; the dismiss button text is fixed.
            ruleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
                    builder.title = bean.ruleAlert.alertTitle;
                    builder.htmlMessage = bean.ruleAlert.alertTip;
                    builder.rightText = "我知道了";
                    CommonAlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            // Clearing the listener stops a dialog set up by an earlier bind from opening when the
            // current bean has no alert.
            ruleTextView.setOnClickListener(null);
        }

        // 设置动作按钮
        if (bean.btn != null) {
            ViewUtils.setTextOrHideWithVisibility(btnTitleView, bean.btn.buttonText, View.GONE);
            // 设置按钮状态
            if (bean.btn.buttonEnable) {
                // Enabled buttons are fully opaque and clickable; disabled ones drop to half
                // alpha, refuse clicks and lose any earlier listener.
                btnTitleView.setAlpha(1f);
                btnTitleView.setEnabled(true);
                btnTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's target is wrapped in a fresh Ads object so the shared ad
                        // router decides where to navigate.
                        Ads ad = new Ads();
                        ad.target = bean.btn.target;
                        AdRouter.openAd(ad, context);
                    }
                });
            } else {
                btnTitleView.setAlpha(0.5f);
                btnTitleView.setEnabled(false);
                btnTitleView.setOnClickListener(null);
            }
        } else {
            btnTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final CaptainUpgradeStepsBean extractBean(Object cellBean) {
        // Unlike the other home cells there is no null check here, so cellBean must be a non-null
        // CaptainHomeBean or the cast or field read throws.
        return ((CaptainHomeBean) cellBean).captainUpgradeStepsBean;
    }
}
