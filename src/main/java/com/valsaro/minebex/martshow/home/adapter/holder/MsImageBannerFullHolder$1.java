/*
 * Click handler for the full-width image banner. When the model's mTarget is non-empty, it opens
 * that target with the holder's context. Then, if adClick holds entries, it converts them with
 * HotPlugMapper.toMap and reports an "ad_click" event.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsImageBannerModel;

import java.util.Map;

public final class MsImageBannerFullHolder$1 implements View.OnClickListener {
    private MsImageBannerFullHolder holder;
    /**
     * Kept by reference, so a click reads the model's fields as they are at click time.
     */
    private MsImageBannerModel model;

    public MsImageBannerFullHolder$1(MsImageBannerFullHolder holder, MsImageBannerModel model) {
        this.holder = holder;
        this.model = model;
    }


    @Override
    public void onClick(View v) {
        // An empty or null target does nothing, not even tracking.
        if (!TextUtils.isEmpty(model.mTarget)) {
            AdTargetOpener.openAdTarget(holder.context, model.mTarget);
            // 计算广告相关点击统计
            if (model.adClick != null && model.adClick.size() != 0) {
                Map<String, Object> eventMap = HotPlugMapper.toMap(model.adClick);
                AnalyseManager.getAnalyser().trackEvent("ad_click", eventMap);
            }
        }
    }
}
