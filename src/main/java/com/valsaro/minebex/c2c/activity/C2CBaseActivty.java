/*
 * Base activity for the C2C screens. Its addRequestToQueue override only delegates to the
 * swipe-back parent.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * C2C各交互页面基类
 */
public class C2CBaseActivty extends BaseSwipeBackActivity {
    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}
