/*
 * Carries no fields or methods beyond a no-argument constructor.
 */
package com.valsaro.minebex.tuan.pintuan.params;

import cn.jiajixin.nuwa.Hack;

public class FightAdsHolder {
    public FightAdsHolder() {
        Class<Hack> hack = Hack.class;
    }
}
