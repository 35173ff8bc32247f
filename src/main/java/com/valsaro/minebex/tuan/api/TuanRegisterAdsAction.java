/*
 * Runs AdsRegister.registerAll when invoked and returns null, because the call produces no result.
 */
package com.valsaro.minebex.tuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.ads.AdsRegister;

public class TuanRegisterAdsAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        AdsRegister.registerAll();
        return null;
    }
}
