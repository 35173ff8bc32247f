/*
 * A click handler for the floating invite element that records a click event and then asks the
 * cell's share handler to dispatch a share. The share uses the ad button type, iid and share type
 * of the bean given at construction.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;

import com.valsaro.minebex.captain.home.bean.CaptainInviteFloatBean;

import java.util.HashMap;
import java.util.Map;

public final class FloatClickListener implements View.OnClickListener {

    private CaptainInviteFloatCell cell;

    private CaptainInviteFloatBean bean;

    public FloatClickListener(CaptainInviteFloatCell cell, CaptainInviteFloatBean bean) {
        this.cell = cell;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name",
                "\u56e2\u957f\u6a21\u5f0f_\u56e2\u957ftab_\u9080\u8bf7\u66f4\u591a\u7c89\u4e1d\u533a\u5757_\u5206\u4eab_\u70b9\u51fb");
        // Uses cell.shareCallback without a null check, so the cell must be built with a handler.
        // Tracking runs before the share is dispatched.
        cell.shareCallback.trackEvent(params);
        cell.shareCallback.dispatch(bean.adsButtonType, bean.iid, bean.shareType);
    }
}
