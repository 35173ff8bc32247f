/*
 * Carries the boolean outcome of an IM check on top of the CommonData fields.
 */
package com.valsaro.minebex.martshow.model.product;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

/**
 * im check 检查列表返回数据
 */
public class ImCheckResult extends CommonData {
    public boolean result;

    public ImCheckResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
