/*
 * Empty base class with no state; OrderModel and PromotionModel2 extend it.
 */
package com.valsaro.minebex.e;

public class BaseModel2 {

    public BaseModel2() {
    }

}
