package com.valsaro.minebex.weex.module;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.nuwa.Hack;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class HBNavigator extends WXModule {

    public HBNavigator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @WXModuleAnno
    public void openUrl(Map map) {
        StringBuilder targetUrl = new StringBuilder();
        targetUrl.append("minebex://").append(String.valueOf(map.get("url")));
        HBRouter.open(mWXSDKInstance.getContext(), targetUrl.toString());
    }
}
