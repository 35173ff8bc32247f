/*
 * Subclass of SquareImageView that adds no behaviour; its two constructors, one for code and one
 * for XML inflation with attrs, forward unchanged to the superclass.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.SquareImageView;

public class BridgeSquareImageView extends SquareImageView {
    public BridgeSquareImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
