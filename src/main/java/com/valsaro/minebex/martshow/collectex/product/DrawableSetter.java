/*
 * Callback that applies an array of colour values to a drawable.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.graphics.drawable.Drawable;

public interface DrawableSetter
{
    void apply( int[] colourInt, Drawable drawable );
}
