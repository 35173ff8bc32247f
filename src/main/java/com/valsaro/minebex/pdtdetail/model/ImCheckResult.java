/*
 * Carries one boolean result on top of the CommonData fields.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.valsaro.minebex.model.CommonData;

public class ImCheckResult extends CommonData {
    public boolean result;
}
