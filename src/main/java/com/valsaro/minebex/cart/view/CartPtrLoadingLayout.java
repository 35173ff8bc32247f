/*
 * Pull-to-refresh loading header for the cart that keeps the parent house loading layout but sets
 * its background to transparent so the cart page behind shows through.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;

public class CartPtrLoadingLayout extends MineBexPtrHouseLoadingLayout {

    public CartPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, AttributeSet attrs) {
        super(context, mode, orientation, attrs);

        setBackgroundColor(Color.TRANSPARENT);
    }

}
