/*
 * Exposes title and share-info updates to Weex pages. Each call hands the map and this instance's
 * context to the shared WXTopbarController, which does every check and view change.
 */
package com.valsaro.minebex.weex.module.topbar;

import com.valsaro.android.nuwa.Hack;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class WXTopBarModule extends WXModule {

    public WXTopBarModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @WXModuleAnno
    public void changeTitle(Map map) {
        WXTopbarController.getInstance().setTitle(map, mWXSDKInstance.getContext());
    }

    @WXModuleAnno
    public void updateShareInfo(Map map) {
        WXTopbarController.getInstance().updateShareInfo(map, mWXSDKInstance.getContext());
    }
}
