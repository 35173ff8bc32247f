/*
 * Tinker application shell that names its delegate class, MineBexApplicationLike by default, and
 * stores each instance statically; getMyself returns null until one is constructed.
 */
package com.valsaro.minebex;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MineBexApp extends TinkerApplication {
    private static MineBexApp myself;

    public MineBexApp() {
        super(15, "com.valsaro.minebex.tinker.MineBexApplicationLike");
        myself = this;
    }

    public MineBexApp(String delegateClassName) {
        super(15, delegateClassName);
        myself = this;
    }

    public static MineBexApp getMyself() {
        return myself;
    }
}
