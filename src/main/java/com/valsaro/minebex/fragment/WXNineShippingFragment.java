/*
 * A Weex page that throttles refreshes on tab switches. notifyAdapterUpdate refreshes only when
 * more than 10 minutes have passed since the last recorded refresh, while a double-click always
 * refreshes. Each hybridRefresh stores the current server time under a preference key, and the
 * throttle reads that key.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.minebex.weex.WXDevFragment;

/**
 * hybrid Weex 九块9页面
 **/
@PageTrack(value = "9块9")
public class WXNineShippingFragment extends WXDevFragment implements ViewUpdateCallback{

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        // With no stored time the default is now, so the gap is about zero and no refresh happens.
        // Example: a stored 1000000 and now 1700000 gives 700000 > 600000, so the page refreshes.
        long lastTime = PreferenceUtils.getLongOrDefault(getActivity(),
                "nine_shipping_weex_fragment_tab_refresh",
                TimeUtils.getServerTimeMillis());
        boolean isOverTime = TimeUtils.getServerTimeMillis() - lastTime > 600000L;
        //若两次weex刷新间隔不超过10分钟，则不做刷新
        if(!isOverTime){
            return;
        }
        //刷新weex页面
        hybridRefresh();
    }

    @Override
    public void notifyDoubleClickUpdata() {
        hybridRefresh();
    }

    @Override
    public void hybridRefresh() {
        // The time is recorded after the parent refresh runs, on every refresh path.
        super.hybridRefresh();
        //记录weex刷新的时间点
        PreferenceUtils.putLong(AppGlobals.getApplication(), "nine_shipping_weex_fragment_tab_refresh", TimeUtils.getServerTimeMillis());
    }

    /**顶部导航栏点击事件**/
    @Override
    public void onTopBarSelected(View view){}

    @Override
    public void onWindowFocusChanged(boolean event){}

}
