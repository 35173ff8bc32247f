/*
 * Runnable that calls showCartGuide on the owning activity when it is run.
 */
package com.valsaro.minebex.module.c2c.activity;

class C2CProductDetailActivity$47 implements Runnable {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$47(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showCartGuide();
    }
}
