/*
 * Gson type token that keeps the full List<C2CHomeTab> type at runtime, so JSON can be read back
 * as a typed list.
 */
package com.valsaro.minebex.c2c.util;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.c2c.bean.C2CHomeTab;

import java.util.List;

public final class C2CConfig$1 extends TypeToken<List<C2CHomeTab>> {

    private C2CConfig outer;

    public C2CConfig$1(C2CConfig outerParam) {
        this.outer = outerParam;
    }
}
