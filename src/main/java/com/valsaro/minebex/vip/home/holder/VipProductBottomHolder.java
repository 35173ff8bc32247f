/*
 * Raw-typed holder for a footer row; binding any non-null model reports success without touching
 * views.
 */
package com.valsaro.minebex.vip.home.holder;

import android.view.View;

public class VipProductBottomHolder extends BaseVipProductRecyclerHolder {

    public VipProductBottomHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected final boolean bindItemData(Object model) {
        return true;
    }
}
