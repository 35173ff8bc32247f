/*
 * Exposes the five home modules through one accessor each, so views that implement it can hand
 * their modules to others. The accessor names differ from the returned module types, so match by
 * type when wiring them.
 */
package com.valsaro.minebex.martshow.home;

import com.valsaro.minebex.martshow.home.module.CapsuleProductModule;
import com.valsaro.minebex.martshow.home.module.HotspotModule;
import com.valsaro.minebex.martshow.home.module.IconModule;
import com.valsaro.minebex.martshow.home.module.MsLoopModule;
import com.valsaro.minebex.martshow.home.module.SeckillModule;

public interface HomeModuleProvider {
    SeckillModule getHeaderModule();

    MsLoopModule getLoopModule();

    IconModule getGridModule();

    CapsuleProductModule getFooterModule();

    HotspotModule getTimeModule();
}
