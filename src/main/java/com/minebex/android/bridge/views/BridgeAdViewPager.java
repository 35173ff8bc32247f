/*
 * Subclass of AdViewPager in the bridge views package that adds no behaviour of its own; each
 * constructor hands its arguments unchanged to the matching AdViewPager constructor.
 */
package com.minebex.android.bridge.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.AdViewPager;

public class BridgeAdViewPager extends AdViewPager {
    public BridgeAdViewPager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BridgeAdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
