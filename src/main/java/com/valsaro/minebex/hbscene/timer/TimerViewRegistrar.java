/*
 * When attach is called, registers a TimerViewFactory with the shared item factory under the
 * element type name timer.
 */
package com.valsaro.minebex.hbscene.timer;

import com.minebex.android.hbautumn.element.factory.ItemFactory;
import com.minebex.android.hbautumn.element.cache.TemplateCache;

public final class TimerViewRegistrar implements TemplateCache {

    /**
     * 向全局视图注册工厂中注册自己
     *
     * @param factory 视图工厂池子
     */
    @Override
    public final void attach(ItemFactory factory) {
        factory.addFactory("timer", new TimerViewFactory());
    }
}
