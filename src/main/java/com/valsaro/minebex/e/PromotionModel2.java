/*
 * Subclass of BaseModel2 with no fields or behaviour of its own.
 */
package com.valsaro.minebex.e;

public final class PromotionModel2 extends BaseModel2 {

    public PromotionModel2() {
    }

}
