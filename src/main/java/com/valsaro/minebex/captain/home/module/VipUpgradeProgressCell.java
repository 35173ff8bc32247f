/*
 * Shows VIP upgrade progress with three parts: a bar filled to currentNum out of totalNum, a
 * right-hand detail link that routes an ad target, and a tip that opens a pop-up template.
 * bindData fills all three from the vipUpgradeProgress part of the home data on each setData that
 * finds that part non-null.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.VipUpgradeProgressBean;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * VIP升级进度模块
 */
public class VipUpgradeProgressCell extends BaseCell<CaptainHomeBean, VipUpgradeProgressBean> {
    private TextView rightText;
    private ProgressBar progressBar;
    private TextView tipText;

    @Override
    protected VipUpgradeProgressBean extractBean(CaptainHomeBean data) {
        // Reads the field directly, so data must be non-null.
        return data.vipUpgradeProgress;
    }

    @Keep
    public VipUpgradeProgressCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        rightText = findView(R.id.vip_upgrade_right_text);
        progressBar = findView(R.id.vip_upgrade_progress);
        tipText = findView(R.id.vip_upgrade_tip_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_vip_upgrade_progress;
    }

    @Override
    protected void bindData() {
        // INVISIBLE keeps the text's space while it is hidden, so the views around it do not
        // shift.
        ViewUtils.setTextOrHideWithVisibility(rightText, bean.rightText, View.INVISIBLE);
        // The listener is attached even when the text is hidden. Each click wraps the current
        // rightTextTarget in a new Ads object and passes it to the router.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ads ads = new Ads();
                ads.target = bean.rightTextTarget;
                AdRouter.openAd(ads, context);
            }
        });
        ViewBindHelper.setViewTag(rightText, "查看详情");

        ViewUtils.setTextOrHideWithVisibility(tipText, bean.tipText, View.GONE);
        // Only a non-null target makes the tip clickable; otherwise any listener from an earlier
        // bind is cleared.
        if (bean.tipTextTarget != null) {
            tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("animate", "pop");
                    bundle.putString("template_name", bean.tipTextTarget.templateName);
                    bundle.putString("data", GsonUtils.toJson3(bean.tipTextTarget.templateData));
                    bundle.putInt("dismiss_when_back_clicked", 0); //点击后退按钮是否关闭弹出的感叹号
                    HBRouter.open(context, "minebex://bb/autumn/popview", bundle);
                }
            });
            ViewBindHelper.setViewTag(tipText, "感叹号");
        } else {
            tipText.setOnClickListener(null);
        }

        // The maximum is set first so that setProgress clamps against the new total rather than
        // the old one.
        progressBar.setMax(bean.totalNum);
        progressBar.setProgress(bean.currentNum);
    }
}
