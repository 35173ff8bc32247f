/*
 * Click handler on the payment success screen that sends the user to the order list through the
 * fragment's openOrderList, using the fragment captured when the listener was built.
 */
package com.valsaro.minebex.pay.success;

import android.view.View;

import com.valsaro.minebex.pay.PaySuccessNewFragment;

public final class PaySuccessViews$2 implements View.OnClickListener {


    public PaySuccessViews$2(PaySuccessViews outer, PaySuccessNewFragment fragment) {
        this.outer = outer;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openOrderList();
    }

    private final PaySuccessNewFragment fragment;
    private final PaySuccessViews outer;
}
