/*
 * Subclass of the viewpagerindicator library's CirclePageIndicator in the bridge views package
 * with no added behaviour; each constructor passes its arguments unchanged to the matching library
 * constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.viewpagerindicator.CirclePageIndicator;

public class BridgeCirclePageIndicator extends CirclePageIndicator {
    public BridgeCirclePageIndicator(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Android's layout inflater calls this form when the class is used in an XML layout.
     */
    public BridgeCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
