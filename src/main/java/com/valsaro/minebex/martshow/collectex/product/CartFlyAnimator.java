package com.valsaro.minebex.martshow.collectex.product;

import android.graphics.drawable.Drawable;

/**
 * Flies a copy of a product image to the cart once the add-on SKU is chosen; startLocation is the
 * image's window position as x then y.
 */
public interface CartFlyAnimator
{
    void animate( int[] startLocation, Drawable drawable );
}
