package com.valsaro.minebex.hbscene.timer;

import com.minebex.android.hbautumn.factory.pool.ViewFactoryPool;
import com.minebex.android.hbautumn.factory.registry.ViewFactoryRegistrar;

public final class TimerViewRegistrar implements ViewFactoryRegistrar {

    /**
     * 向全局视图注册工厂中注册自己
     *
     * @param factory 视图工厂池子
     */
    @Override
    public final void register(ViewFactoryPool factory) {
        // Views declared with the type "timer" are built by TimerViewFactory.
        factory.addFactory("timer", new TimerViewFactory());
    }
}
